/*
 * Holds one payment option as seven strings, filled in constructor order from one seven-element
 * record of a charging list reply.
 */
package card.tuquy.response.userhome;

public class ChargingInfo {
	public String TYPE, TITLE, SEVICE_CODE, VND, CASH , TELNUMBER  , RATE;
	public ChargingInfo(String type , String title , String sc , String vnd , String cash , String tn , String rate) {
		TYPE = type ;
		TITLE = title ;
		SEVICE_CODE = sc ;
		VND = vnd ;
		CASH = cash ;
		TELNUMBER = tn ;
		RATE = rate ;
	}
}
