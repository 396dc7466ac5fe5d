package card.tuquy.desktop;

import card.tuquy.GameMain;
import card.tuquy.extend.IDeviceInfo;
import card.tuquy.extend.IDeviceNetworkTracker;
import card.tuquy.socket.ISocketImpl;
import card.tuquy.socket.SocketController;
import card.tuquy.unittest.TestMain;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import standin.platform.BillingStandIn;
import standin.platform.PlatformStandIn;

/**
 * Starts the game on the desktop (LWJGL3) in a landscape window. The working directory must be
 * the one that holds data/.
 */
public class DesktopLauncher {

	/**
	 * With the one argument "test", starts the unittest harness (TestMain) instead of the game.
	 */
	public static void main(String[] args) {
		// Only the first argument is looked at; any others are ignored.
		if (args.length > 0 && args[0].equals("test")) {
			new Lwjgl3Application(new TestMain(), configuration());
		} else {
			new Lwjgl3Application(createGame(), configuration());
		}
	}

	/**
	 * The game with what the desktop hands it: a wired network that is always up, this machine's
	 * device info, and the stand-ins of the platform services and the store (see README).
	 */
	public static GameMain createGame() {
		// Final so the anonymous device info below can call back into the game for getMacID.
		final GameMain game = new GameMain(new PlatformStandIn());
		game.setIiapAction(new BillingStandIn());
		game.setDeviceInfo(new IDeviceInfo() {
			@Override
			public String getOSVersion() {
				// A desktop has no device model or maker, so the JVM's os.version, os.arch and
				// os.name fill those three fields.
				return System.getProperty("os.version");
			}

			@Override
			public String getModel() {
				return System.getProperty("os.arch");
			}

			@Override
			public String getManufacturer() {
				return System.getProperty("os.name");
			}

			@Override
			public String getMacID() {
				return game.getMacID();
			}

			/**
			 * 4, the type the game gives a device it knows nothing of.
			 */
			@Override
			public int getDeviceType() {
				return 4;
			}

			@Override
			public long getFreeMemory() {
				// These figures are the JVM heap, not the machine: free bytes, and total minus
				// free for usage.
				return Runtime.getRuntime().freeMemory();
			}

			@Override
			public long getUsageMemory() {
				return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
			}

			@Override
			public void notifyRefreshGallery() {
			}
		});
		game.setDeviceNetworkTracker(new IDeviceNetworkTracker() {
			@Override
			public NetworkState getState() {
				// Always connected over Wi-Fi, so the device-offline handling never starts from
				// this tracker.
				return NetworkState.CONNECTED;
			}

			@Override
			public NetworkType getType() {
				return NetworkType.TYPE_WIFI;
			}

			@Override
			public ISocketImpl getWebSocket(SocketController controller) {
				// No WebSocket implementation is given on the desktop.
				return null;
			}

			@Override
			public boolean isConnected() {
				return true;
			}
		});
		return game;
	}

	public static Lwjgl3ApplicationConfiguration configuration() {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Game bài");
		// A fixed 800 × 480 window; the player cannot resize it.
		config.setWindowedMode(800, 480);
		config.setResizable(false);
		// Caps the frame rate at 60 while the window has focus.
		config.setForegroundFPS(60);
		return config;
	}
}
