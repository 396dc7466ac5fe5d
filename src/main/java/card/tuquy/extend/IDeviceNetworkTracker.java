/*
 * Declares what the platform reports about the network: its state and type, whether it is
 * connected, and a socket implementation built for a given controller.
 */
package card.tuquy.extend;

import card.tuquy.socket.ISocketImpl;
import card.tuquy.socket.SocketController;

public interface IDeviceNetworkTracker {
	enum NetworkState{
		CONNECTED,
		CONNECTING,
		DISCONNECTING,
		DISCONNECTED,
		UNKNOWN
	}
	
	enum NetworkType{
		TYPE_WIFI,
		TYPE_2G,
		TYPE_3G
	}
		
	NetworkState getState();
	NetworkType getType();
	ISocketImpl getWebSocket(SocketController controller);
	boolean isConnected();
}
