/*
 * Central holder for the game's loaded resources and zone setup, created lazily as one shared
 * instance. On construction it reads zone definitions from an XML config, picks the texture folder
 * whose height is closest to the real screen height, and builds one asset group per screen area.
 * loadSplash() loads the splash group and blocks until it is done; load() queues the other groups,
 * and update() must then be called repeatedly to advance the AssetManager until loading finishes.
 * Once the card game group reports completion, every group fetches its loaded objects and
 * isUIAssetLoaded becomes true.
 */
package card.tuquy.asset;

import card.tuquy.base.datamodel.Zone;
import card.tuquy.base.strategy.IStrategy;
import card.tuquy.config.ConfigManager;
import card.tuquy.config.model.TableNameData;
import card.tuquy.manager.ResolutionHelper;
import card.tuquy.manager.SmartLogger;
import card.tuquy.util.Util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Logger;
import com.badlogic.gdx.utils.XmlReader;

import java.io.IOException;
import java.util.Random;

public class AssetHelper {

	// Default font size
	public static int SMALL_FONT_SIZE = 8;
	public static int MEDIUM_FONT_SIZE = 10;
	public static int LARGE_FONT_SIZE = 12;

	/**
	 * Parent folder of the height-specific texture folders; each candidate height in
	 * fullAssetHeights is a subfolder here.
	 */
	public static final String TEXTURE_ROOT_PATH = "data/var/";

	public static final String BUTTON_PRESS_SFX = "data/sound/common/btn_press.mp3";
	public static final String GEAR_IN_SFX = "data/sound/common/gear_in.mp3";
	public static final String GEAR_OUT_SFX = "data/sound/common/gear_out.mp3";

	public static final String PLAYER_JOINED_SFX = "data/sound/card/joinboard.mp3";
	public static final String PLAYER_LEFT_SFX = "data/sound/card/leaveboard.mp3";
	public static final String TIME_OUT_SFX = "data/sound/common/time_out.mp3";

	public static final String ADD_MONEY_SFX = "data/sound/card/add_money.wav";
	public static final String AN_CHOT_SFX = "data/sound/card/anchot.mp3";
	public static final String AN_GA_SFX = "data/sound/card/anga.mp3";
	public static final String BA_SFX = "data/sound/card/ba.mp3";
	public static final String BET_SFX = "data/sound/card/bet.mp3";
	public static final String BI_AN_CHOT_SFX = "data/sound/card/bianchot.mp3";
	public static final String BI_AN_GA_SFX = "data/sound/card/bianga.mp3";
	public static final String BI_U_DEN = "data/sound/card/biuden.mp3";
	public static final String CHI_BAI_SFX = "data/sound/card/chia_bai.mp3";
	public static final String A_LITLE_MONEY_SFX = "data/sound/card/coin_single.mp3";
	public static final String A_LOTS_MONEY_SFX = "data/sound/card/coin_multi.mp3";
	public static final String DANH_SFX = "data/sound/card/danh.mp3";
	public static final String HA_BAI_SFX = "data/sound/card/habai.mp3";
	public static final String MOM_SFX = "data/sound/card/mom.mp3";
	public static final String NHAT_SFX = "data/sound/card/nhat.mp3";
	public static final String NHI_SFX = "data/sound/card/nhi.mp3";
	public static final String REACH_DUTY_SFX = "data/sound/card/nv.mp3";
	public static final String START_SFX = "data/sound/card/Start.mp3";
	public static final String TOI_TRANG_SFX = "data/sound/card/toitrang.mp3";
	public static final String XEP_BAI_SFX = "data/sound/card/xepbai.mp3";
	public static final String SELECT_SFX = "data/sound/card/snd_select.mp3";
	public static final String FLIP_CARD_SFX = "data/sound/card/flip_card.mp3";
	public static final String PASS_SFX = "data/sound/card/pass.mp3";

	public static final String NOTICE_SFX = "data/sound/card/notice.mp3";

