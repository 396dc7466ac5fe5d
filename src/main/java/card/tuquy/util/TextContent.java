/*
 * Holds the client's Vietnamese user-facing texts as public static string fields, grouped by
 * feature prefix, so other code reads a message by name instead of embedding the literal. The
 * class has no methods and no instance state. Every field except AD_DEFAULT is a compile-time
 * constant. Some entries are whole messages; others are fragments that begin or end with a space
 * or a comma and read correctly only when joined with a value supplied at run time, such as a
 * name, a count or an amount.
 */
package card.tuquy.util;

public class TextContent {
    /**
     * This is the only field that is not final, so any code can assign a new welcome text at run
     * time and readers see whatever was last stored. Because it is not a constant, callers read it
     * when they run instead of keeping a copy.
     */
    public static String AD_DEFAULT = "Chào mừng bạn đến với TOPPLAY. Chúc bạn chơi game vui vẻ!";
    /**
     * Final String fields set from literals are compile-time constants, and javac copies their
     * values into every class that reads them. After editing any text below, the reading classes
     * must be recompiled too, or they keep showing the old wording.
     */
    public static final String BASE_TLMN_NOT_SELECT_CARD_PLAYING = "Chưa chọn bài đánh";
    public static final String BASE_TLMN_CARD_PLAYING_NOT_VALID = "Bài đánh không hợp lệ";
    public static final String BASE_PHOM_NOT_VALID = "Phỏm không hợp lệ";
    public static final String BASE_PHOM_NOT_VALID_PDOWN = "Phỏm hạ phải chứa quân bài đã ăn";
    public static final String BASE_PHOM_NOT_SELECT_CARD_PDOWN = "Chưa chọn phỏm để hạ";
    public static final String BASE_PHOM_NOT_GIVE = "Chưa chọn bài gửi";
    public static final String BASE_PHOM_GIVE_NOT_VALID = "Bài gửi không hợp lệ";
    public static final String BASE_PHOM_CARD_PLAYING_SELECT_ONE = "Chỉ được chọn một quân bài để đánh";
    public static final String USERHOME_BUILDING_GAME = "Trò chơi đang phát triển";
    public static final String FRIEND_NO_FRIEND_LIST = "Bạn chưa có bạn bè nào";
    public static final String FRIEND_NO_ADD_FRIEND = "Bạn không có lời mời kết bạn nào";

    /**
     * Holds the same text as BASE_SCREEN_FEED_BACK_ERROR_CONTENT, but the two are separate
     * constants, so editing one leaves the other unchanged.
     */
    public static final String BASE_CONTROL_SERVER_NOT_FEED_BACK = "Không nhận được phản hồi từ server";
    public static final String BASE_CONTROL_CONNECTED = "Đã kết nối đến server";
    public static final String BASE_CONTROL_RECONNECTING = "Đang kết nối lại đến server...";
    public static final String BASE_CONTROL_IS_CONNECTING = "Đang kết nối đến server...";

