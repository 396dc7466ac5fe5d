/*
 * Connects the game's screens to the server socket through a single shared controller. The
 * constructor loads the default address and a table of response prototypes from message_info.xml,
 * then picks the socket implementation: the device tracker's web socket on WebGL, SocketImpl
 * elsewhere. open, close, dispose and the reopen calls run the implementation's blocking work on
 * new threads. receiveEvent turns each connection event into a call on the current screen
 * controller, posted to the render thread. For MESSAGE events it parses each message with the
 * prototypes registered for its id and hands the result to the screen controller, or to registered
 * listeners when no screen controller claims it.
 */
package card.tuquy.socket;

import card.tuquy.GameMain;
import card.tuquy.base.controller.BaseGameController;
import card.tuquy.base.controller.IController;
import card.tuquy.base.request.IRequest;
import card.tuquy.base.response.IResponse;
import card.tuquy.config.ConfigManager;
import card.tuquy.manager.ScreenManager;
import card.tuquy.manager.SmartLogger;
import card.tuquy.manager.Tracker;
import card.tuquy.socket.data.ValueObject;
import card.tuquy.util.Constant;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.XmlReader;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;

/**
 * Socket Controller of the application.<br/>
 * It controls the socket and dispatches network events and responses.
 */
public class SocketController implements Disposable  {

    /**
     * Fallback receiver for messages that no screen controller claims. captureNotification gets
     * the raw message id, and receiveNotification is later called on the render thread with the
     * parsed response.
     */
    public static interface IResponseListener {
        public boolean captureNotification(String msgId);
        public void receiveNotification(IResponse response);
    }

    private static SocketController instance;

    /**
     * Built lazily on first call. After dispose clears the instance, the next call builds a new
     * controller, which re-reads the XML and creates a new socket implementation.
     */
    public static SocketController getInstance() {

        if(instance == null) {
            instance = new SocketController();
        }
        return instance;
    }

    /**
     * SocketImpl.open connects to currentIp on the port of serverAdress, so updateServerAddress
     * only takes effect on the next open.
     */
    public InetSocketAddress serverAdress;
    public String currentIp;
    public int currentPort;

    private ISocketImpl socketImpl;
    /**
     * Maps a message id to prototype responses in XML order. Each prototype's parse builds a fresh
     * response for every incoming message with that id.
     */
    private HashMap<String, Array<IResponse>> responseHandlerMap;
    private Array<IResponseListener> listenerList;

    /**
     * The address and the handler table are set up before the socket implementation is created, so
     * it never sees them unset.
     */
    private SocketController() {

        this.initServerAdress();
        this.initResponseHandler();

        this.listenerList = new Array<IResponseListener>();

        if (Gdx.app.getType() == Application.ApplicationType.WebGL){
            this.socketImpl = GameMain.getInstance().getDeviceNetworkTracker().getWebSocket(this);
        }else{
            this.socketImpl = new SocketImpl(this);
        }
    }

    /**
     * Runs on a new thread so the caller, usually the render thread, does not wait for the connect
     * inside the implementation's open.
     */
    public void open() {

        new Thread() {
            @Override
            public void run() {
                super.run();
                socketImpl.open();
            }
        }.start();
    }

