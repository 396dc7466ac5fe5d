/*
 * Stand-in for the game's server, NOT the real server: a small local substitute so that the
 * client can run. This file: the table registry and the common table messages of every zone
 * (table list 110701, create 1100, join 121007/1105, fast play 1246, leave 1103, kick 1117,
 * chat 1300, ready 1110, settings 1242, invitations 1212/1101/1102/75, reconnection into a
 * table). Zone layouts come from GameRules; messages it does not know go to the zone's rules.
 *
 * Rules of the stand-in:
 * - each zone has one table hosted by a bot (the bots BeNa ... SocNau); BupBe and ChuCuoi are
 *   free bots that accept an invitation to a table after 1.5 s and sit down;
 * - creating or joining needs money >= 5 x stake; in the zones where a seat is bought with
 *   chips (9 Liêng, 13 Xì tố, 15 Poker) the chips must be between the stake and the money;
 * - a player whose connection drops keeps the seat for 60 s (a reconnection or a new login
 *   gets back to the table); a table without a human goes away, except a bot's own table;
 * - a bot at a table answers a chat line: an emotion (no space) with the same emotion, a text
 *   with a greeting;
 * - a player whose chips go back to the account on leaving is sent the account (121002);
 * - an accepted settings change sets every seat back to not ready, as the clients do, and the
 *   bots say they are ready again.
 */
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.Wire.A;
import static standin.server.Wire.D;
import static standin.server.Wire.f;

final class Tables implements GameRules.Desk {
    /** The stakes of the table list (TableHolder.moneyWithType). */
    static final long[] STAKES = {100, 200, 500, 1000, 2000, 5000, 10000, 20000, 50000};
    static final int JOIN = 1105, CREATE = 1100, JOINED = 1106, LEFT = 1103, KICKED = 1117,
            CHAT = 1300, READY = 1110, SETTING = 1242, INVITE = 1101, FREE_LIST = 1212,
            FAST_PLAY = 1246, TABLE_LIST = 110701, RECONNECT = 3;
    private static final long KEEP_SEAT_MS = 60_000;
    private static final int MONEY_FACTOR = 5;

    private final Hub hub;
    private final Map<Long, Table> tables = new LinkedHashMap<>();
    /** Tables whose master is a bot that stays. */
    private final List<Long> botTables = new ArrayList<>();
    private long nextTableId = 5001;

    Tables(Hub hub) {
        this.hub = hub;
    }

    /** One table per zone hosted by a bot, at the stakes 100, 200, 500, ... in zone order. */
    void seedBotTables() {
        String[] hosts = {"BeNa", "TiTeo", "CuBin", "MeoMup", "GauTruc", "ThoNgoc", "CaVang", "SocNau"};
        int i = 0;
        for (GameRules r : Games.all()) {
            Account bot = hub.account(hosts[i]);
            Table t = newTable(r, STAKES[i % 4]);
            Table.Seat s = new Table.Seat(bot);
            if (r.buysIn()) s.chips = t.stake * 20;
            t.seats.add(s);
            botTables.add(t.id);
            i++;
        }
    }

    // ---- GameRules.Desk ----

    @Override
    public void send(long accountId, int messageId, boolean ok, String content) {
        hub.send(accountId, messageId, ok, content);
    }

    @Override
    public void broadcast(Table t, int messageId, boolean ok, String content, long exceptId) {
        for (Table.Seat s : t.seats) if (s.id() != exceptId) hub.send(s.id(), messageId, ok, content);
        for (Account w : t.watchers) if (w.id != exceptId) hub.send(w.id, messageId, ok, content);
    }

    @Override
    public void later(long millis, Runnable task) {
        hub.later(millis, task);
    }

    @Override
    public void settle(long accountId, int zoneId, long delta) {
        Account a = hub.account(accountId);
        if (a == null) return;
        a.money = Math.max(0, a.money + delta);
        int[] st = a.stats.get(zoneId);
        if (st != null) st[delta >= 0 ? 0 : 1]++;
        a.exp += delta >= 0 ? 10 : 3;
    }

