/*
 * Runs the Sam table view on top of the shared TLMN screen, with a 10-card hand and a
 * SamConfirmLayer whose listener is the controller. Dealing ends by opening that layer; a scene
 * rebuild either restores BaoSam badges or reopens the layer with the remaining time. Rank images
 * depend on the controller's winType and the cards left, and at game end every holder's badge is
 * hidden before the base end display.
 */
package card.tuquy.screen.sam;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.controller.IController;
import card.tuquy.base.datamodel.CardPlayerExtra;
import card.tuquy.base.datamodel.Player;
import card.tuquy.screen.demla.BaseTLMNScreen;
import card.tuquy.screen.demla.DemLaPlayerExtra;

public class SamScreen extends BaseTLMNScreen<SamController> {
    public SamConfirmLayer samConfirmLayer;

    public SamScreen(IController controller) {
        super(controller);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // showRank compares a loser's remaining card count with this value.
        totalCardOnHand = 10;
        samConfirmLayer = new SamConfirmLayer();
        stage.getRoot().addActor(samConfirmLayer);
        samConfirmLayer.hide();
        samConfirmLayer.setListener(controller);
    }

    @Override
    protected void dealCardDone() {
        samConfirmLayer.showAndStart(stage, true);
    }

    @Override
    public void showGameEnd() {
        for (Player p : controller.holderList) {
            SamPlayerExtra extra = p.getExtras();
            extra.baoSamSprite.hide();
        }
        super.showGameEnd();
    }

    @Override
    public void showRank(Player pd, Player ps) {
        super.showRank(pd, ps);
        // pd carries the game data (win flag, cards) and ps the on-screen holder whose rank sprite
        // is drawn; winType 1 picks the toiTrang and cong images, other values the win or lose
        // images.
        DemLaPlayerExtra ed = pd.getExtras();
        CardPlayerExtra es = ps.getExtras();

        if (ed.isWin) {
            switch (controller.winType) {
                case 1:
                    es.getRankSprite().show(AssetHelper.getInstance().cardAss.toiTrangTR, 75, 22, false);
                    break;
                default:
                    es.getRankSprite().show(AssetHelper.getInstance().cardAss.winTR, 57, 27, false);
            }
        } else {
            switch (controller.winType) {
                case 1:
                    es.getRankSprite().show(AssetHelper.getInstance().cardAss.congTR, 39, 19, false);
                    break;
                default:
                    // A loser still holding every card of the hand gets the cong image; any smaller
                    // count gets the lose image.
                    if (ed.cardList.size == totalCardOnHand) {
                        es.getRankSprite().show(AssetHelper.getInstance().cardAss.congTR, 39, 19, false);
                    } else {
                        es.getRankSprite().show(AssetHelper.getInstance().cardAss.loseTR, 44, 16, false);
                    }
                    break;
            }

        }
    }

    @Override
    public boolean renderingFromScratch() {
        super.renderingFromScratch();

        // Rebuild after the BaoSam phase: each playing data player is matched by id to its holder,
        // and that holder's badge is shown if the player declared BaoSam; a player with no holder
        // is skipped.
        if (controller.isEndBaoSamState) {
            for (Player pd : controller.playerList) {
                if (pd.state == Player.State.PLAY) {
                    Player ps = controller.getPlayer(pd.id, controller.holderList);
                    if (ps != null) {
                        SamPlayerExtra ed = pd.getExtras();
                        SamPlayerExtra es = ps.getExtras();
                        if (ed.isBaoSam) es.showBaoSam(true);
                    }
                }
            }
        } else {
            // The BaoSam phase is still open, so holder timers stop, game buttons hide and the
            // confirm layer reopens counting from controller.baoSamRemainTime.
            for (Player ps : controller.holderList) {
                ps.getPlayerSprite().stopTimer();
            }
            hideGameFunctionBtn();
            samConfirmLayer.setup(controller.baoSamRemainTime);
            samConfirmLayer.showAndStart(stage, false);
        }

        // Returns true whatever the base method returned.
        return true;
    }


}
