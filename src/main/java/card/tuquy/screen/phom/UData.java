/*
 * Pairs a U_TYPE with the card it applies to. Each type carries a fixed integer from getValue, and
 * U_THUONG and U_TRON share 1, so the value alone cannot tell them apart.
 */
package card.tuquy.screen.phom;

import card.tuquy.base.datamodel.Card;

public class UData {

    private U_TYPE mUType;
    private Card mCard;

    public UData(U_TYPE pUType, Card pCard) {
        mUType = pUType;
        mCard = pCard;
    }

    public U_TYPE getUType() {
        return mUType;
    }

    public Card getCard() {
        return mCard;
    }

    public enum U_TYPE {
        U_KHAN(2),
        U_GUI(3),
        U_DEN(11),
        U_TAI(12),
        U_THUONG(1),
        U_TRON(1),
        KHONG_U(0);

        private int mValue;

        private U_TYPE(int pValue) {
            mValue = pValue;
        }

        public int getValue() {
            return mValue;
        }
    }

}
