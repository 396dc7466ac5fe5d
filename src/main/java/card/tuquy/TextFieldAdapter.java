/*
 * Overlays native Android EditText fields on the activity so the app can take text input at given
 * screen positions. show() runs on the UI thread, attaches one transparent full-screen
 * AbsoluteLayout the first time, and adds one styled EditText per TextFieldElement, flipping each
 * element's bottom-origin y coordinate into the layout's top-origin space. A tap on the overlay
 * outside the fields hides the keyboard, hands each field's final text to the callback stored in
 * its tag, and detaches the overlay, so the next show() starts fresh.
 */
package card.tuquy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.FrameLayout;

import card.tuquy.extend.ITextFieldAdapter;

import java.util.ArrayList;

public class TextFieldAdapter implements ITextFieldAdapter {
	/**
	 * Fields currently on the overlay, in the order added; cleared when the overlay closes.
	 */
	ArrayList<EditText> editTexts;
	Activity activity;
	/**
	 * The first field added since the overlay last closed; null means no field has taken focus
	 * yet.
	 */
	EditText focusEditText;
	/**
	 * Transparent full-screen container; its height is needed to turn element positions into
	 * top-left offsets.
	 */
	AbsoluteLayout root;
	FrameLayout.LayoutParams layoutParams;
	Typeface arialFontTF;
	public TextFieldAdapter (Activity activity) {
		this.activity = activity;
		editTexts = new ArrayList<EditText>();
		arialFontTF = Typeface.createFromAsset(this.activity.getAssets(), "data/font/Helve-Bold.ttf");
		root = new AbsoluteLayout(this.activity);
		layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		root.setBackgroundColor(Color.TRANSPARENT);
		// Clicks reach this listener only when they land on the overlay itself and not on a field,
		// so tapping outside commits and closes every open field at once.
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (focusEditText != null) {
					InputMethodManager imm = (InputMethodManager) TextFieldAdapter.this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(focusEditText.getWindowToken(), 0);
				}
				// The fields are detached here but still keep their text, so the callbacks below
				// can read it.
				root.removeAllViews();
				focusEditText = null;
				for(EditText et : editTexts) {
					 // Each tag was set to the element's callback in addView, so the cast holds
					 // for every field in the list.
					 TextFieldElement.ICallBack callBack = (TextFieldElement.ICallBack) et.getTag();
					 callBack.nativeElementClosed(et.getText().toString());
				}
				editTexts.clear();
				((ViewGroup)root.getParent()).removeView(root);
			}
			
		});
	}
	@Override
	public void show(final TextFieldElement...textFieldElements) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The overlay is added only if it is not already attached, so repeated show()
				// calls share one root.
				if (root.getParent() == null)
					activity.addContentView(root, layoutParams);
				// A height of 0 means the root has not been laid out yet; the 50 ms delay gives it
				// time so the y flip in addView uses the real height.
				if (root.getHeight() == 0)
					root.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							addView(textFieldElements);
						}
					}, 50);
				else
					addView(textFieldElements);
			}
		});
	}
	private void addView(final TextFieldElement...textFieldElements) {
		for(TextFieldElement tfe : textFieldElements) {
			final EditText et = new EditText(activity);
			et.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			Log.e("test height of root", "height: " + root.getHeight());
			// Element coordinates have their origin at the bottom, so top = rootHeight - y -
			// height; for example a root 800 px tall, y 100 and height 50 place the field's top at
			// 650.
			AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams((int)tfe.size[0], (int)tfe.size[1], (int)tfe.position[0], (int) (root.getHeight() - tfe.position[1] - tfe.size[1]));
			et.setBackgroundDrawable(null);
			et.setSingleLine(true);
			et.setTextSize(TypedValue.COMPLEX_UNIT_PX, tfe.fontSize);
			et.setTextColor(Color.WHITE);
			et.setTag(tfe.callBack);
			et.setPadding(tfe.padding[0], 0, 0, 0);
			root.addView(et, lp);
			et.setHint(tfe.placeHolder);
			et.setText(tfe.text);
			et.setTypeface(arialFontTF);
			et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// The keyboard request is posted so it runs after the focus change has been
					// handled.
					v.post(new Runnable() {
						@Override
						public void run() {
							InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
						}
					});
				}
			});
			switch (tfe.inputType) {
			case TEXT:
				et.setInputType(InputType.TYPE_CLASS_TEXT);
				break;
			case PASSWORD:
				et.setInputType(0x81);// text class with password variation
				break;
			case NUMBER:
				et.setInputType(InputType.TYPE_CLASS_NUMBER);
				break;
			default:
				et.setInputType(InputType.TYPE_CLASS_TEXT);
			}
			editTexts.add(et);
			// Only the first field gets focus; later fields, including ones from another show()
			// call before the overlay closes, leave focus where it is.
			if (focusEditText == null) {
				focusEditText = et;
				focusEditText.requestFocus();
			}
		}		
	}

}
