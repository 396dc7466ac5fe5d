/*
 * Sets up the card-game table screen for 13-card hands and adds its game-specific dialogs and
 * result badges on top of the shared base screen. It builds the settings dialog from tracked zone,
 * table and self data plus the controller's hidden-card flag, picks a rank badge per player from
 * the controller's winType and that player's extras, and shows a delayed dialog naming the reached
 * duty and its multiplier.
 */
package card.tuquy.screen.demla;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.datamodel.CardPlayerExtra;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.dialog.ReachDutyDialog;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.SmartLogger;
import card.tuquy.manager.Tracker;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.HashMap;
import java.util.Map;

public class DemLaScreen extends BaseTLMNScreen<DemLaController> {

    public DemLaScreen(DemLaController controller) {
        super(controller);
    }

    public ReachDutyDialog reachDutyDialog;

    @Override
    protected void onCreate() {
        super.onCreate();
        // Set after super.onCreate() so this value replaces whatever the base screen assigns.
        totalCardOnHand = 13;
    }

    @Override
    public void showGameSetting() {
        // The dialog is built once and reused; later calls only refresh its data.
        if (gameSettingDialog == null) {
            gameSettingDialog = new DemlaSettingDialog(AssetHelper.getInstance().commonAss.dialogBgWhiteNP);
            gameSettingDialog.setListener(controller);
        }
        gameSettingDialog.updateMinMoney(Tracker.getInstance().zone.minRoomMoney);
        gameSettingDialog.updateMaxPlayer(Tracker.getInstance().zone.numPlayerList.shrink());
        Map<String, Object> bundle = new HashMap<>();
        // Caps the selectable stake at a quarter of the player's own money, e.g. 1000 gives 250.
        bundle.put("max_money", Tracker.getInstance().self.money / 4);
        bundle.put("cur_money", Tracker.getInstance().zone.currentTable.minMoney);
        SmartLogger.getInstance().info(this, "Current capacity: " + Tracker.getInstance().zone.currentTable.maxNumPlayer);
        bundle.put("player", Tracker.getInstance().zone.currentTable.maxNumPlayer);
        bundle.put(DemlaSettingDialog.HIDDEN_CARD, ((DemLaController) controller).isHiddenCard);
        gameSettingDialog.updateData(bundle);
        gameSettingDialog.show(stage);
        // Settings are editable only for the room master; with no self player data yet the dialog
        // is read-only.
        if (((DemLaController) controller).selfPlayerData != null) {
            gameSettingDialog.enableInteraction(((DemLaController) controller).selfPlayerData.isMaster);
        } else {
            gameSettingDialog.enableInteraction(false);
        }
    }

    @Override
    public void showGameEnd() {
        super.showGameEnd();
    }

    @Override
    public void showRank(Player player, Player rankPlayer) {
        super.showRank(player, rankPlayer);
        DemLaPlayerExtra playerExtra = ((DemLaPlayerExtra) player.getExtras());
        CardPlayerExtra rankExtra = ((CardPlayerExtra) rankPlayer.getExtras());
        // With winType 1 the winner gets the toiTrang badge and every other player the cong badge;
        // for any other winType losers get cong only when they still hold all 13 cards, else the
        // lose badge.
        if (playerExtra.isWin) {
            switch (((DemLaController) controller).winType) {
                case 1: {
                    rankExtra.getRankSprite().show(AssetHelper.getInstance().cardAss.toiTrangTR, 75, 22, false);
                    break;
                }
                default: {
                    rankExtra.getRankSprite().show(AssetHelper.getInstance().cardAss.winTR, 57, 27, false);
                    break;
                }
            }
        } else {
            switch (((DemLaController) controller).winType) {
                case 1: {
                    rankExtra.getRankSprite().show(AssetHelper.getInstance().cardAss.congTR, 39, 19, false);
                    break;
                }
                default: {
                    if (playerExtra.cardList.size == 13) {
                        rankExtra.getRankSprite().show(AssetHelper.getInstance().cardAss.congTR, 39, 19, false);
                    } else {
                        rankExtra.getRankSprite().show(AssetHelper.getInstance().cardAss.loseTR, 44, 16, false);
                    }
                    break;
                }
            }
        }
    }

    public void showReachDutyDialog(final boolean isWin) {
        SmartLogger.getInstance().info(this, "Show Reach duty dialog");
        if (reachDutyDialog == null) {
            reachDutyDialog = new ReachDutyDialog();
            // Centred horizontally and vertically centred on y 120, then inserted just after
            // resultLayer among the root's children so it draws above that layer.
            reachDutyDialog.setPosition(ResolutionHelper.getVirtualWidth() / 2f - reachDutyDialog.getWidth() / 2, 120 - reachDutyDialog.getHeight() / 2);
            stage.getRoot().addActorAfter(resultLayer, reachDutyDialog);
        }
        // The text reads as the duty name followed by the multiplier, e.g. a multiplier of 2
        // appends " x2".
        reachDutyDialog.setDuty(((DemLaController) controller).dutyName + " x" + ((DemLaController) controller).dutyMulti);
        // Hidden first so a reused dialog is not visible during the 2-second wait before
        // showIWinAndReach runs on commonLayer.
        reachDutyDialog.hide();
        commonLayer.addAction(Actions.delay(2.0f, Actions.run(new Runnable() {
            @Override
            public void run() {
                reachDutyDialog.showIWinAndReach(isWin);
            }
        })));
    }

    public void hideReachDutyDialog() {
        if (reachDutyDialog != null) {
            reachDutyDialog.hide();
        }
    }
}