    @Override
    public boolean seatFreeBot(Table t) {
        for (Account a : hub.accounts()) {
            if (a.bot && seatedAt(a.id) == null && !t.full()) {
                botSits(t, a);
                return true;
            }
        }
        return false;
    }

    // ---- lookups ----

    Table table(long id) {
        return tables.get(id);
    }

    /** The table where the account has a seat, or null. */
    Table seatedAt(long accountId) {
        for (Table t : tables.values()) if (t.seatOf(accountId) != null) return t;
        return null;
    }

    private Table watchingAt(long accountId) {
        for (Table t : tables.values()) for (Account w : t.watchers) if (w.id == accountId) return t;
        return null;
    }

    private Table newTable(GameRules r, long stake) {
        int index = 1;
        boolean taken = true;
        while (taken) {
            taken = false;
            for (Table t : tables.values()) {
                if (t.zoneId == r.zoneId() && t.index == index) {
                    taken = true;
                    index++;
                    break;
                }
            }
        }
        Table t = new Table(nextTableId++, r.zoneId(), index, stake, r.capacity());
        tables.put(t.id, t);
        return t;
    }

    // ---- table list ----

    /** 110701 zoneId\10: the zone's tables by stake; the content ends with \2zoneId. */
    void enterZone(Connection c, String[] f) {
        int zone = f.length > 0 ? BaseRules.toInt(f[0], 0) : 0;
        if (Games.of(zone) == null) {
            hub.send(c.account.id, TABLE_LIST, false, "Trò chơi này chưa có trên máy chủ thử.");
            return;
        }
        c.zoneId = zone;
        List<String> levels = new ArrayList<>();
        for (int i = 0; i < STAKES.length; i++) {
            List<String> parts = new ArrayList<>();
            parts.add(f(i + 1, STAKES[i]));
            for (Table t : tables.values()) {
                if (t.zoneId != zone || t.stake != STAKES[i]) continue;
                parts.add(f(t.index, t.seats.size(), t.stake, t.id, t.capacity, t.nameId, t.playing ? 1 : 0));
            }
            levels.add(String.join(A, parts));
        }
        hub.send(c.account.id, TABLE_LIST, true, String.join(D, levels) + A + zone);
    }

    // ---- create / join / fast play ----

    /** 1100 index\1room\1stake[\1chips]. */
    void create(Connection c, String[] f) {
        Account a = c.account;
        GameRules r = Games.of(c.zoneId);
        long stake = f.length > 2 ? BaseRules.toLong(f[2], 0) : 0;
        if (r == null) {
            hub.send(a.id, CREATE, false, "Bạn chưa vào trò chơi nào.");
            return;
        }
        if (stake <= 0) {
            hub.send(a.id, CREATE, false, "Mức cược không hợp lệ.");
            return;
        }
        long chips = -1;
        if (r.buysIn()) {
            chips = f.length > 3 ? BaseRules.toLong(f[3], 0) : Math.min(a.money, stake * 20);
            String why = chipsRefusal(a, stake, chips);
            if (why != null) {
                hub.send(a.id, CREATE, false, why);
                return;
            }
        } else if (a.money < stake * MONEY_FACTOR) {
            hub.send(a.id, CREATE, false, "Bạn cần ít nhất " + Hub.money(stake * MONEY_FACTOR)
                    + " xu để tạo bàn cược " + Hub.money(stake) + ".");
            return;
        }
        leaveAll(a);
        Table t = newTable(r, stake);
        Table.Seat s = new Table.Seat(a);
        takeChips(s, chips);
        t.seats.add(s);
        hub.send(a.id, CREATE, true, r.createContent(t, s));
        r.onSeated(this, t, s);
    }

    /** 121007 tableId: look at a table; in the zones without chips this takes a seat too. */
    void guestJoin(Connection c, String[] f) {
        Table t = f.length > 0 ? table(BaseRules.toLong(f[0], 0)) : null;
        if (t == null) {
            hub.send(c.account.id, JOIN, false, "Bàn này không còn nữa.");
            return;
        }
        GameRules r = Games.of(t.zoneId);
        if (r.buysIn() && t.seatOf(c.account.id) == null) {
            leaveAll(c.account);
            t.watchers.add(c.account);
            c.zoneId = t.zoneId;
            hub.send(c.account.id, JOIN, true, r.joinContent(t, c.account.id));
            return;
        }
        sit(c, t, -1);
    }

