/*
 * Carries one event from a socket to SocketController.receiveEvent: either a connection-state
 * action with no data, or a MESSAGE that holds a decoded JSON batch of server messages.
 */
package card.tuquy.socket;

import card.tuquy.socket.data.JsonObject;

public class NetworkEvent {

    public enum Action {
        OFFLINE,
        CONNECTING,
        CONNECTED,
        DISCONNECTED,
        NOT_FEEDBACK,
        FEEDBACK_ERROR,
        RECONNECTING,
        RECONNECTED,
        SERVER_MAINTAIN,
        ERROR,
        SOCKET_NOT_CREATE,
        MESSAGE
    }

    private Action action;
    private JsonObject data;

    public NetworkEvent(Action action) {
        this.action = action;
        this.data = null;
    }
    /**
     * The JSON constructor always marks the event as MESSAGE, the only action whose data
     * receiveEvent reads.
     */
    public NetworkEvent(JsonObject obj) {
        this.action = Action.MESSAGE;
        this.data = obj;
    }
    public Action getAction() {
        return action;
    }
    public JsonObject getData() {
        return data;
    }

}
