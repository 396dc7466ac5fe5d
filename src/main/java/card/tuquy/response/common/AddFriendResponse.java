package card.tuquy.response.common;

import card.tuquy.base.response.IResponse;
import card.tuquy.util.Constant;

/**
 * Content: 1 là gửi yêu cầu kết bạn, còn lại là bỏ kết bạn
 */
public class AddFriendResponse extends IResponse {
    public String content;

    @Override
    public IResponse parse(String messageId, boolean statusCode, String content) {
        AddFriendResponse r = new AddFriendResponse();
        r.messageId = messageId;
        r.statusCode = statusCode;
        // On failure only the first field of the content becomes the error text.
        if(statusCode){
            // Only "1" means a friend request was sent; any other value, empty included, is read
            // as an unfriend.
            boolean flag = "1".equalsIgnoreCase(content);
            r.content = flag?"Gửi yêu cầu thành công":"Bỏ kết bạn thành công";
        }
        else{
            //error message here
            r.error = content.split(Constant.SEPERATOR_ELEMENT)[0];
        }
        return r;
    }
}
