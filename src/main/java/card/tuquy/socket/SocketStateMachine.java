/*
 * Tracks the life of one socket connection and turns requested state changes into NetworkEvents
 * handed back to the SocketController. Callers name a target state in changeState, which updates
 * currentState and lastState; lastState records whether a reconnect cycle is under way, and that
 * decides which event fires, for example RECONNECTED instead of CONNECTED. Two timer tasks are
 * shared across calls: a repeating ping while connected, and a one-shot feedback timeout that
 * feeds NOT_FEED_BACK back into changeState. Counters for failed socket creation, automatic
 * reconnects and missed feedback limit the retries before the machine gives up or reports that the
 * IP should change.
 */
package card.tuquy.socket;

import card.tuquy.GameMain;
import card.tuquy.config.ConfigManager;
import card.tuquy.extend.IDeviceNetworkTracker;
import card.tuquy.manager.ScreenManager;
import card.tuquy.manager.SmartLogger;
import card.tuquy.manager.TPTimer;
import card.tuquy.request.common.PingRequest;

public class SocketStateMachine
{
	public enum State
	{
		OPEN, /* opening connection*/
		CONNECTING, /* socket try create connect */
		CONNECT, /* server connected*/
		DISCONNECT, /* server disconnect*/
		NOT_FEED_BACK, /* server no response*/
		FEED_BACK_OUT,/* server no response over received*/
		RECONNECT, /* reconnecting*/
		USER_RECONNECT, /*reconnect from user action*/
		ERROR, /*error and can do nothing*/
		THREAD_DIE,
		FAIL_CREATE, /*fail to create socket*/
		OFFLINE, /*device is offline*/
		CLOSE, /*connection closed*/
		DISPOSE, /*controller is disposed*/
		NONE,
	}
	
	/**
	 * Once createSocketTryTime reaches this, needChangeIp returns true a single time and resets
	 * the count.
	 */
	public static final int MAX_TRY_CREATE_SOCKET = 3;
	private boolean networkFast;
	/**
	 * Milliseconds the OPEN branch waits for the device network, in 500 ms steps, so at most eight
	 * sleeps happen while the lock is held.
	 */
	private final long MAX_DEVICE_CONNECTING = 4000;
	/**
	 * Allows three automatic reopens after DISCONNECT; with no reset in between, the fourth closes
	 * the socket and fires SERVER_MAINTAIN.
	 */
	private final int MAX_RECONECTION_COUNT = 3;
	/**
	 * With 1, the first NOT_FEED_BACK reopens and the second gives up with FEEDBACK_ERROR, unless
	 * resetFeedbackChecker runs between them.
	 */
	private final int MAX_NOT_FEED_BACK_TIME = 1;
	
	private State currentState = State.NONE;
	/**
	 * RECONNECT here marks a reconnect cycle and CONNECT marks a live connection; the CONNECTING,
	 * FAIL_CREATE, CONNECT and DISCONNECT branches read it to choose events or retries.
	 */
	private State lastState = State.NONE;
	private int reconnectTimeCount = 0;
	private int createSocketTryTime = 0;
	private int notFeedbackTryTime = 0;
	private SocketController socketController;
	private TPTimer.Task pingTask;
	private TPTimer.Task serverFeedBackTask;
	
	public SocketStateMachine(SocketController socketImpl)
	{
		socketController = socketImpl;
		// Sends a ping through the controller singleton each time startPingTask's interval
		// elapses.
		pingTask = new TPTimer.Task()
		{
			@Override
			public void run()
			{
				PingRequest req = new PingRequest();
				SocketController.getInstance().send(req);
			}
		};
		
		// Runs only if the timeout scheduled by startFeedbackTask is not cancelled first; it
		// re-enters changeState and so waits for its lock.
		serverFeedBackTask = new TPTimer.Task()
		{
			
			@Override
			public void run()
			{
				SocketStateMachine.this.changeState(SocketStateMachine.State.NOT_FEED_BACK);
			}
		};
	}
	
	/**
	 * get current state
	 */
	
	public State getState()
	{
		if (currentState == null) return State.NONE;
		synchronized (currentState)
		{
			return currentState;
		}
	}
	
