package card.tuquy.extend;

/**
 * Platform-specific device queries; each method is implemented per platform and called from shared
 * code.
 */
public interface IDeviceInfo {
	/**
	 * get os version
	 */
	String getOSVersion();
	/**
	 * get the model of device
	 */
	String getModel();
	/**
	 * get the manufacturer of device
	 */
	String getManufacturer();
	/**
	 * get the MacID of device
	 */
	String getMacID();
	/**
	 * get device type
	 */
	int getDeviceType();
	/**
	 * get the free memory of device
	 */
	long getFreeMemory();
	/**
	 * get the memory usage of device
	 */
	long getUsageMemory();
	/**
	 * when file create or edit using Gdx.file, the file aren't visiable on device
	 * so we need to use this method to notify
	 */
	void notifyRefreshGallery();
}