	public static final String FAIL_SFX = "data/sound/card/fail.mp3";
	public static final String WIN_2_SFX = "data/sound/card/win_2.mp3";
	public static final String LOSE_2_SFX = "data/sound/card/lose_2.mp3";
	public static final String MAUBINH_SFX = "data/sound/card/mau_binh.mp3";
	public static final String BINHLUNG_SFX = "data/sound/card/binh_lung.mp3";

	public static final String CARD_SLIDE_SFX = "data/sound/card/card_slide.mp3";
	
	/**
	 * Sound path lists meant to be passed to loadSound and unloadSound as a group.
	 */
	public static String COMMON_SOUNDS[] = { GEAR_IN_SFX, GEAR_OUT_SFX, PLAYER_JOINED_SFX, PLAYER_LEFT_SFX, TIME_OUT_SFX, BUTTON_PRESS_SFX };

	public static String CARD_GAME_SOUNDS[] = { ADD_MONEY_SFX, AN_CHOT_SFX, AN_GA_SFX, BA_SFX, BET_SFX, BI_AN_CHOT_SFX, BI_AN_GA_SFX, BI_U_DEN, CHI_BAI_SFX, A_LITLE_MONEY_SFX, A_LOTS_MONEY_SFX,
			DANH_SFX, HA_BAI_SFX, MOM_SFX, NHAT_SFX, NHI_SFX, REACH_DUTY_SFX, START_SFX, TOI_TRANG_SFX, XEP_BAI_SFX, SELECT_SFX, FLIP_CARD_SFX, PASS_SFX, NOTICE_SFX, FAIL_SFX, WIN_2_SFX, LOSE_2_SFX,
			MAUBINH_SFX, BINHLUNG_SFX, CARD_SLIDE_SFX };

	/**
	 * Picked once when the class loads; nextInt(4) + 2 yields a value from 2 to 5.
	 */
	public static int AVATAR = new Random().nextInt(4) + 2;

	/**
	 * Asset groups created by initAsset; each receives this helper so it can queue loads on the
	 * shared AssetManager.
	 */
	public CardGameAsset cardAss;
	public CommonAsset commonAss;
	public DialogAsset dialogAss;
	public HomeAsset userHomeAss;
	public LoginAsset loginAss;
	public OtherAsset otherAsset;
	public TableListAsset tableListAss;
	public SplashAsset splashAss;
	public LeaderBoardAsset leaderBoardAss;

	public static final String LOGIN_PACK = "texture/login-pack.pack";
	public static final String HOME_BACKGROUND = "texture/bg_ui.pack";
	public static final String UI_HOME_PACK = "texture/userhome-ui.pack";
	public static final String CARD_GAME_PACK = "texture/card_game.pack";
	public static final String CARD_GAME_BG_PACK = "texture/card_game_bg.pack";
	public static final String COMMON_PACK = "texture/common.pack";
	public static final String OTHER_PACK = "texture/other-pack.pack";
	public static final String SPLASH_BACKGROUND = "texture/bg_ui.pack";
	public static final String SPLASH_PACK = "texture/splash.pack";
	public static final String SPLASH_NPC = "texture/npc.pack";
	public static final String TABLE_LIST_PACK = "texture/table_list.pack";
	public static final String LEADERBOARD_PACK = "texture/leader_board.pack";

	public final static String FONT_TABLET_54 = "data/font/large/Helve-Bold-54.fnt";
	public final static String FONT_TABLET_45 = "data/font/large/Helve-Bold-45.fnt";
	public final static String FONT_TABLET_36 = "data/font/large/Helve-Bold-36.fnt";
	public final static String FONT_TABLET_30 = "data/font/large/Helve-Bold-30.fnt";
	public final static String FONT_TABLET_28 = "data/font/large/Helve-Bold-28.fnt";
	public final static String FONT_TABLET_24 = "data/font/large/Helve-Bold-24.fnt";
	public final static String FONT_TABLET_20 = "data/font/large/Helve-Bold-20.fnt";

