/*
 * Parses a zone's table list into Room entries for each level and TableData rows. Tables go into
 * static fields shared by all instances: tableDatas is cleared on each parse, and dataMap is
 * replaced and keyed by room type. The levels go on the returned instance, and the zone id comes
 * from the last array item of the whole content.
 */
package card.tuquy.response.userhome;

import card.tuquy.base.response.IResponse;
import card.tuquy.manager.Tracker;
import card.tuquy.screen.tablelist.datamodel.Room;
import card.tuquy.screen.tablelist.datamodel.TableData;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

import java.util.ArrayList;

public class GetTableListResponse extends IResponse {
	public static int zoneID;
	public static ArrayList<TableData> tableDatas = new ArrayList<TableData>();
	public static IntMap<Array<TableData>> dataMap = new IntMap<Array<TableData>>();

	public Array<Room> levelList = new Array<Room>();

	@Override
	public IResponse parse(String msgId, boolean status, String content) {
		Util.endMeasureTime("get res");
		tableDatas.clear();
		dataMap = new IntMap<Array<TableData>>();

		GetTableListResponse reg = new GetTableListResponse();
		reg.messageId = msgId;
		reg.statusCode = status;
		if (status) {
			String[] split = content.split(Constant.SEPERATOR_ARRAY);
			zoneID = Integer.valueOf(split[split.length - 1]);

			// Each group is one level. Its first array item gives the room type and minimum money,
			// and each later item describes one table with seven elements.
			String[] levelStrList = content.split(Constant.SEPERATOR_DIFF_ARRAY);
			String[] levelDetailList;
			TableData atable;
			Room aroom = null;
			String[] roomDetail;
			String[] tableInfoStr;
			boolean isPlaying;
			for (String levelStr : levelStrList) {
				// An error inside a level ends that level only and moves on to the next, keeping
				// the rooms and tables already added.
				try {
					levelDetailList = levelStr.split(Constant.SEPERATOR_ARRAY);
					for (int i = 0; i < levelDetailList.length; i++) {
						if (i == 0) {
							aroom = new Room();
							reg.levelList.add(aroom);
							roomDetail = levelDetailList[i].split(Constant.SEPERATOR_ELEMENT);

							aroom.roomType = Util.toIntegerNotNull(roomDetail[0]);
							aroom.minMoney = Util.toLongNotNull(roomDetail[1]);
							dataMap.put(aroom.roomType, new Array<TableData>());

						} else {
							atable = new TableData();
							tableDatas.add(atable);
							// This relies on the level header coming first, since it creates the
							// list for aroom.roomType.
							dataMap.get(aroom.roomType).add(atable);

							tableInfoStr = levelDetailList[i].split(Constant.SEPERATOR_ELEMENT);
							atable.index = Util.toIntegerNotNull(tableInfoStr[0]);
							atable.currentNumPlayer = Util.toIntegerNotNull(tableInfoStr[1]);
							atable.minMoney = Util.toLongNotNull(tableInfoStr[2]);
							atable.tableId = Util.toLongNotNull(tableInfoStr[3]);
							atable.maxNumPlayer = Util.toIntegerNotNull(tableInfoStr[4]);
							atable.nameId = Util.toIntegerNotNull(tableInfoStr[5]);
							isPlaying = "1".equalsIgnoreCase(tableInfoStr[6]);

							// A table with 4 of 4 players is FULL even while playing; otherwise
							// the playing flag picks PLAY or WAIT.
							if (atable.currentNumPlayer == atable.maxNumPlayer) {
								atable.status = TableData.TableStatus.FULL;
							} else {
								atable.status = isPlaying ? TableData.TableStatus.PLAY : TableData.TableStatus.WAIT;
							}
						}

					}
					// When a zone is tracked, each level gets eight extra default tables in
					// dataMap only, built from the level's minimum money and the zone capacity.
					// tableDatas does not receive them.
					if (Tracker.getInstance().zone != null) {
						for (int i = 0; i < 8; i++) {
							TableData tableData = new TableData(aroom.minMoney, Tracker.getInstance().zone.maxCapacity);
							dataMap.get(aroom.roomType).add(tableData);
						}

					}
				} catch (Exception e) {
				}
			}
		} else {
			reg.error = content;
		}
		return reg;
	}

}
