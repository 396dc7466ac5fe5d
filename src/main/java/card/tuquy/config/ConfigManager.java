/*
 * Loads the game's configuration sets, each through its own loader, either from local copies or
 * after a remote version check. checkVersion fetches an XML manifest, detectChange asks each
 * loader whether its entry differs and downloads only the changed ones, and checkDoneAllTask
 * finishes once every changed entry reports updated. Request failure, cancellation and a bad
 * manifest all end in complete, which reloads every set and posts the listener's onComplete to the
 * application thread. The listener is stored per call and shared by these steps. The getters
 * return whatever the last load produced, and most are null before any load.
 */
package card.tuquy.config;

import card.tuquy.config.loader.CoreDataLoader;
import card.tuquy.config.loader.GameGuideLoader;
import card.tuquy.config.loader.IAPProductLoader;
import card.tuquy.config.loader.OffDataLoader;
import card.tuquy.config.loader.PolicyLoader;
import card.tuquy.config.loader.SocialLoader;
import card.tuquy.config.loader.TableNameLoader;
import card.tuquy.config.loader.TemplateMsgLoader;
import card.tuquy.config.loader.VersionLoader;
import card.tuquy.config.loader.WelcomeControlLoader;
import card.tuquy.config.loader.ZoneControlLoader;
import card.tuquy.config.model.ConfigData;
import card.tuquy.config.model.CoreData;
import card.tuquy.config.model.GameGuideData;
import card.tuquy.config.model.IAPProductCollection;
import card.tuquy.config.model.PartnerData;
import card.tuquy.config.model.PolicyData;
import card.tuquy.config.model.SocialControlData;
import card.tuquy.config.model.TableNameData;
import card.tuquy.config.model.TemplateMsgData;
import card.tuquy.config.model.VersionData;
import card.tuquy.config.model.WelcomeData;
import card.tuquy.config.model.ZoneControlData;
import card.tuquy.manager.SmartLogger;
import card.tuquy.screen.splash.SplashScreen;
import card.tuquy.socket.SocketController;
import card.tuquy.util.Util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpMethods;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.SerializationException;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;

import java.io.IOException;

/**
 * Process-wide singleton: getInstance creates it lazily without locking, and dispose only drops
 * the static reference.
 */
public class ConfigManager implements Disposable {
	public static final String CHECK_VERSION = "version";
	public static final String CHECK_VERSION_FILE = "version_file";

	private static ConfigManager instance;

	public static final String CONFIG_PATH = "config/";

	// Version
	public static final String TABLE_NAME_VERSION = "table_name_ver";
	public static final String GAME_GUIDE_VERSION = "rule_version";
	public static final String TEMPLATE_MSG_VERSION = "msg_ver";
	public static final String ZONE_VERSION = "zone_version";
	public static final String CORE_VERSION = "default_ver";
	public static final String POLICY_VERSION = "policy_ver";
	public static final String SOCIAL_VERSION = "social_version";
	public static final String WELCOME_VERSION = "welcome_ver";
	public static final String IAP_PRODUCT_ID_VERSION = "iap_ver";
	public static final String OFF_PRODUCT_ID_VERSION = "off_ver";

	// File Names
	public static final String TABLE_NAME_FILE = "table_name_file";
	public static final String GAME_GUIDE_FILE = "rule_game";
	public static final String TEMPLATE_MSG_FILE = "msg_file";
	public static final String ZONE_FILE = "zone_file";
	public static final String CORE_FILE = "default_file";
	public static final String POLICY_FILE = "policy_file";
	public static final String SOCIAL_FILE = "social_file";
	public static final String WELCOME_FILE = "welcome_file";
	public static final String IAP_PRODUCT_ID_FILE = "iap_file";
	public static final String OFF_PRODUCT_ID_FILE = "off_file";

	/**
	 * Manifest entries whose loader reported a change in the latest detectChange; the list is
	 * replaced on each check and polled by checkDoneAllTask.
	 */
	private Array<ConfigData> changedConfigList;
	private IntMap<TableNameData> tableNameMap;

