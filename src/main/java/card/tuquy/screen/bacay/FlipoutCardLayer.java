/*
 * Lets the player uncover three dealt cards by dragging away a back card laid over each face card,
 * and calls FlipoutCallBack.onFlipDone once all three backs are hidden. Each back sprite carries
 * its face sprite as its user object, so the drag listener can hand both to checkFace on every
 * move and on release. show loads the card data, hides the caller's pivot cards and can fade the
 * backs in one after another. hide restores the pivots and clears pending actions, and
 * updatePosition lays out the overlapping pairs and the touchToExitArea rectangle.
 */
package card.tuquy.screen.bacay;

import card.tuquy.base.datamodel.Card;
import card.tuquy.base.element.CardSprite;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.SmartLogger;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class FlipoutCardLayer extends Group {
    private Array<CardSprite> backCardList;
    private Array<CardSprite> faceCardList;
    private Rectangle touchToExitArea;
    private boolean isDrag;
    private int faceCounter = 0;
    private Array<CardSprite> pivotCardList;
    private FlipoutCallBack callBack;
    /**
     * Last touch point in parent coordinates, shared by all three drag listeners; each drag step
     * moves the card by the difference from it and then replaces it.
     */
    private Vector2 startDragPosition = new Vector2();

    public FlipoutCardLayer() {


        this.setTransform(false);
        // Only the card sprites receive touches; the group itself never becomes a touch target.
        this.setTouchable(Touchable.childrenOnly);
        backCardList = new Array<>();
        faceCardList = new Array<>();

        for (int i = 0; i < 3; i++) {
            CardSprite cs = new CardSprite();
            faceCardList.add(cs);
            this.addActor(cs);
            cs.setSize(40, 52);


            // The face is added before its back, so the back is drawn over it, since a Group draws
            // its children in the order they were added.
            CardSprite backCard = new CardSprite();
            backCard.setSize(40, 52);

            backCardList.add(backCard);
            this.addActor(backCard);
            backCard.showBackCard();
            backCard.setOrigin(Align.center);

            // The back keeps a reference to its face so the one listener body can find the pair
            // without an index.
            backCard.setUserObject(faceCardList.get(i));
            DragListener dragListener = new DragListener() {
                @Override
                public void dragStart(InputEvent event, float x, float y, int pointer) {
                    super.dragStart(event, x, y, pointer);
                    Vector2 v = event.getTarget().localToParentCoordinates(new Vector2(x, y));
                    startDragPosition.set(v);
                    isDrag = true;
                }

                @Override
                public void drag(InputEvent event, float x, float y, int pointer) {
                    super.drag(event, x, y, pointer);
                    Vector2 v = event.getTarget().localToParentCoordinates(new Vector2(x, y));
                    CardSprite cs = (CardSprite) event.getTarget();
                    // Only the vertical change is applied, so a back slides up or down over its
                    // face but never sideways.
                    cs.moveBy(0, v.y - startDragPosition.y);
                    startDragPosition.set(v);
                    checkFace(cs, (CardSprite) cs.getUserObject(), true);
                }

                @Override
                public void dragStop(InputEvent event, float x, float y, int pointer) {
                    super.dragStop(event, x, y, pointer);
                    CardSprite cs = (CardSprite) event.getTarget();
                    checkFace(cs, (CardSprite) cs.getUserObject(), false);
                }
            };
            // With a 1-pixel tap square a drag begins as soon as the pointer moves, so even a
            // small pull moves the card.
            dragListener.setTapSquareSize(1);
            backCard.addListener(dragListener);
        }
        touchToExitArea = new Rectangle();
        updatePosition();
    }


    public void show(Array<Card> dataList, boolean animate) {
        // Anything other than exactly three cards is ignored, because the layer always holds three
        // pairs.
        if (dataList == null || dataList.size != 3) {
            return;
        }

        this.setVisible(true);
        this.toFront();

        // setPivotCardList must have been called before the first show, as the list is iterated
        // here without a null check.
        for (CardSprite cardSprite : pivotCardList) {
            cardSprite.setVisible(false);
        }
        faceCounter = 0;
        for (int i = 0; i < 3; i++) {
            Card cd = dataList.get(i);
            CardSprite cs = faceCardList.get(i);
            cs.setData(cd);
            // Faces stay hidden until their back has faded in, so no face shows uncovered during
            // the animation.
            cs.setVisible(false);
        }
        updatePosition();

        float delay = 0;
        for (int i = 0; i < 3; i++) {
            if(animate) {
                CardSprite cs = backCardList.get(i);
                cs.setVisible(true);
                // Each back restarts transparent and untouchable, and the delay grows by 0.1 s per
                // card, so the backs appear at 0, 0.1 and 0.2 s. A card's face appears and its
                // back accepts drags only after that back's fade.
                cs.clearActions();
                cs.getColor().a = 0;
                cs.setTouchable(Touchable.disabled);
                final int fi = i;
                cs.addAction(Actions.delay(delay, Actions.sequence(Actions.fadeIn(0.1f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        faceCardList.get(fi).setVisible(true);
                        faceCardList.get(fi).show();
                        backCardList.get(fi).setTouchable(Touchable.enabled);
                    }
                }))));
                delay += 0.1f;
            }else {
                faceCardList.get(i).setVisible(true);
                faceCardList.get(i).show();
            }
        }
    }

    public void hide() {
        this.setVisible(false);
        if (pivotCardList != null)
            for (CardSprite sprite : pivotCardList) {
                sprite.setVisible(true);
            }
        for (int i = 0; i < 3; i++) {
            faceCardList.get(i).showBackCard();
            backCardList.get(i).clearActions();
        }
        // Re-running the layout moves every back that was dragged away back onto its face
        // position.
        updatePosition();
    }

    public void setPivotCardList(Array<CardSprite> pivotList) {
        pivotCardList = pivotList;
    }

    public void updatePosition() {
        float width = faceCardList.first().getWidth();
        float height = faceCardList.first().getHeight();
        float y = height - 10;
        // Pairs are spaced by 4/5 of a card width. With 40-pixel cards the centres start at half
        // the virtual width minus 32 and step by 32, so neighbours overlap by 8 pixels; y is the
        // card height minus 10, which is 42 for 52-pixel cards.
        float x = ResolutionHelper.getVirtualWidth() / 2f - 4 * width / 5;
        for (int i = 0; i < 3; i++) {
            faceCardList.get(i).setPosition(x, y, Align.center);
            backCardList.get(i).setPosition(x, y, Align.center);
            x += 2 * width * 2 / 5;
        }
        // The exit area starts at the first card's lower-left corner, read after it has been
        // centred, and spans three card widths, 120 pixels for 40-pixel cards.
        touchToExitArea.x = faceCardList.first().getX();
        touchToExitArea.y = faceCardList.first().getY();
        touchToExitArea.width = width * 3;
        touchToExitArea.height = height;
    }

    // A back card dragged far enough away from its face card is removed, revealing the face.
    private void checkFace(CardSprite back, CardSprite face, boolean dragging) {
        // A back already hidden is done with (cancelling its touch focus calls dragStop again).
        if (!back.isVisible()) {
            return;
        }
        // A back moved more than 20 pixels below its face or more than 60 above it uncovers the
        // card; both distances are measured from the face, which the drag does not move.
        if (face.getY() - back.getY() > 20) {
            back.setVisible(false);
            back.getStage().cancelTouchFocus(back);
            faceCounter++;
        } else if (back.getY() - face.getY() > 60) {
            back.setVisible(false);
            back.getStage().cancelTouchFocus(back);
            faceCounter++;
        } else if (!dragging) {
            back.setPosition(face.getX(), face.getY());
        }
        // The count is rebuilt from the hidden backs on every call, so it covers all three cards
        // whichever one was just dragged, and it reaches 3 when the last back is hidden.
        faceCounter = 0;
        for (CardSprite cardSprite : backCardList) {
            if (!cardSprite.isVisible())
                faceCounter++;
        }
        SmartLogger.getInstance().info(this, "FACE COUNTER = " + faceCounter);
        if (faceCounter == 3 && callBack != null) {
            callBack.onFlipDone();
        }
    }

    public FlipoutCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(FlipoutCallBack callBack) {
        this.callBack = callBack;
    }

    public interface FlipoutCallBack {
        public void onCancel();

        public void onFlipDone();
    }
}
