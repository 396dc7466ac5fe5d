/*
 * Parses an advertisement reply. On success it takes the first group of the content and splits it
 * into elements, and it keeps the second element as the ad text only when the first element reads
 * as 2.
 */
package card.tuquy.response.userhome;

import card.tuquy.base.response.IResponse;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

public class AdvertimentResponse extends IResponse {
	public String ads ;

	@Override
	public IResponse parse(String msgId, boolean status, String content) {
		AdvertimentResponse response = new AdvertimentResponse();
		response.messageId = msgId;
		response.statusCode = status;
		if (status) {
			String[] noticeArray = content.split(Constant.SEPERATOR_DIFF_ARRAY);
			String[] temp = noticeArray[0].split(Constant.SEPERATOR_ELEMENT);
			int typeNotice = Util.toIntegerNotNull(temp[0]);
			// Any other type value, or a failed status, leaves ads null.
			if (typeNotice == 2) {
				String infoNotice = temp[1];
				if (infoNotice != null) {
					response.ads = infoNotice;
				} 
			}
		}
		return response;
	}
}
