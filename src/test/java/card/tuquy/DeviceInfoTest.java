/*
 * Robolectric tests of DeviceInfo that set values on the shadowed WifiManager and ActivityManager,
 * then read them back through DeviceInfo's getters.
 */
package card.tuquy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void identifiesTheDeviceByItsWifiMacAsAnAndroidOfItsApiLevel() {
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("a4:5e:60:c2:19:7b");
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

		DeviceInfo info = new DeviceInfo(context);

		assertEquals("a4:5e:60:c2:19:7b", info.getMacID());
		assertEquals(1, info.getDeviceType());
		assertEquals("35", info.getOSVersion()); // sdk=35 in robolectric.properties
	}

	@Test
	public void freeMemoryIsTheSystemsAvailableMemoryInWholeMebibytesReadOnEachCall() {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		DeviceInfo info = new DeviceInfo(context);

		// 1536 MiB plus 1000 bytes reads as 1536, so the spare bytes are dropped rather than
		// rounded up.
		setAvailableMemory(activityManager, 1536L * 1024 * 1024 + 1000);
		assertEquals(1536, info.getFreeMemory());
		// The same DeviceInfo sees the new value, so free memory is not cached at construction.
		setAvailableMemory(activityManager, 700L * 1024 * 1024);
		assertEquals(700, info.getFreeMemory());
	}

	/**
	 * Each call replaces the shadow's MemoryInfo with a new one carrying only availMem.
	 */
	private static void setAvailableMemory(ActivityManager activityManager, long bytes) {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.availMem = bytes;
		shadowOf(activityManager).setMemoryInfo(memory);
	}
}