    public static final String BASE_GAME_CHANGE_CONFIG = "Đã thay đổi cấu hình bàn chơi";
    public static final String BASE_GAME_MASTER_CHANGE_CONFIG = "Chủ bàn đã thay đổi cấu hình bàn chơi";
    public static final String BASE_GAME_CAN_NOT_START = "Không thể bắt đầu chơi";
    public static final String BASE_GAME_UNREGISTER_LEFT = "Bạn đã huỷ đăng ký rời bàn";
    public static final String BASE_GAME_REGISTER_LEFT = "Bạn đã đăng ký rời bàn khi ván chơi kết thúc";
    public static final String BASE_GAME_SELF_LEFT = "Ban da ra khoi ban";
    public static final String BASE_GAME_SELF_KICK = "Bạn hết tiền rồi";
    public static final String BASE_GAME_SELF_KICK_NOT_START = "Bạn bị mời ra khỏi bàn vì lâu không bắt đầu";
    public static final String BASE_GAME_SELF_KICK_NOT_READY = "Bạn bị mời ra khỏi bàn vì không sẵn sàng";
    public static final String BASE_GAME_SELF_KICK_NETWORK = "Bạn bị đẩy ra ngoài do lỗi mạng khi ván chơi đang diễn ra";
    public static final String BASE_GAME_DESTROY = "Bàn đã bị huỷ";
    public static final String BASE_GAME_MASTER_KICK = "Bạn bị chủ bàn mời ra khỏi phòng";
    /**
     * Has no subject and starts with a space, so it reads as a sentence only when appended to a
     * player name. For example, a name followed by this field gives "<name> bị chủ bàn mời ra khỏi
     * phòng".
     */
    public static final String BASE_GAME_MASTER_KICK_OTHER = " bị chủ bàn mời ra khỏi phòng";
    /**
     * Differs from BASE_GAME_SCREEN_EXIT_GAME_BTN only in the case of "Bàn", so a change to one
     * label does not carry over to the other.
     */
    public static final String BASE_GAME_SCREEN_LEAVE = "Rời Bàn";
    public static final String BASE_GAME_SCREEN_EXIT_GAME_BTN = "Rời bàn";
    public static final String BASE_GAME_SCREEN_EXIT_GAME_TITLE = "Thoát tài khoản";
    public static final String BASE_GAME_SCREEN_EXIT_GAME_CONTENT = "Bạn có muốn rời khỏi bàn chơi không?";
    public static final String BASE_GAME_SCREEN_EXIT_GAME_CONTENT_LOSE_MONEY = "Bạn thoát ra là mất tiền đấy";
    public static final String BASE_GAME_SCREEN_BUTTON_FORBID = "Bạn phải ở trong bàn mới sử dụng được tính năng này";
    /**
     * Begins with a comma and ends with a space, so it is a middle piece. It goes after earlier
     * table text and before the player count, for example "..., Số người chơi: 3".
     */
    public static final String BASE_GAME_NUMBER_PLAYERS = ", Số người chơi: ";
    /**
     * Ends with a space so that the minimum bet amount can be appended directly after it.
     */
    public static final String BASE_GAME_MIN_BET_CASH = "Tiền cược tối thiểu: ";
    public static final String BASE_SCREEN_SERVER_NOT_BOUND_DIALOG_TITLE = "SERVER KHÔNG PHẢN HỒI";
    public static final String BASE_SCREEN_SERVER_NOT_BOUND_DIALOG_CONTENT = "Vui lòng kiểm tra kết nối mạng, nếu vẫn chưa được vui lòng thử lại sau ít phút nhé";
    public static final String BASE_SCREEN_SERVER_NOT_BOUND_DIALOG_OK = "Thử lại";
    /**
     * Holds the same text as BASE_SCREEN_DEVICE_OFF_TITLE, and BASE_SCREEN_NETWORK_ERROR_CONTENT
     * matches BASE_SCREEN_DEVICE_OFF_CONTENT; each pair is still two independent constants.
     */
    public static final String BASE_SCREEN_NETWORK_ERROR_TITLE = "Lỗi kết nối";
    public static final String BASE_SCREEN_NETWORK_ERROR_CONTENT = "Vui lòng kiểm tra lại kết nối trên thiết bị của bạn";
    public static final String BASE_SCREEN_NETWORK_ERROR_BTN = "Thử lại";
    public static final String BASE_SCREEN_FEED_BACK_ERROR_CONTENT = "Không nhận được phản hồi từ server";
    public static final String BASE_SCREEN_DEVICE_OFF_TITLE = "Lỗi kết nối";
    public static final String BASE_SCREEN_DEVICE_OFF_CONTENT = "Vui lòng kiểm tra lại kết nối trên thiết bị của bạn";

    public static final String IAP_NOT_AVAILABLE = "Lỗi không thể thực hiện phương thức thanh toán này";
    /**
     * Pairs with the _SUFIX field below to wrap the charged amount. For example, prefix + "100000"
     * + suffix gives "Bạn đã nạp thành công 100000 vào tài khoản. Chúc bạn có những giây phút vui
     * vẻ". The spaces at the pieces' edges supply the gaps around the number.
     */
    public static final String IAP_CHARGING_RESULT_SUCCESS_PREFIX = "Bạn đã nạp thành công ";
    public static final String IAP_CHARGING_RESULT_SUCCESS_SUFIX = " vào tài khoản. Chúc bạn có những giây phút vui vẻ";
    public static final String IAP_CHARGING_RESULT_FAIL = "Xảy ra lỗi trong quá trình thanh toán. Vui lòng đăng nhập lại tài khoản và kiểm tra số tiền trong tài khoản";

    public static final String ADDFRIENDRES_ACCEPT_AND_INVITE_FRIEND = "Gửi yêu cầu thành công";
    public static final String ADDFRIENDRES_DENIED_AND_INVITE_FRIEND = "Bỏ kết bạn thành công";

    public static final String CHAT_DIALOG_ENTER_CONTENT_CHAT = "Nhập nội dung chat";
    public static final String CHAT_DIALOG_ENTER_CONTENT_CHAT_BF_SEND = "Nhập nội dung chat trước khi gửi";

    /**
     * Each rule has two fragments, one for turning it on and one for turning it off. They start
     * with ", " so they can be appended to a config message such as BASE_GAME_CHANGE_CONFIG.
     */
    public static final String PHOM_CONTROLLER_RULE_SELECT_U = ", Luật tái gửi ù đền";
    public static final String PHOM_CONTROLLER_RULE_UNSELECT_U = ", Bỏ luật tái gửi ù đền";

