/*
 * Runs the libGDX game: it owns the screen lifecycle, animated transitions between screens, and
 * app-wide static state. create builds the sprite batches and initializes ScreenManager, and the
 * first resize fixes the virtual resolution and shows the splash screen. setScreen stages a next
 * screen, shown, resized, paused and with input disabled; render then either draws the current
 * screen and handles the back key, or advances the transition clock, captures both screens into
 * frame buffers and blends them until it swaps them. Platform services are injected through
 * setters, and the static helpers post loading and toast UI work onto the render thread.
 */
package card.tuquy;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.controller.BaseGameController;
import card.tuquy.base.element.ToastView;
import card.tuquy.base.screen.BaseScreen;
import card.tuquy.base.screen.IScreen;
import card.tuquy.base.transition.IScreenTransition;
import card.tuquy.extend.IDeviceInfo;
import card.tuquy.extend.IDeviceNetworkTracker;
import card.tuquy.extend.IIAPAction;
import card.tuquy.extend.ITextFieldAdapter;
import card.tuquy.imagenet.ImageNetManager;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.ScreenManager;
import card.tuquy.manager.SmartLogger;
import card.tuquy.manager.TPTimer;
import card.tuquy.manager.Tracker;
import card.tuquy.request.userhome.UpdateShareFacebookRequest;
import card.tuquy.response.userhome.ChargingInfo;
import card.tuquy.screen.lieng.base.MTextForm;
import card.tuquy.screen.login.ExtendAction;
import card.tuquy.screen.login.LoginController;
import card.tuquy.screen.splash.SplashController;
import card.tuquy.socket.SocketController;
import card.tuquy.util.ShaderUtil;
import card.tuquy.util.Util;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.utils.Array;

import java.net.InetAddress;
import java.net.NetworkInterface;

@SuppressWarnings("CanBeFinal")
public class GameMain extends Game {
    public static final String FB_ACTION = "fbShare";
    public static final String FB_TOPPLAY_IMAGE_LINK = "https://images.example/share_image.jpg";
    public static final String FB_TOPPLAY_PAGE_LINK = "http://social.example/gamepage";
    /**
     * Back-key latch: set to 1 once the back action has fired and reset to 0 only after the key is
     * released, so holding the key triggers backBtnPressed once.
     */
    public static int skipBack = 0;
    public static int isTkFB = 0;
    public static String RefIAP;
    public static String FBname;
    public static String nameTam = "";
    public static int islogAgain = 0;
    public static String bodyMail;
    public static boolean isNoNeedFix = false;
    /**
     * Epoch-millisecond deadline for the next cash refresh request checked in render; null turns
     * the polling off.
     */
    public static Long timeToUpdateCash = null;
    public static final long timeBetweenUpdate = 30000L;
    public static Array<Object> MProduction;
    public static ChargingInfo saveIC;// Thong tin nap the
    public static Array<ChargingInfo> saveSMSstruck;
    public static ExtendAction extendAction;
    public String fbID;
    public String gpID;
    public String fbUrl;
    public String gpUrl;
    public String macAddress;
    /**
     * Set in create and cleared in dispose, so getInstance returns null before create and after
     * dispose.
     */
    private static GameMain instance;
    private String appVersion = "1.2.1";
    private IDeviceInfo deviceInfo;
    private IDeviceNetworkTracker deviceNetworkTracker;
    private ITextFieldAdapter textFieldAdapter;
    private IIAPAction iiapAction;
    /**
     * Seconds elapsed in the current transition, clamped to the transition's duration.
     */
    private float t = 0f;
    /**
     * Set by setScreen so that the first transition frame captures both screens into the frame
     * buffers; later frames reuse those textures.
     */
    private boolean firstRender;
    /**
     * True once the frame buffers and the transition batch exist; they are created on the first
     * setScreen and released in dispose.
     */
    private boolean init = false;
    // Current Screen
    private IScreen currScreen;
    // Next Screen
    private IScreen nextScreen;
    private SpriteBatch batch;
    private PolygonSpriteBatch polygonSpriteBatch;
    /**
     * Sized to the window at the first setScreen and never recreated, even by later resizes.
     */
    private FrameBuffer currFbo;
    private FrameBuffer nextFbo;
    private IScreenTransition screenTransition;
    private FPSLogger fPSLogger;
    private int assetDesignHeight = 480;
    private boolean isTestUnit;
    private boolean isResized;
    /**
     * Number of cash requests sent in the current polling run; see render.
     */
    private int count = 0;
    /**
     * Set by pause and cleared by resume.
     */
    private boolean appInBackground;