	public final static String FONT_24 = "data/font/small/Helve-Bold-24.fnt";
	public final static String FONT_20 = "data/font/small/Helve-Bold-20.fnt";
	public final static String FONT_16 = "data/font/small/Helve-Bold-16.fnt";
	public final static String FONT_14 = "data/font/small/Helve-Bold-14.fnt";
	public final static String FONT_12 = "data/font/small/Helve-Bold-12.fnt";
	public final static String FONT_10 = "data/font/small/Helve-Bold-10.fnt";
	public final static String FONT_8 = "data/font/small/Helve-Bold-8.fnt";

	public final static String START_FONT = "data/font/start_countdown.fnt";
	public final static String MAUBINH_TIMER_FONT = "data/font/maubinh_timer_font.fnt";

	public final static String CHI_WIN_FONT = "data/font/chi_win.fnt";
	public final static String CHI_LOSE_FONT = "data/font/chi_lose.fnt";

	public final static String SMALL_FONT_PACK = "data/font/small/font.pack";
	public final static String LARGE_FONT_PACK = "data/font/large/font.pack";

	/**
	 * Zones keyed by their XML id, filled by loadZoneInfo during construction.
	 */
	public IntMap<Zone> zoneMap;

	private AssetManager assetManager;
	private static AssetHelper instance;
	/**
	 * Folder chosen by the constructor, such as data/var/480/, with a trailing slash so file names
	 * can be appended.
	 */
	private String texureRootPath;
	private float scaleWorldToAssetSizeDesign;
	/**
	 * Set as soon as load() has queued every group, which can be well before loading finishes.
	 */
	private boolean isStartLoadCommonAssTask;
	private boolean isUIAssetLoaded;
	/**
	 * Result of the most recent update(); stays false until update() is first called.
	 */
	private boolean isLoaded;

	/**
	 * Candidate texture folder heights; only those whose folder exists are considered.
	 */
	private int fullAssetHeights[] = new int[] { 240, 320, 480, 720 };
	private int usedAssetHeight;

	private BaseGameAsset currentGameAsset;

	/**
	 * Zone info is loaded first, before any asset work. The folder search assumes at least one
	 * candidate folder exists, since first() on an empty IntArray throws.
	 */
	private AssetHelper() {
		assetManager = new AssetManager();
		loadZoneInfo();

		IntArray existAssetHeight = new IntArray();
		for (int i : fullAssetHeights)
			if (Gdx.files.internal(TEXTURE_ROOT_PATH + i).exists())
				existAssetHeight.add(i);

		// pick the available asset height closest to the screen height
		float currentScreenHeight = ResolutionHelper.getRealHeight();
		// Starting the minimum at the screen height means a candidate farther away than the screen
		// height never wins, and the first existing height is kept as a fallback; with a 100 px
		// screen and only a 240 folder, 240 is still used.
		float minDistance = currentScreenHeight;
		int foundHeight = existAssetHeight.first();
		// shrink() trims the backing array to its size, so the loop sees exactly the heights that
		// were added.
		for (int i : existAssetHeight.shrink()) {
			float distance = Math.abs(currentScreenHeight - i);
			// Using <= makes a later, larger height win ties; for a 400 px screen with 320 and 480
			// both 80 away, 480 is chosen.
			if (distance <= minDistance) {
				minDistance = distance;
				foundHeight = i;
			}
		}
		texureRootPath = TEXTURE_ROOT_PATH + foundHeight + "/";
		usedAssetHeight = foundHeight;
		// Fixed value, independent of the chosen folder height.
		scaleWorldToAssetSizeDesign = 0.5f;
		// Load failures are logged with the file name; the listener does not rethrow.
		assetManager.setErrorListener(new AssetErrorListener() {

			@Override
			public void error(AssetDescriptor asset, Throwable throwable) {
				SmartLogger.getInstance().error(instance, "Error load asset :" + asset.fileName);

			}
		});
		// AssetManager logging follows the app's debug switch: full debug output or none at all.
		assetManager.setLogger(new Logger("AssetManager", SmartLogger.getInstance().isDebug() ? Logger.DEBUG : Logger.NONE));

		SmartLogger.getInstance().info(this, "Scale font to screen size design: " + scaleWorldToAssetSizeDesign);
		initAsset();
	}

