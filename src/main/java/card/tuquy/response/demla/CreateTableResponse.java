/*
 * Wraps the parent's create-table parsing; on success it gives the first player in the parsed list
 * a new DemLaPlayerExtra so later code can store game data there.
 */
package card.tuquy.response.demla;

import card.tuquy.base.response.IResponse;
import card.tuquy.response.tablelist.ICreateTableResponse;
import card.tuquy.screen.demla.DemLaPlayerExtra;

public class CreateTableResponse extends ICreateTableResponse{

    @Override
    public IResponse parse(String messageId, boolean status, String value) {
        ICreateTableResponse resp = (ICreateTableResponse)super.parse(messageId, status,value);
        if(status){
           resp.playerList.first().setExtras(new DemLaPlayerExtra());
        }
        return resp;
    }
}
