/*
 * Builds a two-part message. The first part is a 3/1 segment with the name, the id and the
 * password value as given. The second is a 1/7 segment with the version code from ConfigManager.
 * SEPERATOR_DIFF_ARRAY joins the two parts.
 */
package card.tuquy.request.userhome;

import card.tuquy.base.request.IRequest;
import card.tuquy.config.ConfigManager;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

public class HomeReconnectionRequest implements IRequest {
    private String name;
    private long id;
    private String passInMd5;

    public HomeReconnectionRequest(long id, String name, String passInMd5) {
        this.name = name;
        this.id = id;
        this.passInMd5 = passInMd5;
    }

    @Override
    public ValueObject pack() {
        //query format
        //3#1#<name>#<id>#<Md5Password>, then 1#7#<versionCode>
        StringBuilder query = new StringBuilder();
        query.append("3");
        query.append(Constant.SEPERATOR_N4);
        query.append("1");
        query.append(Constant.SEPERATOR_ELEMENT);
        query.append(name);
        query.append(Constant.SEPERATOR_ELEMENT);
        query.append(id);
        query.append(Constant.SEPERATOR_ELEMENT);
        // passInMd5 goes out as given and is not hashed again here.
        query.append(passInMd5);
        // Compared with TableListReconnectionRequest, the first segment uses 1 instead of 21 and
        // carries no zone id.
        query.append(Constant.SEPERATOR_DIFF_ARRAY);
        query.append("1");
        query.append(Constant.SEPERATOR_ELEMENT);
        query.append("7");
        query.append(Constant.SEPERATOR_ELEMENT);
        query.append(ConfigManager.getInstance().getCoreData().versionCode);
        return new ValueObject(query.toString());
    }
}