    public GameMain(ExtendAction extendAction) {
        // Stored in a static field; instance itself is not assigned until create runs.
        GameMain.extendAction = extendAction;
    }

    public static GameMain getInstance() {
        return instance;
    }

    @Override
    public void create() {
        timeToUpdateCash = null;
        Util.TEST_UNIT = false;
        isTestUnit = false;
        isResized = false;
        if (SmartLogger.getInstance().isDebug()) {
            // The FPS logger is created only in debug builds.
            this.fPSLogger = new FPSLogger();
        }

        ShaderUtil.init();

        // Assigned before ScreenManager is initialized so that code reached from initialize can
        // already use getInstance.
        instance = this;

        // Catches the Android back key so it reaches the key check in render instead of closing
        // the activity.
        Gdx.input.setCatchBackKey(true);

        batch = new SpriteBatch();
        polygonSpriteBatch = new PolygonSpriteBatch(10);
        ScreenManager.getInstance().initialize(this);
        new GLProfiler(Gdx.graphics).enable();
        Gdx.graphics.setContinuousRendering(true);
    }

    @Override
    public void resize(int width, int height) {
        // Only the first resize sets up the virtual resolution, loads the splash assets and shows
        // the splash screen; later calls only forward the size to the screens.
        if (!isResized) {
            isResized = true;
            // The larger side is always passed first, so a portrait report of 720x1280 becomes
            // resize(1280, 720).
            if (width > height) {
                ResolutionHelper.resize(width, height);
            } else {
                ResolutionHelper.resize(height, width);
            }
            AssetHelper.getInstance().loadSplash();
            ScreenManager.getInstance().showScreen(SplashController.class, null);
            SmartLogger.getInstance().info(
                    this,
                    "Viewport :(" + width + ", " + height + ") ---- Virtual Size: ("
                            + ResolutionHelper.getVirtualWidth() + ", "
                            + ResolutionHelper.getVirtualHeight() + ")");
        }
        // Resize current screen
        if (currScreen != null)
            currScreen.resize(width, height);
        // Resize next screen
        if (nextScreen != null)
            nextScreen.resize(width, height);
    }

