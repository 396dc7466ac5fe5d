/*
 * Declares a listener that receives the dialog and a long money amount, plus abstract accessors
 * for that listener.
 */
package card.tuquy.base.element;

public abstract class ForDialog {
	public interface TakenMoneyDialogListener {
		public void clickDongY(ForDialog dialog, long takenMoney);
	}

	public abstract TakenMoneyDialogListener GetListener();

	public abstract void SetListener(TakenMoneyDialogListener listener);

}
