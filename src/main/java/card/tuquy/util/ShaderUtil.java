/*
 * Builds three ShaderPrograms that share one vertex shader and one fragment header and differ only
 * in how a texel's colour becomes the output. Each result is multiplied by the vertex colour, so
 * batch tinting still applies. The programs are kept in public static fields that stay null until
 * init() runs.
 */
package card.tuquy.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * The SpriteBatch shaders of the game: blur (FoldImage), grayscale (ReachDutyDialog) and
 * brightness/contrast (ContrastImage). init() needs the GL context.
 */
public final class ShaderUtil {
	public static ShaderProgram blurShader;
	public static ShaderProgram grayscaleShader;
	public static ShaderProgram contrastShader;

	private static final String VERTEX = "attribute vec4 a_position;\n"
			+ "attribute vec4 a_color;\n"
			+ "attribute vec2 a_texCoord0;\n"
			+ "uniform mat4 u_projTrans;\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "void main() {\n"
			+ "  v_color = a_color;\n"
			+ "  v_color.a = v_color.a * (255.0/254.0);\n"
			+ "  v_texCoords = a_texCoord0;\n"
			+ "  gl_Position = u_projTrans * a_position;\n"
			+ "}\n";

	private static final String HEADER = "#ifdef GL_ES\n"
			+ "precision mediump float;\n"
			+ "#endif\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "uniform sampler2D u_texture;\n";

	/**
	 * A 3x3 box blur of nine samples spaced 1/screenSize apart on each axis, all weighted equally
	 * by sum / 9.0; screenSize must be set as a uniform before drawing.
	 */
	private static final String BLUR = HEADER
			+ "uniform float screenSize;\n"
			+ "void main() {\n"
			+ "  float d = 1.0 / screenSize;\n"
			+ "  vec4 sum = vec4(0.0);\n"
			+ "  for (int x = -1; x <= 1; x++) {\n"
			+ "    for (int y = -1; y <= 1; y++) {\n"
			+ "      sum += texture2D(u_texture, v_texCoords + vec2(float(x), float(y)) * d);\n"
			+ "    }\n"
			+ "  }\n"
			+ "  gl_FragColor = v_color * (sum / 9.0);\n"
			+ "}\n";

	/**
	 * The weights sum to 1.0 (0.299 + 0.587 + 0.114), so white stays white, and the texel's alpha
	 * is kept.
	 */
	private static final String GRAYSCALE = HEADER
			+ "void main() {\n"
			+ "  vec4 c = texture2D(u_texture, v_texCoords);\n"
			+ "  float grey = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
			+ "  gl_FragColor = v_color * vec4(grey, grey, grey, c.a);\n"
			+ "}\n";

	/**
	 * Contrast scales each channel around 0.5, then brightness scales the result. Contrast 1 with
	 * brightness 1 leaves the colour unchanged, and contrast 2 turns 0.6 into 0.7.
	 */
	private static final String CONTRAST = HEADER
			+ "uniform float u_brightness;\n"
			+ "uniform float u_contrast;\n"
			+ "void main() {\n"
			+ "  vec4 c = texture2D(u_texture, v_texCoords);\n"
			+ "  vec3 rgb = ((c.rgb - 0.5) * u_contrast + 0.5) * u_brightness;\n"
			+ "  gl_FragColor = v_color * vec4(rgb, c.a);\n"
			+ "}\n";

	private ShaderUtil() {
	}

	public static void init() {
		blurShader = compile(BLUR);
		grayscaleShader = compile(GRAYSCALE);
		contrastShader = compile(CONTRAST);
	}

	/**
	 * A failed compile is logged through Gdx.app, not thrown, and the program is returned either
	 * way.
	 */
	private static ShaderProgram compile(String fragment) {
		ShaderProgram program = new ShaderProgram(VERTEX, fragment);
		if (!program.isCompiled()) {
			Gdx.app.error("ShaderUtil", program.getLog());
		}
		return program;
	}
}