	public State changeState(final State state)
	{
		// The lock is taken on this machine, so only one caller runs the body at a time.
		synchronized (this)
		{
			SmartLogger.getInstance().info(this, "Change state to " + state.toString());
			
			// OFFLINE returns at once and leaves lastState and both timers as they are.
			if (state == State.OFFLINE)
			{
				currentState = State.OFFLINE;
				fireDeviceOfflineStatus();
				
				return currentState;
			}
			
			if (state == State.OPEN)
			{
				// An OPEN request on a live connection changes nothing and returns CONNECT.
				if (currentState == State.CONNECT) return State.CONNECT;
				currentState = state;
				//wait up to 4s while the device network is still connecting
				long wait = 0;
				// Each CONNECTING reading adds 500 ms. CONNECTED ends the wait with the state
				// still OPEN. Any other reading sets OFFLINE without firing the offline event. A
				// tracker still CONNECTING after 4 s also leaves OPEN.
				while (wait < MAX_DEVICE_CONNECTING)
				{
					IDeviceNetworkTracker.NetworkState type = GameMain.getInstance().getDeviceNetworkTracker().getState();
					SmartLogger.getInstance().info(this, "Device network status: " + type.toString());
					if (type == IDeviceNetworkTracker.NetworkState.CONNECTED) break;
					if (type == IDeviceNetworkTracker.NetworkState.CONNECTING)
					{
						try
						{
							wait += 500;
							Thread.sleep(500);
						}
						catch (InterruptedException e)
						{
						}
						continue;
					}
					currentState = State.OFFLINE;
					break;
				}
			}
			
			if (state == State.CONNECTING)
			{
				// During a reconnect cycle a CONNECTING request is reported to the controller as
				// RECONNECTING.
				if (lastState == State.RECONNECT)
				{
					fireSocketReconnecting();
				}
				else
				{
					fireSocketConnecting();
				}
				currentState = state;
				return currentState;
			}
			
			if (state == State.FAIL_CREATE)
			{
				// A creation failure in a reconnect cycle becomes ERROR, otherwise a timeout; both
				// count toward needChangeIp.
				if (lastState == State.RECONNECT)
				{
					currentState = State.ERROR;
					fireSocketError();
				}
				else
				{
					currentState = State.FAIL_CREATE;
					fireSocketTimeout();
				}
				createSocketTryTime += 1;
			}
			
			if (state == State.CONNECT)
			{
				if (lastState != State.RECONNECT)
				{
					fireSocketConnected();
				}
				else
				{
					fireSocketReconnect();
				}
				
				// Setting lastState to CONNECT ends any reconnect cycle, so the next DISCONNECT
				// may reopen again; reconnectTimeCount is not reset here.
				startPingTask();
				currentState = State.CONNECT;
				lastState = State.CONNECT;
				
				createSocketTryTime = 0;
				
			}
			
			if (state == State.USER_RECONNECT)
			{
				SmartLogger.getInstance().error(this, "Reconnect by user action");
				reconnectTimeCount = 0;
				currentState = State.RECONNECT;
				// The retry budget restarts at zero, and lastState CONNECT makes a later CONNECT
				// fire CONNECTED rather than RECONNECTED.
				lastState = State.CONNECT;
				socketController.reopen(0);
				fireSocketReconnecting();
			}
			
			// Only a disconnect from a live connection is retried; one after a feedback timeout or
			// during a reconnect cycle only logs. Example: counts 0, 1 and 2 reopen, and 3 closes
			// the socket.
			if (state == State.DISCONNECT && currentState != State.FEED_BACK_OUT && lastState == State.CONNECT)
			{
				SmartLogger.getInstance().info(this, "reconnection try: " + reconnectTimeCount);
				if (reconnectTimeCount < MAX_RECONECTION_COUNT)
				{
					reconnectTimeCount++;
					currentState = State.DISCONNECT;
					lastState = State.RECONNECT;
					socketController.reopen(2000);
					fireSocketReconnecting();
				}
				else
				{
					lastState = State.DISCONNECT;
					currentState = State.DISCONNECT;
					clearTask();
					socketController.forceClose();
					
					fireServerMaintain();
				}
			}
			if (state == State.NOT_FEED_BACK)
			{
				SmartLogger.getInstance().error(this, "Not feed back message");
				// Example: at 0 it reopens and becomes 1; the next call sees 1 >= 1, gives up and
				// goes back to 0.
				if (notFeedbackTryTime >= MAX_NOT_FEED_BACK_TIME)
				{
					notFeedbackTryTime = 0;
					currentState = State.FEED_BACK_OUT;
					clearTask();
					socketController.forceClose();
					fireServerFeedbackTimeout();
				}
				else
				{
					currentState = State.NOT_FEED_BACK;
					lastState = State.RECONNECT;
					// Closing and reopening run on a new thread, so changeState returns without
					// waiting for them; lastState RECONNECT makes the next CONNECT fire
					// RECONNECTED.
					new Thread()
					{
						@Override
						public void run()
						{
							socketController.forceClose();
							fireServerNotFeedback();
							fireSocketReconnecting();
							SocketController.getInstance().reopen(0);
						}
					}.start();
					notFeedbackTryTime += 1;
				}
			}
			
			if (state == State.CLOSE && state != State.NOT_FEED_BACK)
			{
				currentState = state;
				clearTask();
			}
			
			// DISPOSE stops both timers and sets both states, so a later CONNECTING no longer
			// reports a reconnect.
			if (state == State.DISPOSE)
			{
				this.currentState = State.DISPOSE;
				this.lastState = State.DISPOSE;
				clearTask();
			}
			
			if (lastState != null)
			{
				SmartLogger.getInstance().info(this, "Last Socket State: " + lastState.toString());
			}
			
			if (currentState != null)
			{
				SmartLogger.getInstance().info(this, "Current Socket State: " + currentState.toString());
			}
			
			return currentState;
			
		}
		
	}
	