    @Override
    public void render() {
        // Get delta
        float delta = Math.min(Gdx.graphics.getDeltaTime(), 1f / 30f);
        // When the deadline passes, a cash update request is sent and the deadline moves 30 s
        // ahead.
        if (timeToUpdateCash != null && timeToUpdateCash < System.currentTimeMillis()) {
            Util.sendUpdateCashRequest();
            // update thoi gian
            timeToUpdateCash = System.currentTimeMillis() + timeBetweenUpdate;
            // Starting from count 0, requests go out at three expiries before the deadline is set
            // to null; because count++ runs after the reset, count is left at 1, so a later run
            // that re-arms the deadline stops after two requests.
            if (count == 2) {
                timeToUpdateCash = null;
                count = 0;
            }
            count++;

        }
        // Render
        if (nextScreen == null) {
            // No next screen -> render the current one
            if (currScreen != null) {
                // The delta above is capped at 1/30 s, so a stall of 0.5 s (for example after
                // resume) advances the screen and the transition by only about 0.033 s.
                currScreen.render(delta);

                if (Gdx.input.isKeyPressed(Keys.BACK) || Gdx.input.isKeyPressed(Keys.ESCAPE)) {
                    // The back action fires only when the screen is not being touched and the
                    // latch is clear.
                    if (!Gdx.input.isTouched() && skipBack == 0) {
                        skipBack = 1;
                        currScreen.getController().backBtnPressed();
                    }
                } else {
                    skipBack = 0;
                }

            }
        } else {
            // Where there is a currentScreen and nextScreen-> render
            // transition
            // Get Transition duration
            float duration = 0f;
            // Without a transition the duration stays 0, so the swap below happens on the very
            // next frame.
            if (screenTransition != null)
                duration = screenTransition.getDuration();
            // Check the t value
            // If t < duration-> transitioning
            // If t >= duration-> done
            t = Math.min(t + delta, duration);
            // If done or no transition
            if (screenTransition == null || t >= duration) {
                // Stop transition -> render next screen
                // if current screen
                if (currScreen != null)
                    currScreen.hide();
                // Resume next screen
                nextScreen.resume();
                // update input processor
                Gdx.input.setInputProcessor(nextScreen.getInputMultiplexer());
                // Update new current screen
                currScreen = nextScreen;
                // Set null
                nextScreen = null;
                // set null screen transition
                screenTransition = null;
            } else {
                // If render in first time, we have to render 2 screen into
                // framBuffer.
                if (firstRender) {
                    // Set false
                    firstRender = false;
                    // Begin frame buffer
                    currFbo.begin();
                    // Render current screen
                    if (currScreen != null)
                        currScreen.render(delta);
                    // End
                    currFbo.end();
                    // Begin next frbo
                    nextFbo.begin();
                    // Render
                    nextScreen.render(delta);
                    // End
                    nextFbo.end();
                }
                // Render transition
                float alpha = t / duration;
                // The else branch runs only when a transition exists and t < duration, so duration
                // is positive here and alpha lies between 0 and 1; for example, t = 0.2 with
                // duration 0.5 gives alpha 0.4. The blend uses snapshots taken on the first frame,
                // so neither screen animates during the transition.
                screenTransition.render(batch, currFbo.getColorBufferTexture(),
                        nextFbo.getColorBufferTexture(), alpha);
            }
        }
    }

    @Override
    public void resume() {
        // auto kill game
        if (Gdx.app.getType() != ApplicationType.Desktop) {
            // Cancels the inactivity and kill timers that pause may have started; desktop builds
            // never start them.
            Tracker.getInstance().stopInactiveTask();
            Tracker.getInstance().stopKillAppTask();
        }

        if (currScreen != null)
            currScreen.resume();
        appInBackground = false;
    }

    @Override
    public void pause() {
        // autokill game
        if (Gdx.app.getType() != ApplicationType.Desktop) {
            // When the app goes to the background, the login screen starts the kill timer, other
            // non-game screens start the inactivity timer, and BaseGameController screens start
            // neither.
            if (ScreenManager.getInstance().getCurrentController() instanceof LoginController) {
                // start
                Tracker.getInstance().startKillAppTask();
            } else if (!(ScreenManager.getInstance().getCurrentController() instanceof BaseGameController)) {
                Tracker.getInstance().startInactiveTask();
            }
        }

        if (currScreen != null)
            currScreen.pause();
        appInBackground = true;
    }

    /**
     * Only logs the warning; no resources are released here.
     */
    public void onLowMemory() {
        SmartLogger.getInstance().error(this, "LOW MEMORY WARNING, Need release unused resource");
    }

    @Override
    public void dispose() {
        // Hides both screens before releasing shared resources. The frame buffers and transition
        // batch are disposed only if setScreen created them. Then the singletons are torn down,
        // the "player" image cache is cleared before its manager is disposed, and sockets are
        // closed last before the instance is cleared.
        super.dispose();
        SmartLogger.getInstance().info(this, "App killed");
        // dispose current screen
        if (currScreen != null)
            currScreen.hide();
        // dispose next screen when "setScreen" have been called before user
        // close the app
        if (nextScreen != null)
            nextScreen.hide();

        if (init) {
            // Release the frame buffers and SpriteBatch for transition
            currFbo.dispose();
            currScreen = null;
            nextFbo.dispose();
            nextScreen = null;
            batch.dispose();
            init = false;

        }
        Tracker.getInstance().dispose();
        // Release Timer
        TPTimer.instance().dispose();
        // Release Toast View
        ToastView.getInstance().dispose();
        // Release ScreenManager
        ScreenManager.getInstance().dispose();
        // Release Asset
        AssetHelper.getInstance().dispose();
        // Release ImageNet
        ImageNetManager.getInstance().clearCache("player");
        ImageNetManager.getInstance().dispose();
        // Close all connections
        SocketController.getInstance().dispose();
        // Null
        instance = null;
    }

