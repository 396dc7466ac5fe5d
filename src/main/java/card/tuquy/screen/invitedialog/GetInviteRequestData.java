/*
 * Plain public-field holder: five long ids and amounts plus a player name.
 */
package card.tuquy.screen.invitedialog;

public class GetInviteRequestData  {
    public long playerInviteId;
    public long zoneID;
    public long tableID;
    public long matchID;
    public long minBetCash;
    public String playerNameInvite;
}