    /** 1105 tableId[\1chips]: take a seat (or come back to one's own). */
    void join(Connection c, String[] f) {
        Table t = f.length > 0 ? table(BaseRules.toLong(f[0], 0)) : null;
        if (t == null) {
            hub.send(c.account.id, JOIN, false, "Bàn này không còn nữa.");
            return;
        }
        long chips = f.length > 1 ? BaseRules.toLong(f[1], -1) : -1;
        sit(c, t, chips);
    }

    /** Seats the account (chips -1: the rule's default) and answers 1105; false if refused. */
    boolean sit(Connection c, Table t, long chips) {
        Account a = c.account;
        GameRules r = Games.of(t.zoneId);
        Table.Seat mine = t.seatOf(a.id);
        if (mine != null) { // back to one's own seat
            mine.away = false;
            c.zoneId = t.zoneId;
            hub.send(a.id, JOIN, true, r.joinContent(t, a.id));
            return true;
        }
        String why = null;
        if (t.full()) {
            why = "Bàn đã đủ người.";
        } else if (r.buysIn()) {
            if (chips < 0) chips = Math.min(a.money, t.stake * 20);
            why = chipsRefusal(a, t.stake, chips);
        } else if (a.money < t.stake * MONEY_FACTOR) {
            why = "Bạn cần ít nhất " + Hub.money(t.stake * MONEY_FACTOR) + " xu để vào bàn cược "
                    + Hub.money(t.stake) + ".";
        }
        if (why != null) {
            hub.send(a.id, JOIN, false, why);
            return false;
        }
        Table old = seatedAt(a.id);
        if (old != null) leave(old, a, false);
        Table watched = watchingAt(a.id);
        if (watched != null && watched != t) watched.watchers.remove(a);
        t.watchers.remove(a);
        Table.Seat s = new Table.Seat(a);
        takeChips(s, r.buysIn() ? chips : -1);
        t.seats.add(s);
        c.zoneId = t.zoneId;
        hub.send(a.id, JOIN, true, r.joinContent(t, a.id));
        broadcast(t, JOINED, true, r.joinedContent(t, s), a.id);
        r.onSeated(this, t, s);
        return true;
    }

    /** 1246 zoneId: a seat at the fullest table that fits the money, or a new table. */
    void fastPlay(Connection c, String[] f) {
        Account a = c.account;
        int zone = f.length > 0 ? BaseRules.toInt(f[0], c.zoneId) : c.zoneId;
        GameRules r = Games.of(zone);
        if (r == null) {
            hub.send(a.id, FAST_PLAY, false, "Trò chơi này chưa có trên máy chủ thử.");
            return;
        }
        c.zoneId = zone;
        Table best = null;
        for (Table t : tables.values()) {
            if (t.zoneId != zone || t.full() || t.playing || t.seatOf(a.id) != null) continue;
            long need = r.buysIn() ? t.stake : t.stake * MONEY_FACTOR;
            if (a.money < need) continue;
            if (best == null || t.seats.size() > best.seats.size()) best = t;
        }
        if (best == null) {
            long stake = 0;
            for (long s : STAKES) if (a.money >= s * MONEY_FACTOR) stake = s;
            if (stake == 0) {
                hub.send(a.id, FAST_PLAY, false, "Bạn cần ít nhất " + Hub.money(STAKES[0] * MONEY_FACTOR)
                        + " xu để chơi nhanh.");
                return;
            }
            leaveAll(a);
            best = newTable(r, stake);
        }
        hub.send(a.id, FAST_PLAY, true, null);
        if (!sit(c, best, -1) && best.seats.isEmpty()) tables.remove(best.id);
    }

    private static String chipsRefusal(Account a, long stake, long chips) {
        if (chips < stake) return "Bạn phải mang vào bàn ít nhất " + Hub.money(stake) + " xu.";
        if (chips > a.money) return "Bạn chỉ có " + Hub.money(a.money) + " xu.";
        return null;
    }

