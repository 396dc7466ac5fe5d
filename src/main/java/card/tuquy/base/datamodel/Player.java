/*
 * Holds one seated player's account and game data alongside the on-screen pieces that draw it: an
 * avatar sprite, a chat bubble and an emotion sprite. Only the location constructor builds those
 * sprites and sets the position, so the sprite and position methods need a player made that way.
 * The setters for name, avatar, money and exp push the new values to registered AutoUpdateListener
 * objects through broadcastChanges. Game-specific state lives in a pluggable IExtraData, and
 * arbitrary objects can be attached by key as components.
 */
package card.tuquy.base.datamodel;

import card.tuquy.asset.AssetHelper;
import card.tuquy.base.element.CardStyleChatSprite;
import card.tuquy.base.element.CardStyleEmotionSprite;
import card.tuquy.base.element.CardStylePlayerSprite;
import card.tuquy.base.element.IPlayerSprite;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Map;

public class Player implements Cloneable {

	/* --- constant fields --- */
	public static final int PADDING = 4;
	public static final int AVATAR_HEIGHT_CARD_STYLE = 52;
	public static final int AVATAR_WIDTH_CARD_STYLE = 35;
	/**
	 * The total footprint equals the bare avatar size, so PADDING takes no part in it.
	 */
	public static final int TOTAL_WIDTH_CARD_STYLE	= AVATAR_WIDTH_CARD_STYLE;
	public static final int TOTAL_HEIGHT_CARD_STYLE	= AVATAR_HEIGHT_CARD_STYLE;

	

	/* --- extra data --- */
	private IExtraData extra; 				// game specific data
	public boolean isFastLogin;
	public boolean isFBLogin;
	public boolean isGPLogin;
	public boolean isShowGift;
	public boolean isActive;
	public boolean isShowPhoneDialog;
	public boolean chkEvent;
	public boolean checkMail;
	public String passInMd5;
	public State state = State.WAIT; 		// currentState of player
	public boolean isMaster;
	/**
	 * Seat order; -1 is the unassigned value that resetData restores.
	 */
	public int order = -1;		// order number
	public String alertMailContent = "";
	public String alertMailTitle = "";
	public long moneyRecharge = 1;
	
	public long id;
	public String name; 	// player's name
	public long money;
	public boolean isMale; 	// gender
	public Drawable drawable;
	public boolean isOnline;	// indicate whether you are online
	public long exp;
	/**
	 * Created only in initialize, so it stays null for players built by any constructor except the
	 * location one.
	 */
	private IPlayerSprite playerSprite;

	public boolean isOut;
	public boolean isBankrupt;
	// player money does not allow to play
	public long resultMoney;
	// result money of the game
	private CardStyleEmotionSprite emotionSprite;
	/* --- visual data --- */
	public Location location;
	public Vector2 position;
	public float width;
	public float height;

	private CardStyleChatSprite chatSprite;
	
	/* --- listener list --- */
	private Array<AutoUpdateListener> listenerList = new Array<>();
	
	
	/* --- enums --- */
	
	public static enum State {
		WAIT,
		READY,
		PLAY 
	}

	
	/**
	 * Specify player's location on the screen
	 */
	public static enum Location { 
		BOTTOM,
		BOTTOM_RIGHT,
		RIGHT, 
		TOP_RIGHT,
		TOP,
		TOP_LEFT,
		LEFT, 
		BOTTOM_LEFT,
		NINE_SLOT 
	};

	
	/**
	 * interface for player's data listener
	 */
	public interface AutoUpdateListener {
		public void updateName(String name);
		public void updateMoney(long money);
		public void updateExp(long exp);
		public void updateAvatar(Drawable drawable);
	}

	
	/**
	 * Leaves location, position and all sprites null; clone builds its copy this way.
	 */
	public Player() {
		super();
	}

	/**
	 * Copies seat and game state and deep-copies the extras through copy(), but takes no sprites,
	 * location, position or listeners.
	 */
	public Player(Player player) {
		this(player.id, player.name, player.money, player.isMale, player.isOnline, player.exp);
		this.isMaster = player.isMaster;
		this.state = player.state;
		this.isOut = player.isOut;
		this.isBankrupt = player.isBankrupt;
		this.resultMoney = player.resultMoney;
		this.order = player.order;
		this.isOnline = player.isOnline;
		if (player.getExtras() != null) {
			this.extra = player.getExtras().copy();
		}
	}
	
	public Player(long id, String name, long money, boolean isMale, boolean isOnline, long exp) {
		this.id = id;
		this.name = name;
		this.money = money;
		this.isMale = isMale;
		this.isOnline = isOnline;
		this.exp = exp;
	}

