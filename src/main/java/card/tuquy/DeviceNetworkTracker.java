/*
 * Reports device connectivity through Android's ConnectivityManager. getState folds the state of
 * every known network into one value, isConnected is true only when that value is CONNECTED, and
 * getType classifies the active network as Wi-Fi, 2G or 3G. The manager is looked up once in the
 * constructor and shared by both queries.
 */
package card.tuquy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import card.tuquy.extend.IDeviceNetworkTracker;
import card.tuquy.socket.ISocketImpl;
import card.tuquy.socket.SocketController;

public class DeviceNetworkTracker implements IDeviceNetworkTracker {
	private Context context;
	private ConnectivityManager connectivityManager;

	public DeviceNetworkTracker(Context context) {
		this.context = context;
		connectivityManager = (ConnectivityManager) this.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

	}

	@Override
	public NetworkState getState() {
		// The system service lookup may have returned null, in which case the state cannot be
		// judged.
		if (connectivityManager == null) {
			return NetworkState.UNKNOWN;
		}
		NetworkInfo[] infos = connectivityManager.getAllNetworkInfo();
		if (infos != null) {
			NetworkState status = NetworkState.UNKNOWN;
			// Precedence is: any CONNECTED network returns at once; CONNECTING, once seen, is
			// never overwritten; DISCONNECTED and DISCONNECTING overwrite each other, so the later
			// one wins. For example, states [DISCONNECTED, CONNECTING, DISCONNECTING] give
			// CONNECTING, and [DISCONNECTING, DISCONNECTED] give DISCONNECTED. Other states such
			// as SUSPENDED leave the result unchanged, so an all-suspended list yields UNKNOWN.
			for (NetworkInfo networkInfo : infos) {
				if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
					return NetworkState.CONNECTED;
				} else if (networkInfo.getState() == NetworkInfo.State.CONNECTING) {
					status = NetworkState.CONNECTING;
				} else if (networkInfo.getState() == NetworkInfo.State.DISCONNECTED) {
					if (status != NetworkState.CONNECTING) {
						status = NetworkState.DISCONNECTED;
					}
				} else if (networkInfo.getState() == NetworkInfo.State.DISCONNECTING) {
					if (status != NetworkState.CONNECTING) {
						status = NetworkState.DISCONNECTING;
					}
				}
			}
			return status;
		} else {
			return NetworkState.UNKNOWN;
		}
	}

	@Override
	public NetworkType getType() {
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info == null) {
			// With no active network the method falls back to TYPE_2G, the same result as for any
			// network type other than mobile or Wi-Fi.
			return NetworkType.TYPE_2G;
		}
		switch (info.getType()) {
		case ConnectivityManager.TYPE_MOBILE:
			// Only EDGE and GPRS count as 2G; every other mobile subtype, including unknown ones,
			// is reported as 3G.
			if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE
					|| info.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS) {
				return NetworkType.TYPE_2G;
			} else {
				return NetworkType.TYPE_3G;
			}
		case ConnectivityManager.TYPE_WIFI:
			return NetworkType.TYPE_WIFI;
		}
		return NetworkType.TYPE_2G;
	}

	@Override
	public boolean isConnected() {
		NetworkState networkState = getState();
		if (networkState == NetworkState.CONNECTED) {
			return true;
		} else {
			return false;
		}

	}

	@Override
	public ISocketImpl getWebSocket(SocketController socketController) {
		return null;
	}
}
