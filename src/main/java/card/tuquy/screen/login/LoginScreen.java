/*
 * Builds the login screen from a cropped splash background with a guard image in each bottom
 * corner, a logo centred near the top, a version label pinned to the stage's top-right corner, and
 * the login/register panel shown on the stage at construction. The count field makes every show
 * after the first call loginAndRegisterTB.comeback(). showVersionMsg pops a dialog whose OK button
 * exits the process.
 */
package card.tuquy.screen.login;

import card.tuquy.GameMain;
import card.tuquy.asset.AssetHelper;
import card.tuquy.base.controller.IController;
import card.tuquy.base.dialog.ConfirmDialog;
import card.tuquy.base.dialog.ICallBack;
import card.tuquy.base.screen.BaseScreen;
import card.tuquy.manager.ResolutionHelper;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class LoginScreen extends BaseScreen<LoginController> {
    Label versionLabel;
    /**
     * 0 until the first show, 1 afterwards.
     */
    int count = 0;

    LoginAndRegisterTB loginAndRegisterTB;
    public LoginScreen(IController controller) {
        super(controller);
        loginAndRegisterTB = new LoginAndRegisterTB(this);
        loginAndRegisterTB.show(stage);
    }

    @Override
    protected void onCreateBackground(OnBackgroundCallBack bgCallBack) {
        backgroundActor = new Image(AssetHelper.getInstance().splashAss.background);
        commonLayer.addActor(backgroundActor);
        Image guard1 = new Image(AssetHelper.getInstance().userHomeAss.guardRG);
        // Both guards are 146 by 177; the left one starts at x -20 and the right one at width + 20
        // - 146, so each overhangs its edge by 20; for a width of 800 the right guard spans 674 to
        // 820.
        guard1.setBounds(-20, 0, 146, 177);
        commonLayer.addActor(guard1);
        Image guard2 = new Image(AssetHelper.getInstance().userHomeAss.guardRG);
        guard2.setBounds(commonLayer.getWidth() + 20 - 146, 0, 146, 177);
        commonLayer.addActor(guard2);
        initLogo();
        bgCallBack.setFillMode(OnBackgroundCallBack.FillMode.CROP);
    }

    private void initLogo() {
        mLogo = new Image(AssetHelper.getInstance().userHomeAss.logoRg);
        commonLayer.addActor(mLogo);
        mLogo.setSize(232, 81);
        // Centred horizontally, with its top 5 units above the virtual height; for a virtual width
        // of 800, x = 400 - 116 = 284.
        mLogo.setPosition(ResolutionHelper.getVirtualWidth() / 2f - mLogo.getWidth() / 2, ResolutionHelper
                .getVirtualHeight() - mLogo.getHeight() + 5);
    }

    @Override
    protected void onCreate() {
        versionLabel = new Label("v1.0.8 ", AssetHelper.getInstance().commonAss.smallLS);
        stage.addActor(versionLabel);
        // The Align flags anchor the label by its top-right corner, so the position is the stage's
        // top-right corner.
        versionLabel.setPosition(stage.getWidth(), stage.getHeight(), Align.top | Align.right);
    }

    @Override
    public void show() {
        super.show();
        // Skipped on the first show; every later return to this screen calls comeback on the
        // panel.
        if (count == 1)
            loginAndRegisterTB.comeback();
        count = 1;
    }

    /**
     * Creates a new dialog on each call and shows it on whichever screen is current, which need
     * not be this one.
     */
    public void showVersionMsg() {
        ConfirmDialog exitDialogGame;
        exitDialogGame = new ConfirmDialog("Thông Báo");
        exitDialogGame.button("OK", "ok", new ICallBack() {
            public void call() {
                System.exit(1);
            }
        });
        exitDialogGame.setText("Nâng cấp version mới!");
        exitDialogGame.show(GameMain.getInstance().getCurScreen().stage);
    }

}