	public Player(long playerId, String playerName, String avatarId, boolean isOnl) {
		this.id = playerId;
		this.name = playerName;
		this.isOnline = isOnl;
	}

	/**
	 * The only constructor that builds visuals; location and position must be set before
	 * initialize, because updateSprite reads both.
	 */
	public Player(Location loc, float xx, float yy, PolygonSpriteBatch polygonSpriteBatch) {
		location = loc;
		position = new Vector2();
		position.x = xx; 
		position.y = yy;
		width = AVATAR_WIDTH_CARD_STYLE;
		height = AVATAR_HEIGHT_CARD_STYLE;
		
		initialize(polygonSpriteBatch);
	}
	
	
	/**
	 * update player's data when another one coming
	 */
	public void update(Player pl) {
		if (pl != null) {
			// Goes through the five-argument update, which refreshes the sprite instead of
			// notifying listeners.
			update(pl.id, pl.name, pl.money, pl.isMale, pl.exp);
			isMaster = pl.isMaster;
			isOut = pl.isOut;
			isBankrupt = pl.isBankrupt;
			state = pl.state;
			resultMoney = pl.resultMoney;
		}
	}
	
	/**
	 * Calls playerSprite.update() rather than broadcastChanges, so listeners see these values only
	 * at the next setter call.
	 */
	public void update(long id, String name, long money, boolean isMale, long exp) {
		this.id = id;
		this.name = name;
		this.money = money;
		this.isMale = isMale;
		this.exp = exp;
		playerSprite.update();
	}
	
	
	public void setName(String playerName) {
		name = playerName;
		broadcastChanges();
	}
	
	public void setAvatar(Drawable drawable) {
		this.drawable = drawable;
		broadcastChanges();
	}

	/**
	 * update player's current money and change view
	 */
	public void setMoney(long money) {
		// Negative amounts are clamped, so setMoney(-50) stores 0 and broadcasts 0.
		this.money = money;
		if (this.money < 0) { // for safe
			this.money = 0;
		}
		broadcastChanges();
	}
	
	public void setExp(long exp) {
		this.exp = exp;
		broadcastChanges();
	}
	
	
	/**
	 * Needs extras to be set, because extra.updatePosition() runs after the chat and emotion
	 * sprites are moved.
	 */
	public void setX(float xpos) {
		playerSprite.setX(xpos);
		updateSpritePosition();
		extra.updatePosition();
	}

	public void setY(float ypos) {
		playerSprite.setY(ypos);
		updateSpritePosition();
		extra.updatePosition();
	}

	public void setPositionData(float x, float y) {
		position.x = x;
		position.y = y;
		updateSprite();
	}
	
	public void setPositionData(Vector2 pos) {
		position.x = pos.x;
		position.y = pos.y;
		updateSprite();
	}
	
	/**
	 * reset player's data for new game/room ...
	 */
	public void resetData() {
		// -1 marks id, money, resultMoney and order as unknown; listeners, sprites, drawable, exp
		// and isOnline are kept.
		id = -1;
		name = null;
		money = -1;
		state = State.WAIT;
		isMaster = false;
		isMale = false;
		isOut = false;
		isBankrupt = false;
		resultMoney = -1;
		order = -1;
		if (extra!=null) {
			extra.reset();
		}
	}
	
	public void resetSprite() {
		playerSprite.reset(false);
		chatSprite.hide();
		emotionSprite.hide();
	}
	
	
	/**
	 * Unchecked cast: a wrong target type fails with ClassCastException at the caller's
	 * assignment, not here.
	 */
	@SuppressWarnings("unchecked")
	public <E extends IExtraData> E getExtras() {
		return (E) extra;
	}
	
	public void setExtras(IExtraData extras) {
		this.extra = extras ;
		// initData runs right away, so the extras object must be ready to initialise when it is
		// passed in.
		extra.initData();
	}
	
	public void initExtraSprite() {
		extra.initSprite(this);
	}
	
	
	private Map<String, Object> components;
	
	/**
	 * The map is made on first use; putting a key again replaces the earlier object.
	 */
	public void addComponent(String key, Object obj) {
		if (components==null) {
			components = new HashMap<>();
		}
		components.put(key, obj);
	}

	public Object getComponent(String key) {
		// Returns null both before any component is added and for an unknown key.
		return components==null? null : components.get(key) ;
	}
	
	
	public IPlayerSprite getPlayerSprite() {
		return playerSprite;
	}
	

	public CardStyleEmotionSprite getEmotionSprite() {
		return emotionSprite;
	}
	
