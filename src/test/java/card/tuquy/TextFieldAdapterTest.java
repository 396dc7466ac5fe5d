/*
 * Drives the text-field adapter under Robolectric. It shows native EditText fields in an
 * AbsoluteLayout overlay placed last on the activity's content view, then checks their text, hint,
 * input type, focus and placement. A tap on the overlay should hand each field's text to its
 * callback in order and take the overlay down. A second show checks that the same overlay object
 * is attached again, now holding only the new field.
 */
package card.tuquy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.EditText;

import card.tuquy.extend.ITextFieldAdapter.TextFieldElement;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The adapter loads data/font/Helve-Bold.ttf from the app's assets, which Robolectric takes from
 * the aapt-built apk whose assets/data is the repository's data/ (see pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class TextFieldAdapterTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final ViewGroup content = activity.findViewById(android.R.id.content);
	/**
	 * Each callback appends name:text here, so the order of entries is the order in which the
	 * callbacks fired.
	 */
	private final List<String> closed = new ArrayList<String>();

	@Test
	public void showsNativeFieldsOverTheActivityAndHandsTheirTextBackWhenTheOverlayIsTapped() {
		TextFieldAdapter adapter = new TextFieldAdapter(activity);
		adapter.show(element(100, TextFieldElement.InputType.TEXT, "name", "player1"),
				element(40, TextFieldElement.InputType.PASSWORD, "password", ""));
		// Lets anything the adapter queued on the main looper run, in 100 ms of fake time, before
		// the views are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		// The overlay is taken as the content view's last child, the one added most recently.
		AbsoluteLayout overlay = (AbsoluteLayout) content.getChildAt(content.getChildCount() - 1);
		assertEquals(2, overlay.getChildCount());
		EditText name = (EditText) overlay.getChildAt(0);
		EditText password = (EditText) overlay.getChildAt(1);
		assertEquals("player1", name.getText().toString());
		assertEquals("password", password.getHint().toString());
		assertEquals(InputType.TYPE_CLASS_TEXT, name.getInputType());
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
		assertTrue(name.isFocused());
		// The game's y counts up from the bottom; the overlay's from the top.
		assertTrue(overlay.getHeight() > 0);
		AbsoluteLayout.LayoutParams place = (AbsoluteLayout.LayoutParams) name.getLayoutParams();
		assertEquals(10, place.x);
		// With element y 100 and height 40, the field's top sits 140 pixels above the overlay's
		// bottom, so its top-based y is the overlay height minus 140.
		assertEquals(overlay.getHeight() - 100 - 40, place.y);
		assertEquals(200, place.width);

		name.setText("tuquy99");
		password.setText("secret");
		// One tap on the overlay calls every field's callback with its current text in child
		// order, then detaches the overlay and removes its children.
		overlay.performClick();

		assertEquals(List.of("name:tuquy99", "password:secret"), closed);
		assertNull(overlay.getParent());
		assertEquals(0, overlay.getChildCount());

		// Shown again, the overlay carries only the new field.
		closed.clear();
		adapter.show(element(100, TextFieldElement.InputType.NUMBER, "amount", "50000"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The reference kept from the first show is the one checked, so the adapter reuses that
		// overlay object.
		assertSame(content, overlay.getParent());
		assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) overlay.getChildAt(0)).getInputType());
		overlay.performClick();
		assertEquals(List.of("amount:50000"), closed);
	}

	private TextFieldElement element(float y, TextFieldElement.InputType type, final String name, String text) {
		// The placement asserts show x 10, width 200 and height 40; the fifth argument, 20, is not
		// checked here.
		TextFieldElement element = new TextFieldElement(10, y, 200, 40, 20);
		element.inputType = type;
		element.text = text;
		element.placeHolder = name;
		element.callBack = new TextFieldElement.ICallBack() {
			@Override
			public void nativeElementClosed(String text) {
				closed.add(name + ":" + text);
			}
		};
		return element;
	}
}
