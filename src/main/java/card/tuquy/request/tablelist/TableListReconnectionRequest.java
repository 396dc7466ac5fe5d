/*
 * Builds a two-part message. The first part is a 3/21 segment with the name, the id, the password
 * value as given and the zone. The second is a 1/7 segment with the version code read from
 * ConfigManager. SEPERATOR_DIFF_ARRAY joins the two parts, and SEPERATOR_ELEMENT divides the
 * fields inside each part.
 */
package card.tuquy.request.tablelist;

import card.tuquy.base.request.IRequest;
import card.tuquy.config.ConfigManager;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class TableListReconnectionRequest implements IRequest {
    private String name;
    private String passInMd5;
    private long id;
    private int zoneId;

    public TableListReconnectionRequest(long id, String name, String passInMd5, int zoneId) {
        this.name = name;
        this.passInMd5 = passInMd5;
        this.id = id;
        this.zoneId = zoneId;
    }

    @Override
    public ValueObject pack() {
        //query format
        //3#21#<name>#<id>#<Md5Password>#<zoneId>, then 1#7#<versionCode>
        StringBuilder query = new StringBuilder();
        query.append("3");
        query.append(Constant.SEPERATOR_N4);
        query.append("21");
        query.append(Constant.SEPERATOR_ELEMENT);
        query.append(name);
        query.append(Constant.SEPERATOR_ELEMENT);
        query.append(id);
        query.append(Constant.SEPERATOR_ELEMENT);
        // passInMd5 is sent exactly as given. Unlike LoginRequest, no hashing happens here.
        query.append(passInMd5);
        query.append(Constant.SEPERATOR_ELEMENT);
        query.append(zoneId);
        query.append(Constant.SEPERATOR_DIFF_ARRAY);
        query.append("1");
        query.append(Constant.SEPERATOR_ELEMENT);
        query.append("7");
        query.append(Constant.SEPERATOR_ELEMENT);
        // The version code is read when pack() runs, so the message carries the value in effect at
        // that moment.
        query.append(ConfigManager.getInstance().getCoreData().versionCode);
        return new ValueObject(query.toString());
    }
}