    private static void takeChips(Table.Seat s, long chips) {
        if (chips >= 0) {
            s.chips = chips;
            s.account.money -= chips;
        }
    }

    // ---- leave / kick ----

    /** 1103 tableId. */
    void leaveRequest(Connection c, String[] f) {
        Table t = f.length > 0 ? table(BaseRules.toLong(f[0], 0)) : null;
        Account a = c.account;
        if (t == null) {
            hub.send(a.id, LEFT, true, f(a.id, 0, 0));
            return;
        }
        if (t.seatOf(a.id) == null) {
            t.watchers.remove(a);
            hub.send(a.id, LEFT, true, f(a.id, BaseRules.masterId(t), 0));
            return;
        }
        leave(t, a, true);
    }

    /** Frees the seat, tells everyone (the leaver too when told is set), drops an empty table. */
    void leave(Table t, Account a, boolean tellLeaver) {
        Table.Seat s = t.seatOf(a.id);
        if (s == null) return;
        GameRules r = Games.of(t.zoneId);
        t.seats.remove(s);
        if (s.chips >= 0) a.money += s.chips;
        String content = f(a.id, BaseRules.masterId(t), 0);
        if (tellLeaver) hub.send(a.id, LEFT, true, content);
        broadcast(t, LEFT, true, content, a.id);
        r.onLeft(this, t, s);
        if (s.chips >= 0 && !s.bot()) hub.lobby.cash(a); // the chips are back in the account
        dropIfDeserted(t);
    }

    /** 121008 tableId: stands up; the player stays at the table as a watcher (answer: the join). */
    void standUp(Connection c, String[] f) {
        Account a = c.account;
        Table t = seatedAt(a.id);
        if (t == null) return;
        leave(t, a, false);
        if (!tables.containsValue(t)) {
            hub.send(a.id, LEFT, true, f(a.id, 0, 0));
            return;
        }
        t.watchers.add(a);
        hub.send(a.id, JOIN, true, Games.of(t.zoneId).joinContent(t, a.id));
    }

    /** Without a human, invited bots stand up; a table that is not a bot's own goes away. */
    private void dropIfDeserted(Table t) {
        for (Table.Seat s : t.seats) if (!s.bot()) return;
        if (botTables.contains(t.id)) {
            while (t.seats.size() > 1) t.seats.remove(t.seats.size() - 1);
            return;
        }
        for (Table.Seat s : t.seats) if (s.chips >= 0) s.account.money += s.chips;
        t.seats.clear();
        for (Account w : t.watchers) hub.send(w.id, LEFT, true, f(w.id, 0, 0));
        tables.remove(t.id);
    }

    /** Leaves whatever table the account sits at or looks at, telling the others only. */
    void leaveAll(Account a) {
        Table t = seatedAt(a.id);
        if (t != null) leave(t, a, false);
        Table w = watchingAt(a.id);
        if (w != null) w.watchers.remove(a);
    }

    /** 1117 tableId\1playerId: the master sends a player away. */
    void kick(Connection c, String[] f) {
        Account a = c.account;
        Table t = f.length > 0 ? table(BaseRules.toLong(f[0], 0)) : null;
        long target = f.length > 1 ? BaseRules.toLong(f[1], 0) : 0;
        Table.Seat victim = t == null ? null : t.seatOf(target);
        String why = null;
        if (t == null || t.master() == null || t.master().id() != a.id) why = "Chỉ chủ bàn mới được mời người chơi ra.";
        else if (victim == null) why = "Người chơi này không ngồi ở bàn.";
        else if (target == a.id) why = "Bạn không thể tự mời mình ra.";
        else if (t.playing) why = "Không thể mời người chơi ra khi đang chơi.";
        if (why != null) {
            hub.send(a.id, KICKED, false, why);
            return;
        }
        broadcast(t, KICKED, true, f(target, 0, "Bạn đã bị chủ bàn " + a.name + " mời ra khỏi bàn."), 0);
        t.seats.remove(victim);
        if (victim.chips >= 0) victim.account.money += victim.chips;
        Games.of(t.zoneId).onLeft(this, t, victim);
        if (victim.chips >= 0 && !victim.bot()) hub.lobby.cash(victim.account);
    }