	/**
	 * Only constructs the groups; nothing is queued until loadSplash() or load() is called.
	 */
	private void initAsset() {
		splashAss = new SplashAsset(this);
		commonAss = new CommonAsset(this);
		dialogAss = new DialogAsset(this);
		loginAss = new LoginAsset(this);
		userHomeAss = new HomeAsset(this);
		otherAsset = new OtherAsset(this);
		tableListAss = new TableListAsset(this);
		cardAss = new CardGameAsset(this);
		leaderBoardAss = new LeaderBoardAsset(this);
	}

	/**
	 * Lazily builds the single instance; after dispose() sets it back to null, the next call
	 * builds a new one and reruns all constructor work.
	 */
	public static AssetHelper getInstance() {
		if (instance == null)
			instance = new AssetHelper();
		return instance;
	}

	public void loadSplash() {
		splashAss.load();
		// Blocks the calling thread until everything queued so far is loaded, so the splash assets
		// are ready when get() runs.
		assetManager.finishLoading();
		splashAss.get();
	}

	/**
	 * Queues all groups without waiting; callers must drive update() until it returns true.
	 */
	public void load() {
		commonAss.load();
		dialogAss.load();
		loginAss.load();
		userHomeAss.load();
		otherAsset.load();
		tableListAss.load();
		leaderBoardAss.load(null);
		// The completion callback fetches every group's objects, makes the card group the current
		// game asset and marks the UI assets as loaded.
		cardAss.load(new IAsset.LoadCompleteListener() {
			@Override
			public void complete() {
				commonAss.get();
				dialogAss.get();
				loginAss.get();
				userHomeAss.get();
				otherAsset.get();
				tableListAss.get();
				leaderBoardAss.get();
				cardAss.get();
				currentGameAsset = cardAss;
				isUIAssetLoaded = true;
			}
		});

		isStartLoadCommonAssTask = true;
	}

	/**
	 * Returns null for an id that has no entry in the zone config.
	 */
	public Zone getZone(int id) {
		Zone z = zoneMap.get(id);

		return z;
	}

	/**
	 * Matches by object identity against the three common fonts; any other font falls back to the
	 * medium size. With a scale of 1.5, the small font gives (int)(8 * 1.5) = 12.
	 */
	public int getFontSize(BitmapFont f) {
		if (f == commonAss.smallFont)
			return (int) (SMALL_FONT_SIZE * ResolutionHelper.getScale());
		else if (f == commonAss.mediumFont)
			return (int) (MEDIUM_FONT_SIZE * ResolutionHelper.getScale());
		else if (f == commonAss.largeFont)
			return (int) (LARGE_FONT_SIZE * ResolutionHelper.getScale());
		return (int) (MEDIUM_FONT_SIZE * ResolutionHelper.getScale());
	}

	public float getScaleWorldToAssetSizeDesign() {
		return scaleWorldToAssetSizeDesign;
	}

	public String getTexureRootPath() {
		return texureRootPath;
	}

	public int getUsedAssetHeight() {
		return usedAssetHeight;
	}

	public BaseGameAsset getCurrentGameAsset() {
		return currentGameAsset;
	}

	public void setCurrentGameAsset(BaseGameAsset currentGameAsset) {
		this.currentGameAsset = currentGameAsset;
	}

	/**
	 * Frees every asset the manager holds and clears the shared instance.
	 */
	public void dispose() {
		assetManager.dispose();
		instance = null;
	}

	public boolean update() {
		// Stores the result in the field, so loadComplete() reflects the latest update.
		isLoaded = assetManager.update();
		return isLoaded;
	}

	public boolean loadComplete() {
		return isLoaded;
	}

	public float getProgress() {
		return assetManager.getProgress();
	}

