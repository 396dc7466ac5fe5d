/*
 * Keeps the client's session state as a lazily created singleton: the current zone and table id,
 * the room list, and the user's own Player record with its master flag. Server responses go
 * through trackResponse, which picks a private handler by response type; handlers update
 * self.isMaster and zone.tableId and, when the current screen controller is a BaseGameController,
 * decide whether to call the start-game task methods or schedule the delay-result timer. TPTimer
 * runs the tasks: delayResultTask notifies the controller after a game ends, and inactiveTask logs
 * out, shows the login screen and then schedules killAppTask, which exits the app.
 */
package card.tuquy.manager;

import card.tuquy.GameMain;
import card.tuquy.base.controller.BaseGameController;
import card.tuquy.base.controller.IController;
import card.tuquy.base.datamodel.Player;
import card.tuquy.base.datamodel.Zone;
import card.tuquy.base.response.IGameEndResponse;
import card.tuquy.base.response.IJoinTableResponse;
import card.tuquy.base.response.IPlayerJoinedResponse;
import card.tuquy.base.response.IReconnectionResponse;
import card.tuquy.base.response.IResponse;
import card.tuquy.request.common.LeaveTableRequest;
import card.tuquy.request.userhome.LogoutRequest;
import card.tuquy.response.common.GameSettingResponse;
import card.tuquy.response.common.PlayerKickedOutResponse;
import card.tuquy.response.common.PlayerLeftResponse;
import card.tuquy.response.common.PlayerReadyResponse;
import card.tuquy.response.tablelist.ICreateTableResponse;
import card.tuquy.screen.login.LoginController;
import card.tuquy.screen.tablelist.datamodel.Room;
import card.tuquy.socket.SocketController;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

public class Tracker {
	/**
	 * Set by the first getInstance call and cleared by dispose, so the next getInstance builds a
	 * fresh Tracker with default field values.
	 */
	private static Tracker instance;

	public Zone zone;

	public String adv;
	public Array<Room> roomList;

	/** Chỉ số rõ của bản thân */
	public Player self = new Player();

	/** flag to determine if timer is started */
	private boolean isStartedDelayResultTimer = false;
	/** flag to determine if timer is started */
	private boolean isStartedStartGameTimer = false;

	/** Accept receive invite popup */
	public boolean acceptInvitePopup = true;

	private Tracker() {

	}

	public static Tracker getInstance() {
		if (instance == null) {
			instance = new Tracker();
		}
		return instance;
	}

	/**
	 * Drops only the static reference; nothing is reset on this object, so state looks fresh only
	 * to callers that fetch the instance again.
	 */
	public void dispose() {
		instance = null;
	}

	/**
	 * Returns the first player whose id is positive and whose isMaster flag is set, or null when
	 * the list is empty or has no such player; ids of 0 or below are skipped even if flagged.
	 */
	public static Player findMaster(Array<Player> list) {
		Player master = null;
		for (Player p : list) {
			if (p.id > 0 && p.isMaster) {
				master = p;
				break;
			}
		}
		return master;
	}

	/**
	 * Static, so it compares against the singleton's self.id rather than a passed-in id; returns
	 * the first match or null.
	 */
	public static Player findSelf(Array<Player> list) {
		Player self = null;
		for (Player p : list) {
			if (p.id == getInstance().self.id) {
				self = p;
				break;
			}
		}

		return self;
	}

	/**
	 * Clears its started flag first so startDelayResultTask can schedule it again.
	 * fireDelayResultExpire is posted to the render thread, so the start checks below run on the
	 * timer thread and may finish before that runnable executes. The master then calls
	 * startStartGameTask when checkValidStartGame passes on the live player list; other players do
	 * so when checkNeedReady is true. Nothing happens if the screen is no longer a game screen or
	 * selfPlayerData is null.
	 */
	private TPTimer.Task delayResultTask = new TPTimer.Task() {
		@Override
		public void run() {
			isStartedDelayResultTimer = false;
			final IController controller = ScreenManager.getInstance().getCurrentController();
			if (controller instanceof BaseGameController) {
				SmartLogger.getInstance().info(Tracker.this, "FIRE prepare for new match");
				// Display new match when the delay timer expire
				final BaseGameController<?> gameController = (BaseGameController<?>) controller;

				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						gameController.fireDelayResultExpire();
					}
				});

