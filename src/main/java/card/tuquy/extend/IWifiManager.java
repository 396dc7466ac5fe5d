package card.tuquy.extend;

/**
 * Platform bridge for reading the device MAC address.
 */
public interface IWifiManager {
	public enum NetworkWifi{
		MACID,
		UNKNOWN
	}
	/**
	 * get MAC address of current device
	 */
	String getMacID();
}
