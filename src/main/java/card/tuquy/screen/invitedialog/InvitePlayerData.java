/*
 * Public-field record of one listed player: id, money amount and name.
 */
package card.tuquy.screen.invitedialog;

public class InvitePlayerData {
    public long playerId;
    public long playerMoney;
    public String playerName;
}