				// Auto start if user not ready to start in next game
				if (gameController.selfPlayerData != null) {
					if (self.isMaster) {
						if (gameController.checkValidStartGame(gameController.playerList)) {
							SmartLogger.getInstance().info(Tracker.class, "START timer for START game in 20s");
							startStartGameTask();
						}
					} else {
						if (gameController.checkNeedReady()) {
							SmartLogger.getInstance().info(Tracker.class, "START timer for READY game in 20s");
							startStartGameTask();
						}
					}
				}

			}
		}
	};

	/**
	 * Clears its flag, sends a LeaveTableRequest for zone.tableId through leftTable, then posts
	 * fireStartGameExpire to the render thread so the game screen reacts to the leave.
	 */
	private TPTimer.Task startGameTask = new TPTimer.Task() {
		@Override
		public void run() {
			isStartedStartGameTimer = false;
			final IController controller = ScreenManager.getInstance().getCurrentController();
			if (controller instanceof BaseGameController) {
				SmartLogger.getInstance().error(this, "FIRE start game expire, auto-leave game");
				stopStartGameTask();
				leftTable();
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						final BaseGameController<?> gameController = (BaseGameController<?>) controller;
						gameController.fireStartGameExpire();
					}
				});
			}
		}
	};

	/** Inactive task for going to login - kill app */
	private TPTimer.Task inactiveTask = new TPTimer.Task() {

		// Sends the logout request first, then switches to the login screen on the render thread,
		// and finally schedules killAppTask with a delay of 60 passed to TPTimer.
		@Override
		public void run() {

			LogoutRequest req = new LogoutRequest();
			SocketController.getInstance().send(req);

			Gdx.app.postRunnable(new Runnable() {

				@Override
				public void run() {
					ScreenManager.getInstance().showScreen(LoginController.class, null);
				}
			});

			// Kill app after go to login for 1 min
			startKillAppTask();
		}

	};

	/** Task for exiting the app */
	private TPTimer.Task killAppTask = new TPTimer.Task() {

		@Override
		public void run() {
			Gdx.app.exit();
		}

	};

	/**
	 * Start delay show result task for game
	 */
	public synchronized void startDelayResultTask(float delay) {
		// Returns without rescheduling while a delay is pending, so a second game-end response
		// keeps the first timer and its delay. The flag is set before scheduling, so a repeat call
		// made while this one is still running still sees it as pending.
		if (isStartedDelayResultTimer) {
			return;
		} else {
			// Clean previous task
			stopDelayResultTask();

			// Create new timer
			isStartedDelayResultTimer = true;
			SmartLogger.getInstance().info(this, "Start delay result task with amount: " + delay);
			TPTimer.instance().scheduleTask(delayResultTask, delay);
		}
	}

	/**
	 * Returns true only when a pending delay was cancelled, letting a caller tell whether anything
	 * was stopped.
	 */
	public synchronized boolean stopDelayResultTask() {
		if (isStartedDelayResultTimer) {
			delayResultTask.cancel();
			isStartedDelayResultTimer = false;
			return true;
		}
		return false;
	}

	public synchronized void startStartGameTask() {
	}

	public synchronized void stopStartGameTask() {
	}

	/**
	 * Start an inactive task
	 */
	public synchronized void startInactiveTask() {
		// No started flag guards this task; stopInactiveTask is the only way shown here to cancel
		// it.
		SmartLogger.getInstance().info(instance, "START inactive task");
		// Start timer
		TPTimer.instance().scheduleTask(inactiveTask, 60);
	}

	/**
	 * Stop the inactive task
	 */
	public synchronized void stopInactiveTask() {
		SmartLogger.getInstance().info(instance, "STOP inactive task");
		inactiveTask.cancel();
	}

	/**
	 * Start an kill app task
	 */
	public synchronized void startKillAppTask() {
		// Called from inactiveTask after the login screen is requested; stopKillAppTask cancels
		// the pending exit.
		SmartLogger.getInstance().info(instance, "START kill app task");
		// Start timer
		TPTimer.instance().scheduleTask(killAppTask, 60);
	}

	/**
	 * Stop the kill app task
	 */
	public synchronized void stopKillAppTask() {
		SmartLogger.getInstance().info(instance, "STOP kill app task");
		killAppTask.cancel();
	}

	/**
	 * Null is ignored. The create-table, join-table, game-end and reconnection types are matched
	 * with instanceof, so their subclasses match too; the other types must be exactly that class.
	 * The first matching branch wins, and unmatched types change nothing.
	 */
	public void trackResponse(IResponse handler) {
		if (handler != null) {
			if (handler instanceof ICreateTableResponse) {
				trackCreateTable((ICreateTableResponse) handler);
			} else if (handler instanceof IJoinTableResponse) {
				trackJoinTable((IJoinTableResponse) handler);
			} else if (handler instanceof IGameEndResponse) {
				trackGameEnd((IGameEndResponse) handler);
			} else if (handler.getClass() == IPlayerJoinedResponse.class) {
				trackPlayerJoined((IPlayerJoinedResponse) handler);
			} else if (handler.getClass() == PlayerLeftResponse.class) {
				trackPlayerLeft((PlayerLeftResponse) handler);
			} else if (handler.getClass() == PlayerReadyResponse.class) {
				trackPlayerReady((PlayerReadyResponse) handler);
			} else if (handler.getClass() == GameSettingResponse.class) {
				trackGameSetting((GameSettingResponse) handler);
			} else if (handler.getClass() == PlayerKickedOutResponse.class) {
				trackPlayerKicked((PlayerKickedOutResponse) handler);
			} else if (handler instanceof IReconnectionResponse) {
				trackReconnection((IReconnectionResponse) handler);
			}
		}
	}

	/**
	 * Only a successful reconnection changes state. The first entry in playerList is taken as the
	 * master, so self.isMaster becomes true when that entry has the user's id. A null or empty
	 * list leaves the previous flag unchanged.
	 */
	private void trackReconnection(IReconnectionResponse resp) {
		if (resp.statusCode) {
			zone.tableId = resp.tableId;

			// Track master id
			if (resp.playerList != null && resp.playerList.size > 0) {
				self.isMaster = resp.playerList.first().id == self.id;
			}
		}
	}

	/**
	 * No status check is made here; the creator of a table is recorded as its master.
	 */
	private void trackCreateTable(ICreateTableResponse resp) {
		// Save table id
		zone.tableId = resp.tableId;
		// Save is master flag
		self.isMaster = true;
	}

	/**
	 * Uses the same first-player-is-master rule as reconnection. Further checks run only on
	 * success while no match is being played. isViewer ends up true when the user's id appears in
	 * playerList; otherwise the method stops. With a game controller and selfPlayerData present,
	 * startStartGameTask is called when checkNeedReady is true.
	 */
	private void trackJoinTable(IJoinTableResponse resp) {
		if (resp.statusCode) {
			// Save table id
			zone.tableId = resp.tableId;

			// Save master id
			if (resp.playerList != null && resp.playerList.size > 0) {
				self.isMaster = resp.playerList.first().id == self.id;
			}
		}

		// Trường hợp là khách -> nếu có người bắt đầu rồi, check xem đã ấn ready
		// chưa
		// -> có thì ko start
		if (!resp.statusCode || resp.isPlaying) {
			return;
		}

		boolean isViewer = false;
		for (Player pd : resp.playerList) {
			if (self.id == pd.id) {
				isViewer = true;
			}
		}

		if (!isViewer) {
			return;
		}

		IController controller = ScreenManager.getInstance().getCurrentController();
		if (controller instanceof BaseGameController) {
			final BaseGameController<?> gameCtrler = (BaseGameController<?>) controller;
			if (gameCtrler.selfPlayerData != null) {
				if (gameCtrler.checkNeedReady()) {
					startStartGameTask();
				}
			}
		}
	}

	/**
	 * When zone id equals 11, the app is in the background and the platform is not desktop, the
	 * client leaves the table and posts fireStartGameExpire instead of tracking the result.
	 * Otherwise a positive newMasterId sets the master flag: with self.id 42, newMasterId 42 gives
	 * true and 57 gives false, while 0 leaves it unchanged. The result delay comes from the
	 * controller's getDelayResult.
	 */
	private void trackGameEnd(IGameEndResponse handler) {
		SmartLogger.getInstance().info(this, "track game end response");

		// Leave the table when the app is in background on a non-desktop device
		if (zone != null && zone.id == 11 && GameMain.getInstance().isAppInBackground()
				&& Gdx.app.getType() != Application.ApplicationType.Desktop) {
			leftTable();
			final IController controller = ScreenManager.getInstance().getCurrentController();
			if (controller instanceof BaseGameController) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						final BaseGameController<?> gameController = (BaseGameController<?>) controller;
						gameController.fireStartGameExpire();
					}
				});
			}
		} else {
			IGameEndResponse end = handler;

			// Track new master
			SmartLogger.getInstance().info(this, "Check new master with response: " + end.newMasterId);
			if (end.newMasterId > 0) {
				if (end.newMasterId == self.id) {
					SmartLogger.getInstance().info(this, "Detect change master to self");
					self.isMaster = true;
				} else {
					SmartLogger.getInstance().info(this, "Self is not a master");
					self.isMaster = false;
				}
			}

			SmartLogger.getInstance().info(instance, "START delay clean result task");
			IController controller = ScreenManager.getInstance().getCurrentController();
			if (controller instanceof BaseGameController) {
				// Clear old match
				final BaseGameController<?> gameCtrler = (BaseGameController<?>) controller;
				startDelayResultTask(gameCtrler.getDelayResult(end));
			}
		}

	}

	/**
	 * Acts only for the master while the controller is in WAIT state. Players are copied while
	 * holding the lock on the controller's list, so the check neither races with list changes nor
	 * mutates live Player objects. The joined player is appended to the copy so
	 * checkValidStartGame judges the table with the newcomer included; a failed check calls
	 * stopStartGameTask.
	 */
	private void trackPlayerJoined(IPlayerJoinedResponse handler) {
		IController controller = ScreenManager.getInstance().getCurrentController();
		if (controller instanceof BaseGameController) {
			final BaseGameController<?> gameController = (BaseGameController<?>) controller;

			// Check condition to valid allow start game
			if (self.isMaster && (gameController.state == BaseGameController.State.WAIT)) {
				Array<Player> list = new Array<Player>();
				synchronized (gameController.playerList) {
					for (Player p : gameController.playerList) {
						list.add(new Player(p));
					}
				}

				IPlayerJoinedResponse resp = handler;
				list.add(resp.player);

				// Set flag here
				if (self.isMaster) {
					if (gameController.checkValidStartGame(list)) {
						SmartLogger.getInstance().error(getInstance(), "START game timer because enough to start");
						startStartGameTask();
					} else {
						SmartLogger.getInstance().error(getInstance(), "STOP game timer because new player has been joined");
						stopStartGameTask();
					}
				}
			}
		}
	}

	/**
	 * Master only. The copy of the player whose id matches the response gets READY or WAIT; for
	 * example r.id 7 with isReady false sets player 7's copy to WAIT before the check. A failed
	 * check leaves the timer alone.
	 */
	private void trackPlayerReady(PlayerReadyResponse handler) {
		if (self.isMaster) {
			IController controller = ScreenManager.getInstance().getCurrentController();
			if (controller instanceof BaseGameController) {
				final BaseGameController<?> gameController = (BaseGameController<?>) controller;

				Array<Player> list = new Array<Player>();
				synchronized (gameController.playerList) {
					for (Player p : gameController.playerList) {
						list.add(new Player(p));
					}
				}

				PlayerReadyResponse r = handler;
				for (Player p : list) {
					if (p.id == r.id) {
						p.state = r.isReady ? Player.State.READY : Player.State.WAIT;
					}
				}

				// Set flag here
				if (gameController.checkValidStartGame(list)) {
					SmartLogger.getInstance().error(getInstance(), "START game timer because all player is ready");
					startStartGameTask();
				}
			}
		}
	}

	/**
	 * Track when game setting is changed
	 */
	private void trackGameSetting(GameSettingResponse handler) {
		if (handler.statusCode) {
			IController controller = ScreenManager.getInstance().getCurrentController();
			if (controller instanceof BaseGameController) {
				final BaseGameController<?> gameController = (BaseGameController<?>) controller;

				if (!self.isMaster) {
					if (gameController.checkNeedReady()) {
						stopStartGameTask();
						startStartGameTask();
					}
				} else {
					stopStartGameTask();
				}
			}
		}
	}

	/**
	 * Track when server kicks one player out to avoid unable to start timer
	 */
	private void trackPlayerKicked(PlayerKickedOutResponse resp) {
		if (self.isMaster) {
			IController controller = ScreenManager.getInstance().getCurrentController();
			if (controller instanceof BaseGameController) {
				final BaseGameController<?> gameController = (BaseGameController<?>) controller;

				Array<Player> list = new Array<Player>();
				synchronized (gameController.playerList) {
					for (Player p : gameController.playerList) {
						list.add(new Player(p));
					}
				}

				// Find player which is left
				Player left = null;
				for (Player p : list) {
					if (p.id == resp.kickedPlayerId) {
						left = p;
						break;
					}
				}

				// Remove left one to track condition
				list.removeValue(left, true);

				// Set flag here
				if (!gameController.checkValidStartGame(list)) {
					SmartLogger.getInstance().error(getInstance(), "STOP game timer because player is left and not enough start game");
					stopStartGameTask();
				} else {
					startStartGameTask();
				}
			}
		}
	}

	/**
	 * Track got player left to reset timer or set new master
	 */
	private void trackPlayerLeft(PlayerLeftResponse resp) {
		// Track master if needed
		if (resp.masterPlayerId > 0) {
			// Set new master to self
			if (resp.masterPlayerId == self.id) {
				self.isMaster = true;
			} else {
				self.isMaster = false;
			}
		}

		// If self player then skip any condition check
		if (resp.leftPlayerId != self.id) {
			if (self.isMaster) {
				IController controller = ScreenManager.getInstance().getCurrentController();
				if (controller instanceof BaseGameController) {
					final BaseGameController<?> gameController = (BaseGameController<?>) controller;

					Array<Player> list = new Array<Player>();
					synchronized (gameController.playerList) {
						for (Player p : gameController.playerList) {
							list.add(new Player(p));
						}
					}

					// Find player which is left
					Player left = null;
					for (Player p : list) {
						if (p.id == resp.leftPlayerId) {
							left = p;
							break;
						}
					}

					// Remove left one to track condition
					list.removeValue(left, true);

					if (self.isMaster) {
						// Set flag here
						if (!gameController.checkValidStartGame(list)) {
							SmartLogger.getInstance().error(getInstance(), "STOP game timer because player is left and not enough start game");
							stopStartGameTask();
						} else {
							startStartGameTask();
						}
					}
				}
			}
		}
	}

	/**
	 * Reads zone.tableId, so zone must be set before any path that leaves the table runs.
	 */
	private void leftTable() {
		LeaveTableRequest req = new LeaveTableRequest(zone.tableId);
		SocketController.getInstance().send(req);
	}
}
