/*
 * Gathers program-wide static final values in one class with no methods. It holds a long run of
 * int codes, paddings and zone ids in no particular order, a folder name, five separator strings,
 * two item-type strings and a package name. Every int and every string literal here is a
 * compile-time constant that javac copies into each class that reads it, so changing a value means
 * recompiling those readers too. Several names share a value, so looking a name up by its value
 * does not give a single answer.
 */
package card.tuquy.util;

public class Constant {
    /**
     * Values are neither ordered nor contiguous: they jump from 1 here to the 1000 and 1100 ranges
     * below and to six-digit values further down, so none can be derived from a neighbour and no
     * range test covers a group.
     */
    public static final int PING = 1;
    public static final int LOGIN = 1000;
    /**
     * MATCH_NEW through MATCH_RESTART sit in 1100-1113 with gaps. Of the gaps, 1107 and 1112 are
     * taken by ENTER_ZONE and GET_POKER further down, and 1111 is used nowhere in this class.
     */
    public static final int MATCH_NEW = 1100;
    public static final int MATCH_INVITED = 1101;
    public static final int MATCH_REPLY = 1102;
    public static final int MATCH_CANCEL = 1103;
    public static final int MATCH_TURN = 1104;
    public static final int MATCH_JOIN = 1105;
    public static final int MATCH_JOINED = 1106;
    public static final int MATCH_START = 1108;
    public static final int MATCH_STARTED = 1109;
    public static final int MATCH_READY = 1110;
    public static final int MATCH_RESTART = 1113;
    public static final int REGISTER_ACCOUNT = 1115;
    public static final int OUT = 1116;
    public static final int KICK_OUT = 1117;
    /**
     * The 1210xx values are spread across the whole class (GET_PLAYER_INFO, SO_CHI, GUEST_JOIN,
     * BAO_MAU_BINH and others), so check the full list before adding one.
     */
    public static final int GET_PLAYER_INFO = 121001;
    public static final int SO_CHI = 121006;
    public static final int GET_IMAGE = 1250;
    /**
     * The two paddings are mixed in among the codes and share the value 3 with ZONE_ID_ALTP and
     * RECONNECTION. All four are plain ints, so the compiler catches no mix-up between them.
     */
    public static final int PADDING_HORIZONAL = 3;
    public static final int PADDING_VERTICAL = 3;
    public static final int ALTP_OK = 63;
    public static final int GET_XU = 203;
    public static final int GET_RICHESTS = 1207;
    public static final int DHBC_XONG = 65;
    public static final int GET_POKER = 1112;
    public static final int GAME_OTHER = 101;
    public static final int CHAT = 1300;
    public static final int CHAT_PRIVATE = 1301;
    public static final int VIVU_SET_AREA = 8001;
    public static final int CREATE_POST = 7003;
    public static final int UPLOAD_AVATAR = 2;
    public static final int GET_AVATAR_LIST = 1202;
    public static final int UPDATE_POST = 7004;
    public static final int CHANGE_PSW = 10901;
    public static final int QUANG_CAO = 51;
    public static final int GUEST_JOIN = 121007;
    /**
     * Holds 1, the same value as PING.
     */
    public static final int PARNER_ID = 1;
    public static final int VIVU_APPEAR = 8010;
    /**
     * A string among the ints. Unlike the separators below, it is a literal and therefore a
     * compile-time constant.
     */
    public static final String PLAYER_AVATAR_FOLDER = "player";
    public static final int GET_USER_VIVU = 7;
    public static final int VIVU_REMOVE_USER = 8007;
    public static final int VIVU_GET_GROUP = 8008;
    public static final int VIVU_BOI = 251;
    public static final int GET_NEW_ALBUM = 94;
    public static final int GET_EVENT = 57;
    public static final int GET_REWARD_CASH = 254;
    public static final int REWARD_LIST = 253;
    public static final int CANCEL_TO = 2003;
    public static final int LIST_BLOG = 7000;
    public static final int GET_BLOG = 7001;
    public static final int LIST_GIAI_DAU = 17000;
    public static final int LG_GIAI_DAU = 17002;
    public static final int TOP_GIAI_DAU = 17003;
    public static final int INFO_GIAI_DAU = 17004;
    public static final int DK_GIAI_DAU = 17001;
    public static final int ENTER_ZONE = 1107;
    public static final int ADD_FRIEND_BY_NAME = 1122;
    public static final int CHANGE_PLAYER_INFO = 1123;
    public static final int FB_LOGIN = 100001;
    public static final int VIVU_TRADE = 8006;
    public static final int GET_FRIEND_LIST = 1203;
    public static final int GET_IMAGE_ALBUM = 7034;
    public static final int GET_GUITANG = 54;
    public static final int GET_TOP_IMAGE = 7056;
    public static final int GET_LIST_COMMENT = 7046;
    public static final int GET_EVENT_DETAIL = 58;
    public static final int SUGGESTION = 1124;
    public static final int GET_LIST_ALBUM = 7030;
    public static final int GET_TABLES = 1241;
    public static final int IAP = 400001;
    public static final int LIST_ACHIEVEMENT = 81;
    public static final int SEND_MESSAGE = 1247;
    public static final int LOTO_PUT = 92;
    public static final int PIKACHU_HELP = 1604;
    public static final int OUT_TABLE = 1252;
    public static final int TOP_EXPEST = 1208;
    public static final int MOI_CHOI = 71;
    public static final int KQ_GIAI_BD = 3506;
    public static final int GET_ICON = 7032;
    public static final int GET_BOARD = 96;
    public static final int DETAIL_DUTIES = 98;
    public static final int LIST_DUTIES = 97;
    public static final int REJECTPUTMONEY_TO_BIEN = 2004;
    public static final int LIST_TRAN_BD = 3500;
    public static final int DELETE_ACCOUNT = 1001;
    /**
     * The ZONE_ID_ constants are scattered through the class rather than grouped. Some share
     * values with other names: ZONE_ID_PHOM with VIVU_CITY (4), ZONE_ID_TLMN with VIVU_GET_ITEMS
     * (5), ZONE_ID_ALTP with RECONNECTION (3) and ZONE_ID_COVUA with QUANG_CAO (51).
     */
    public static final int ZONE_ID_PIKACHU = 31;
    public static final int ZONE_ID_PHOM = 4;
    public static final int QUAY_LAI_GD = 200;
    public static final int GET_PI = 50;
    public static final int ZONE_ID_ALTP = 3;
    public static final int ZONE_ID_BACAY = 11;
    public static final int ZONE_ID_LIENG = 9;
    public static final int ZONE_ID_TLMN = 5;
    public static final int ZONE_ID_XITO = 13;
    public static final int ZONE_ID_POKER = 15;
    public static final int ZONE_ID_MAUBINH = 14;
    public static final int RECONNECTION = 3;
    public static final int SET_AVATAR = 7040;
    public static final int ENTER_ZONE_NEW = 1240;
    public static final int GET_USER_INFO = 1210;
    public static final int GET_MESSAGE = 1248;
    public static final int GET_NEW_BLOG = 7052;
    public static final int PIKA_TOPIC = 262;
    public static final int LOGOUT = 1505;
    public static final int DELETE_MESSAGE = 79;
    public static final int QUAY_DIA = 1245;
    public static final int DELETE_ITEM = 7050;
    public static final int INSERT_COMMENT = 7020;
    public static final int CONFIRM = 1508;
    public static final int BAO_MAU_BINH = 121005;
    public static final int ANDROID_VERSION = 2;
    public static final int BEST_EURO = 3501;
    public static final int FIND_USER_VIVU = 8;
    public static final int VIVU_CITY = 4;
    public static final int BUY_AVATAR = 1400;
    public static final int CHAT_LIST_USER = 7039;
    public static final int GET_ITEM_SHOP = 400004;
    public static final int READ_MESSAGE = 1507;
    public static final int REQUEST_LINE = 1603;
    public static final int TRANSFER_CASH = 1206;
    public static final int CACHE_IMAGE = 76;
    public static final int SEND_MY_LINE = 1601;
    public static final int Recommend = 102;
    public static final int GET_GIFT_CODE = 83;
    public static final int ADD_FRIEND = 1204;
    public static final int FAST_PLAY = 1246;
    public static final int GET_LIST_FREE = 1212;
    public static final int GET_MAIL_LIST = 400002;
    public static final int JOIN_PLAYER = 1213;
    public static final int NEW_ALBUM = 7033;
    public static final int LOTO_HISTORY = 93;
    public static final int LINE_EAT = 1600;
    public static final int ALTP_HELP = 61;
    public static final int REMOVE_FRIEND = 1205;
    /**
     * Equals ANDROID_VERSION and UPLOAD_AVATAR, all 2, so these three cannot be told apart by
     * value.
     */
    public static final int IOS_VERSION = 2;
    public static final int SETTING_GAME = 1242;
    public static final int DoneDuty = 99;
    public static final int AN_PHOM = 1126;
    public static final int ACCEP_MOI_CHOI = 72;
    public static final int SET_MINBET = 1130;
    public static final int CACHE_ROOM = 55;
    public static final int POST_WALL = 7044;
    public static final int GET_TOP_ALBUM = 7055;
    public static final int BOC_PHOM = 1125;
    public static final int CHAT_OUT_ROOM = 70;
    public static final int CHAT_GD = 201;
    /**
     * 110701 is a distinct value from both ENTER_ZONE (1107) and ENTER_ZONE_NEW (1240).
     */
    public static final int NEW_ENTER_ZONE = 110701;
    public static final int NAPTIEN = 4000;
    public static final int RE_PASSWORK = 109;
    public static final int HA_PHOM = 1127;
    public static final int ALTP_ANSWER = 62;
    public static final int OVER_ASK = 160401;
    public static final int GUEST_STAND = 121008;
    public static final int POST_LIST = 1500;
    public static final int TOP_EURO = 3502;
    public static final int DETAIL_BEST_EURO = 3505;
    public static final int GET_BEST_EVENT = 3000;
    /**
     * Shares 1123 with CHANGE_PLAYER_INFO. Two case labels with the same value in one switch do
     * not compile, so a switch can name only one of the two.
     */
    public static final int UPDATE_USER_INFO = 1123;
    public static final int LOTO_CONTENT = 91;
    public static final int LOTO_LIST_XS = 90;
    public static final int HISTORY_GD = 202;
    public static final int Challenge = 2001;
    public static final int GET_ORDER_HISTORY = 400007;
    public static final int FINISH_PUT_MONEY = 2000;
    public static final int VIVU_CHAT = 8005;
    public static final int SO_SAP_HAM = 121009;
    public static final int CHAT_ENTER = 7037;
    public static final int CHAT_GET_LIST = 7036;
    public static final int PIKA_DETAIL_TOPIC = 263;
    public static final int MATCH_LOST = 1217;
    public static final int MATCH_PEACE = 1215;
    public static final int MATCH_TIMEOUT = 1129;
    public static final int GET_NUM_MESS = 7062;
    public static final int TU_CHOI_ALL = 75;
    public static final int GET_MOST_PLAYING = 1209;
    public static final int ZONE_ID_COVUA = 51;
    /**
     * Shares 1212 with GET_LIST_FREE, so a value of 1212 matches both names.
     */
    public static final int GET_FREE_USER_LIST = 1212;
    public static final int ADD_FRIEND_BLOG = 7010;
    public static final int VIVU_CHANGE_GROUP = 8009;
    public static final int VIVU_MOVE = 8003;
    public static final int LIST_DETAIL = 82;
    public static final int ZONE_ID_SAM = 37;
    public static final int FLOW_USER = 95;
    public static final int ALTP_CAUHOI = 60;
    public static final int ZONE_ID_COTUONG = 52;
    public static final int CHAT_SEND_MESS_ROOM = 7038;
    /**
     * Shares 3500 with LIST_TRAN_BD, so a value of 3500 matches both names.
     */
    public static final int GET_BEST_EURO = 3500;
    public static final int EXPIRE = 9999;
    public static final int VONG_QUAY = 80;
    public static final int GET_IMAGE_DETAIL = 7035;
    public static final int VIVU_BUY_ITEMS = 6;
    public static final int VIVU_GET_ITEMS = 5;
    public static final int GET_CHARGING = 1506;
    public static final int UPDATE_PHONE = 400008;
    public static final int UPDATE_CASH_AFTER_CHARGED = 121002;
    public static final int ACCEPT_JOIN_PLAYER = 1214;
    public static final int WARNING = 1509;
    public static final int UPDATE_FB_SHARE = 121003;
    /**
     * Shares 1245 with QUAY_DIA, so a value of 1245 matches both names.
     */
    public static final int SORT_DONE = 1245;
    public static final int MATCH_PEACE_ACCEPT = 1216;
    public static final int MATCH_END = 1114;
    public static final int BAO_SAM = 1131;
    public static final int ZONE_ID_COCARO = 53;
    public static final int ZONE_ID_DUOIHINHBATCHU = 33;
    public static final int GET_FRIEND_LIST_BLOG = 7057;
    public static final int CANCEL_ITEM_ORDER = 400006;
    public static final int GET_AVATAR = 7041;
    public static final int TOP_RICH_EURO = 3503;
    public static final int LINE_END_MATCH = 1602;
    public static final int ReceiveDuty = 103;
    public static final int GIFT_BOX = 5701;
    public static final int ADD_LIKE = 7047;
    public static final int COMMENT_POST = 1503;
    public static final int GET_POST = 7002;
    public static final int HISTORY_BEST_EURO = 3504;
    public static final int POST_DETAIL = 1501;
    public static final int FAST_LOGIN = 100002;
    public static final int GET_ACCOUNT = 78;
    public static final int GET_ALBUM = 7031;
    public static final int GET_EVENT_IMAGE = 59;
    public static final int GET_LIST_REQUEST_FRIEND = 7051;
    public static final int GET_MAIL_DETAIL = 400003;
    public static final int GET_TOP_BLOG = 7054;
    public static final int GET_TOP_BLOGER = 7053;
    public static final int GET_WALL = 7045;
    public static final int GUI_PHOM = 1128;
    public static final int ITEM_ORDER = 400005;
    public static final int LIST_GIAI_BD = 3507;
    public static final int NEWS_CATEGORY = 7058;
    public static final int NEWS_DETAIL = 7060;
    public static final int NEWS_IMAGE = 7061;
    public static final int NEWS_TITLES = 7059;
    public static final int OFFLINE_MESSAGE = 1504;
    public static final int POST_NEW = 1502;
    public static final int ResultDuty = 100;
    public static final int UPDATE_USER_MXH = 7063;
    public static final int UPDATE_WHEN_WITHDRAW_MONEY = 121010;
    public static final int VIVU_STATUS = 8004;

    /**
     * Built with new String from one byte, so it is decoded with the platform default charset when
     * the class initialises. It is not a compile-time constant and cannot be a switch case label,
     * and every reader sees this one instance.
     */
    public static final String SEPERATOR_ELEMENT = new String(new byte[]{1});
    public static final String SEPERATOR_ARRAY = new String(new byte[]{2});
    /**
     * The five separators are built from the distinct bytes 1 to 5. Text joined at several levels
     * can therefore be split on one level without cutting another, provided the data itself
     * contains none of these bytes.
     */
    public static final String SEPERATOR_DIFF_ARRAY = new String(new byte[]{3});
    public static final String SEPERATOR_N4 = new String(new byte[]{4});
    public static final String SEPERATOR_N5 = new String(new byte[]{5});

    /**
     * These item types are Strings, so they must be compared with equals against text, not with ==
     * against the int constants above.
     */
    public final static String ITEM_VATPHAM = "2";
    public final static String ITEM_CARD = "1";

    /**
     * Equals the root of this class's own package, card.tuquy.util. The literal does not change if
     * the package is renamed.
     */
    public final static String packageName = "card.tuquy";

}
