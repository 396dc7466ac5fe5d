/*
 * Holds one mail summary built from a split record that needs at least five fields. The fourth
 * field is the read flag and the fifth is the date.
 */
package card.tuquy.response.userhome;

import card.tuquy.util.Util;

public class MailData {
    public String id;
    public String nguoigui;
    public String title;
    public String date;
    boolean isread;

    public MailData(String[] params) {
        id = params[0];
        nguoigui= params[1];
        title = params[2];

        date = params[4];
        isread = Util.toBooleanNotNull(params[3]);

    }


}