    public static final String PHOM_CONTROLLER_RULE_SELECT_LOSE_MONEY = ", Luật ăn cây mất tiền";
    public static final String PHOM_CONTROLLER_RULE_UNSELECT_LOSE_MONEY = ", Bỏ luật ăn cây mất tiền";
    public static final String DEMLA_SETTING_HIDE_NUMBER_CARD_PLAYER = "ẨN SỐ QUÂN BÀI NGƯỜI CHƠI";
    /**
     * Like the PHOM rule fragments, these start with ", " and come in an on/off pair, one for
     * showing the card count and one for hiding it.
     */
    public static final String DEMLA_SHOW_NUMBER_CARD = ", Hiện số quân bài";
    public static final String DEMLA_HIDE_NUMBER_CARD = ", Ẩn số quân bài";
    public static final String CARO_CONFIRM_ASK_OVER_DIALOG_OK_BUTTON = "Xin hoà";
    public static final String CARO_CONFIRM_ASK_OVER_DIALOG_MSG = "Bạn có chắc xin hoà trận đấu này không?";
    /**
     * Holds a single space rather than an empty string, so the dialog's title still has text.
     */
    public static final String CARO_ASK_GAME_OVER_DIALOG_TITLE = " ";
    public static final String CARO_OK_BUTTON_ASK_GAME_OVER_DIALOG = "Đồng ý";
    public static final String SETTING_DL_ACCOUNT = "Tài khoản";
    public static final String SETTING_DL_DEV_TEAM = "Nhà phát triển";
    /**
     * Ends with a space so that the support number or other call target can be appended directly.
     */
    public static final String SETTING_DL_CALL_SUPPORT = "Gọi điện thoại ";
    public static final String SETTING_DL_ACCEPT_INVITE = "Chấp nhận lời mời chơi game";
    public static final String SETTING_DL_CHANGEPW_ERROR = "lỗi";
    public static final String SETTING_DL_CHANGE_PSW = "Đổi mật khẩu";
    public static final String LOGIN_DL_USERNAME = "Tên đăng nhập";
    public static final String LOGIN_DL_PSW = "Mật khẩu";
    public static final String LOGIN_DL_PSW_CONFIRM = "Nhập lại mật khẩu";
    public static final String LOGIN_DL_REGISTER_PSW_SPECIAL_CHARACTER = "Mật khẩu chứa ký tự đặc biệt";
    public static final String LOGIN_DL_REMEMBER_ACCOUNT = "Nhớ tài khoản";
    public static final String LOGIN_DL_SIGN_OUT = "Đăng xuất tài khoản";

    public static final String LOGIN_DL_ENTER_USERNAME = "Bạn chưa nhập tên đăng nhập";
    public static final String LOGIN_DL_ENTER_PSW = "Bạn chưa nhập mật khẩu";
    public static final String LOGIN_DL_ENTER_USERNAME_PSW = "Bạn chưa nhập tên đăng nhập và mật khẩu";
    public static final String LOGIN_DL_ERROR_LOGIN = "Tên đăng nhập hoặc mật khẩu của bạn không chính xác";

    public static final String LOGIN_DL_REGISTER_PSW_CONFIRM = "Mật khẩu xác nhận không trùng với mật khẩu ban đầu";

    /**
     * The numeric limits in this and the next messages are only words; nothing in this class
     * enforces them. Keep them in step with whatever check actually decides validity, or users
     * will see limits that differ from the ones applied.
     */
    public static final String LOGIN_DL_REGISTER_TXT = "Vui lòng sử dụng từ 6 đến 30 ký tự";
    public static final String LOGIN_DL_REGISTER_VERIFY_MIN = "Tên đăng nhập phải có ít nhất 4 ký tự, mật khẩu phải có ít nhất 6 kí tự";
    public static final String LOGIN_DL_REGISTER_VERIFY_MAX = "Tên đăng nhập không được lớn hơn 30 kí tự";
    public static final String LOGIN_DL_REGISTER_TAB_SELECT_TITLE = "Đăng xuất";
    /**
     * Pairs with LOGIN_DL_REGISTER_TAB_SELECT1, with the account name in between. For example,
     * TAB_SELECT + "abc" + TAB_SELECT1 gives "Bạn phải thoát khỏi tài khoản abc để sử dụng chức
     * năng này. ".
     */
    public static final String LOGIN_DL_REGISTER_TAB_SELECT = "Bạn phải thoát khỏi tài khoản ";
    public static final String LOGIN_DL_REGISTER_TAB_SELECT1 = " để sử dụng chức năng này. ";
    public static final String LOGIN_DL_ERROR = "có lỗi xảy ra";
    public static final String LOGIN_DL_REGISTER_POLICY = "Bạn hãy đồng ý các điều khoản của Topplay trước khi đăng ký!";

