/*
 * Facebook hooks: start login, check login state, and share.
 */
package card.tuquy.screen.login;

public interface FacebookAction {
    public void login();

    public boolean isLogin();

    public void share();
}
