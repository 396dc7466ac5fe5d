/*
 * Declares a hook that shows one or more native text fields at once. Each field is described by a
 * TextFieldElement, and its callback receives the text when the field closes.
 */
package card.tuquy.extend;

public interface ITextFieldAdapter {
	public static class TextFieldElement{
		public enum InputType{
			TEXT,
			PASSWORD,
			NUMBER
		}
		
		public interface ICallBack{
			void nativeElementClosed(String text);
		}
		/**
		 * x,y
		 */
		public float[] position;
		public float[] size;
		public int[] padding;
		/**
		 * text content
		 */
		public String text;
		/**
		 * place holder
		 */
		public String placeHolder;
		/**
		 * font size
		 */
		public int fontSize;
		/**
		 * input type
		 */
		public InputType inputType;
		/**
		 * call back
		 */
		public ICallBack callBack;
		
		/**
		 * Stores position as {x, y} and size as {width, height}, and padding starts as four zeros.
		 * text, placeHolder, inputType and callBack stay null until the caller sets them.
		 */
		public TextFieldElement(float x, float y, float width, float height, int fontsize){
			position = new float[2];
			size = new float[2];
			padding = new int[4];
			position[0] = x;
			position[1] = y;
			size[0] = width;
			size[1] = height;
			fontSize = fontsize;
		}
	}
	
	/**
	 * display a native text field  
	 * @param elements
	 */
	void show(TextFieldElement... elements);
}