	public CardStyleChatSprite getChatSprite() {
		return chatSprite;
	}

	
	/**
	 * Show chat message in player's chat box
	 */
	public void showChat(String chat) {
		chatSprite.setText(chat);
		// Right-side seats place the bubble so that its right edge sits 10 past the avatar's x,
		// and then flip the origin to that edge. With position.x 300 and a bubble 120 wide, x
		// becomes 190. The remaining seats are already placed by updateSpritePosition.
		switch (location) {
			case RIGHT:
			case TOP_RIGHT:
			case BOTTOM_RIGHT:
				chatSprite.setPosition(position.x + 10f - chatSprite.getWidth(), position.y + 15f);
				chatSprite.setOrigin(chatSprite.getWidth(), 0f);
				break;
			case BOTTOM:
			case TOP:
			case BOTTOM_LEFT:
			case TOP_LEFT: 
			case LEFT:
			case NINE_SLOT:
				break;
		}
	}

	
	
	/**
	 * Show emotion next to player
	 */
	public void showEmotion(AssetHelper.EmotionDescription ed) {
		// Location is pushed in before show so the emotion is laid out for this seat.
		emotionSprite.updateLocation(location);
		emotionSprite.show(ed);
	}

	
	
	/**
	 * Clone player's basic data into a new player
	 */
	@Override
	protected Player clone() throws CloneNotSupportedException {
		// Copies only basic fields into a visual-less Player; extras, listeners and sprites are
		// not carried over.
		Player pl = new Player();
		pl.id = id;
		pl.name = name;
		pl.money = money;
		pl.isMale = isMale;
		pl.isMaster = isMaster;
		pl.location = location;
		pl.state = state;
		pl.exp = exp;
		return pl;
	}
	
	/**
	 * Create player's sprites
	 */
	private void initialize(PolygonSpriteBatch polygonSpriteBatch) {
		playerSprite = new CardStylePlayerSprite(this, width, height, polygonSpriteBatch);
		playerSprite.setSize(width, height);

		emotionSprite = new CardStyleEmotionSprite();
		chatSprite = new CardStyleChatSprite();
		// Sprites must exist before updateSprite, which positions all three.
		updateSprite();
	}

	/**
	 * Review and fix player's sprite position
	 */
	private void updateSprite() {
		playerSprite.setPosition(position.x, position.y);
		updateSpritePosition();
	}

	private void updateSpritePosition() {
		// Left-style box for every seat that is not on the right, anchored 10 in from the avatar's
		// right edge. Right-side seats get only the right-style box here, and showChat positions
		// them once the text width is known.
		switch (location) {
			case RIGHT:
			case TOP_RIGHT:
			case BOTTOM_RIGHT:
				chatSprite.setBoxStyle(AssetHelper.getInstance().commonAss.chatBoxRightBgNPD, false);
				break;
			case BOTTOM:
			case TOP:
			case BOTTOM_LEFT:
			case TOP_LEFT:
			case LEFT:
			case NINE_SLOT:
				chatSprite.setBoxStyle(AssetHelper.getInstance().commonAss.chatBoxLeftBgNPD, true);
				chatSprite.setPosition(playerSprite.getX() + AVATAR_WIDTH_CARD_STYLE - 10f, position.y + 15f);
				break;
		}

		// Integer division puts the emotion origin at the avatar centre: 35/2 = 17 across and 52/2
		// = 26 up from the sprite's corner.
		emotionSprite.setOriginPosition(playerSprite.getX() + AVATAR_WIDTH_CARD_STYLE / 2, playerSprite.getY() + AVATAR_HEIGHT_CARD_STYLE / 2);

	}

	/**
	 * Add item listener to this player
	 * @param listener Listener when you need to update view
	 */
	public void addListener(AutoUpdateListener listener) {
		if (listener!=null) {
			synchronized (listenerList) {
				// Duplicates are detected by identity, and a repeat add returns without
				// broadcasting.
				if (listenerList.contains(listener, true)) {
					return;
				}
				listenerList.add(listener);
			}
			// A new listener gets the current values at once, and every other registered listener
			// is notified again as well.
			broadcastChanges();
		}
	}                                          
	
	/**
	 * Remove item listener from player
	 */
	public void removeListener(AutoUpdateListener listener) {
		if (listener!=null) {
			listenerList.removeValue(listener, true);
		}
	}                                          
	
	public void clear() {
		listenerList.clear();
	}
	
	/**
	 * broadcast changes in this player to all listeners 
	 */
	public void broadcastChanges() {
		// Each listener gets money, exp, name and avatar in that order. An exception is printed
		// and skips the rest of that listener's calls, but not the remaining listeners.
		synchronized (listenerList) {
			for (AutoUpdateListener zl : listenerList) {
				if (zl!=null) {
					try {
						zl.updateMoney(money);
						zl.updateExp(exp);
						zl.updateName(name);
						zl.updateAvatar(drawable);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}                                          
	
}