    // ---- chat / ready / settings ----

    /** 1300 tableId\1text\10: to the others; a bot at the table answers. */
    void chat(Connection c, String[] f) {
        Account a = c.account;
        Table t = f.length > 0 ? table(BaseRules.toLong(f[0], 0)) : null;
        String text = f.length > 1 ? f[1] : "";
        if (t == null || text.isEmpty()) return;
        broadcast(t, CHAT, true, f(text, a.name, a.id), a.id);
        for (Table.Seat s : t.seats) {
            if (!s.bot()) continue;
            String answer = text.trim().contains(" ") || text.length() > 12
                    ? "Chào " + a.name + ", mình là " + s.name() + "!" : text;
            long botId = s.id();
            later(1200, () -> {
                if (tables.containsValue(t) && t.seatOf(botId) != null) {
                    broadcast(t, CHAT, true, f(answer, s.name(), botId), botId);
                }
            });
            break;
        }
    }

    /** 1110 tableId\11|0: the ready mark, to everyone; the zone's rules see it afterwards. */
    void ready(Connection c, String[] f) {
        Account a = c.account;
        Table t = f.length > 0 ? table(BaseRules.toLong(f[0], 0)) : null;
        Table.Seat s = t == null ? null : t.seatOf(a.id);
        if (s == null) {
            hub.send(a.id, READY, false, "Bạn không ngồi ở bàn này.");
            return;
        }
        s.ready = f.length > 1 && "1".equals(f[1].trim());
        broadcast(t, READY, true, f(a.id, s.ready ? 1 : 0), 0);
        Games.of(t.zoneId).onMessage(this, t, s, String.valueOf(READY), f);
    }

    /** 1242 tableId\1capacity\1minMoney[...]: master only. */
    void settings(Connection c, String[] f) {
        Account a = c.account;
        Table t = f.length > 0 ? table(BaseRules.toLong(f[0], 0)) : null;
        if (t == null || t.master() == null || t.master().id() != a.id) {
            hub.send(a.id, SETTING, false, "Chỉ chủ bàn mới được đổi cài đặt.");
            return;
        }
        String[] rest = java.util.Arrays.copyOfRange(f, 1, f.length);
        String content = t.playing ? null : Games.of(t.zoneId).applySettings(t, rest);
        if (content == null) {
            hub.send(a.id, SETTING, false, "Không đổi được cài đặt bàn.");
            return;
        }
        broadcast(t, SETTING, true, content, 0);
        // The clients set every seat back to not ready; the bots say they are ready again.
        for (Table.Seat s : t.seats) {
            s.ready = s.bot() && Games.of(t.zoneId).usesReady();
            if (s.ready) broadcast(t, READY, true, f(s.id(), 1), s.id());
        }
    }

    // ---- invitations ----

    /** 1212 0: players online and not at a table, and the free bots. */
    void freePlayers(Connection c) {
        List<String> recs = new ArrayList<>();
        for (Account o : hub.onlineAccounts()) {
            if (o.id == c.account.id || o.refusesInvites || seatedAt(o.id) != null) continue;
            recs.add(f(o.id, o.name, o.money));
        }
        for (Account o : hub.accounts()) {
            if (o.bot && seatedAt(o.id) == null) recs.add(f(o.id, o.name, o.money));
        }
        hub.send(c.account.id, FREE_LIST, true, String.join(A, recs));
    }

    /** 1101 tableId\1playerId: an invitation pushed to a player; a free bot comes and sits. */
    void invite(Connection c, String[] f) {
        Account a = c.account;
        Table t = f.length > 0 ? table(BaseRules.toLong(f[0], 0)) : null;
        Account to = f.length > 1 ? hub.account(BaseRules.toLong(f[1], 0)) : null;
        String why = null;
        if (t == null || t.seatOf(a.id) == null) why = "Bạn không ngồi ở bàn này.";
        else if (to == null) why = "Không có người chơi này.";
        else if (t.full()) why = "Bàn đã đủ người.";
        else if (seatedAt(to.id) != null) why = to.name + " đang chơi ở bàn khác.";
        else if (!to.bot && !hub.isOnline(to.id)) why = to.name + " không còn trực tuyến.";
        else if (to.refusesInvites) why = to.name + " không nhận lời mời.";
        if (why != null) {
            hub.send(a.id, INVITE, false, why);
            return;
        }
        if (to.bot) {
            later(1500, () -> botSits(t, to));
        } else {
            hub.send(to.id, INVITE, true, inviteContent(t, a));
        }
    }

