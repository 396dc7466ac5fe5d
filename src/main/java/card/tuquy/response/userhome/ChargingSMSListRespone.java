/*
 * Parses a list of payment options into ChargingInfo records and sets flags for the kinds present.
 * parse fills and returns this same instance, resetting chargingInfos first, while
 * GameMain.saveSMSstruck gets a new array holding every record.
 */
package card.tuquy.response.userhome;

import card.tuquy.GameMain;
import card.tuquy.base.response.IResponse;
import card.tuquy.screen.charging.SMSPayMent;
import card.tuquy.util.Constant;

import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

public class ChargingSMSListRespone extends IResponse {
	public boolean isShowSMS = false;
	public boolean isShowCard = false;
	public boolean isShowGiftCode;
	public int smsKM, cardKM;
	public boolean isNotIAP = false;
	public ArrayList<ChargingInfo> chargingInfos = new ArrayList<ChargingInfo>();

	public ArrayList<SMSPayMent> smsPaymentList ;
	
	@Override
	public IResponse parse(String msgId, boolean status, String content) {
		chargingInfos = new ArrayList<ChargingInfo>();
		this.messageId = msgId;
		this.statusCode = status;
		error = content;
		if (status) {
			// The content is a flat run of elements read seven at a time. A short trailing record
			// throws an index error, which the catch below absorbs, so the records already added
			// are kept.
			String[] temp = content.split(Constant.SEPERATOR_ELEMENT);
			try {
				boolean isAdd = false;
				GameMain.saveSMSstruck = new Array<ChargingInfo>();
				for (int i = 0; i < temp.length; i += 7) {
					// A type "1" record whose VND matches one already kept is left out of
					// chargingInfos but still goes into saveSMSstruck. For example, two type 1
					// entries with VND 10000 keep only the first.
					for (ChargingInfo ci : chargingInfos) {
						if (ci.VND.equals(temp[i + 3]) && ci.TYPE.equals(temp[i + 0]) && ci.TYPE.equals("1")) {
							isAdd = true;
						}
					}
					if (isAdd == false) {
						chargingInfos.add(new ChargingInfo(temp[i + 0], temp[i + 1], temp[i + 2], temp[i + 3], temp[i + 4], temp[i + 5], temp[i + 6]));
					} else {
						isAdd = false;
					}
					GameMain.saveSMSstruck.add(new ChargingInfo(temp[i + 0], temp[i + 1], temp[i + 2], temp[i + 3], temp[i + 4], temp[i + 5], temp[i + 6]));
					if ("0".equals(temp[i + 0])) {
						isShowCard = true;
					}
					if ("1".equals(temp[i + 0])) {
						isShowSMS = true;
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
