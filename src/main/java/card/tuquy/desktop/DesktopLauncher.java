package card.tuquy.desktop;

import card.tuquy.GameMain;
import card.tuquy.extend.IDeviceNetworkTracker;
import card.tuquy.socket.ISocketImpl;
import card.tuquy.socket.SocketController;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game on the desktop (LWJGL3) in a landscape window. The working directory must be
 * the one that holds data/.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		new Lwjgl3Application(createGame(), configuration());
	}

	/**
	 * The game with what the desktop hands it: a wired network that is always up.
	 */
	public static GameMain createGame() {
		GameMain game = new GameMain(null);
		game.setDeviceNetworkTracker(new IDeviceNetworkTracker() {
			@Override
			public NetworkState getState() {
				return NetworkState.CONNECTED;
			}

			@Override
			public NetworkType getType() {
				return NetworkType.TYPE_WIFI;
			}

			@Override
			public ISocketImpl getWebSocket(SocketController controller) {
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
		config.setWindowedMode(800, 480);
		config.setResizable(false);
		return config;
	}
}
