/*
 * Base for libGDX screens. It owns a Stage on an ExtendViewport, three stacked layer groups and an
 * input multiplexer, and forwards lifecycle calls to a typed controller. The constructor builds
 * all of these and then calls onCreateBackground and onCreate, so subclass setup runs before the
 * subclass's own field initializers and constructor body. resize lays out the background actor
 * using the fill mode chosen through the callback. Loading, version-update, connection-error and
 * info dialogs are built lazily and kept in public fields. They are shown on the stage, mostly
 * with the controller as listener.
 */
package card.tuquy.base.screen;

import card.tuquy.GameMain;
import card.tuquy.base.controller.IController;
import card.tuquy.base.dialog.ConfirmDialog;
import card.tuquy.base.dialog.ICallBack;
import card.tuquy.base.dialog.LoadingDialog;
import card.tuquy.base.element.ToastView;
import card.tuquy.config.ConfigManager;
import card.tuquy.config.model.VersionData;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.response.common.AddFriendResponse;
import card.tuquy.socket.SocketController;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

@SuppressWarnings("ALL")
public abstract class BaseScreen<T extends IController> implements IScreen {
    protected Image backgroundActor;
    protected Image mLogo;
    /**
     * Holds the isUpdate flag of the version entry that last opened the update dialog; stays 0
     * until showChageVersionDialog runs.
     */
    public int isUpdate = 0;
    public float MAX_USERINFO_WIDTH = 76f;
    /**
     * Set through the callback passed to {@link BaseScreen#onCreateBackground(OnBackgroundCallBack)}
     */
    @SuppressWarnings("WeakerAccess")
    private OnBackgroundCallBack.FillMode backgroundFillMode;

    /**
     * Handed to onCreateBackground. Subclasses must assign backgroundActor before calling
     * setFillMode, or it throws. If setFillMode is never called, the mode stays null and
     * updateBackgroundActor treats it like STRETCH.
     */
    private final OnBackgroundCallBack backgroundCallBack = new OnBackgroundCallBack() {
        @Override
        public void setFillMode(FillMode mode) {
            if (backgroundActor == null)
                throw new IllegalStateException("Need instance background actor first");
            backgroundFillMode = mode;
        }
    };

    protected float profilerLogDelay;

    @SuppressWarnings("WeakerAccess")
    protected Viewport viewport;
    public Stage stage;
    protected InputMultiplexer inputMultiplexer;

    /**
     * Layer chứa các phần tử chung của màn hình.
     */
    public Group commonLayer;
    /**
     * Layer chứa các dialog
     */
    public Group dialogLayer;
    /**
     * Layer chứa Loading
     */
    public Group loadingLayer;


    public T controller;

    boolean isValidBackPress = true;

    public BaseScreen(IController controller) {
        this.controller = (T) controller;

        viewport = new ExtendViewport(
                ResolutionHelper.MIN_WIDTH, ResolutionHelper.MIN_HEIGHT);
        stage = new Stage(viewport);
        inputMultiplexer = new InputMultiplexer();

        // Registered first, so it sees events before the stage. Returning true for touch events
        // with pointer above 0 stops the multiplexer there, so the stage only gets the first
        // finger. Key, mouse-move and scroll events return false and pass through.
        inputMultiplexer.addProcessor(new InputProcessor() {
            @Override
            public boolean keyDown(int keycode) {
                return false;
            }

            @Override
            public boolean keyUp(int keycode) {
                return false;
            }

            @Override
            public boolean keyTyped(char character) {
                return false;
            }

            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                return pointer > 0;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                return pointer > 0;
            }

            @Override
            public boolean touchDragged(int screenX, int screenY, int pointer) {
                return pointer > 0;
            }

            @Override
            public boolean mouseMoved(int screenX, int screenY) {
                return false;
            }

            @Override
            public boolean scrolled(float amountX, float amountY) {
                return false;
            }
        });
        // Added after the filter so that touches from extra fingers never reach the stage.
        inputMultiplexer.addProcessor(stage);