    public void setScreen(IScreen screen) {
        // With a null transition the swap completes on the next render call.
        setScreen(screen, null);
    }

    /**
     * Staging order: the new screen is shown and resized to the window, both screens are paused,
     * and input is set to null until render completes the swap and gives input to the new screen.
     * Calling this again resets t and firstRender, so the transition restarts with the newly given
     * screen.
     */
    public void setScreen(IScreen screen, IScreenTransition transition) {
        // Set this is first render
        firstRender = true;
        // Get device width and height
        int w = Gdx.graphics.getWidth();
        int h = Gdx.graphics.getHeight();
        // If init is false-> render and create objects
        // If it's true-> we already have them-> not need to create here
        if (!init) {
            // Create framebuffer
            currFbo = new FrameBuffer(Pixmap.Format.RGB888, w, h, false);
            nextFbo = new FrameBuffer(Pixmap.Format.RGB888, w, h, false);
            // Create SpriteBatch
            batch = new SpriteBatch();
            // Init is true
            init = true;
        }
        // Save next screen
        nextScreen = screen;
        // Show it
        nextScreen.show();
        // Resize it
        nextScreen.resize((int) w, (int) h);
        // Call pause for current screen
        if (currScreen != null)
            currScreen.pause();
        // call pasuse for next screen
        nextScreen.pause();
        // Because it will be paused-> we have to 'disable' input
        // So user cant touch/drag... the next screen
        Gdx.input.setInputProcessor(null);
        // Set transition
        screenTransition = transition;
        // Reset time
        t = 0f;
    }

    public PolygonSpriteBatch getPolygonSpriteBatch() {
        return polygonSpriteBatch;
    }

