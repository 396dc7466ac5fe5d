/*
 * Builds command 1127 carrying table id, the U_TYPE value, all phoms in one field and a card's
 * server value. Each PhomObj's cards are turned into a string by Util.buildCardStrFromList and
 * joined with ';', so the element separator still splits exactly four fields after the command.
 * UKhanRequest reuses this layout.
 */
package card.tuquy.request.phom;

import card.tuquy.base.datamodel.Card;
import card.tuquy.base.request.IRequest;
import card.tuquy.screen.phom.PhomObj;
import card.tuquy.screen.phom.UData;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import java.util.ArrayList;

public class HaPhomRequest implements IRequest {

    private long tableId;
    private ArrayList<PhomObj> phomList;
    private Card card;
    private UData.U_TYPE uType;

    public HaPhomRequest(long tableId, ArrayList<PhomObj> phomList, Card card, UData.U_TYPE utype) {
        this.tableId = tableId;
        this.phomList = phomList;
        this.card = card;
        this.uType = utype;
    }

    @Override
    public ValueObject pack() {
        StringBuilder sb = new StringBuilder();
        sb.append(1127).append(Constant.SEPERATOR_N4);
        sb.append(tableId).append(Constant.SEPERATOR_ELEMENT);
        sb.append(uType.getValue()).append(Constant.SEPERATOR_ELEMENT);

        // A null list leaves the phom field empty but keeps the separator after it, so the field
        // count does not change.
        if(phomList!= null) {
            // phoms are separated by ';'
            StringBuilder sbC = new StringBuilder();
            for (PhomObj u : phomList) {
                // ';' is added only before the second and later phoms, so two phoms give A;B with
                // nothing before or after.
                if (sbC.length() > 0) {
                    sbC.append(";");
                }
                sbC.append(Util.buildCardStrFromList(u.getCardList()));
            }
            sb.append(sbC.toString());
        } else {
            sb.append("");
        }

        sb.append(Constant.SEPERATOR_ELEMENT);

        // Without a card the last field is 0.
        if (card == null) {
            sb.append("0");
        } else {
            sb.append(card.serverValue);
        }

        return new ValueObject(sb.toString());
    }

}
