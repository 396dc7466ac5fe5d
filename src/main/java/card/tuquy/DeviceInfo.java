/*
 * Implements the platform's device-info hooks for Android. The constructor reads the Wi-Fi MAC
 * address once and looks up the ActivityManager, and the getters report the device type, OS API
 * level, manufacturer, model and free memory. A gallery refresh is done by asking the media
 * scanner to scan the external storage root.
 */
package card.tuquy;

import android.app.ActivityManager;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;

import card.tuquy.extend.IDeviceInfo;

public class DeviceInfo implements IDeviceInfo {
	public Context context;
	/**
	 * Captured once at construction, so a later change in Wi-Fi state is not reflected by
	 * getMacID.
	 */
	public String MACAddress;
	/**
	 * One MemoryInfo instance is reused and refilled on each getFreeMemory call instead of being
	 * allocated per call.
	 */
	private ActivityManager.MemoryInfo memoryInfo;
	private ActivityManager activityManager;

	public DeviceInfo(Context context) {
		this.context = context;
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		MACAddress = wifiInfo.getMacAddress();
		initMemoryInfo();
	}

	private void initMemoryInfo() {
		memoryInfo = new ActivityManager.MemoryInfo();
		activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
	}

	@Override
	public String getMacID() {

		return MACAddress;
	}

	@Override
	public int getDeviceType() {

		return 1;
	}

	@Override
	public String getOSVersion() {

		return Build.VERSION.SDK_INT + "";
	}

	@SuppressWarnings("static-access")
	@Override
	public String getManufacturer() {

		return Build.MANUFACTURER + "";
	}

	@Override
	public String getModel() {

		return Build.MODEL;
	}

	@Override
	public long getFreeMemory() {
		// Refreshes the shared MemoryInfo first; without this call availMem would keep its initial
		// value.
		activityManager.getMemoryInfo(memoryInfo);

		// availMem is in bytes and integer division yields whole megabytes, e.g. 3,221,225,472
		// bytes becomes 3072.
		return memoryInfo.availMem / (1024 * 1024);
	}

	@Override
	public long getUsageMemory() {

		return 0;
	}

	@Override
	public void notifyRefreshGallery() {
		MediaScannerConnection.scanFile(this.context, new String[] { Environment.getExternalStorageDirectory().getAbsolutePath() },
                null, null);

	}

}