    public void showMessage(String message) {
        // Does nothing when there is no current screen, and any exception thrown while showing the
        // toast is printed and swallowed.
        try {
            if (this.getCurScreen() != null) {
                this.getCurScreen().hideLoading();
                ToastView.text(message).duration(1f).show(this.getCurScreen().stage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void notSupportMessage() {
        // Shows a fixed one-second toast; it needs a current screen, because getCurScreen's result
        // is used without a check.
        this.getCurScreen().hideLoading();
        ToastView.text("Thiết bị của bạn không hỗ trợ chức năng này").duration(1f)
                .show(this.getCurScreen().stage);
    }

    public BaseScreen<?> getCurScreen() {
        BaseScreen<?> screen = null;
        // Returns null when there is no current controller or screen, or when the screen is not a
        // BaseScreen, because any exception is swallowed.
        try {
            screen = (BaseScreen<?>) ScreenManager.getInstance().getCurrentController()
                    .getScreen();
        } catch (Exception e) {
        }
        return screen;

    }

    public void shareFaceBookComleted(String type, String macId, String facebookUID,
            String providerId) {
        // Reports a completed share to the server over the shared socket.
        UpdateShareFacebookRequest request = new UpdateShareFacebookRequest(type, facebookUID,
                macId, providerId);
        SocketController.getInstance().send(request);
    }

    public void getGiftActionDone(String type) {
        // Sends the same request type with an empty Facebook UID and provider id and the device
        // MAC; it needs deviceInfo to have been injected.
        UpdateShareFacebookRequest request = new UpdateShareFacebookRequest(type, "", GameMain
                .getInstance().getDeviceInfo().getMacID(), "");
        SocketController.getInstance().send(request);
    }

    public IDeviceNetworkTracker getDeviceNetworkTracker() {
        return deviceNetworkTracker;
    }

    public void setDeviceNetworkTracker(IDeviceNetworkTracker deviceNetworkTracker) {
        this.deviceNetworkTracker = deviceNetworkTracker;
    }

    public ITextFieldAdapter getTextFieldAdapter() {
        return textFieldAdapter;
    }

    public void setTextFieldAdapter(ITextFieldAdapter textFieldAdapter) {
        this.textFieldAdapter = textFieldAdapter;
    }

    public void setGoogleUserName(String name, String url, String providerID) {
        // Hands the name to LoginController to start the login, shows loading on the current
        // screen and keeps the avatar URL and provider id.
        LoginController.googleLogin(name);
        getCurScreen().showLoading();

        gpUrl = url;
        gpID = providerID;
    }

    public void setFbUserName(String idf, String urlImage, String userName) {

        this.fbUrl = urlImage;
        // The name is converted by MTextForm.MEnglishForm before it is stored in the static
        // FBname.
        userName = MTextForm.MEnglishForm(userName);

        FBname = userName;
        LoginController.fbLogin(idf);
        getCurScreen().showLoading();

        Net.HttpRequest httpGet = new Net.HttpRequest(Net.HttpMethods.GET);
        httpGet.setUrl(urlImage);
    }

    public IDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(IDeviceInfo interConnect) {
        this.deviceInfo = interConnect;
    }

    public IIAPAction getIiapAction() {
        return iiapAction;
    }

    public void setIiapAction(IIAPAction iapAction) {
        this.iiapAction = iapAction;
    }

    public String getMacID() {
        // On desktop the MAC address of the interface bound to the local host address is read; any
        // failure, such as no interface being found, leaves the fallback "desktop".
        if (Gdx.app.getType() == ApplicationType.Desktop) {
            String macAddress = "desktop";
            try {
                InetAddress ip;

                ip = InetAddress.getLocalHost();

                NetworkInterface network = NetworkInterface.getByInetAddress(ip);

                byte[] mac = network.getHardwareAddress();

                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mac.length; i++) {
                    // Each byte becomes two uppercase hex digits, with a hyphen between bytes; for
                    // a Byte argument %X prints the unsigned value, so bytes 0x0A, -1 give
                    // "0A-FF".
                    sb.append(String.format("%02X%s", mac[i], (i < mac.length - 1) ? "-" : ""));
                }
                macAddress = sb.toString();

            } catch (Exception e) {
                // IGNORE
            }
            return macAddress;
        } else {
            // Other platforms delegate to the injected deviceInfo and use "desktop" if none has
            // been set.
            return (deviceInfo == null) ? "desktop" : deviceInfo.getMacID();
        }
    }

    public String getAppVersion() {
        return appVersion;

    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public boolean isAppInBackground() {
        return appInBackground;
    }

    public boolean isAppOnTop() {
        // A desktop app always counts as on top, whatever the pause state.
        return !appInBackground || Gdx.app.getType() == ApplicationType.Desktop;
    }

    public boolean isTestUnit() {
        return isTestUnit;
    }

    public void setTestUnit(boolean isTestUnit) {
        this.isTestUnit = isTestUnit;
    }

    static class FBData {
        public Data data;

    }

    static class Data {
        public String url;

    }

    public int getAssetDesignHeight() {
        return assetDesignHeight;
    }

    public void setAssetDesignHeight(int assetDesignHeight) {
        this.assetDesignHeight = assetDesignHeight;
    }

    /**
     * Full Page Loading.
     */
    public static void showLoading(final boolean show) {
        // Posted to run on the render thread at the next frame, so the call works from any thread;
        // the current screen is looked up only when the runnable runs.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    getInstance().getCurScreen().showLoading();
                } else {
                    getInstance().getCurScreen().hideLoading();
                }
            }
        });
    }

    public static void showLoading(final String title) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                getInstance().getCurScreen().showLoading(title);
            }
        });
    }

    public void hideLoading() {
        // Like the static helpers, this defers the hide to the render thread.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                getInstance().getCurScreen().hideLoading();
            }
        });
    }

    public static void showToastView(final String msg) {
        // Null messages are dropped before anything is posted; this toast lasts 3 s, compared with
        // 1 s in showMessage.
        if (msg == null) {
            return;
        }
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                ToastView.text(msg).duration(3f).show(getInstance().getCurScreen().stage);
            }
        });
    }
}