	@SuppressWarnings("unchecked")
	private void loadZoneInfo() {
		// Each zone element names its strategy, controller and response classes by simple name;
		// the fixed package prefixes below turn them into full class names loaded by reflection.
		XmlReader reader = new XmlReader();
		zoneMap = new IntMap<Zone>();

		try {
			XmlReader.Element root = reader.parse(Gdx.files.internal("data/config/zone_info.xml"));
			Array<XmlReader.Element> zones = root.getChildrenByName("zone");

			for (XmlReader.Element zoneInfo : zones) {
				int id = Util.toIntegerNotNull(zoneInfo.getAttribute("id"));
				String name = zoneInfo.getAttribute("name");
				Class<? extends IStrategy> strategy = (Class<? extends IStrategy>) Class.forName("card.tuquy.base.strategy." + zoneInfo.getAttribute("strategy"));
				Class<?> controller = Class.forName("card.tuquy.screen." + zoneInfo.getAttribute("controller"));
				Class<?> joinClz = Class.forName("card.tuquy.response." + zoneInfo.getAttribute("join"));
				Class<?> joinedClz = Class.forName("card.tuquy.response." + zoneInfo.getAttribute("joined"));
				Class<?> createClz = Class.forName("card.tuquy.response." + zoneInfo.getAttribute("create"));
				Class<?> reconnClz = Class.forName("card.tuquy.response." + zoneInfo.getAttribute("reconnection"));
				Zone zone = new Zone(id, name, strategy, controller, joinClz, joinedClz, createClz, reconnClz);

				boolean ready = false;
				try {
					// The ready attribute is optional: getAttribute throws GdxRuntimeException
					// when it is missing, and the catch leaves ready false. Any value other than
					// "1" also counts as not ready.
					ready = zoneInfo.getAttribute("ready").equalsIgnoreCase("1");
				} catch (GdxRuntimeException e) {

				}
				zone.isReadyForRun = ready;
				// The zone is stored before its capacities are read, so if the player attribute
				// fails, the zone stays in the map without a player list.
				zoneMap.put(id, zone);

				// -- capacity
				loadConfigCapacity(zone, zoneInfo);
			}
		} catch (GdxRuntimeException e) {
			SmartLogger.getInstance().error(this, "Error in load zone info");
		} catch (ClassNotFoundException e) {
			SmartLogger.getInstance().error(this, "Error in load zone info");
		}
	}

	/**
	 * Only queues the sounds; they become usable after update() finishes or finishLoading() runs.
	 */
	public void loadSound(String[] descripts) {
		for (String desc : descripts)
			assetManager.load(desc, Sound.class);
	}

	/**
	 * Names that are not currently loaded are skipped.
	 */
	public void unloadSound(String[] descs) {
		for (String d : descs)
			if (assetManager.isLoaded(d))
				assetManager.unload(d);
	}

	public void loadMusic(String desc) {
		assetManager.load(desc, Music.class);
	}

	public void unloadMusic(String desc) {
		assetManager.unload(desc);
	}

	public void loadMusic(Array<String> descripts) {
		for (String desc : descripts) {
			assetManager.load(desc, Music.class);
		}
	}

	public void unloadMusic(Array<String> descs) {
		for (String d : descs)
			assetManager.unload(d);
	}

	/**
	 * The player attribute is a comma-separated list; for example "2,4" gives a list holding 2 and
	 * 4.
	 */
	private void loadConfigCapacity(Zone zone, XmlReader.Element zoneInfo) {
		String capacities[] = zoneInfo.getAttribute("player").split(",");
		zone.numPlayerList = new IntArray();
		for (String s : capacities)
			zone.numPlayerList.add(Util.toIntegerNotNull(s));
	}

	private void loadTemplateNameTable(Zone zone) {
		zone.tableNameData = ConfigManager.getInstance().getTableNameMap().get(zone.id);
		zone.ruleGameData = ConfigManager.getInstance().getGameGuideMap().get(zone.id);
		if (zone.tableNameData == null)
			zone.tableNameData = new TableNameData();
	}

	public AssetManager getAssetManager() {
		return assetManager;
	}

	public boolean isStartLoadCommonAssTask() {
		return isStartLoadCommonAssTask;
	}

	public boolean isUIAssetLoaded() {
		return isUIAssetLoaded;
	}

	public static class EmotionDescription {
		public String signal;
		public String nameAss;
		public ImageButton.ImageButtonStyle style;
		public TextureRegionDrawable drawable;
		public TextureRegion region;
		public int effect;
	}
}
