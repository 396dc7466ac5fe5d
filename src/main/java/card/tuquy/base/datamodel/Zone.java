/*
 * Describes one game zone and the table the client is currently at. The constructor keeps the
 * controller and transaction classes passed in, makes a strategy from its class to learn the
 * zone's maximum capacity, and starts an empty current table. The updateTable overloads write
 * server values into currentTable, and most of them then call updateMoney on each ZoneListener so
 * views can re-read the zone. clear and resetTable restore -1 markers for a new session.
 */
package card.tuquy.base.datamodel;

import card.tuquy.base.strategy.IStrategy;
import card.tuquy.config.model.GameGuideData;
import card.tuquy.config.model.TableNameData;
import card.tuquy.screen.tablelist.datamodel.TableData;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

/**
 * Class used for specifying room information on server
 */
public class Zone {
	/* ====================================== fields ==================== */
	public TableNameData tableNameData;
	public long tableId;
	public long minRoomMoney;
	public String roomType;
	public int roomId;
	public int maxCapacity;
	/**
	 * Listeners are stored by identity, and addListener ignores null and duplicates.
	 */
	public Array<ZoneListener> listenerList;
	public Array<String> templateList;
	/**
	 * Class objects kept for other code to use; the constructor only stores them.
	 */
	public Class<?> controllerCls;
	public Class<?> joinCls;
	public Class<?> joinedCls;
	public Class<?> createCls;
	public Class<?> reconnCls;
	public boolean isPlaying;
	public boolean isReadyForRun;	
	/**
	 * Stays null and maxCapacity stays 0 if reflective creation fails, because the exception is
	 * printed and swallowed.
	 */
	public IStrategy strategy;
	public int id;
	public String name;
	public TextureRegion zoneIconTR;
	public TextureRegionDrawable logoTR;
	public TableData currentTable;

	/**
	 * Filled only by setTakeMoney, with minximum taking its first argument.
	 */
	public int minTake, maxTake, minximum, maxCapacityByMaster;

	public IntArray numPlayerList;
	/**
	 * rule Game data
	 */
	public GameGuideData ruleGameData;

	public Zone(int id, String name, Class<? extends IStrategy> strategyCls, Class<?> ctrlCls, Class<?> joinTxmCls, Class<?> joinedTxmCls, Class<?> createTxmCls, Class<?> reconnectTxmCls) {
		super();
		this.id = id;
		this.name = name;

		this.controllerCls = ctrlCls;
		this.joinCls = joinTxmCls;
		this.joinedCls = joinedTxmCls;
		this.createCls = createTxmCls;
		this.reconnCls = reconnectTxmCls;

		currentTable = new TableData();
		try {
			// newInstance needs a public no-argument constructor on the strategy class.
			strategy = strategyCls.newInstance();
			maxCapacity = strategy.getMaxCapacity();
		} catch (InstantiationException | IllegalAccessException e) {
			e.printStackTrace();
		}

		listenerList = new Array<>();
	}

	public void updateRoom(int roomId, String roomType, long minMoney) {
		this.roomId = roomId;
		this.roomType = roomType;
		this.minRoomMoney = minMoney;
	}

	/**
	 * Sets the zone's own tableId, not currentTable.tableId, and notifies no one.
	 */
	public void updateTable(long tableId) {
		this.tableId = tableId;
	}

	/**
	 * update table information from server
	 */
	public void updateTable(long tableId, long minMoney) {
		// Java picks among these overloads by the static argument types. Two longs reach this one,
		// a long then an int reach updateTable(long, int), which sets minMoney, and two ints reach
		// the player-count overload.
		currentTable.tableId = tableId;
		currentTable.minMoney = minMoney;
		broadcastChanges();
	}

	/**
	 * update table information from server
	 */
	public void updateTable(int index, long tableId, long minMoney) {
		currentTable.index = index;
		currentTable.tableId = tableId;
		currentTable.minMoney = minMoney;
		broadcastChanges();
	}

	/**
	 * update table information from server
	 */
	public void updateTable(int currentNumPlayer, int maxNumPlayer) {
		// Updates seat counts without notifying listeners.
		currentTable.currentNumPlayer = currentNumPlayer;
		currentTable.maxNumPlayer = maxNumPlayer;
	}

	/**
	 * update table information from server
	 */
	public void updateTable(TableData tData) {
		// Copies only index, tableId and minMoney from tData, not the player counts or nameId.
		currentTable.index = tData.index;
		currentTable.tableId = tData.tableId;
		currentTable.minMoney = tData.minMoney;
		broadcastChanges();
	}

	/**
	 * update table information from server
	 */
	public void updateTable(int index, long tableId, long minMoney, int capacity) {
		currentTable.index = index;
		currentTable.tableId = tableId;
		currentTable.minMoney = minMoney;
		currentTable.maxNumPlayer = capacity;
		broadcastChanges();
	}
	
	/**
	 * update table information from server
	 */
	public void updateTable(long minMoney, int capacity) {
		currentTable.minMoney = minMoney;
		currentTable.maxNumPlayer = capacity;
		broadcastChanges();
	}


	/**
	 * update table information from server
	 */
	public void updateTable(int index, long tableId, long minMoney, int capacity, int nameId) {
		currentTable.index = index;
		currentTable.tableId = tableId;
		currentTable.minMoney = minMoney;
		currentTable.maxNumPlayer = capacity;
		currentTable.nameId = nameId;
		broadcastChanges();
	}
	
	
	

	public void resetTable() {
		// -1 marks every value as unknown. nameId is left as it was, and listeners are not
		// notified.
		currentTable.index = -1;
		currentTable.tableId = -1;
		currentTable.minMoney = -1;
		currentTable.maxNumPlayer = -1;
		currentTable.currentNumPlayer = -1;
	}

	/**
	 * add zone listener
	 */
	public void addListener(ZoneListener listener) {
		if (listener != null && !listenerList.contains(listener, true)) {
			listenerList.add(listener);
		}
	}

	public void removeListener(ZoneListener listener) {
		if (listener != null) {
			listenerList.removeValue(listener, true);
		}
	}

	private void broadcastChanges() {
		for (ZoneListener zl : listenerList) {
			if (zl != null) {
				// Listeners get no arguments and must read any new values back from this zone.
				zl.updateMoney();
			}
		}
	}

	public void clear() {
		id = -1;
		roomId = -1;
		tableId = -1;
		// Listeners are dropped before resetTable, and resetTable does not broadcast anyway.
		listenerList.clear();
		resetTable();
	}

	/**
	 * interface for listener of zone
	 */
	public interface ZoneListener {
		public void updateMoney();
	}

	public void setTakeMoney(int minGoRoom, int min, int max) {
		this.minximum = minGoRoom;
		this.minTake = min;
		this.maxTake = max;
	}

	/**
	 * Holder for an in-game logo drawable and the size to draw it at.
	 */
	public static class LogoInGameData {
		public TextureRegionDrawable logoTR;
		public float width;
		public float height;

	}

	public LogoInGameData logoInGame;
}
