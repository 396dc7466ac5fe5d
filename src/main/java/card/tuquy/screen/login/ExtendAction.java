/*
 * Services the game's code reaches through this interface: app version and carrier lookup, Google
 * and Facebook login, logout and sharing, image capture or picking with getImagePicked returning a
 * stream, support calls, mail, SMS, links and tracking hooks.
 */
package card.tuquy.screen.login;

import java.io.InputStream;

public interface ExtendAction {
    public String getVersionName();

    public void googleLogin();

    public String getCarrier();

    /**
     * Methods declaring Exception leave failure handling to callers.
     */
    public void callSupport(String callNumber) throws Exception;

    public void sendMailSupport(String emailContent) throws Exception;

    public void facebookLogin(String permission);

    public void facebookShare(String link, String imageLink, String title);

    public void takeImage();

    public void pickImage();

    public InputStream getImagePicked();

    public void openLinkExtend(String link) throws Exception;

    public void launchSMSApp(String phonenumber, String noidung) throws Exception;

    public void callGPLogout();

    public void callFacebookLogout();

    public void getAppflyer(String nickName, String tienCua);

    public void sentTracker();

    public boolean isSupportGP();

    public void AppsFlyerPurchase(long amount, String currency, String orderID);

    public void callWebsite(String url) throws Exception;
}
