/*
 * Parses a shop listing into ItemInfo entries, clearing and returning this same instance. The
 * first array item is a header holding the type and two visibility flags, and each later item
 * becomes one ItemInfo.
 */
package card.tuquy.response.userhome;

import card.tuquy.base.response.IResponse;
import card.tuquy.util.Constant;

import java.util.ArrayList;

public class GetItemShopReponse extends IResponse {
	public ArrayList<ItemInfo> itemInfos = new ArrayList<ItemInfo>();
	public boolean isShowCard, isShowVatPham;
	public String type;

	@Override
	public IResponse parse(String msgId, boolean status, String content) {
		itemInfos.clear();
		this.messageId = msgId;
		this.statusCode = status;
		this.content = content;
		if (status) {
			String[] temp = content.split(Constant.SEPERATOR_ARRAY);
			type = temp[0].split(Constant.SEPERATOR_ELEMENT)[0];
			try {
				// Any flag value other than "0" counts as true. A header without these elements
				// throws, and the catch below ends parsing there.
				isShowCard = temp[0].split(Constant.SEPERATOR_ELEMENT)[1].equals("0") ? false : true;
				isShowVatPham = temp[0].split(Constant.SEPERATOR_ELEMENT)[2].equals("0") ? false : true;
				for (int i = 1; i < temp.length; i++) {
					// For type 1, the second element is passed through getData again with a space
					// separator, and its parts 1 and 0 become the second and the last ItemInfo
					// arguments. Other types pass the second element whole and a fixed last
					// argument.
					if (type.equalsIgnoreCase("1")) {
						itemInfos.add(new ItemInfo(getData(temp[i], Constant.SEPERATOR_ELEMENT, 0), getData(getData(temp[i], Constant.SEPERATOR_ELEMENT, 1), " ", 1),
								getData(temp[i], Constant.SEPERATOR_ELEMENT, 2), getData(temp[i], Constant.SEPERATOR_ELEMENT, 3), getData(getData(temp[i], Constant.SEPERATOR_ELEMENT, 1), " ", 0)));
					} else {
						itemInfos.add(new ItemInfo(getData(temp[i], Constant.SEPERATOR_ELEMENT, 0), getData(temp[i], Constant.SEPERATOR_ELEMENT, 1), getData(temp[i], Constant.SEPERATOR_ELEMENT, 2),
								getData(temp[i], Constant.SEPERATOR_ELEMENT, 3), "hihi"));

					}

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
