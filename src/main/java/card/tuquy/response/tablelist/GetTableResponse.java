/*
 * Parses the table-list reply into TableData entries, each built from six positional fields and
 * given a display status. Entries are split by one separator and their fields by another. A null
 * content on success yields an empty list rather than an error. The status depends on both the
 * playing flag and whether seats remain.
 */
package card.tuquy.response.tablelist;

import card.tuquy.base.response.IResponse;
import card.tuquy.screen.tablelist.datamodel.TableData;
import card.tuquy.util.Constant;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Map;

public class GetTableResponse extends IResponse {
    public Array<TableData> tableList;
    public Map <Integer,Array< TableData>> dataMap = new HashMap<>();

    @Override
    public IResponse parse(String msgId, boolean status, String content) {
        GetTableResponse result = new GetTableResponse();
        result.messageId = msgId;
        result.statusCode = status;
        if (status) {
            result.tableList = new Array<TableData>();
            if (content != null) {
                String[] tableRawList = content.split(Constant.SEPERATOR_ARRAY);
                for (String tableRawStr : tableRawList) {
                    String[] tableRawInfoList = tableRawStr.split(Constant.SEPERATOR_ELEMENT);

                    // Fields are not read in order: 0 is the index, 1 the current player count, 2
                    // the minimum money, 3 the table id, 4 the capacity and 5 the playing flag.
                    int index = Util.toIntegerNotNull(tableRawInfoList[0]);
                    long tableId = Util.toLongNotNull(tableRawInfoList[3]);
                    int current = Util.toIntegerNotNull(tableRawInfoList[1]);
                    int max = Util.toIntegerNotNull(tableRawInfoList[4]);
                    long min = Util.toLongNotNull(tableRawInfoList[2]);

                    TableData table = new TableData(index , tableId, min, current, max,"aaa" );
                    result.tableList.add(table);
                    dataMap.put(1,result.tableList);
                    boolean isPlaying = "1".equalsIgnoreCase(tableRawInfoList[5]);
                   
                    // A table with no free seat is FULL whether or not a game is running;
                    // otherwise a running game gives PLAY and an idle one WAIT. Example: current
                    // 3, max 4 and flag "1" give PLAY, while current 4 and max 4 give FULL.
                    if (isPlaying) {
                        if (current < max) {
                            table.status = TableData.TableStatus.PLAY;
                        } else {
                            table.status = TableData.TableStatus.FULL;
                        }
                    } else {
                        if (current < max) {
                            table.status = TableData.TableStatus.WAIT;
                        } else {
                            table.status = TableData.TableStatus.FULL;
                        }
                    }
                }
            }
        } else {
            result.error = content;
        }

        return result;
    }
}
