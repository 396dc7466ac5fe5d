/*
 * Stand-in for the game's server, NOT the real server: a small local substitute so that the
 * client can run. This file: the server's state (accounts, who is online, uploaded avatars),
 * sending to accounts, timers, and the seeded accounts (a demo player and the bots).
 *
 * Every request and every timer runs under the lock of this object, so the state needs no
 * other locking.
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class Hub {
    /** Money of a new account. */
    static final long START_MONEY = 50_000;

    private final Map<String, Account> byName = new LinkedHashMap<>();
    private final Map<Long, Account> byId = new LinkedHashMap<>();
    /** Account id -> its connection while logged in. */
    private final Map<Long, Connection> online = new LinkedHashMap<>();
    /** Uploaded avatars by player id (read by the HTTP side outside the lock). */
    final Map<Long, byte[]> avatars = new ConcurrentHashMap<>();

    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "standin-timer");
        t.setDaemon(true);
        return t;
    });
    private long nextAccountId = 1001;
    private int nextMailId = 1;
    private int nextOrderId = 1;
    final Tables tables;
    final Lobby lobby;

    Hub() {
        seed();
        tables = new Tables(this);
        lobby = new Lobby(this);
        tables.seedBotTables();
    }

    // ---- accounts ----

    Account account(String name) {
        return name == null ? null : byName.get(name.trim().toLowerCase());
    }

    Account account(long id) {
        return byId.get(id);
    }

    Collection<Account> accounts() {
        return byId.values();
    }

    Account create(String name, String passMd5, long money, boolean bot) {
        Account a = new Account(nextAccountId++, name, passMd5, money, bot);
        byName.put(name.toLowerCase(), a);
        byId.put(a.id, a);
        for (GameRules r : Games.all()) a.stats.put(r.zoneId(), new int[2]);
        return a;
    }

    void rename(Account a, String name) {
        byName.remove(a.name.toLowerCase());
        a.name = name;
        byName.put(name.toLowerCase(), a);
    }

    void mail(Account to, String sender, String title, String body) {
        to.mails.add(0, new Account.Mail(nextMailId++, sender, title, body, today("dd/MM/yyyy")));
    }

    Account.Order order(Account a, int itemId, String name, long price) {
        Account.Order o = new Account.Order(nextOrderId++, itemId, name, price, today("dd/MM/yyyy HH:mm"));
        a.orders.add(0, o);
        return o;
    }

    /** The demo player and the bots. Bots cannot log in (their password is unknown). */
    private void seed() {
        Account demo = create("demo", md5("123456"), 1_000_000, false);
        demo.exp = 120;
        demo.phone = "0900000000";
        demo.fullName = "Người Chơi Thử";
        mail(demo, "Hệ thống", "Chào mừng bạn", "Chào mừng demo đến với máy chủ thử.");
        String[] bots = {"BeNa", "TiTeo", "CuBin", "MeoMup", "GauTruc", "ThoNgoc", "CaVang", "SocNau",
                "BupBe", "ChuCuoi"};
        long[] money = {2_400_000, 1_800_000, 950_000, 720_000, 500_000, 310_000, 180_000, 90_000,
                60_000, 30_000};
        for (int i = 0; i < bots.length; i++) {
            Account b = create(bots[i], md5("bot-" + System.nanoTime()), money[i], true);
            b.exp = 40L * (bots.length - i);
            b.phone = "09" + (10000000 + i * 1234567);
            int z = 0;
            for (int[] s : b.stats.values()) {
                s[0] = (i * 3 + z) % 7;
                s[1] = (i + z * 2) % 5;
                z++;
            }
        }
    }

    // ---- online ----

    void online(Account a, Connection c) {
        Connection old = online.put(a.id, c);
        if (old != null && old != c) old.account = null;
    }

    void offline(Account a, Connection c) {
        if (online.get(a.id) == c) online.remove(a.id);
    }

    boolean isOnline(long accountId) {
        return online.containsKey(accountId);
    }

    Connection connection(long accountId) {
        return online.get(accountId);
    }

    List<Account> onlineAccounts() {
        List<Account> out = new ArrayList<>();
        for (Long id : online.keySet()) out.add(byId.get(id));
        return out;
    }

    /** Sends a message to an account if it is online. */
    void send(long accountId, int id, boolean ok, String content) {
        Connection c = online.get(accountId);
        if (c != null) c.send(Wire.msg(id, ok, content));
    }

    void sendAll(int id, boolean ok, String content) {
        for (Connection c : new ArrayList<>(online.values())) c.send(Wire.msg(id, ok, content));
    }

    // ---- timers ----

    void later(long millis, Runnable task) {
        timer.schedule(() -> {
            synchronized (this) {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    StandInServer.log("timer task failed: " + e);
                    e.printStackTrace();
                }
            }
        }, millis, TimeUnit.MILLISECONDS);
    }

    void shutdown() {
        timer.shutdownNow();
    }

    // ---- helpers ----

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String today(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** 12 345 678 -> "12.345.678". */
    static String money(long v) {
        return String.format("%,d", v).replace(',', '.');
    }
}
