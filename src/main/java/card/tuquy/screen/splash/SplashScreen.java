/*
 * Shows an animated splash of a cigar burning under looping smoke above a loading strip, checks
 * the client version over HTTP, then waits for assets and logs in automatically. show() fires the
 * version request, and ConfigManager reports back through the listener methods, where onComplete
 * starts asset loading. render() advances the animation every frame. Once AssetHelper reports
 * loading done, render makes a one-time login decision guarded by isNexScreen, with a timed
 * fallback to the login screen.
 */
package card.tuquy.screen.splash;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.controller.IController;
import card.tuquy.base.screen.BaseScreen;
import card.tuquy.base.transition.IScreenTransition;
import card.tuquy.base.transition.ScreenTransitionFade;
import card.tuquy.config.ConfigManager;
import card.tuquy.manager.PreferenceManager;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.ScreenManager;
import card.tuquy.manager.SmartLogger;
import card.tuquy.manager.Tracker;
import card.tuquy.request.userhome.LoginRequest;
import card.tuquy.screen.login.LoginController;
import card.tuquy.socket.SocketController;
import card.tuquy.util.MD5;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class SplashScreen extends
		BaseScreen<SplashController> implements ConfigManager.ConfigManagerListener {
	/**
	 * Turns true on the first frame that assets finish loading, so the login decision runs once;
	 * later frames take the timeout branch.
	 */
	private boolean isNexScreen = false;
	private Table cigarTB;
	private Image smokeIM, cigarIM, loadingIM;
 	/**
 	 * Makes the timeout fallback switch screens at most once.
 	 */
 	private boolean isCheck = false;
 
	public SplashScreen(IController controller) {
		super(controller);
	}

	 
	public Image logo;
	float cigarPosX;
	public void show() {
		super.show();

		loadHttpRequest();

	}

 
	private void loadHttpRequest() {
		Net.HttpRequest req = new Net.HttpRequest(Net.HttpMethods.GET);

		req.setUrl(ConfigManager.getInstance().getPartnerData().versionLink);

		// Three-second timeout; on failure failed() runs the check against versionLink2 instead.
		req.setTimeOut(3000);

		SmartLogger.getInstance().info(this, "Start checkversion request");
		Gdx.net.sendHttpRequest(req, new Net.HttpResponseListener() {

			@Override
			public void failed(Throwable t) {
				// primary host unreachable: check the version against the backup server
				ConfigManager.getInstance().checkVersion(
						SplashScreen.this,
						ConfigManager.getInstance().getPartnerData().versionLink2);
				SmartLogger.getInstance().error(SplashScreen.class,
						"&&&&&&&&&&&& IP2");

			}

			@Override
			public void cancelled() {
			}
			
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				// The response body is not read; a reply from the primary host is enough to run
				// the version check against versionLink.
				ConfigManager.getInstance().checkVersion(
						SplashScreen.this,
						ConfigManager.getInstance().getPartnerData().versionLink);

			}

		});
	}

	float smokeTime = 0, cigarTime = 0;

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// Centres the logo horizontally with its top edge 5 px above the virtual top; logo must
		// already have been created in onCreate.
		logo.setPosition(ResolutionHelper.getVirtualWidth() / 2
				- logo.getWidth() / 2, ResolutionHelper.getVirtualHeight()
				- logo.getHeight() + 5);
	}

	/**
	 * Static, so elapsed seconds accumulate across all SplashScreen instances; nothing in this
	 * class resets it.
	 */
	public static float timcount = 0;

	public void render(float delta) {
		timcount += delta;
		// Both counters grow by 5 per second. After 0.7 s smokeTime is 3.5, so smoke frame 3 of 5
		// and loading frame 0 (3 % 3) are shown.
		smokeTime += Gdx.graphics.getDeltaTime() * 5;
		cigarTime += Gdx.graphics.getDeltaTime() * 5;
		int temp1 = (int) smokeTime % 5;
		smokeIM.setDrawable(AssetHelper.getInstance().splashAss.smokes[temp1]);
		loadingIM.setDrawable(AssetHelper.getInstance().splashAss.loadings[(int) smokeTime % 3]);
		updateCigar(cigarTime);
		if (AssetHelper.getInstance().isStartLoadCommonAssTask()) {
			if (AssetHelper.getInstance().update()) {
				if (!isNexScreen) {

					isNexScreen = true;
					// When getChangeVersion() is true, no connection or login is attempted.
					if (!getChangeVersion()) {
						if (!SocketController.getInstance().isConnected())
							 SocketController.getInstance().open();

						// A missing saved username, or an empty saved username or password, goes
						// to manual login; otherwise the saved credentials go out as a
						// LoginRequest whose reply SplashController handles.
						if (PreferenceManager.getInstance().get("username",
								String.class) == null) {

							IScreenTransition transition = ScreenTransitionFade
									.init(0.3f);
							ScreenManager.getInstance().showScreen(
									LoginController.class, transition);

						} else {
							if (PreferenceManager.getInstance()
									.get("username", String.class)
									.equalsIgnoreCase("")
									|| PreferenceManager
											.getInstance()
											.get("pass", String.class)
											.equalsIgnoreCase("")) {
								IScreenTransition transition = ScreenTransitionFade
										.init(0.3f);
								ScreenManager.getInstance().showScreen(
										LoginController.class, transition);

							} else {
								// The controller keeps the username to name the player on success,
								// and Tracker keeps an MD5 of the password, while LoginRequest is
								// given the stored password unchanged.
								String pass = (String) PreferenceManager
										.getInstance().get("pass",
												String.class);
								((SplashController) controller).userName = (String) PreferenceManager
										.getInstance().get("username",
												String.class);
								Tracker.getInstance().self.passInMd5 = MD5
										.toMD5(pass);

								LoginRequest req = new LoginRequest(
										PreferenceManager.getInstance()
												.get("username", String.class),
										pass);

								SocketController.getInstance().send(req);
							}
						}

					}

				} else {
					
				 
					// Once timcount exceeds 13 s and the socket is connected, this switches to the
					// login screen once, even if no login reply has arrived.
					if (timcount > 13 && !isCheck && SocketController.getInstance().isConnected()) {
						isCheck =true;
						IScreenTransition transition = ScreenTransitionFade
								.init(0.3f);
						ScreenManager.getInstance().showScreen(
								LoginController.class, transition);
					}
				}

			}

		}

		super.render(delta);
	}

	private void updateCigar(float delta) {

		// The burn stops once cigarTime passes 30, about 6 s in.
		if (cigarTime > 30) {
			return;
		}

		 
		// The clipping table slides right by cigarTime while the cigar inside slides left by the
		// same amount, so the cigar stays put on screen and loses its left end. At cigarTime 10
		// the table sits at cigarPosX + 10 and 10 px of the 77-px cigar are cut off.
		cigarIM.setX(-cigarTime);
		smokeIM.setX(cigarTB.getX() - 27);
		cigarTB.setX(cigarPosX + cigarTime);
	}

	@Override
	protected void onCreateBackground(OnBackgroundCallBack bgCallBack) {
		backgroundActor = new Image(
				AssetHelper.getInstance().splashAss.background);
		commonLayer.addActor(backgroundActor);

		Image lol = new Image(AssetHelper.getInstance().splashAss.nv);
		// The image's x is half the stage width minus 149.71428, which is half its 299.42856
		// width, so it is centred horizontally and sits 20 px below the bottom edge.
		lol.setBounds(stage.getWidth() / 2 - 149.71428f, -20, 299.42856f, 240);
		commonLayer.addActor(lol);
		bgCallBack.setFillMode(OnBackgroundCallBack.FillMode.CROP);
	}

	@Override
	protected void onCreate() {
		// Starting x of the clipping table, 30 px left of the layer centre; updateCigar offsets
		// from it.
		cigarPosX = commonLayer.getWidth() / 2 - 30;
		logo = new Image(AssetHelper.getInstance().splashAss.logo);

		commonLayer.addActor(logo);
		logo.setSize(logo.getWidth() / 2, logo.getHeight() / 2);

		cigarTB = new Table();
		cigarTB.setClip(true);
		commonLayer.addActor(cigarTB);
		cigarTB.align(17);
		cigarTB.setSize(77, 44);
		cigarTB.setPosition(cigarPosX, 40);
		cigarIM = new Image(AssetHelper.getInstance().splashAss.cigarRG);
		smokeIM = new Image(AssetHelper.getInstance().splashAss.smokes[0]);
		loadingIM = new Image(AssetHelper.getInstance().splashAss.loadings[0]);

		commonLayer.addActor(smokeIM);
		commonLayer.addActor(loadingIM);
		cigarTB.addActor(cigarIM);


		cigarIM.setSize(77, 44);
		smokeIM.setSize(106, 44);
		loadingIM.setSize(86, 17);
		smokeIM.setPosition(cigarTB.getX() - 27, cigarTB.getY());
		
		loadingIM.setPosition(commonLayer.getWidth() / 2 - loadingIM.getWidth() / 2, 20);

	}

	@Override
	public void onCheckingVersion() {
	}

	/**
	 * Called by ConfigManager after the version check; starts the asset load that render then
	 * advances through AssetHelper.update().
	 */
	@Override
	public void onComplete() {

		AssetHelper.getInstance().load();
	}

	@Override
	public void onNeedUpdateData() {
	}
}
