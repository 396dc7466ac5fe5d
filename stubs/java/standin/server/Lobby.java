/*
 * Stand-in for the game's server, NOT the real server: a small local substitute so that the
 * client can run. This file: the lobby messages (login, register, profile, mail, events, shop,
 * charging, rewards, leaderboard, friends) and the routing of table messages to Tables.
 *
 * Rules of the stand-in (the partners behind a real server are not rebuilt):
 * - Accounts live in memory. Seeded: "demo" / password "123456" (1 000 000 xu, phone set) and
 *   bots that cannot log in. A new account gets 50 000 xu, a welcome mail and an alert.
 * - Register refuses a name that is taken or contains "admin", and names that are not 4 to 29
 *   letters and digits. Login refuses an unknown name and a wrong password, with a reason.
 * - Register answers with the activation SMS (5 fields: text, number 8085, then the syntax for
 *   Viettel, Mobifone, Vinaphone: "KH VT|MB|VN <name>"). No SMS reaches the stand-in; an account
 *   works without it.
 * - The phone dialog is asked for at login while the account has no phone number; the alert
 *   dialog shows the account's pending alert once (set by registration and friend requests).
 * - Scratch card (4000 telco\1serial\1code): telco one of viettel, vinaphone, mobifone; serial 8
 *   to 15 letters or digits; code 12 to 15 digits, never used before on this server; the FIRST
 *   DIGIT of the code gives the card's value: 1 -> 10 000, 2 -> 20 000, 3 -> 50 000,
 *   4 -> 100 000, 5 -> 200 000, 6 -> 500 000 đồng; 0, 7, 8, 9 are refused as invalid cards.
 *   The account gets 1 xu per đồng.
 * - In-app purchase (400001 receipt): the receipt (as sent, or Base64-decoded) must name a
 *   product id of data/config/iap_product_id.xml and not have been used before; it is worth the
 *   product's value attribute, or 20 000 xu when that is missing.
 * - Gift codes (83 code, and 121003 type 2 ID\1mac\1code): "CHAOBAN" 5 000 xu and "QUATANG"
 *   10 000 xu once per account; the code of the account's last gift box 10 000 xu once.
 *   121003 type 1 (shared) gives 2 000 xu once a day, type 3 (gift action) 1 000 xu once.
 * - Events (57/58) are built from the server's state. Opening event 2 pushes a gift box (5701)
 *   once a day, with its code in a mail; opening event 3 makes the bot of the Tiến lên table
 *   send an invitation (1101) 2 s later; opening event 5 pushes a share gift box (5701 type 1).
 * - After each login an ad line (51) is pushed 2 s later; a charged card pushes one to everyone.
 * - Leaderboard (1208 type): 1 money, 2 games won, 3 experience, 4 games played.
 * - Friends: a request to a bot is accepted at once; to a person it waits for them (7051) and
 *   becomes their alert.
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.ToLongFunction;

import static standin.server.Wire.A;
import static standin.server.Wire.f;

final class Lobby {
    private static final String[] TELCOS = {"viettel", "vinaphone", "mobifone"};
    private static final long[] CARD_VALUES = {10_000, 20_000, 50_000, 100_000, 200_000, 500_000};
    /** Exchange items: id, "Telco value" or name, price in xu. */
    private static final Object[][] CARD_ITEMS = {{101, "Viettel 10K", 12_000L}, {102, "Viettel 50K", 60_000L},
            {103, "Mobi 20K", 24_000L}, {104, "Vina 100K", 120_000L}};
    private static final Object[][] THING_ITEMS = {{201, "Mũ bảo hiểm", 150_000L}, {202, "Áo phông", 300_000L},
            {203, "Tai nghe", 800_000L}};
    private static final Map<String, Long> GIFT_CODES = new LinkedHashMap<>();

    static {
        GIFT_CODES.put("CHAOBAN", 5_000L);
        GIFT_CODES.put("QUATANG", 10_000L);
    }

    private final Hub hub;
    private final Set<String> usedCards = new HashSet<>();
    private final Set<String> usedReceipts = new HashSet<>();
    private int nextGiftId = 1;

    Lobby(Hub hub) {
        this.hub = hub;
    }

    void handle(Connection c, String cmd, String[] f) {
        switch (cmd) {
            case "1000": login(c, f); return;
            case "1115": register(c, f); return;
            case "100002": fastLogin(c, f); return;
            case "100001": socialLogin(c, f); return;
            case "3": reconnect(c, firstSection(f)); return;
            default: break;
        }
        if (c.account == null) {
            StandInServer.log("#" + c.number + " " + cmd + " before login, ignored");
            return;
        }
        Account a = c.account;
        Tables tb = hub.tables;
        switch (cmd) {
            case "1505": logout(c); break;
            case "400008": phone(c, f); break;
            case "57": events(a); break;
            case "58": eventDetail(c, f); break;
            case "400002": mails(a); break;
            case "400003": mailDetail(a, f); break;
            case "1506": shop(a); break;
            case "4000": card(a, f); break;
            case "121002": cash(a); break;
            case "400001": iap(a, f); break;
            case "83": giftCode(a, f); break;
            case "121003": share(a, f); break;
            case "5701": giftBox(a, true); break;
            case "400004": items(a, f); break;
            case "400005": orderItem(a, f); break;
            case "400007": orders(a); break;
            case "400006": refund(a, f); break;
            case "121001": profile(a, f); break;
            case "1123": editProfile(a, f); break;
            case "1208": leaderboard(a, f); break;
            case "10901": password(a, f); break;
            case "7010": friend(a, f); break;
            case "7057": friends(a); break;
            case "7051": friendRequests(a); break;
            case "110701": tb.enterZone(c, f); break;
            case "1100": tb.create(c, f); break;
            case "121007": tb.guestJoin(c, f); break;
            case "1105": tb.join(c, f); break;
            case "1246": tb.fastPlay(c, f); break;
            case "1103": tb.leaveRequest(c, f); break;
            case "121008": tb.standUp(c, f); break;
            case "1117": tb.kick(c, f); break;
            case "1300": tb.chat(c, f); break;
            case "1110": tb.ready(c, f); break;
            case "1242": tb.settings(c, f); break;
            case "1212": tb.freePlayers(c); break;
            case "1101": tb.invite(c, f); break;
            case "1102": tb.answerInvite(c, f); break;
            case "75": a.refusesInvites = true; break;
            default: tb.toRules(c, cmd, f); break;
        }
    }

    void disconnected(Connection c) {
        if (c.account == null) return;
        hub.offline(c.account, c);
        if (!hub.isOnline(c.account.id)) hub.tables.disconnected(c.account);
        c.account = null;
    }

    // ---- login, register, reconnection ----

    /** 1000 user\1md5(pass)\12\18\1partner\1ref\10\18\1device\10. */
    private void login(Connection c, String[] f) {
        String user = f.length > 0 ? f[0].trim() : "";
        String md5 = f.length > 1 ? f[1].trim() : "";
        Account a = hub.account(user);
        String why = null;
        if (user.isEmpty() || md5.isEmpty()) why = "Bạn chưa nhập tên đăng nhập hoặc mật khẩu.";
        else if (a == null) why = "Tài khoản " + user + " không tồn tại.";
        else if (a.bot) why = "Tài khoản " + user + " không đăng nhập được.";
        else if (!a.passMd5.equalsIgnoreCase(md5)) why = "Sai mật khẩu.";
        if (why != null) {
            send(c, 1000, false, why);
            return;
        }
        bind(c, a);
        List<Object> v = new ArrayList<>(List.of(a.id, a.money, a.exp, 1, hasUnread(a) ? 1 : 0));
        Table seated = hub.tables.seatedAt(a.id);
        boolean askPhone = a.phone.isEmpty();
        if (!a.alertText.isEmpty() || askPhone || seated != null) {
            v.add(a.alertText);
            v.add(a.alertTitle.isEmpty() ? "Thông báo" : a.alertTitle);
            v.add(askPhone ? 1 : 0);
            if (seated != null) { // back into the table the player did not leave
                v.add(seated.zoneId);
                v.add(seated.id);
            }
        }
        a.alertText = "";
        a.alertTitle = "";
        send(c, 1000, true, f(v.toArray()));
        afterLogin(a);
    }

    private void bind(Connection c, Account a) {
        if (c.account != null && c.account != a) disconnected(c);
        c.account = a;
        c.zoneId = 0;
        a.refusesInvites = false;
        hub.online(a, c);
    }

    private void afterLogin(Account a) {
        hub.later(2000, () -> {
            if (!hub.isOnline(a.id)) return;
            hub.send(a.id, 51, true, f(2, "Chào " + a.name + "! Đang có " + hub.onlineAccounts().size()
                    + " người chơi trực tuyến, đại gia số một là " + top(x -> x.money).get(0).name + "."));
        });
    }

    /** 1115 user\1md5\1partner\1ref\1device\1session\11\1mac\1phone. */
    private void register(Connection c, String[] f) {
        String user = f.length > 0 ? f[0].trim() : "";
        String md5 = f.length > 1 ? f[1].trim() : "";
        String phone = f.length > 8 ? f[8].trim() : "";
        String why = null;
        if (!user.matches("[A-Za-z0-9]{4,29}")) why = "Tên tài khoản phải gồm 4 đến 29 chữ cái hoặc chữ số.";
        else if (user.toLowerCase().contains("admin")) why = "Tên tài khoản " + user + " không được phép dùng.";
        else if (hub.account(user) != null) why = "Tên tài khoản " + user + " đã có người dùng.";
        else if (md5.isEmpty()) why = "Bạn chưa nhập mật khẩu.";
        if (why != null) {
            send(c, 1115, false, why);
            return;
        }
        Account a = hub.create(user, md5, Hub.START_MONEY, false);
        if (phone.matches("[0-9]{9,11}")) a.phone = phone;
        hub.mail(a, "Hệ thống", "Chào mừng " + user, "Chào mừng " + user + "! Bạn được tặng "
                + Hub.money(Hub.START_MONEY) + " xu để bắt đầu.");
        a.alertTitle = "Chào mừng";
        a.alertText = "Tài khoản " + user + " đã sẵn sàng với " + Hub.money(Hub.START_MONEY) + " xu.";
        send(c, 1115, true, f("Đăng ký thành công tài khoản " + user + ". Nhắn tin để kích hoạt tài khoản.",
                "8085", "KH VT " + user, "KH MB " + user, "KH VN " + user));
    }

    /** 100002 mac\1partner\1ref\1version\1device: a guest account tied to the machine. */
    private void fastLogin(Connection c, String[] f) {
        String mac = f.length > 0 ? f[0].trim() : "";
        if (mac.isEmpty()) {
            send(c, 100002, false, "Không xác định được máy của bạn.");
            return;
        }
        guestLogin(c, 100002, "khach" + Hub.md5(mac).substring(0, 6));
    }

    /** 100001 fb_<id>|gp_<name>\1...: an account named after the social id. */
    private void socialLogin(Connection c, String[] f) {
        String id = f.length > 0 ? f[0].trim().replaceAll("[^A-Za-z0-9_]", "") : "";
        if (id.length() < 4) {
            send(c, 100001, false, "Đăng nhập không thành công.");
            return;
        }
        guestLogin(c, 100001, id);
    }

    /** FastLoginResponse: id\1name\1money\1md5\1exp\1phone?\1event\1mail[\1alert\1title[\1zone\1table]]. */
    private void guestLogin(Connection c, int msgId, String name) {
        Account a = hub.account(name);
        if (a == null) a = hub.create(name, Hub.md5(name + System.nanoTime()), Hub.START_MONEY, false);
        if (a.bot) {
            send(c, msgId, false, "Tài khoản " + name + " không đăng nhập được.");
            return;
        }
        bind(c, a);
        List<Object> v = new ArrayList<>(List.of(a.id, a.name, a.money, a.passMd5, a.exp,
                a.phone.isEmpty() ? 1 : 0, 1, hasUnread(a) ? 1 : 0));
        Table seated = hub.tables.seatedAt(a.id);
        if (!a.alertText.isEmpty() || seated != null) {
            v.add(a.alertText);
            v.add(a.alertTitle.isEmpty() ? "Thông báo" : a.alertTitle);
            if (seated != null) {
                v.add(seated.zoneId);
                v.add(seated.id);
            }
        }
        a.alertText = "";
        a.alertTitle = "";
        send(c, msgId, true, f(v.toArray()));
        afterLogin(a);
    }

    /**
     * 3 kind\1...: kind 1 home (name\1id\1md5), 21 table list (name\1id\1md5\1zone), 4 in game
     * (name\1id\1table\1zone\1room). The name and id must match an account; the password digest
     * too when it is sent.
     */
    private void reconnect(Connection c, String[] f) {
        String kind = f.length > 0 ? f[0].trim() : "";
        String name = f.length > 1 ? f[1].trim() : "";
        long id = f.length > 2 ? BaseRules.toLong(f[2], 0) : 0;
        Account a = hub.account(id);
        boolean ok = a != null && !a.bot && a.name.equalsIgnoreCase(name);
        if (ok && !kind.equals("4") && f.length > 3) {
            String md5 = f[3].trim();
            ok = md5.equalsIgnoreCase(a.passMd5);
        }
        if (!ok) {
            send(c, 3, false, "Phiên đăng nhập không còn hiệu lực, vui lòng đăng nhập lại.");
            return;
        }
        int zone = 0;
        long tableId = 0;
        if (kind.equals("21") && f.length > 4) {
            zone = BaseRules.toInt(f[4], 0);
        } else if (kind.equals("4")) {
            tableId = f.length > 3 ? BaseRules.toLong(f[3], 0) : 0;
            zone = f.length > 4 ? BaseRules.toInt(f[4], 0) : 0;
        }
        bind(c, a);
        c.zoneId = zone;
        if (kind.equals("1")) {
            send(c, 3, true, null);
            return;
        }
        String seat = hub.tables.reconnect(a, tableId, zone);
        if (seat != null) send(c, 3, true, seat);
        else send(c, 3, false, kind.equals("4") ? "Bàn chơi đã kết thúc." : "Đã kết nối lại máy chủ.");
    }

    /** The fields before the first \3 (a reconnection ends with \31\17\1version). */
    private static String[] firstSection(String[] f) {
        String all = String.join(Wire.E, f);
        int cut = all.indexOf(Wire.D);
        return (cut < 0 ? all : all.substring(0, cut)).split(Wire.E, -1);
    }

    private void logout(Connection c) {
        Account a = c.account;
        hub.tables.leaveAll(a);
        hub.offline(a, c);
        c.account = null;
        c.zoneId = 0;
    }

    /** 400008 phone\1accountName: the phone, and a new name for a guest or social account. */
    private void phone(Connection c, String[] f) {
        Account a = c.account;
        String phone = f.length > 0 ? f[0].trim() : "";
        String name = f.length > 1 ? f[1].trim() : "";
        if (!phone.matches("0[0-9]{8,10}")) {
            send(c, 400008, false, "Số điện thoại phải có 9 đến 11 chữ số, bắt đầu bằng 0.");
            return;
        }
        if (!name.isEmpty() && !name.equalsIgnoreCase(a.name)) {
            Account other = hub.account(name);
            if (!name.matches("[A-Za-z0-9]{4,29}") || other != null) {
                send(c, 400008, false, "Tên tài khoản " + name + " không dùng được.");
                return;
            }
            hub.rename(a, name);
        }
        a.phone = phone;
        send(c, 400008, true, "Cập nhật số điện thoại " + phone + " thành công.");
    }

    // ---- events, mail ----

    /** 57: eventId\1title records. */
    private void events(Account a) {
        List<String> recs = new ArrayList<>();
        recs.add(f(1, "Bảng vàng đại gia"));
        recs.add(f(2, "Hộp quà mỗi ngày"));
        Table bt = botTable(5);
        if (bt != null) recs.add(f(3, "Chơi cùng " + bt.master().name()));
        recs.add(f(4, "Nạp thẻ tích lũy"));
        recs.add(f(5, "Chia sẻ nhận quà"));
        hub.send(a.id, 57, true, String.join(A, recs));
    }

    /** 58 eventId: eventId\1text; events 2 and 3 also act (gift box, bot invitation). */
    private void eventDetail(Connection c, String[] f) {
        Account a = c.account;
        int id = f.length > 0 ? BaseRules.toInt(f[0], 0) : 0;
        String text;
        switch (id) {
            case 1: {
                StringBuilder sb = new StringBuilder("Những người giàu nhất lúc này:");
                int rank = 1;
                for (Account x : top(x -> x.money)) {
                    if (rank > 3) break;
                    sb.append(' ').append(rank++).append(". ").append(x.name).append(" ")
                            .append(Hub.money(x.money)).append(" xu;");
                }
                text = sb.toString();
                break;
            }
            case 2:
                if (giftBox(a, false)) text = "Bạn vừa nhận một hộp quà! Mã quà " + a.giftCode + " (ID " + a.id
                        + ") đã được gửi vào hộp thư.";
                else text = "Hôm nay bạn đã nhận hộp quà rồi, hãy quay lại vào ngày mai.";
                break;
            case 3: {
                Table bt = botTable(5);
                if (bt == null) {
                    text = "Sự kiện đã kết thúc.";
                    break;
                }
                text = bt.master().name() + " đang chờ ở Bàn " + bt.index + " (Tiến lên), cược "
                        + Hub.money(bt.stake) + " xu, và sẽ mời bạn ngay bây giờ.";
                hub.later(2000, () -> {
                    if (hub.isOnline(a.id)) hub.tables.botInvites(a, 5);
                });
                break;
            }
            case 4:
                text = "Bạn đã nạp " + Hub.money(a.charged) + " đồng. Nạp thêm thẻ để nhận xu.";
                break;
            case 5:
                hub.send(a.id, 5701, true, f(nextGiftId++, 1, "gift/share.png"));
                text = "Chia sẻ trò chơi để nhận 2.000 xu mỗi ngày.";
                break;
            default:
                send(c, 58, false, "Sự kiện không tồn tại.");
                return;
        }
        send(c, 58, true, f(id, text));
    }

    private Table botTable(int zone) {
        for (Account b : hub.accounts()) {
            if (!b.bot) continue;
            Table t = hub.tables.seatedAt(b.id);
            if (t != null && t.zoneId == zone && t.master() != null && t.master().bot()) return t;
        }
        return null;
    }

    /** 400002: mailId\1sender\1title\1read\1date records. */
    private void mails(Account a) {
        List<String> recs = new ArrayList<>();
        for (Account.Mail m : a.mails) recs.add(f(m.id, m.sender, m.title, m.read ? 1 : 0, m.date));
        hub.send(a.id, 400002, true, String.join(A, recs));
    }

    /** 400003 mailId: mailId\1body; the mail becomes read. */
    private void mailDetail(Account a, String[] f) {
        Account.Mail m = f.length > 0 ? a.mail(BaseRules.toInt(f[0], 0)) : null;
        if (m == null) {
            hub.send(a.id, 400003, false, "Thư không tồn tại.");
            return;
        }
        m.read = true;
        hub.send(a.id, 400003, true, f(m.id, m.body));
    }

    private static boolean hasUnread(Account a) {
        for (Account.Mail m : a.mails) if (!m.read) return true;
        return false;
    }

    // ---- shop, charging ----

    /** 1506 1: 7-field tuples TYPE\1TITLE\1SERVICE\1VND\1CASH\1TEL\1RATE, all joined by \1. */
    private void shop(Account a) {
        List<String> t = new ArrayList<>();
        String[] titles = {"VIETTEL", "VINA", "MOBI"};
        for (int i = 0; i < TELCOS.length; i++) {
            for (long v : CARD_VALUES) t.add(f(0, titles[i], TELCOS[i], v, v, "-", 1));
        }
        long[] sms = {10_000, 15_000};
        String[] syntax = {"VT", "VNP", "MB"};
        for (int i = 0; i < titles.length; i++) {
            for (long v : sms) t.add(f(1, titles[i] + " SMS", syntax[i] + " NAP " + a.id, v, v * 6 / 10, "8" + (v / 1000) + "98", "0.6"));
        }
        hub.send(a.id, 1506, true, String.join(Wire.E, t));
    }

    /** 4000 telco\1serial\1code\10: see the scratch card rule in the header. */
    private void card(Account a, String[] f) {
        String telco = f.length > 0 ? f[0].trim().toLowerCase() : "";
        String serial = f.length > 1 ? f[1].trim() : "";
        String code = f.length > 2 ? f[2].trim() : "";
        String why = null;
        long value = 0;
        if (!List.of(TELCOS).contains(telco)) why = "Nhà mạng " + telco + " không được hỗ trợ.";
        else if (!serial.matches("[A-Za-z0-9]{8,15}")) why = "Số seri phải có 8 đến 15 chữ cái hoặc chữ số.";
        else if (!code.matches("[0-9]{12,15}")) why = "Mã thẻ phải có 12 đến 15 chữ số.";
        else if (usedCards.contains(code)) why = "Thẻ này đã được sử dụng.";
        else {
            int first = code.charAt(0) - '0';
            if (first < 1 || first > CARD_VALUES.length) why = "Thẻ không hợp lệ hoặc đã hết hạn.";
            else value = CARD_VALUES[first - 1];
        }
        if (why != null) {
            hub.send(a.id, 4000, false, why);
            return;
        }
        usedCards.add(code);
        a.money += value;
        a.charged += value;
        hub.mail(a, "Hệ thống", "Nạp thẻ thành công", "Bạn đã nạp thẻ " + telco + " " + Hub.money(value)
                + " đồng (seri " + serial + ") và nhận " + Hub.money(value) + " xu.");
        hub.send(a.id, 4000, true, "Nạp thẻ thành công, bạn nhận được " + Hub.money(value) + " xu.");
        hub.sendAll(51, true, f(2, a.name + " vừa nạp thẻ " + Hub.money(value) + " đồng."));
    }

    /** 121002: id\1name\1money\1exp\1active. */
    void cash(Account a) {
        hub.send(a.id, 121002, true, f(a.id, a.name, a.money, a.exp, 1));
    }

    /** 400001 receipt: the charged amount, see the header. */
    private void iap(Account a, String[] f) {
        String receipt = f.length > 0 ? String.join(Wire.E, f).trim() : "";
        String text = receipt;
        try {
            text = receipt + " " + new String(Base64.getDecoder().decode(receipt.replaceAll("\\s", "")),
                    StandardCharsets.UTF_8);
        } catch (IllegalArgumentException ignored) {
            // not Base64: the receipt as sent
        }
        Long value = null;
        for (Map.Entry<String, Long> p : StandInServer.iapProducts().entrySet()) {
            if (text.contains(p.getKey())) {
                value = p.getValue();
                break;
            }
        }
        if (receipt.isEmpty() || value == null || usedReceipts.contains(receipt)) {
            hub.send(a.id, 400001, false, "Hóa đơn không hợp lệ.");
            return;
        }
        usedReceipts.add(receipt);
        a.money += value;
        a.charged += value;
        hub.send(a.id, 400001, true, String.valueOf(value));
    }

    /** 83 code. */
    private void giftCode(Account a, String[] f) {
        String code = f.length > 0 ? f[0].trim() : "";
        String why = redeem(a, code);
        if (why != null) hub.send(a.id, 83, false, why);
        else hub.send(a.id, 83, true, Hub.money(lastRedeemed) + " xu");
    }

    private long lastRedeemed;

    /** Redeems a gift code; null when done (lastRedeemed holds the amount), else the reason. */
    private String redeem(Account a, String code) {
        String key = code.toUpperCase();
        Long value = GIFT_CODES.get(key);
        if (value == null && a.giftCode != null && a.giftCode.equalsIgnoreCase(code)) {
            value = 10_000L;
            key = "GIFT:" + a.giftCode;
            a.giftCode = null;
        }
        if (code.isEmpty()) return "Bạn chưa nhập mã quà tặng.";
        if (value == null) return "Mã quà tặng " + code + " không đúng.";
        if (a.usedCodes.contains(key)) return "Bạn đã dùng mã " + code + " rồi.";
        a.usedCodes.add(key);
        a.money += value;
        lastRedeemed = value;
        return null;
    }

    /** 121003 type\1id\1mac\1key: shared (1), reward code (2), gift action (3). */
    private void share(Account a, String[] f) {
        String type = f.length > 0 ? f[0].trim() : "";
        String today = Hub.today("yyyyMMdd");
        switch (type) {
            case "1":
                if (today.equals(a.lastShareDay)) {
                    hub.send(a.id, 121003, false, "Hôm nay bạn đã nhận thưởng chia sẻ rồi.");
                    return;
                }
                a.lastShareDay = today;
                a.money += 2_000;
                hub.send(a.id, 121003, true, "Cảm ơn bạn đã chia sẻ, bạn nhận được 2.000 xu.");
                return;
            case "2": {
                long id = f.length > 1 ? BaseRules.toLong(f[1], 0) : 0;
                String code = f.length > 3 ? f[3].trim() : "";
                if (id != a.id) {
                    hub.send(a.id, 121003, false, "ID phải là ID của bạn: " + a.id + ".");
                    return;
                }
                String why = redeem(a, code);
                if (why != null) hub.send(a.id, 121003, false, why);
                else hub.send(a.id, 121003, true, "Bạn nhận được " + Hub.money(lastRedeemed) + " xu.");
                return;
            }
            case "3":
                if (a.giftActionDone) {
                    hub.send(a.id, 121003, false, "Bạn đã nhận phần thưởng này rồi.");
                    return;
                }
                a.giftActionDone = true;
                a.money += 1_000;
                hub.send(a.id, 121003, true, "Bạn nhận được 1.000 xu.");
                return;
            default:
                hub.send(a.id, 121003, false, "Yêu cầu không hợp lệ.");
        }
    }

    /**
     * Pushes a gift box (5701 giftId\1type 2\1image) once a day with a new reward code sent by
     * mail; returns false when today's box was already given (answered on 5701 if asked).
     */
    private boolean giftBox(Account a, boolean asked) {
        String today = Hub.today("yyyyMMdd");
        if (today.equals(a.lastGiftDay)) {
            if (asked) hub.send(a.id, 5701, false, "Hôm nay bạn đã nhận hộp quà rồi.");
            return false;
        }
        a.lastGiftDay = today;
        a.giftCode = "QUA" + a.id + today.substring(4);
        hub.mail(a, "Hệ thống", "Mã quà tặng", "Mã quà của bạn: " + a.giftCode + " (ID " + a.id
                + "), trị giá 10.000 xu. Nhập mã và ID vào hộp quà để nhận.");
        hub.send(a.id, 5701, true, f(nextGiftId++, 2, "gift/box.png"));
        return true;
    }

    // ---- rewards (items) ----

    /**
     * 400004 type: type\1showCard\1showItem then \2 items itemId\1name\1price\1image; "0" asks
     * for the default list, answered as the first one, the cards ("1").
     */
    private void items(Account a, String[] f) {
        String type = f.length > 0 && !"0".equals(f[0].trim()) ? f[0].trim() : "1";
        List<String> parts = new ArrayList<>();
        parts.add(f(type, 1, 1));
        Object[][] list = "1".equals(type) ? CARD_ITEMS : "2".equals(type) ? THING_ITEMS : new Object[0][];
        for (Object[] it : list) parts.add(f(it[0], it[1], it[2], it[0] + ".png"));
        hub.send(a.id, 400004, true, String.join(A, parts));
    }

    /**
     * 400005 itemId: the price is taken and an order waits. The answer is the plain text the
     * client shows (five fields text\1tel\1smsVT\1smsVNa\1smsMBi would ask for activation).
     */
    private void orderItem(Account a, String[] f) {
        int id = f.length > 0 ? BaseRules.toInt(f[0], 0) : 0;
        Object[] item = null;
        for (Object[][] list : new Object[][][]{CARD_ITEMS, THING_ITEMS}) {
            for (Object[] it : list) if ((int) it[0] == id) item = it;
        }
        String text;
        boolean ok = false;
        if (item == null) {
            text = "Phần thưởng không tồn tại.";
        } else if (a.money < (long) item[2]) {
            text = "Bạn cần " + Hub.money((long) item[2]) + " xu để đổi " + item[1] + ".";
        } else {
            a.money -= (long) item[2];
            Account.Order o = hub.order(a, id, (String) item[1], (long) item[2]);
            text = "Đổi " + item[1] + " thành công (đơn " + o.id + "), phần thưởng đang chờ xử lý.";
            ok = true;
        }
        hub.send(a.id, 400005, ok, text);
    }

    /** 400007: 7-field tuples orderId\1itemId\1name\1price\1status\1comment\1date joined by \1. */
    private void orders(Account a) {
        List<String> t = new ArrayList<>();
        for (Account.Order o : a.orders) {
            t.add(f(o.id, o.itemId, o.name, o.price, o.status == Account.Order.WAITING ? 1 : 0, o.comment(), o.date));
        }
        hub.send(a.id, 400007, true, String.join(Wire.E, t));
    }

    /** 400006 orderId: a waiting order is refunded. */
    private void refund(Account a, String[] f) {
        Account.Order o = f.length > 0 ? a.order(BaseRules.toInt(f[0], 0)) : null;
        if (o == null || o.status != Account.Order.WAITING) {
            hub.send(a.id, 400006, false, "Đơn này không hoàn trả được.");
            return;
        }
        o.status = Account.Order.REFUNDED;
        a.money += o.price;
        hub.send(a.id, 400006, true, "Đã hoàn trả " + Hub.money(o.price) + " xu cho đơn " + o.id + ".");
    }

    // ---- profile, leaderboard, password ----

    /**
     * 121001 playerId: id\1name\1money\1exp\1fullName\1cmt\1address\1phone\1isFriend(1|0)
     * \3 zone\1win\1lose records. An empty phone is sent as "-".
     */
    private void profile(Account a, String[] f) {
        Account p = f.length > 0 ? hub.account(BaseRules.toLong(f[0], 0)) : null;
        if (p == null) {
            hub.send(a.id, 121001, false, "Người chơi không tồn tại.");
            return;
        }
        List<String> stats = new ArrayList<>();
        for (Map.Entry<Integer, int[]> e : p.stats.entrySet()) {
            stats.add(f(e.getKey(), e.getValue()[0], e.getValue()[1]));
        }
        String phone = p.phone.isEmpty() ? "-" : (p.id == a.id ? p.phone : hide(p.phone));
        hub.send(a.id, 121001, true, f(p.id, p.name, p.money, p.exp, p.fullName, p.cmt, p.address, phone,
                a.friends.contains(p.id) ? 1 : 0) + Wire.D + String.join(A, stats));
    }

    private static String hide(String phone) {
        return phone.length() <= 4 ? phone : phone.substring(0, phone.length() - 3) + "xxx";
    }

    /** 1123 fullName\1cmt\1address. */
    private void editProfile(Account a, String[] f) {
        String full = f.length > 0 ? f[0].trim() : "";
        String cmt = f.length > 1 ? f[1].trim() : "";
        String addr = f.length > 2 ? f[2].trim() : "";
        if (!cmt.isEmpty() && !cmt.matches("[0-9]{9,12}")) {
            hub.send(a.id, 1123, false, "Số CMT phải có 9 đến 12 chữ số.");
            return;
        }
        a.fullName = full;
        a.cmt = cmt;
        a.address = addr;
        hub.send(a.id, 1123, true, "Cập nhật thông tin thành công.");
    }

    /** 1208 type: type\1myRank\1myName\1myValue \2 id\1name\1value triples (top 10). */
    private void leaderboard(Account a, String[] f) {
        String type = f.length > 0 ? f[0].trim() : "1";
        ToLongFunction<Account> measure;
        switch (type) {
            case "2": measure = Account::wins; break;
            case "3": measure = x -> x.exp; break;
            case "4": measure = Account::games; break;
            default: type = "1"; measure = x -> x.money; break;
        }
        List<Account> ranked = top(measure);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < ranked.size() && i < 10; i++) {
            Account x = ranked.get(i);
            rows.add(f(x.id, x.name, measure.applyAsLong(x)));
        }
        int mine = ranked.indexOf(a) + 1;
        hub.send(a.id, 1208, true, f(type, mine, a.name, measure.applyAsLong(a)) + A + String.join(Wire.E, rows));
    }

    private List<Account> top(ToLongFunction<Account> measure) {
        List<Account> all = new ArrayList<>(hub.accounts());
        all.sort(Comparator.comparingLong(measure).reversed().thenComparingLong(x -> x.id));
        return all;
    }

    /** 10901 md5(old)\1md5(new)\1md5(new again). */
    private void password(Account a, String[] f) {
        String old = f.length > 0 ? f[0].trim() : "";
        String nw = f.length > 1 ? f[1].trim() : "";
        String again = f.length > 2 ? f[2].trim() : "";
        String why = null;
        if (!old.equalsIgnoreCase(a.passMd5)) why = "Mật khẩu cũ không đúng.";
        else if (nw.isEmpty() || !nw.equalsIgnoreCase(again)) why = "Hai mật khẩu mới không giống nhau.";
        else if (nw.equalsIgnoreCase(old)) why = "Mật khẩu mới phải khác mật khẩu cũ.";
        if (why != null) {
            hub.send(a.id, 10901, false, why);
            return;
        }
        a.passMd5 = nw;
        hub.send(a.id, 10901, true, "Đổi mật khẩu thành công.");
    }

    // ---- friends ----

    /** 7010 playerId\11|0: ask to be (or accept) friends; 0 removes. Answers "1" or "0". */
    private void friend(Account a, String[] f) {
        Account p = f.length > 0 ? hub.account(BaseRules.toLong(f[0], 0)) : null;
        boolean add = f.length > 1 && "1".equals(f[1].trim());
        String why = null;
        if (p == null) why = "Người chơi không tồn tại.";
        else if (p.id == a.id) why = "Bạn không thể kết bạn với chính mình.";
        else if (add && a.friends.contains(p.id)) why = "Hai bạn đã là bạn bè.";
        else if (!add && !a.friends.contains(p.id) && !a.friendRequests.contains(p.id)) why = p.name + " không phải bạn của bạn.";
        if (why != null) {
            hub.send(a.id, 7010, false, why);
            return;
        }
        if (!add) {
            a.friends.remove(p.id);
            p.friends.remove(a.id);
            a.friendRequests.remove(p.id);
            hub.send(a.id, 7010, true, "0");
            return;
        }
        if (p.bot || a.friendRequests.contains(p.id)) { // a bot agrees; or this accepts p's request
            a.friendRequests.remove(p.id);
            a.friends.add(p.id);
            p.friends.add(a.id);
        } else {
            p.friendRequests.add(a.id);
            hub.mail(p, a.name, "Lời mời kết bạn", a.name + " muốn kết bạn với bạn.");
            p.alertTitle = "Kết bạn";
            p.alertText = a.name + " muốn kết bạn với bạn.";
        }
        hub.send(a.id, 7010, true, "1");
    }

    /** 7057 0: id\1name\1money\1_\1online records, then a \3 part. */
    private void friends(Account a) {
        List<String> recs = new ArrayList<>();
        for (long id : a.friends) {
            Account p = hub.account(id);
            recs.add(f(p.id, p.name, p.money, 0, p.bot || hub.isOnline(p.id) ? 1 : 0));
        }
        hub.send(a.id, 7057, true, recs.isEmpty() ? null : String.join(A, recs) + Wire.D + "0");
    }

    /** 7051 0: id\1name\1avatar\1online records of those who asked, then \30. */
    private void friendRequests(Account a) {
        List<String> recs = new ArrayList<>();
        for (long id : a.friendRequests) {
            Account p = hub.account(id);
            recs.add(f(p.id, p.name, p.id, hub.isOnline(p.id) ? 1 : 0));
        }
        hub.send(a.id, 7051, true, recs.isEmpty() ? "0" + Wire.D + "0" : String.join(A, recs) + Wire.D + "0");
    }

    private void send(Connection c, int id, boolean ok, String content) {
        c.send(Wire.msg(id, ok, content));
    }
}
