/*
 * Holds one group of cards together with its type, an optional taken card, a player id and an id.
 * The list is kept in order by the caller, since min and max are read from its ends.
 */
package card.tuquy.screen.phom;

import java.util.ArrayList;

public class PhomObj {
    private ArrayList<PhomCard> mCardList;
    private CardListType mType;
    private PhomCard mTakenCard;
    private long mPlayerId;
    private int mId;

    public PhomObj(ArrayList<PhomCard> pCardList, CardListType pType) {
        // Stores the caller's list itself, so later changes to that list show up here.
        mCardList = pCardList;
        mType = pType;
    }

    public PhomObj(PhomObj pPhom) {
        // Copies the list but not the PhomCard objects inside it. mTakenCard is not copied and
        // stays null.
        mCardList = new ArrayList<>(pPhom.getCardList());
        mType = pPhom.getType();
        mPlayerId = pPhom.getPlayerId();
        mId = pPhom.getId();
    }

    public ArrayList<PhomCard> getCardList() {
        return mCardList;
    }

    public void setCardList(ArrayList<PhomCard> pCardList) {
        this.mCardList = pCardList;
    }

    public PhomCard getMinCard() {
        // Assumes the list is sorted ascending. An empty list throws IndexOutOfBoundsException
        // here and in getMaxCard.
        return mCardList.get(0);
    }

    public PhomCard getMaxCard() {
        return mCardList.get(mCardList.size() - 1);
    }

    public CardListType getType() {
        return mType;
    }

    public void setType(CardListType pType) {
        this.mType = pType;
    }

    public PhomCard getTakenCard() {
        return mTakenCard;
    }

    public void setTakenCard(PhomCard pTakenCard) {
        this.mTakenCard = pTakenCard;
    }

    public long getPlayerId() {
        return mPlayerId;
    }

    public void setPlayerId(long playerId) {
        this.mPlayerId = playerId;
    }

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }
}