    /**
     * Ends with a space and has no question mark, so the account name, and any closing
     * punctuation, are appended by the caller.
     */
    public static final String LOGIN_DL_LOGOUT_ACCOUNT_QUESTION = "Bạn có muốn thoát khỏi tài khoản ";
    public static final String LOGIN_DL_LOGOUT_CONFIRM = "Bạn đã thoát khỏi tài khoản, Hãy đăng nhập tài khoản khác để tiếp tục chơi";
    public static final String LOGIN_DL_DEVICE_NOT_SUPPORT = "Thiết bị của bạn không hỗ trợ chức năng này";
    public static final String PSW_DL_ENTER_CHANGE_NEW_PSW_CONFIRM = "Nhập lại mật khẩu mới";
    public static final String PSW_DL_ENTER_CHANGE_OLD_PSW = "Mật khẩu cũ";
    public static final String PSW_DL_DEFINE_CHANGE_NEW_PSW = "Mật khẩu mới";
    public static final String PSW_DL_DEFINE_CHANGE_PSW = "Hãy nhập đủ thông tin";
    /**
     * States a minimum of 6 characters for a new password, matching the figure in
     * LOGIN_DL_REGISTER_VERIFY_MIN. Changing one text does not change the other.
     */
    public static final String PSW_DL_RULE_CHANGE_PSW = "Mật khẩu mới phải lớn hoặc bằng 6 ký tự";
    public static final String PSW_DL_VERIFY_PSW = "Mật khẩu xác nhận không đúng";
    public static final String INVITE_PLAYER = "Hiện tại không có người chơi rảnh";
    public static final String ALTP_SCREEN_STOP_PRACTICAL = "Vừa có người vào bàn chơi, bạn có muốn dừng luyện tập không?";
    public static final String ALTP_SCREEN_PRACTICAL = "Bạn có muốn chơi ở chế độ luyện tập không?";
    public static final String ALTP_SCREEN_CONTINUE_QUES = "Nếu tiếp tục bạn sẽ dành được nhiều tiền hơn!";
    /**
     * This is the suffix half of a pair and is declared before its prefix ALTP_SCREEN_ANSWER;
     * field order does not matter. For example, ANSWER + "B" + ANSWER1 gives "Bạn có chắc B là
     * phương án cuối cùng của bạn?".
     */
    public static final String ALTP_SCREEN_ANSWER1 = " là phương án cuối cùng của bạn?";
    public static final String ALTP_SCREEN_ANSWER = "Bạn có chắc ";
    public static final String ALTP_CONTROLLER_HELP_50 = "Bạn có muốn sử dụng sự trợ giúp 50:50 không?";
    public static final String ALTP_CONTROLLER_HELP_KG = "Bạn có muốn sự dụng sự trợ giúp hỏi ý kiến khán giả trường quay không?";
    public static final String ALTP_CONTROLLER_HELP_CALL = "Bạn có muốn sử dụng sự trợ giúp gọi điện thoại cho người thân không?";
    public static final String ALTP_CONTROLLER_HELP_STOP = "Bạn có muốn dừng cuộc chơi tại đây không?";
    public static final String TABLE_LIST_CAN_NOT_SHOW_CREATE_GAME_DIALOG = "Số tiền của bạn không đủ để tạo bàn";
    public static final String TABLE_CONTROLLER_FRIEND_LIST = "Bạn không có bạn chung nào!";

    /**
     * The USERHOME texts for features that are not available say nearly the same thing in three
     * wordings (this one, USERHOME_FEATURE_COMMING_SOON and USERHOME_SCREEN_FUNCTION_DEVPING),
     * plus USERHOME_BUILDING_GAME near the top; each is a separate constant.
     */
    public static final String USERHOME_DO_NOT_ACCESS_MESSAGE = "Không thể truy cập vào game này";
    public static final String USERHOME_FEATURE_COMMING_SOON = "Tính năng sắp ra mắt";
    public static final String USERHOME_CONTROLLER_LOGIN_SUCCESS = "Đăng nhập thành công!";
    public static final String USERHOME_CONTROLLER_REG_SUCCESS = "Đăng ký thành công!";
    public static final String USERHOME_SCREEN_FUNCTION_DEVPING = "Tính năng đang phát triển";
    public static final String USERHOME_SCREEN_EXIT_GAME = "Bạn có muốn thoát khỏi game không?";
    public static final String USERHOME_SCREEN_MUST_INSTALL_FB_APP = "Bạn phải cài đặt facebook app để sử dụng tính năng này";
}