	private IntMap<GameGuideData> gameGuideMap;
	private IntMap<TemplateMsgData> tempMsgMap;
	private IntMap<WelcomeData> welcomeData;
	private CoreData coreData;
	private PolicyData policyData;
	private PartnerData partnerData;
	private Array<VersionData> versionData;
	private Array<ZoneControlData> zoneControllerData;
	private IntMap<SocialControlData> socialControlData;
	private IAPProductCollection iapProducts;
	/**
	 * Raw '#'-separated string, split on demand by getoff.
	 */
	private String offData;

	/**
	 * Set by checkVersion or loadLocalCompleted, and the last caller wins, so callbacks from an
	 * earlier check reach the newer listener.
	 */
	private ConfigManagerListener configManagerListener;

	/**
	 * One loader per configuration set, each with its own detectDataChanged, load and loadLocal
	 * logic; detectChange routes manifest ids 1 to 11 to them.
	 */
	private CoreDataLoader coreDataLoader = new CoreDataLoader();
	private GameGuideLoader gameGuideLoader = new GameGuideLoader();
	private PolicyLoader policyLoader = new PolicyLoader();
	private TableNameLoader tableNameLoader = new TableNameLoader();
	private TemplateMsgLoader templateMsgLoader = new TemplateMsgLoader();
	private ZoneControlLoader zoneControllerLoader = new ZoneControlLoader();
	private SocialLoader socialLoader = new SocialLoader();
	private WelcomeControlLoader welcomeControlLoader = new WelcomeControlLoader();
	private IAPProductLoader iapProductLoader = new IAPProductLoader();
	private OffDataLoader offDataLoader = new OffDataLoader();
	private VersionLoader versionLoader = new VersionLoader();

	/**
	 * onCheckingVersion fires synchronously when checkVersion starts, onNeedUpdateData fires when
	 * at least one entry must be downloaded, and onComplete is posted to the application thread
	 * after the data is loaded.
	 */
	public interface ConfigManagerListener {
		public void onComplete();

		public void onCheckingVersion();

		public void onNeedUpdateData();
	}

	public static ConfigManager getInstance() {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}

	/**
	 * Partner data comes from a bundled file, so it is read once here and checkVersion never
	 * refreshes it.
	 */
	private ConfigManager() {
		loadPartnerData();
	}

	/**
	 * Sends a GET to the given manifest URL with a 3000 ms timeout. The callbacks run on the
	 * network thread, and failures still end in complete, so the listener gets onComplete.
	 */
	public void checkVersion(ConfigManagerListener listener, String domain) {
		SmartLogger.getInstance().error(this, domain);
		configManagerListener = listener;
		configManagerListener.onCheckingVersion();
		HttpRequest req = new HttpRequest(HttpMethods.GET);
		req.setUrl(domain);
		req.setTimeOut(3000);
		SmartLogger.getInstance().info(this, "Start checkversion request");
		Gdx.net.sendHttpRequest(req, new HttpResponseListener() {
			@Override
			public void handleHttpResponse(HttpResponse httpResponse) {
				String resultText = httpResponse.getResultAsString();
				// A parse error or malformed manifest is not fatal: complete then loads through
				// the loaders without any download.
				try {
					detectChange(resultText);
				} catch (CheckVersionException e) {
					SmartLogger.getInstance().error(ConfigManager.this, "CheckVersionException");
					ConfigManager.this.complete();
				} catch (SerializationException e) {
					SmartLogger.getInstance().error(ConfigManager.this, "SerializationException");
					ConfigManager.this.complete();
				}
			}

			@Override
			public void failed(Throwable t) {
				SmartLogger.getInstance().error(ConfigManager.this, "Check version request fail");
				ConfigManager.this.complete();
			}

			@Override
			public void cancelled() {
				ConfigManager.this.complete();
			}
		});
	}

	@Override
	public void dispose() {
		// Only the static reference is cleared; the next getInstance builds a fresh manager and
		// rereads partner.xml.
		instance = null;
	}