	public void startFeedbackTask()
	{
		// A timeout that is already pending is left alone, so repeated calls do not push the
		// deadline back.
		if (!serverFeedBackTask.isScheduled())
		{
			SmartLogger.getInstance().error(this, "Start feed back timeout task");
			TPTimer.instance().scheduleTask(serverFeedBackTask, 20f);
		}
	}
	
	public void stopFeedbackTask()
	{
		SmartLogger.getInstance().error(this, "Stop feed back timeout task");
		serverFeedBackTask.cancel();
		// Also resets the reconnect count, which gives the next DISCONNECT a fresh set of three
		// retries.
		reconnectTimeCount = 0;
	}
	
	private void clearTask()
	{
		pingTask.cancel();
		serverFeedBackTask.cancel();
	}
	
	private void startPingTask()
	{
		// Cancelled before rescheduling so that a repeated CONNECT restarts the interval instead
		// of stacking schedules.
		pingTask.cancel();
		if (ConfigManager.getInstance().getCoreData().pingDelay != null)
		{
			if (!ConfigManager.getInstance().getCoreData().pingDelay.equals(""))
			{
				// The configured pingDelay is used as both the first delay and the period, e.g.
				// "10" pings every 10; a null or empty value falls back to 17, and non-numeric
				// text throws NumberFormatException.
				float dlay = Float.parseFloat(ConfigManager.getInstance().getCoreData().pingDelay);
				TPTimer.instance().scheduleTask(pingTask, dlay, dlay);
				return;
			}
		}
		TPTimer.instance().scheduleTask(pingTask, 17, 17);
	}
	
	public boolean isNetworkFast()
	{
		// Reads the tracker on each call and returns true only on Wi-Fi; the networkFast field
		// does not affect it.
		if(GameMain.getInstance().getDeviceNetworkTracker().getType() == IDeviceNetworkTracker.NetworkType.TYPE_WIFI)
		{
			return true;
		}
		
		return false;
	}

	public void setNetworkFast(boolean networkFast)throws NullPointerException
	{
		// Only a change from fast to slow notifies the current screen controller; an NPE from that
		// lookup is thrown again as a new NPE with no message.
		if(!networkFast && this.networkFast)
		{
			try
			{
				ScreenManager.getInstance().getCurrentController().handleSlowNetworkSpeed();
			}
			catch (NullPointerException e)
			{
				throw new NullPointerException();
			}
		}
		
		this.networkFast = networkFast;
	}

	public boolean needChangeIp()
	{
		boolean needChange = false;
		// Reading this consumes the count: after three failures it returns true once and starts
		// again from zero.
		if (createSocketTryTime >= MAX_TRY_CREATE_SOCKET)
		{
			createSocketTryTime = 0;
			needChange = true;
		}
		return needChange;
	}	
	
	public int getCreateSocketTryTime()
	{
		return createSocketTryTime;
	}
	
	/**
	 * resets the no-feedback retry count
	 */
	public void resetFeedbackChecker()
	{
		// Lets the next NOT_FEED_BACK reopen again instead of giving up.
		notFeedbackTryTime = 0;
	}
	
	private void fireDeviceOfflineStatus()
	{
		// Each fire method wraps one action in a new NetworkEvent and passes it to the
		// controller's receiveEvent.
		socketController.receiveEvent(new NetworkEvent(NetworkEvent.Action.OFFLINE));
	}
	
	private void fireSocketTimeout()
	{
		socketController.receiveEvent(new NetworkEvent(NetworkEvent.Action.SOCKET_NOT_CREATE));
	}
	
	private void fireSocketDisconnect()
	{
		socketController.receiveEvent(new NetworkEvent(NetworkEvent.Action.DISCONNECTED));
	}
	
	private void fireSocketError()
	{
		socketController.receiveEvent(new NetworkEvent(NetworkEvent.Action.ERROR));
	}
	
	private void fireSocketConnecting()
	{
		socketController.receiveEvent(new NetworkEvent(NetworkEvent.Action.CONNECTING));
	}
	
	private void fireSocketConnected()
	{
		socketController.receiveEvent(new NetworkEvent(NetworkEvent.Action.CONNECTED));
	}
	
	private void fireServerNotFeedback()
	{
		socketController.receiveEvent(new NetworkEvent(NetworkEvent.Action.NOT_FEEDBACK));
	}
	
	private void fireSocketReconnecting()
	{
		socketController.receiveEvent(new NetworkEvent(NetworkEvent.Action.RECONNECTING));
	}
	
	private void fireSocketReconnect()
	{
		socketController.receiveEvent(new NetworkEvent(NetworkEvent.Action.RECONNECTED));
	}
	
	private void fireServerMaintain()
	{
		socketController.receiveEvent(new NetworkEvent(NetworkEvent.Action.SERVER_MAINTAIN));
	}
	
	private void fireServerFeedbackTimeout()
	{
		socketController.receiveEvent(new NetworkEvent(NetworkEvent.Action.FEEDBACK_ERROR));
	}
}
