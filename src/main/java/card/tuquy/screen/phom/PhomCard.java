/*
 * Card model with two flags, isLock and isTakenCard. It can be built from a server value, from
 * rank and type, or by copying another card.
 */
package card.tuquy.screen.phom;

import card.tuquy.base.datamodel.Card;

public class PhomCard extends Card {
    public boolean isLock;
    public boolean isTakenCard;

    public PhomCard(int serverValue) {
        super(serverValue);
    }

    /**
     * Sets only rank and type, leaving serverValue at its default.
     */
    public PhomCard(int pValue, int pType) {
        this.rank = pValue;
        this.type = pType;
    }

    /**
     * Copies serverValue, rank and type, but neither flag, so both start false on the copy.
     */
    public PhomCard(PhomCard pCard) {
        this.serverValue = pCard.serverValue;
        this.rank = pCard.rank;
        this.type = pCard.type;
    }

    public PhomCard() {
    }
}