	public IntMap<TableNameData> getTableNameMap() {
		return tableNameMap;
	}

	public IntMap<GameGuideData> getGameGuideMap() {
		return gameGuideMap;
	}

	public IntMap<TemplateMsgData> getTempMsgMap() {
		return tempMsgMap;
	}

	public IntMap<WelcomeData> getWelcomeData() {
		return welcomeData;
	}

	public CoreData getCoreData() {
		return coreData;
	}

	public PolicyData getPolicyData() {
		return policyData;
	}

	public PartnerData getPartnerData() {
		return partnerData;
	}

	public Array<VersionData> getVersionData() {
		return versionData;
	}

	public Array<ZoneControlData> getZoneControlData() {
		return zoneControllerData;
	}

	public IntMap<SocialControlData> getSocialControlData() {
		return socialControlData;
	}

	public IAPProductCollection getIapProducts() {
		return iapProducts;
	}

	/**
	 * String.split drops trailing empty pieces, so "a#b#" gives {"a","b"} while "a##b" gives
	 * {"a","","b"}; offData must already be loaded.
	 */
	public String[] getoff() {
		return offData.split("#");
	}

	/**
	 * Parses the manifest, where each 'file' element carries id, name, version and path
	 * attributes, then decides which sets need a download.
	 */
	private void detectChange(String xmlStr) throws CheckVersionException, SerializationException {
		XmlReader xmlReader = new XmlReader();
		try {
			XmlReader.Element root = xmlReader.parse(xmlStr);
			if (root == null) {
				throw new CheckVersionException();
			}
			Array<ConfigData> configList = new Array<ConfigData>();
			Array<Element> files = root.getChildrenByName("file");
			// A manifest with no 'file' entries is treated as invalid rather than as "nothing
			// changed".
			if (files == null || files.size == 0) {
				throw new CheckVersionException();
			}
			for (Element e : files) {
				try {
					ConfigData data = new ConfigData();
					configList.add(data);
					// getAttribute throws GdxRuntimeException when an attribute is absent, so one
					// incomplete entry rejects the whole manifest.
					data.setId(Util.toIntegerNotNull(e.getAttribute("id")));
					data.setFileName(e.getAttribute("name"));
					data.setVersion(e.getAttribute("version"));
					data.setUrl(e.getAttribute("path"));
				} catch (GdxRuntimeException e1) {
					throw new CheckVersionException();
				}
			}

			changedConfigList = new Array<ConfigData>();
			for (ConfigData config : configList) {
				boolean change = false;
				// Ids map as 1 table names, 2 game guide, 3 template messages, 4 zones, 5 core, 6
				// policy, 7 social, 8 welcome, 9 IAP, 10 off data and 11 version. An unknown id
				// leaves change false, so that entry is ignored.
				switch (config.getId()) {
				case 1:
					change = tableNameLoader.detectDataChanged(config);
					break;
				case 2:
					change = gameGuideLoader.detectDataChanged(config);
					break;
				case 3:
					change = templateMsgLoader.detectDataChanged(config);
					break;
				case 4:
					change = zoneControllerLoader.detectDataChanged(config);
					break;
				case 5:
					change = coreDataLoader.detectDataChanged(config);
					break;
				case 6:
					change = policyLoader.detectDataChanged(config);
					break;
				case 7:
					change = socialLoader.detectDataChanged(config);
					break;
				case 8:
					change = welcomeControlLoader.detectDataChanged(config);
					break;
				case 9:
					change = iapProductLoader.detectDataChanged(config);
					break;
				case 10:
					change = offDataLoader.detectDataChanged(config);
					break;
				case 11:
					change = versionLoader.detectDataChanged(config);
					break;
				}
				if (change) {
					changedConfigList.add(config);
				}
			}
			// Nothing changed, so finish at once on the HTTP callback thread.
			if (changedConfigList.size == 0) {
				complete();
			} else {
				// The listener is told before any download starts; each download uses a 5000 ms
				// timeout and reports to the listener held by its own ConfigData.
				configManagerListener.onNeedUpdateData();
				for (ConfigData config : changedConfigList) {
					HttpRequest req = new HttpRequest(HttpMethods.GET);
					req.setUrl(config.getUrl());
					req.setTimeOut(5000);
					Gdx.net.sendHttpRequest(req, config.getListener());
				}
			}
		} catch (SerializationException e) {
			throw new SerializationException();
		}
	}