        // The layers are added in the order common, dialog, loading, so each later one draws and
        // hits above the earlier ones. childrenOnly lets touches on empty layer area fall through
        // to actors below.
        commonLayer = new Group();
        commonLayer.setSize(ResolutionHelper.getVirtualWidth(), ResolutionHelper.getVirtualHeight());
        stage.addActor(commonLayer);
        commonLayer.setTouchable(Touchable.childrenOnly);
        commonLayer.setTransform(false);

        dialogLayer = new Group();
        dialogLayer.setSize(ResolutionHelper.getVirtualWidth(), ResolutionHelper.getVirtualHeight());
        stage.addActor(dialogLayer);
        dialogLayer.setTouchable(Touchable.childrenOnly);
        dialogLayer.setTransform(false);

        loadingLayer = new Group();
        loadingLayer.setSize(ResolutionHelper.getVirtualWidth(), ResolutionHelper.getVirtualHeight());
        stage.addActor(loadingLayer);
        loadingLayer.setTouchable(Touchable.childrenOnly);
        loadingLayer.setTransform(false);

        // Runs inside the superclass constructor, before any subclass fields are assigned.
        initiliaze();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // act() with no argument takes its time step from Gdx.graphics rather than the delta
        // parameter.
        stage.act();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // The true flag recentres the camera on the new world size.
        stage.getViewport().update(width, height, true);
        updateBackgroundActor();

