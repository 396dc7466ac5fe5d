/*
 * Declares a no-argument callback that the dialogs run after a button press.
 */
package card.tuquy.base.dialog;

public interface ICallBack {
    void call();
}
