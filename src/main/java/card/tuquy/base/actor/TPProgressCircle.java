package card.tuquy.base.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.ShortArray;

/**
 * A clock-wise pie of a region, from 12 o'clock, covering percentage (0..100) of the turn. It is
 * drawn with its own polygon batch in screen pixels, so callers size and place it in pixels.
 */
public class TPProgressCircle extends Actor {
	/**
	 * The polygon batch is handed in by the caller; this actor never disposes it.
	 */
	private final PolygonSpriteBatch polyBatch;
	private TextureRegion region;
	private float percentage;
	private PolygonRegion polygon;

	public TPProgressCircle(TextureRegion region, PolygonSpriteBatch polyBatch) {
		this.region = region;
		this.polyBatch = polyBatch;
	}

	public void setPercentage(float percent) {
		// Out-of-range values are clamped. Clearing the polygon makes the next draw rebuild it.
		percentage = MathUtils.clamp(percent, 0, 100);
		polygon = null;
	}

	public void setTextureRegion(TextureRegion region) {
		this.region = region;
		polygon = null;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (region == null || percentage <= 0) {
			return;
		}
		if (polygon == null) {
			polygon = buildPie();
		}
		Color color = getColor();
		// Only one batch may be drawing at a time, so the stage batch is ended around the polygon
		// batch and begun again for the actors after it.
		batch.end();
		polyBatch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		polyBatch.begin();
		// The region-pixel polygon is stretched to the actor's size.
		polyBatch.draw(polygon, getX(), getY(), getWidth(), getHeight());
		polyBatch.end();
		batch.begin();
	}

	/**
	 * A fan from the centre through the region's corners that the sweep passes, in region pixels:
	 * seven vertices at most, within what the shared polygon batch holds per polygon.
	 */
	private PolygonRegion buildPie() {
		float w = region.getRegionWidth(), h = region.getRegionHeight();
		float sweep = 360f * percentage / 100f;
		FloatArray vertices = new FloatArray();
		// The centre, then top-middle, where the sweep starts.
		vertices.addAll(w / 2, h / 2, w / 2, h);
		float[][] corners = { { w, h }, { w, 0 }, { 0, 0 }, { 0, h } };
		for (float[] corner : corners) {
			// The corners are listed clockwise, so the fan stays ordered. For a square region they
			// lie at 45, 135, 225 and 315 degrees; a corner exactly at the sweep is left to the
			// edge point.
			if (clockwiseFromTop(corner[0] - w / 2, corner[1] - h / 2) < sweep) {
				vertices.addAll(corner[0], corner[1]);
			}
		}
		// The sweep edge as a standard angle: at sweep 90 the angle is 0, cos is 1, and t = w/2,
		// giving (w, h/2), the right-middle point.
		float angle = (90 - sweep) * MathUtils.degreesToRadians;
		float cos = MathUtils.cos(angle), sin = MathUtils.sin(angle);
		// t is the distance to the nearer side, so the point lands on the border. A near-zero cos
		// or sin is taken as never reaching that side, which avoids a division by zero.
		float t = Math.min(Math.abs(cos) < 1e-4f ? Float.MAX_VALUE : (w / 2) / Math.abs(cos),
				Math.abs(sin) < 1e-4f ? Float.MAX_VALUE : (h / 2) / Math.abs(sin));
		vertices.addAll(w / 2 + cos * t, h / 2 + sin * t);
		ShortArray triangles = new ShortArray();
		// Fan triangles (0, i, i+1) over the border points. At 100% all four corners are in and
		// the edge point is top-middle again, closing the circle.
		for (int i = 1; i < vertices.size / 2 - 1; i++) {
			triangles.addAll((short) 0, (short) i, (short) (i + 1));
		}
		return new PolygonRegion(region, vertices.toArray(), triangles.toArray());
	}

	private static float clockwiseFromTop(float x, float y) {
		// atan2 yields -180..180, so 450 minus it is 270..630 and % 360 gives 0..360: (0, 1) maps
		// to 0 and (1, 0) to 90.
		return (450 - MathUtils.atan2(y, x) * MathUtils.radiansToDegrees) % 360;
	}
}