    /** inviterId\1matchId\1tableId\1inviterName\1minBet\1_\1zoneId (matchId = tableId). */
    static String inviteContent(Table t, Account inviter) {
        return f(inviter.id, t.id, t.id, inviter.name, t.stake, 0, t.zoneId);
    }

    /** A bot invites a player at home or in a table list to the bot's own table. */
    boolean botInvites(Account player, int zoneId) {
        if (player.refusesInvites || seatedAt(player.id) != null) return false;
        for (Table t : tables.values()) {
            Table.Seat m = t.master();
            if (t.zoneId == zoneId && m != null && m.bot() && !t.full()) {
                hub.send(player.id, INVITE, true, inviteContent(t, m.account));
                return true;
            }
        }
        return false;
    }

    private void botSits(Table t, Account bot) {
        if (!tables.containsValue(t) || t.full() || seatedAt(bot.id) != null) return;
        GameRules r = Games.of(t.zoneId);
        Table.Seat s = new Table.Seat(bot);
        if (r.buysIn()) s.chips = t.stake * 20;
        s.ready = r.usesReady();
        t.seats.add(s);
        broadcast(t, JOINED, true, r.joinedContent(t, s), bot.id);
        if (r.usesReady()) broadcast(t, READY, true, f(bot.id, 1), bot.id);
        r.onSeated(this, t, s);
    }

    /** 1102 matchId\1accept\1inviterId\11: accepted, the invitee sits (answer 1105). */
    void answerInvite(Connection c, String[] f) {
        Account a = c.account;
        Table t = f.length > 0 ? table(BaseRules.toLong(f[0], 0)) : null;
        boolean yes = f.length > 1 && "1".equals(f[1].trim());
        long inviter = f.length > 2 ? BaseRules.toLong(f[2], 0) : 0;
        if (!yes) {
            hub.send(inviter, INVITE, false, a.name + " đã từ chối lời mời.");
            return;
        }
        if (t == null) {
            hub.send(a.id, JOIN, false, "Bàn này không còn nữa.");
            return;
        }
        sit(c, t, -1);
    }

    // ---- connection changes ----

    /** The connection is gone: watchers leave, a seat is kept for a while. */
    void disconnected(Account a) {
        Table w = watchingAt(a.id);
        if (w != null) w.watchers.remove(a);
        Table t = seatedAt(a.id);
        if (t == null) return;
        Table.Seat s = t.seatOf(a.id);
        s.away = true;
        later(KEEP_SEAT_MS, () -> {
            if (s.away && !hub.isOnline(a.id) && t.seats.contains(s)) leave(t, a, false);
        });
    }

    /** A 3 (reconnection) for a seat: the zone's reconnection layout, or null if not seated. */
    String reconnect(Account a, long tableId, int zoneId) {
        Table t = tableId > 0 ? table(tableId) : seatedAt(a.id);
        if (t == null || (zoneId > 0 && t.zoneId != zoneId)) return null;
        Table.Seat s = t.seatOf(a.id);
        if (s == null) return null;
        s.away = false;
        return Games.of(t.zoneId).reconnectContent(t, a.id);
    }

    /** Any other table message: to the zone's rules of the table where the player sits. */
    void toRules(Connection c, String command, String[] f) {
        Table t = seatedAt(c.account.id);
        if (t == null) t = watchingAt(c.account.id);
        Table.Seat s = t == null ? null : t.seatOf(c.account.id);
        if (t == null || s == null || !Games.of(t.zoneId).onMessage(this, t, s, command, f)) {
            StandInServer.log("#" + c.number + " no handler for " + command);
        }
    }
}
