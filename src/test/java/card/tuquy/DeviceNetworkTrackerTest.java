/*
 * Robolectric tests of DeviceNetworkTracker's state, isConnected and type, driven through the
 * shadowed ConnectivityManager. Each test sets the active network and per-type entries, then reads
 * the tracker. The tracker is built before any of these settings and still sees them, so it reads
 * the manager on each call rather than at construction. JUnit builds a new instance per test, so
 * each test gets its own tracker.
 */
package card.tuquy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.telephony.TelephonyManager;

import card.tuquy.extend.IDeviceNetworkTracker.NetworkState;
import card.tuquy.extend.IDeviceNetworkTracker.NetworkType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceNetworkTrackerTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final ShadowConnectivityManager networks =
			shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
	private final DeviceNetworkTracker tracker = new DeviceNetworkTracker(context);

	@Test
	public void connectedWifiIsAConnectedFastNetwork() {
		networks.setActiveNetworkInfo(null); // no networks at all
		// A disconnected mobile entry does not outweigh the connected active WiFi set next.
		networks.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, 0, State.DISCONNECTED));
		networks.setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, 0, State.CONNECTED));

		assertEquals(NetworkState.CONNECTED, tracker.getState());
		assertTrue(tracker.isConnected());
		assertEquals(NetworkType.TYPE_WIFI, tracker.getType());
	}

	@Test
	public void mobileNetworkIs2GOnlyForEdgeAndGprs() {
		assertEquals(NetworkType.TYPE_2G, activeMobile(TelephonyManager.NETWORK_TYPE_EDGE));
		assertEquals(NetworkType.TYPE_2G, activeMobile(TelephonyManager.NETWORK_TYPE_GPRS));
		// UMTS and LTE both give TYPE_3G, so LTE is not told apart from UMTS.
		assertEquals(NetworkType.TYPE_3G, activeMobile(TelephonyManager.NETWORK_TYPE_UMTS));
		assertEquals(NetworkType.TYPE_3G, activeMobile(TelephonyManager.NETWORK_TYPE_LTE));
		assertEquals(NetworkState.CONNECTED, tracker.getState());
	}

	@Test
	public void withoutAConnectedNetworkTheStateSaysWhyAndTheTypeIs2G() {
		networks.setActiveNetworkInfo(null);
		// With no active network and no per-type entry set by this test yet, the state is UNKNOWN.
		assertEquals(NetworkState.UNKNOWN, tracker.getState());

		networks.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, 0, State.DISCONNECTED));
		networks.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, 0, State.DISCONNECTED));
		assertEquals(NetworkState.DISCONNECTED, tracker.getState());
		assertFalse(tracker.isConnected());
		// With no connected network, the type falls back to TYPE_2G.
		assertEquals(NetworkType.TYPE_2G, tracker.getType());

		networks.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, 0, State.CONNECTING));
		// One network in the connecting state is enough for CONNECTING, while isConnected stays
		// false.
		assertEquals(NetworkState.CONNECTING, tracker.getState());
		assertFalse(tracker.isConnected());
	}

	private NetworkType activeMobile(int subtype) {
		networks.setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, subtype, State.CONNECTED));
		return tracker.getType();
	}

	/**
	 * Builds a NetworkInfo whose DetailedState matches its State. Any State other than CONNECTED
	 * or CONNECTING maps to DISCONNECTED, and every network built here is marked available.
	 */
	private static NetworkInfo network(int type, int subtype, State state) {
		DetailedState detailed = state == State.CONNECTED ? DetailedState.CONNECTED
				: state == State.CONNECTING ? DetailedState.CONNECTING : DetailedState.DISCONNECTED;
		return ShadowNetworkInfo.newInstance(detailed, type, subtype, true, state);
	}
}
