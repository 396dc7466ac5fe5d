package card.tuquy.android;

import android.os.Bundle;

import card.tuquy.DeviceInfo;
import card.tuquy.DeviceNetworkTracker;
import card.tuquy.GameMain;
import card.tuquy.TextFieldAdapter;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import standin.platform.BillingStandIn;
import standin.platform.PlatformStandIn;

/**
 * Starts the game on Android (android/AndroidManifest.xml: landscape, fullscreen). The assets are
 * data/ under the app's assets/.
 */
public class AndroidLauncher extends AndroidApplication {
	private GameMain game;

	/**
	 * The game with what Android hands it: this device's info and network, native text fields
	 * over the game view, and the stand-ins of the platform services and the store (see README).
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every setter runs before initialize(), so the game already has its device info, network
		// tracker, text fields and store when the libGDX lifecycle starts.
		game = new GameMain(new PlatformStandIn());
		game.setDeviceInfo(new DeviceInfo(getApplicationContext()));
		// The network tracker gets this activity; the device info gets the application context.
		game.setDeviceNetworkTracker(new DeviceNetworkTracker(this));
		game.setTextFieldAdapter(new TextFieldAdapter(this));
		game.setIiapAction(new BillingStandIn());
		initialize(game, new AndroidApplicationConfiguration());
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// game is set in onCreate, which Android runs before any onLowMemory.
		game.onLowMemory();
	}
}