    /**
     * Closing also runs on its own thread. With SocketImpl it sets the CLOSE state and then tears
     * down the streams and the socket.
     */
    public void close() {
        if (socketImpl != null) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    socketImpl.close();
                }
            }.start();
        }
    }

    /**
     * Runs on the caller's thread. With SocketImpl it skips the state change that close makes and
     * only releases the threads, streams and socket.
     */
    public void forceClose() {
        if (socketImpl != null) {
            socketImpl.reallyClose();
        }
    }

    /**
     * The singleton is cleared at once, while the implementation is disposed later on the
     * background thread.
     */
    public void dispose() {

        if (socketImpl != null ) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    socketImpl.dispose();
                }
            }.start();
        }

        SocketController.instance = null;
    }

    /**
     * Reports NONE when there is no implementation or it has no state machine.
     */
    public SocketStateMachine.State getState() {
        return this.socketImpl != null && this.socketImpl.getStateMachine() != null ? this.socketImpl.getStateMachine().getState() : SocketStateMachine.State.NONE;
    }

    public boolean isConnected() {
        return this.getState() == SocketStateMachine.State.CONNECT;
    }
    /**
     * With SocketImpl this is the flag last set by checkNetworkSpeed.
     */
    public boolean isNetworkFast(){
        return this.socketImpl.isSocketFast();
    }

    /**
     * Closes, waits delay milliseconds, then opens, all on one background thread. If the sleep is
     * interrupted, the open happens early.
     */
    public void reopen(final long delay) {

        new Thread() {
            @Override
            public void run() {
                super.run();
                socketImpl.close();
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {

                }

                socketImpl.open();
            }
        }.start();

    }
    /**
     * Puts the state machine into USER_RECONNECT before opening, so the OPEN transition inside
     * open starts from that state.
     */
    public void reOpenByUser(){
        new Thread(){
            @Override
            public void run() {
                socketImpl.getStateMachine().changeState(SocketStateMachine.State.USER_RECONNECT);
                socketImpl.open();
            }
        }.start();
    }
    /**
     * Listeners are compared by identity, and adding one twice has no effect.
     */
    public void addResponseListener(IResponseListener listener) {
        if (!listenerList.contains(listener, true)) {
            listenerList.add(listener);
        }
    }

    public void removeResponseListener(IResponseListener listener) {
        listenerList.removeValue(listener, true);
    }

    /**
     * A null request is logged and dropped; only in debug mode does it also throw.
     */
    public void send(IRequest request) {

        if (request == null) {
            SmartLogger.getInstance().error(this, "Request is null");
            if (SmartLogger.getInstance().isDebug()) {
                throw new IllegalStateException("Request must not null");
            }
        } else {
            this.socketImpl.excute(request);
        }
    }

    /**
     * Called from the socket's side, on SocketImpl's input thread. Each action is checked in turn;
     * only DISCONNECTED, SERVER_MAINTAIN and FEEDBACK_ERROR form one exclusive chain, as do ERROR,
     * NOT_FEEDBACK and MESSAGE.
     */
    public void receiveEvent(NetworkEvent obj) {
        if (obj.getAction() == NetworkEvent.Action.OFFLINE) {
            // Handlers are posted to the render thread, and the current controller is looked up
            // when the runnable runs, not when it is posted.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    ScreenManager.getInstance().getCurrentController().handleDeviceOffline();
                }
            });
        }
        if (obj.getAction() == NetworkEvent.Action.SOCKET_NOT_CREATE) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    ScreenManager.getInstance().getCurrentController().handleNetworkError();
                }
            });
        }
        if (obj.getAction() == NetworkEvent.Action.CONNECTING) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    ScreenManager.getInstance().getCurrentController().handleNetworkConnecting();
                }
            });
        }
        if (obj.getAction() == NetworkEvent.Action.CONNECTED) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    ScreenManager.getInstance().getCurrentController().handleNetworkConnect();
                }
            });
        }
        if (obj.getAction() == NetworkEvent.Action.RECONNECTING) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    ScreenManager.getInstance().getCurrentController().handleNetworkReconnecting();
                }
            });
        }
        if (obj.getAction() == NetworkEvent.Action.RECONNECTED) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    ScreenManager.getInstance().getCurrentController().handleNetworkReconnected();
                }
            });
        }
        if (obj.getAction() == NetworkEvent.Action.DISCONNECTED) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    ScreenManager.getInstance().getCurrentController().handleNetworkDisconnect();
                }
            });
        }else if(obj.getAction() == NetworkEvent.Action.SERVER_MAINTAIN){
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    ScreenManager.getInstance().getCurrentController().handleServerMaintain();
                }
            });
        }else if(obj.getAction() == NetworkEvent.Action.FEEDBACK_ERROR){
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    ScreenManager.getInstance().getCurrentController().handleFeedbackTimeout();
                }
            });
        }
        // In the foreground a network error is shown. In the background the app exits, unless the
        // current screen is a BaseGameController, in which case nothing is done.
        if (obj.getAction() == NetworkEvent.Action.ERROR) {
            if (GameMain.getInstance().isAppOnTop()) {

                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        ScreenManager.getInstance().getCurrentController().handleNetworkError();
                    }
                });
            } else {
                if (!(ScreenManager.getInstance().getCurrentController() instanceof BaseGameController)) {
                    Gdx.app.exit();
                }

            }
        }
        else if (obj.getAction() == NetworkEvent.Action.NOT_FEEDBACK) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    ScreenManager.getInstance().getCurrentController().handleServerNotFeedback();
                }
            });
        }
        else if (obj.getAction() == NetworkEvent.Action.MESSAGE) {

            // Each value is split by SEPERATOR_N4 into a header and content, and the header is
            // split by SEPERATOR_ELEMENT into an id and a flag. For example, a header holding id
            // 25 and flag 1 gives arrString2[0] = "25", and parse receives true.
            for (final ValueObject value : obj.getData().getValueArray()) {
                String[] arrString1 = value.getMessage().split(Constant.SEPERATOR_N4),
                        arrString2 = arrString1[0].split(Constant.SEPERATOR_ELEMENT);

                // message id "1" is the ping response
                if (arrString2[0].equalsIgnoreCase("1")) {
                    SmartLogger.getInstance().info(this, "Ping Response, Server know i still alive");
                    continue;
                }
                // Only non-ping messages reset the feedback checker.
                this.socketImpl.getStateMachine().resetFeedbackChecker();


                final String content;
                // With no content part, parse still runs, but with null content.
                if (arrString1.length < 2) {
                    SmartLogger.getInstance().error(this, "Message response without content");
                    content = null;
                } else {
                    content = arrString1[1];
                }
                Array<IResponse> list = this.responseHandlerMap.get(arrString2[0]);

                // An id with no registered handlers is skipped; later messages in the same batch
                // are still dispatched.
                if(list == null)
                    continue;

                boolean isControllerCap = false;

                IController controller = ScreenManager.getInstance().getCurrentController();

                // isBomSlot is true only when the current screen is a BaseGameController and the
                // tracker's zone id is 14.
                boolean isBomSlot = false;

                if(controller instanceof BaseGameController){
                    if(Tracker.getInstance().zone.id == 14){
                        isBomSlot = true;
                    }
                }

                // In this branch responses are parsed and delivered synchronously on the calling
                // thread, with no post to the render thread.
                if(isBomSlot && controller instanceof BaseGameController){

                    for (final IResponse obn : list) {

                        // Every prototype for the id that the controller captures is parsed and
                        // delivered, so one message can yield several responses.
                        if (controller.captureNotification(obn)) {
                            isControllerCap = true;
                            final IResponse data = obn.parse(arrString2[0], arrString2[1].equalsIgnoreCase("1") , content);
                            Tracker.getInstance().trackResponse(data);
                            controller.receiveNotification(data);
                        }

                    }
                }else{
                    for (final IResponse obn : list) {

                        // The current controller is looked up again for each prototype, and
                        // delivery is posted to the render thread.
                        if (ScreenManager.getInstance().getCurrentController().captureNotification(obn)) {
                            isControllerCap = true;
                            final IResponse data = obn.parse(arrString2[0], arrString2[1].equalsIgnoreCase("1"), content);
                            Tracker.getInstance().trackResponse(data);
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    ScreenManager.getInstance().getCurrentController().receiveNotification(data);
                                }
                            });
                        }

                    }
                }


                // Listeners are consulted only when no screen controller captured any prototype
                // for this id.
                if (!isControllerCap) {

                    for (final IResponse obn : list) {


                        // For each prototype, only the first listener that captures the id
                        // receives it; the break moves on to the next prototype.
                        for (final IResponseListener ler : listenerList) {

                            try {
                                if (ler.captureNotification(arrString2[0])) {
                                    SmartLogger.getInstance().info(this, "Receive notification via observing-observer pattern");
                                    final IResponse data = obn.parse(arrString2[0], arrString2[1].equalsIgnoreCase("1") , content);

                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            ler.receiveNotification(data);
                                        }
                                    });

                                    break;
                                }
                            }catch (NullPointerException e){}
                        }
                    }
                }

                // Pauses 500 ms after each dispatched message. Pings and ids with no handlers skip
                // the pause through continue. When called from SocketImpl, this pause holds the
                // input thread, so the next packet is read later.
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * Replaces the defaults with the server address from the core config. Callers must call it
     * before open for it to apply.
     */
    public void updateServerAddress() {

        String ip = ConfigManager.getInstance().getCoreData().serverIp;
        int port = ConfigManager.getInstance().getCoreData().serverPort;
        this.serverAdress = new InetSocketAddress(ip, port);
        this.currentIp = ip;
        this.currentPort = port;

    }
    /**
     * Built-in address used until updateServerAddress is called.
     */
    private void initServerAdress() {

        String ip = "203.0.113.97";
        int port = 6996;
        this.serverAdress = new InetSocketAddress(ip, port);
        this.currentIp = ip;
        this.currentPort = port;
    }

    /**
     * Each item element gives a message id and a class simple name. The class is loaded from
     * card.tuquy.response, built with its no-argument constructor and stamped with the id. An item
     * that fails to load or build is skipped. A GdxRuntimeException while reading the file leaves
     * the map empty.
     */
    private void initResponseHandler() {


        this.responseHandlerMap = new HashMap<String, Array<IResponse>>();

        XmlReader docBuilder = new XmlReader();

        try {
            Array<XmlReader.Element> items = docBuilder
                    .parse(Gdx.files.internal("data/config/message_info.xml")).getChildrenByName("item");

            for (XmlReader.Element child : items) {
                String msgId = child.getAttribute("id");
                String classStr = child.getAttribute("class");


                try {
                    Class<?> classDef = Class.forName("card.tuquy.response." + classStr);
                    Object obj;

                    try {
                        obj = classDef.newInstance();
                        IResponse respObj = (IResponse) obj;
                        respObj.messageId = msgId;

                        Array<IResponse> arr;
                        if (this.responseHandlerMap.containsKey(msgId)) {
                            arr = this.responseHandlerMap.get(msgId);
                        } else {
                            arr = new Array<IResponse>();
                            this.responseHandlerMap.put(msgId, arr);
                        }

                        // Several items with the same id accumulate in file order, which is the
                        // order receiveEvent tries them.
                        arr.add(respObj);

                    } catch (InstantiationException e) {
                    }

                } catch (ClassNotFoundException | IllegalAccessException e) {

                } catch (Exception e) {

                }
            }
        } catch (GdxRuntimeException e) {

        }
    }
}
