/*
 * Stand-in for the game's server, NOT the real server: a small local substitute so that the
 * client can run. This file: the layouts shared by several zones and the defaults of GameRules.
 */
package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static standin.server.Wire.A;
import static standin.server.Wire.D;
import static standin.server.Wire.f;

abstract class BaseRules implements GameRules {
    private final int zoneId;
    private final String zoneName;
    private final int capacity;

    BaseRules(int zoneId, String zoneName, int capacity) {
        this.zoneId = zoneId;
        this.zoneName = zoneName;
        this.capacity = capacity;
    }

    @Override
    public int zoneId() {
        return zoneId;
    }

    @Override
    public String zoneName() {
        return zoneName;
    }

    @Override
    public int capacity() {
        return capacity;
    }

    @Override
    public boolean buysIn() {
        return false;
    }

    @Override
    public boolean usesReady() {
        return false;
    }

    /** ICreateTableResponse: tableId\1minMoney\1selfMoney\1capacity\1index. */
    @Override
    public String createContent(Table t, Table.Seat creator) {
        return f(t.id, t.stake, creator.money(), t.capacity, t.index);
    }

    /** IPlayerJoinedResponse: id\1name\1_\1money. */
    @Override
    public String joinedContent(Table t, Table.Seat seat) {
        return f(seat.id(), seat.name(), 0, seat.money());
    }

    /** Plain 1242 (GameSettingResponse): capacity and stake from tableId\1capacity\1minMoney. */
    @Override
    public String applySettings(Table t, String[] f) {
        int cap = f.length > 0 ? toInt(f[0], t.capacity) : t.capacity;
        long stake = f.length > 1 ? toLong(f[1], t.stake) : t.stake;
        if (cap < 2 || cap > capacity || cap < t.seats.size() || stake <= 0) return null;
        t.capacity = cap;
        t.stake = stake;
        return f(t.stake, t.capacity);
    }

    /** Start (1108) has no round yet: the starter gets a refusal on 1108. */
    @Override
    public boolean onMessage(Desk desk, Table t, Table.Seat from, String command, String[] fields) {
        if ("1108".equals(command)) {
            desk.send(from.id(), 1108, false, "Ván " + zoneName + " chưa có trên máy chủ thử.");
            return true;
        }
        return false;
    }

    @Override
    public void onSeated(Desk desk, Table t, Table.Seat seat) {
    }

    @Override
    public void onLeft(Desk desk, Table t, Table.Seat seat) {
    }

    // ---- rounds the server starts itself ----

    /**
     * Deals (calls start) after that delay if two or more are seated then and no round is on; a
     * round waiting to start or running is kept in t.round.
     */
    void startLater(Desk desk, Table t, long millis) {
        if (t.round != null || t.seats.size() < 2) return;
        Object waiting = new Object();
        t.round = waiting;
        desk.later(millis, () -> {
            if (t.round != waiting) return;
            t.round = null;
            if (t.seats.size() >= 2) start(desk, t);
        });
    }

    /** A round of a game whose server starts it (see startLater). */
    void start(Desk desk, Table t) {
    }

    /** After a seat is taken: free bots sit down at a human's table up to three players, and startLater. */
    void fillAndStartLater(Desk desk, Table t, Table.Seat seat, long millis) {
        while (!seat.bot() && t.seats.size() < 3 && desk.seatFreeBot(t)) {
            // one bot a turn
        }
        startLater(desk, t, millis);
    }

    /** The 52 card values 1..52 (13 a suit, A..K) shuffled. */
    static List<Integer> deck() {
        List<Integer> d = new ArrayList<>();
        for (int v = 1; v <= 52; v++) d.add(v);
        Collections.shuffle(d);
        return d;
    }

    /** Card values joined with #. */
    static String cards(List<Integer> values) {
        StringBuilder sb = new StringBuilder();
        for (int v : values) sb.append(sb.length() > 0 ? "#" : "").append(v);
        return sb.toString();
    }

    /** The card values of a # list (empty when there are none). */
    static List<Integer> cards(String list) {
        List<Integer> out = new ArrayList<>();
        for (String v : list.split("#")) if (!v.trim().isEmpty()) out.add(toInt(v, 0));
        return out;
    }

    // ---- helpers for the layouts ----

    /** Sections joined with \3. */
    static String sections(String... parts) {
        return String.join(D, parts);
    }

    /** One record per seat joined with \2. */
    static String records(Table t, java.util.function.Function<Table.Seat, String> one) {
        List<String> out = new ArrayList<>();
        for (Table.Seat s : t.seats) out.add(one.apply(s));
        return String.join(A, out);
    }

    /** id\1name\1_\1money\1ready\1observer: the seat record of Phỏm, Tiến lên, Sâm, Mậu binh. */
    static String readySeat(Table.Seat s) {
        return f(s.id(), s.name(), 0, s.money(), s.ready ? 1 : 0, 0);
    }

    /** id\1name\1_\1money\1_\1sitOut: the seat record of Ba cây, Poker, Xì tố, Liêng. */
    static String chipSeat(Table.Seat s) {
        return f(s.id(), s.name(), 0, s.money(), 0, 0);
    }

    static long masterId(Table t) {
        Table.Seat m = t.master();
        return m == null ? 0 : m.id();
    }

    static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    static long toLong(String s, long dflt) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }
}
