/*
 * Parses order history as a flat run of elements read seven at a time into OrderHistoryData. It
 * refills and returns this same instance.
 */
package card.tuquy.response.userhome;

import card.tuquy.base.response.IResponse;
import card.tuquy.util.Constant;

import java.util.ArrayList;

public class GetOrderHistoryRespone extends IResponse {
	public ArrayList<OrderHistoryData> orderHistoryDatas;

	@Override
	public IResponse parse(String msgId, boolean status, String content) {
		this.messageId = msgId;
		this.statusCode = status;
		this.error = content;
		orderHistoryDatas = new ArrayList<OrderHistoryData>();
		if (content != null & status) {
			String[] temp = content.split(Constant.SEPERATOR_ELEMENT);
			try {
				// A trailing record shorter than seven elements throws, and the catch absorbs it,
				// so earlier records are kept.
				for (int i = 0; i < temp.length; i += 7) {
					orderHistoryDatas.add(new OrderHistoryData(temp[i + 0], temp[i + 1], temp[i + 2], temp[i + 3], temp[i + 4], temp[i + 5], temp[i + 6]));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			error = content;
		}

		return this;
	}

}