	/**
	 * Synchronized so callers check the list one at a time; every call made after all entries
	 * report isUpdate runs complete.
	 */
	public synchronized void checkDoneAllTask() {
		boolean isalldone = true;
		// By index: the loop in detectChange may still be walking the list with its shared iterator.
		for (int i = 0; i < changedConfigList.size; i++) {
			if (!changedConfigList.get(i).isUpdate()) {
				isalldone = false;
			}
		}
		if (isalldone) {
			complete();
		}
	}

	/**
	 * Reloads every set through the loaders, then hands onComplete to Gdx.app.postRunnable so
	 * listener code runs on the render thread rather than the network thread.
	 */
	private void complete() {
		SmartLogger.getInstance().info(this, "Completing config data");
		loadData();
		SmartLogger.getInstance().info(this, "Completed config data");

		if (configManagerListener != null) {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					configManagerListener.onComplete();
				}
			});
		}
	}

	/**
	 * The loaders do not depend on each other's order here; the socket address update runs last,
	 * after every field has been reassigned.
	 */
	private void loadData() {
		coreData = coreDataLoader.load();
		policyData = policyLoader.load();
		gameGuideMap = gameGuideLoader.load();
		tempMsgMap = templateMsgLoader.load();
		tableNameMap = tableNameLoader.load();
		zoneControllerData = zoneControllerLoader.load();
		socialControlData = socialLoader.load();
		welcomeData = welcomeControlLoader.load();
		iapProducts = iapProductLoader.load();
		offData = offDataLoader.load();
		versionData = versionLoader.load();

		SocketController.getInstance().updateServerAddress();
	}

	/**
	 * Reads partner, ref-code, version-link and version-link2 from the bundled file. A
	 * GdxRuntimeException, as when the file cannot be read or an attribute is missing, falls back
	 * to fixed partner and ref codes, and the link fields are not assigned.
	 */
	private void loadPartnerData() {
		partnerData = new PartnerData();
		XmlReader reader = new XmlReader();
		try {
			Element root = reader.parse(Gdx.files.internal("data/config/partner.xml"));
			Element child = root.getChildByName("partner");
			partnerData.partner = child.getAttribute("value");
			child = root.getChildByName("ref-code");
			partnerData.refCode = child.getAttribute("value");
			partnerData.versionLink = root.getChildByName("version-link").getAttribute("value");
			partnerData.versionLink2 = root.getChildByName("version-link2").getAttribute("value");
		} catch (GdxRuntimeException e) {
			SmartLogger.getInstance().error(this, "Parsing partner exception, force set partner to Examplesoft partner");
			partnerData.partner = "96";
			partnerData.refCode = "01";
		}
	}

	/**
	 * Offline path: loads each loader's local copy without contacting the server and without the
	 * socket address update that loadData makes, then posts onComplete to the splash screen.
	 */
	public void loadLocalCompleted(SplashScreen splashScreen) {
		configManagerListener = splashScreen;
		coreData = coreDataLoader.loadLocal();
		policyData = policyLoader.loadLocal();
		gameGuideMap = gameGuideLoader.loadLocal();
		tempMsgMap = templateMsgLoader.loadLocal();
		tableNameMap = tableNameLoader.loadLocal();
		zoneControllerData = zoneControllerLoader.loadLocal();
		socialControlData = socialLoader.loadLocal();
		welcomeData = welcomeControlLoader.loadLocal();
		iapProducts = iapProductLoader.loadLocal();
		offData = offDataLoader.loadLocal();
		versionData = versionLoader.loadLocal();

		if (configManagerListener != null) {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					configManagerListener.onComplete();
				}
			});
		}
	}
}
