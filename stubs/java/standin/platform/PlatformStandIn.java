/*
 * Stand-in for the platform services behind ExtendAction: Facebook and Google sign-in and sharing,
 * AppsFlyer and Google Analytics, and the device's dialer, mail, browser, SMS composer, gallery
 * and camera. None of them is rebuilt. Sign-in completes at once as the person at this machine;
 * analytics are dropped; the hand-offs this device can't do throw, so the callers show their own
 * fallback; gallery and camera hand a plain placeholder image to the avatar upload.
 */
package standin.platform;

import card.tuquy.GameMain;
import card.tuquy.manager.PreferenceManager;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.login.ExtendAction;
import card.tuquy.util.Util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PlatformStandIn implements ExtendAction {
	private byte[] picked;

	/**
	 * The signed-in account: the name of the person using this machine.
	 */
	private static String accountName() {
		String name = System.getProperty("user.name");
		return name == null || name.isEmpty() ? "player" : name;
	}

	@Override
	public void facebookLogin(final String permission) {
		// "fbShare" only asks for the permission to share: facebookShare follows.
		if (GameMain.FB_ACTION.equals(permission)) {
			return;
		}
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				PreferenceManager.getInstance().save("lastlogin", "fblogin", String.class);
				GameMain.getInstance().setFbUserName(Integer.toString(Math.abs(accountName().hashCode())), "",
						accountName());
			}
		});
	}

	@Override
	public void googleLogin() {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				PreferenceManager.getInstance().save("lastlogin", "googlelogin", String.class);
				GameMain.getInstance().setGoogleUserName(accountName(), "", Integer.toString(Math.abs(accountName().hashCode())));
			}
		});
	}

	/**
	 * The share is taken as posted, and reported back as the platform would.
	 */
	@Override
	public void facebookShare(String link, String imageLink, String title) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				GameMain.getInstance().shareFaceBookComleted("1", GameMain.getInstance().getMacID(),
						Integer.toString(Math.abs(accountName().hashCode())), "fb");
			}
		});
	}

	@Override
	public void callFacebookLogout() {
	}

	@Override
	public void callGPLogout() {
	}

	@Override
	public boolean isSupportGP() {
		return true;
	}

	@Override
	public void getAppflyer(String nickName, String tienCua) {
	}

	@Override
	public void AppsFlyerPurchase(long amount, String currency, String orderID) {
	}

	@Override
	public void sentTracker() {
	}

	@Override
	public String getVersionName() {
		return GameMain.getInstance().getAppVersion();
	}

	@Override
	public String getCarrier() {
		return "";
	}

	@Override
	public void callSupport(String callNumber) throws Exception {
		throw new UnsupportedOperationException("No dialer on this device");
	}

	@Override
	public void sendMailSupport(String emailContent) throws Exception {
		throw new UnsupportedOperationException("No mail application on this device");
	}

	@Override
	public void callWebsite(String url) throws Exception {
		throw new UnsupportedOperationException("No browser on this device");
	}

	@Override
	public void openLinkExtend(String link) throws Exception {
		throw new UnsupportedOperationException("No browser on this device");
	}

	@Override
	public void launchSMSApp(String phonenumber, String noidung) throws Exception {
		throw new UnsupportedOperationException("No SMS application on this device");
	}

	@Override
	public void pickImage() {
		takeImage();
	}

	/**
	 * The "photo" is a plain square, uploaded as the player's avatar.
	 */
	@Override
	public void takeImage() {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				Pixmap pixmap = new Pixmap(64, 64, Pixmap.Format.RGBA8888);
				pixmap.setColor(Color.ORANGE);
				pixmap.fill();
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				try {
					PixmapIO.PNG writer = new PixmapIO.PNG();
					writer.write(png, pixmap);
					writer.dispose();
				} catch (IOException e) {
					throw new IllegalStateException(e);
				} finally {
					pixmap.dispose();
				}
				picked = png.toByteArray();
				Util.uploadFileToSV(String.valueOf(Tracker.getInstance().self.id), getImagePicked());
			}
		});
	}

	@Override
	public InputStream getImagePicked() {
		return picked == null ? null : new ByteArrayInputStream(picked);
	}
}
