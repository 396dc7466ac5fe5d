/*
 * Turns a settings reply into a new response. On success the content is split into raw setting
 * strings that callers read by position; on failure the whole content becomes the error.
 */
package card.tuquy.response.common;

import card.tuquy.base.response.IResponse;
import card.tuquy.util.Constant;

public class GameSettingResponse extends IResponse {

    public String[] rawSetting;

    @Override
    public IResponse parse(String messageId, boolean statusCode, String content) {
        GameSettingResponse r = new GameSettingResponse();
        r.messageId = messageId;
        r.statusCode = statusCode;
        if(statusCode){
            r.rawSetting = content.split(Constant.SEPERATOR_ELEMENT);
        }
        else {
            r.error = content;
        }
        return r;
    }
}
