package card.tuquy.screen.userhome.datamodel;

/**
 * friend request item model
 *
 */
public class FriendRequestItemData {

	/**
	 * user ingame id
	 */
	public long playerId;
	/**
	 * user ingame name
	 */
	public String playerName;
	/**
	 * avatar id of user
	 */
	public String avatarID;
	/**
	 * user ingame stat
	 */
	public boolean isOnline;
	/**
	 * constructor of friend request item model
	 *
	 * @param playerId
	 *            user ingame id
	 * @param playerName
	 *            user ingame name
	 * @param avatarID
	 *            avatar id of user
	 * @param isOnline
	 *            user ingame stat
	 */
	public FriendRequestItemData(long playerId, String playerName,
			String avatarID, boolean isOnline) {
		// Only Object's constructor is called; the fields below are taken exactly as given, with
		// no null checks.
		super();
		this.playerId = playerId;
		this.playerName = playerName;
		this.avatarID = avatarID;
		this.isOnline = isOnline;
	}

}