        // Rounds the world width up, e.g. 853.4 becomes 854. The culling rectangle then spans the
        // whole rounded world from the origin, so root children outside it are skipped when
        // drawing.
        stage.getViewport()
                .setWorldWidth((float) Math.ceil(stage.getViewport().getWorldWidth()));
        stage.getRoot().setCullingArea(
                new Rectangle(0, 0, stage.getViewport().getWorldWidth(), stage.getViewport().getWorldHeight()));
    }

    @Override
    public void show() {
        controller.show();
    }

    @Override
    public void hide() {
        controller.hide();
        // If ToastView's static initialisation failed, the error is swallowed so the screen still
        // finishes hiding.
        try {
            ToastView.getInstance().remove();
        } catch (ExceptionInInitializerError ignored) {
        }
    }

    @Override
    public void pause() {
        controller.onPause();
    }

    @Override
    public void resume() {
        controller.onResume();
    }

    @Override
    public void dispose() {
        controller.onDispose();
    }

    @Override
    public InputProcessor getInputProcessor() {
        // Returns the bare stage; the multi-touch filter is only in getInputMultiplexer.
        return stage;
    }

    @Override
    public InputMultiplexer getInputMultiplexer() {
        return inputMultiplexer;
    }

    @Override
    public IController getController() {
        return controller;
    }


    public void showLoading() {
        showLoading(null);
    }

    /**
     * A null title means no forced icon; any non-null title forces the icon on.
     */
    public void showLoading(String title) {
        if (title == null)
            showLoading(title, false);
        else
            showLoading(title, true);
    }

    public LoadingDialog loadingDialog;

    /**
     * Moving loadingLayer to the front puts loading above dialogs, including ones added later to
     * dialogLayer. One LoadingDialog is created and reused. Without a title, the icon shows only
     * when the socket reports a slow network.
     */
    public void showLoading(String title, boolean forceShowLoadingIcon) {
        loadingLayer.toFront();
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        if (title == null)
            loadingDialog.show(loadingLayer, !SocketController.getInstance().isNetworkFast());
        else
            loadingDialog.show(loadingLayer, title, true);

        // Dropping earlier actions cancels a pending timeout, so each call restarts the countdown
        // from 15 s.
        loadingDialog.clearActions();
        //Chờ 15s thì tự đóng Loading
        loadingDialog.addAction(Actions.delay(15f, Actions.run(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        })));
    }


    /**
     * Scans the config's version entries and stops at the first one matching the running platform.
     * That means id "ios" on iOS or "ad" on Android, ignoring case, with value above 2 and
     * isUpdate of 1 or 2. A match opens the update dialog and returns true. Example: on Android,
     * an entry {id "AD", value 3, isUpdate 2} returns true; with value 2 it is skipped. On other
     * platforms the result is false.
     */
    public boolean getChangeVersion() {
        for (int i = 0; i < ConfigManager.getInstance().getVersionData().size; i++) {
            if (((VersionData) ConfigManager.getInstance().getVersionData().get(i)).id.equalsIgnoreCase("ios") && Gdx.app.getType() == Application.ApplicationType.iOS) {
                if (2 < ((VersionData) ConfigManager.getInstance().getVersionData().get(i)).value && (((VersionData) ConfigManager.getInstance().getVersionData().get(i)).isUpdate == 1 || ((VersionData) ConfigManager.getInstance().getVersionData().get(i)).isUpdate == 2)) {
                    showChageVersionDialog(((VersionData) ConfigManager.getInstance().getVersionData().get(i)).link, ((VersionData) ConfigManager.getInstance().getVersionData().get(i)).msg, ((VersionData) ConfigManager.getInstance().getVersionData().get(i)).isUpdate);
                    return true;
                }
            } else if (((VersionData) ConfigManager.getInstance().getVersionData().get(i)).id.equalsIgnoreCase("ad") && Gdx.app.getType() == Application.ApplicationType.Android) {
                if (2 < ((VersionData) ConfigManager.getInstance().getVersionData().get(i)).value && (((VersionData) ConfigManager.getInstance().getVersionData().get(i)).isUpdate == 1 || ((VersionData) ConfigManager.getInstance().getVersionData().get(i)).isUpdate == 2)) {
                    showChageVersionDialog(((VersionData) ConfigManager.getInstance().getVersionData().get(i)).link, ((VersionData) ConfigManager.getInstance().getVersionData().get(i)).msg, ((VersionData) ConfigManager.getInstance().getVersionData().get(i)).isUpdate);
                    return true;
                }
            }
        }
        return false;
    }

    public ConfirmDialog versionDialog;


    /**
     * Builds a new dialog on every call and replaces versionDialog. The button opens the link
     * through extendAction.callWebsite and prints any exception. The dialog is shown on the stage
     * of GameMain's current screen, not necessarily this one.
     */
    private void showChageVersionDialog(final String link, String msg, int isUpdate) {
        this.isUpdate = isUpdate;
        versionDialog = new ConfirmDialog("Update Version");
        versionDialog.button("Tải Về", "ok", new ICallBack() {
            @Override
            public void call() {
                try {
                    GameMain.getInstance().extendAction.callWebsite(link);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        versionDialog.setListener(controller);
        versionDialog.setText(msg);
        versionDialog.show(GameMain.getInstance().getCurScreen().stage);
    }

    /**
     * Does nothing if no loading dialog was ever created. Clearing actions cancels the pending 15
     * s auto-hide.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.hide();
            loadingDialog.clearActions();
        }
    }

    public ConfirmDialog chargingSuggestDialog;
    public ConfirmDialog networkErrorDialog;
    public ConfirmDialog feedbackErrorDialog;
    public ConfirmDialog deviceOfflineDialog;
    public ConfirmDialog infoDialog;

    /**
     * Title, text and button are set only on first use; later calls reshow the same instance.
     * Button events go to the controller.
     */
    public void showNetworkErrorDialog() {
        if (networkErrorDialog == null) {
            networkErrorDialog = new ConfirmDialog("Lỗi kết nối");
            networkErrorDialog.button("Thử lại", "ok");
            networkErrorDialog.setText("Vui lòng kiểm tra lại kết nối trên thiết bị của bạn");
            networkErrorDialog.setListener(controller);
        }
        networkErrorDialog.show(stage);
    }

    public void showFeedBackErrorDialog() {
        if (feedbackErrorDialog == null) {
            feedbackErrorDialog = new ConfirmDialog("Lỗi kết nối");
            feedbackErrorDialog.setText("Không nhận được phản hồi từ server");
            feedbackErrorDialog.button("Thử lại", "ok");
            feedbackErrorDialog.setListener(controller);
        }
        feedbackErrorDialog.show(stage);
    }

    public void showDeviceOfflineDialog() {
        if (deviceOfflineDialog == null) {
            deviceOfflineDialog = new ConfirmDialog("Lỗi kết nối");
            deviceOfflineDialog.button("Thử lại", "ok");
            deviceOfflineDialog.setText("Vui lòng kiểm tra lại kết nối trên thiết bị của bạn");
            deviceOfflineDialog.setListener(controller);
        }
        deviceOfflineDialog.show(stage);
    }

    /**
     * Reuses one untitled dialog but replaces its text on every call. No listener is attached.
     */
    public void showInfoDialog(String info) {
        if (infoDialog == null) {
            infoDialog = new ConfirmDialog(null);
        }

        infoDialog.setText(info);
        infoDialog.show(stage);
    }

    public ConfirmDialog serverNotBoundDialog;

    public void showServerMaintainDialog() {
        if (serverNotBoundDialog == null) {
            serverNotBoundDialog = new ConfirmDialog("SERVER KHÔNG PHẢN HỒI");
            serverNotBoundDialog.setText("Vui lòng kiểm tra kết nối mạng, nếu vẫn chưa được vui lòng thử lại sau ít phút nhé");
            serverNotBoundDialog.button("Thử lại", "ok");
            serverNotBoundDialog.setListener(controller);
        }
        serverNotBoundDialog.show(stage);
    }

    /**
     * A true statusCode shows content, otherwise error, each as a 2 s toast on this stage.
     */
    public void showAddFriendResult(AddFriendResponse r) {
        if (r.statusCode) {
            ToastView.text(r.content).duration(2f).show(stage);
        } else {
            ToastView.text(r.error).duration(2f).show(stage);
        }
    }

    /**
     * content is applied only when the dialog is first built. Later calls show the text from that
     * first call.
     */
    public void showChargingSuggestDialog(String content) {
        if (chargingSuggestDialog == null) {
            chargingSuggestDialog = new ConfirmDialog("  ");
            chargingSuggestDialog.button("Nạp Tiền", "ok");
            chargingSuggestDialog.setText(content);
            chargingSuggestDialog.setListener(controller);
        }
        chargingSuggestDialog.show(stage);
    }

    public ConfirmDialog iapChargingResultDialog;

    /**
     * Unlike the charging suggestion, the text here is updated on every call.
     */
    public void showIapChargingResultDialog(String content) {
        if (iapChargingResultDialog == null) {
            iapChargingResultDialog = new ConfirmDialog(null);
        }
        iapChargingResultDialog.setText(content);
        iapChargingResultDialog.show(stage);
    }

    /**
     * The background is created before onCreate, so onCreate can use backgroundActor and its fill
     * mode.
     */
    private void initiliaze() {
        onCreateBackground(backgroundCallBack);
        onCreate();
    }

    /**
     * CROP places the fixed-size background at ResolutionHelper.getLeft(). STRETCH, or no mode
     * set, fills the virtual size from x 0.
     */
    private void updateBackgroundActor() {
        if (backgroundFillMode == OnBackgroundCallBack.FillMode.CROP) {
            backgroundActor.setX(ResolutionHelper.getLeft());
            backgroundActor.setSize(ResolutionHelper.BACKGROUND_WIDTH, ResolutionHelper.BACKGROUND_HEIGHT);
        } else {
            backgroundActor.setX(0);
            backgroundActor.setSize(ResolutionHelper.getVirtualWidth(), ResolutionHelper.getVirtualHeight());
        }
    }

    protected abstract void onCreate();

    /**
     * Must assign backgroundActor; resize uses it on every call.
     */
    protected abstract void onCreateBackground(OnBackgroundCallBack backgroundCallBack);

    public interface OnBackgroundCallBack {
        @SuppressWarnings("unused")
        void setFillMode(FillMode mode);

        enum FillMode {
            STRETCH, CROP,
        }
    }

}
