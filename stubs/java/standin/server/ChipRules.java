/*
 * Stand-in for the game's server, NOT the real server: a small local substitute so that the
 * client can run. This file: what Poker, Xì tố and Liêng share: chips at the table, the server's
 * own start, the deal, the betting rounds, the bots, the pots and the result. PokerRules,
 * XiToRules and LiengRules give their layouts, their streets and how a hand scores.
 *
 * Rules of the stand-in in these three zones:
 * - a free bot comes to a table 1 s after a human sits down there alone, and another one after
 *   each hand while the table has a human and fewer than three players;
 * - a hand starts 5 s after a second player sits down and 20 s after the last result (the client
 *   shows a result for 8 s, then offers its top-up); every seated player is dealt in; the master
 *   deals every hand;
 * - the cards come from a shuffled 52-card deck: card n is face (n-1)%13+1 (A=1 ... K=13);
 * - a bet (2000 zone\1table\1amount) is -1 fold, 0 check or call, N > 0 raise by N over the
 *   highest stake; nobody puts in more than his chips (that is all-in, action code 3); a betting
 *   round goes round the seats from its first player until everyone still in has acted and has
 *   put in as much as the highest stake, or is all-in; the first player of a round is the first
 *   one still able to bet after the dealer (Poker's first round: after the big blind);
 * - a bot checks or calls 1.5 s after its turn comes; a human who lets 20 s go by checks when
 *   there is nothing to call, else folds; a player who leaves during a hand folds;
 * - at the end the pot is split into side pots by the all-in stakes; each one goes to the best
 *   hand among those who put into it and did not fold, equal hands share it (the odd chips to the
 *   earlier seat); when all but one have folded he takes the pot;
 * - a result moves chips, not the account's money; a human left with no chips stands up (marked
 *   bankrupt); a bot with less than the stake brings 20 stakes from its account (121010 to the
 *   table); between hands a player may bring more chips from his account (121010 table\1amount).
 */
package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.function.LongFunction;

import static standin.server.Wire.f;

abstract class ChipRules extends BaseRules {
    static final int START = 1108, DEAL = 1112, TURN = 2000, SHOW = 1245, END = 1114, TOP_UP = 121010;
    static final long START_MS = 5000, NEXT_MS = 20000, BOT_MS = 1500, TURN_MS = 20000, AUTO_MS = 2000;
    /** Action codes as the clients show them. */
    static final int FOLD = -1, CALL = 0, RAISE = 1, CHECK = 2, ALL_IN = 3, NONE = -2;

    ChipRules(int zoneId, String zoneName, int capacity) {
        super(zoneId, zoneName, capacity);
    }

    /** One player dealt into the hand. */
    static final class Gambler {
        final Table.Seat seat;
        final List<Integer> cards = new ArrayList<>();
        /** Cards shown to the table during the hand (Xì tố's chosen card, Liêng's turned ones). */
        final List<Integer> shown = new ArrayList<>();
        /** Indexes of the pots won, and the chips won or lost, once the hand is over. */
        final List<Integer> won = new ArrayList<>();
        /** Chips at the deal; the seat shows them until the result. */
        final long stack;
        /** Chips put in during this hand. */
        long in;
        int act = NONE;
        long result;
        boolean folded, acted;

        Gambler(Table.Seat seat) {
            this.seat = seat;
            this.stack = seat.chips;
        }

        long id() {
            return seat.id();
        }

        boolean canBet() {
            return !folded && in < stack;
        }
    }

    /** The hand in progress, kept in Table.round while the table plays. */
    static final class Hand {
        /** In seat order, the dealer (the master) first. */
        final List<Gambler> all = new ArrayList<>();
        final List<Integer> deck = new ArrayList<>();
        final List<Integer> board = new ArrayList<>();
        /** Poker's blinds. */
        Gambler small, big;
        /** Whose turn it is; null between betting rounds. */
        Gambler turn;
        /** Counts the turns given, so that a late timer of an earlier turn does nothing. */
        int turns;
        /** Betting rounds opened so far, and the pot when the current one opened. */
        int rounds;
        long roundBase;
        /** The last action: who, what he put in, what he had to call. */
        Gambler last;
        long lastPut, lastCall;

        int draw() {
            return deck.remove(deck.size() - 1);
        }

        long pot() {
            long p = 0;
            for (Gambler g : all) p += g.in;
            return p;
        }

        long top() {
            long t = 0;
            for (Gambler g : all) t = Math.max(t, g.in);
            return t;
        }

        long toCall(Gambler g) {
            return g == null ? 0 : Math.min(top() - g.in, g.stack - g.in);
        }

        Gambler find(long id) {
            for (Gambler g : all) if (g.id() == id) return g;
            return null;
        }

        List<Gambler> live() {
            List<Gambler> out = new ArrayList<>();
            for (Gambler g : all) if (!g.folded) out.add(g);
            return out;
        }
    }

    // ---- what each game gives ----

    /** Antes or blinds, the cards, the start message to every seat; opens the first turn. */
    abstract void deal(Desk d, Table t, Hand h);

    /** The 2000 content after g's action (put: chips put in, call: what he had to call). */
    abstract String turnContent(Hand h, Gambler g, long put, long call);

    /** A betting round is over and two or more are still in: the next street or the end. */
    abstract void roundOver(Desk d, Table t, Hand h);

    /** What a hand still in is worth at the end; the higher wins. */
    abstract long value(Hand h, Gambler g);

    /** The 1114 content; pots are the amounts of the pots in order. */
    abstract String endContent(Table t, Hand h, List<Long> pots);

    /** A card shown (1245 table\1card[\1index]); false when the game has no such thing. */
    boolean show(Desk d, Table t, Hand h, Gambler g, int card) {
        return false;
    }

    /** False in the game whose result tells the action that closed the betting (Liêng). */
    boolean tellsLastTurn() {
        return true;
    }

    // ---- table events ----

    @Override
    public boolean buysIn() {
        return true;
    }

    @Override
    public void onSeated(Desk d, Table t, Table.Seat seat) {
        if (!seat.bot() && t.seats.size() == 1) {
            d.later(1000, () -> {
                if (t.seats.contains(seat)) d.seatFreeBot(t);
            });
        }
        if (!t.playing && t.seats.size() >= 2) startLater(d, t, START_MS);
    }

    @Override
    public void onLeft(Desk d, Table t, Table.Seat seat) {
        Hand h = hand(t);
        Gambler g = h == null ? null : h.find(seat.id());
        if (g == null || g.folded) return;
        seat.account.money -= g.in; // the chips went back to the account whole; the stake stays in the pot
        if (!human(t)) { // nobody left to play for: the hand is dropped
            t.playing = false;
            t.round = null;
        } else if (h.turn == g) {
            act(d, t, h, g, -1);
        } else {
            g.folded = true;
            g.act = FOLD;
            if (h.live().size() < 2) finish(d, t, h);
        }
    }

    @Override
    public boolean onMessage(Desk d, Table t, Table.Seat from, String command, String[] f) {
        Hand h = hand(t);
        Gambler g = h == null ? null : h.find(from.id());
        switch (command) {
            case "2000":
                if (g != null && h.turn == g && f.length > 2) act(d, t, h, g, toLong(f[2], 0));
                return true;
            case "1245":
                if (g != null && f.length > 1) show(d, t, h, g, toInt(f[1], 0));
                return true;
            case "121010":
                topUp(d, t, from, f.length > 1 ? toLong(f[1], 0) : 0);
                return true;
            default:
                return super.onMessage(d, t, from, command, f);
        }
    }

    // ---- the hand ----

    static Hand hand(Table t) {
        return t.round instanceof Hand ? (Hand) t.round : null;
    }

    /** A hand, from BaseRules.startLater. */
    @Override
    void start(Desk d, Table t) {
        if (t.playing) return;
        t.round = null;
        Hand h = new Hand();
        for (Table.Seat s : t.seats) if (s.chips > 0) h.all.add(new Gambler(s));
        if (h.all.size() < 2) return;
        for (int c = 1; c <= 52; c++) h.deck.add(c);
        Collections.shuffle(h.deck);
        t.playing = true;
        t.round = h;
        deal(d, t, h);
    }

    /** Puts in an ante or a blind, as much of it as the chips allow. */
    static void post(Gambler g, long amount) {
        g.in += Math.min(amount, g.stack - g.in);
    }

    /** Opens a betting round from the seat at index (round the table); returns its first player. */
    static Gambler open(Hand h, int index) {
        h.rounds++;
        h.roundBase = h.pot();
        for (Gambler g : h.all) g.acted = false;
        int n = h.all.size();
        h.turn = next(h, h.all.get(((index - 1) % n + n) % n));
        return h.turn;
    }

    /** Who bets after g in this round; null when the round is over. */
    static Gambler next(Hand h, Gambler from) {
        int n = h.all.size(), at = h.all.indexOf(from), able = 0;
        long top = h.top();
        for (Gambler g : h.all) if (g.canBet()) able++;
        for (int i = 1; i <= n; i++) {
            Gambler g = h.all.get((at + i) % n);
            if (g.canBet() && (!g.acted || g.in < top) && (able > 1 || g.in < top)) return g;
        }
        return null;
    }

    /** Gives the turn to h.turn, or, with nobody to bet, goes on after a short while. */
    void play(Desk d, Table t, Hand h) {
        int turn = ++h.turns;
        Gambler g = h.turn;
        if (g == null) {
            d.later(AUTO_MS, () -> {
                if (t.round == h && h.turns == turn) roundOver(d, t, h);
            });
            return;
        }
        d.later(g.seat.bot() ? BOT_MS : TURN_MS, () -> {
            if (t.round == h && h.turns == turn) act(d, t, h, g, g.seat.bot() || h.toCall(g) == 0 ? 0 : -1);
        });
    }

    void act(Desk d, Table t, Hand h, Gambler g, long amount) {
        long call = h.toCall(g), top = h.top(), put = 0;
        if (amount < 0) {
            g.folded = true;
            g.act = FOLD;
        } else {
            put = amount == 0 ? call : Math.min(top - g.in + amount, g.stack - g.in);
            g.act = put > 0 && put == g.stack - g.in ? ALL_IN : put > call ? RAISE : call > 0 ? CALL : CHECK;
            g.in += put;
        }
        g.acted = true;
        if (g.in > top) for (Gambler o : h.all) o.acted = o == g;
        h.last = g;
        h.lastPut = put;
        h.lastCall = call;
        h.turn = h.live().size() > 1 ? next(h, g) : null;
        if (h.turn != null || tellsLastTurn()) d.broadcast(t, TURN, true, turnContent(h, g, put, call), 0);
        if (h.turn != null) play(d, t, h);
        else if (h.live().size() < 2) finish(d, t, h);
        else roundOver(d, t, h);
    }

    /** Splits the pot, moves the chips, tells the table and sets the next hand. */
    void finish(Desk d, Table t, Hand h) {
        h.turn = null;
        h.turns++;
        List<Long> pots = new ArrayList<>();
        TreeSet<Long> levels = new TreeSet<>();
        for (Gambler g : h.live()) levels.add(g.in);
        long below = 0;
        for (long level : levels) {
            long amount = 0, best = Long.MIN_VALUE;
            List<Gambler> winners = new ArrayList<>();
            for (Gambler g : h.all) amount += Math.min(g.in, level) - Math.min(g.in, below);
            for (Gambler g : h.live()) {
                if (g.in < level) continue;
                long v = h.live().size() == 1 ? 0 : value(h, g);
                if (v > best) winners.clear();
                if (v >= best) {
                    best = v;
                    winners.add(g);
                }
            }
            for (Gambler g : winners) {
                g.result += amount / winners.size() + (g == winners.get(0) ? amount % winners.size() : 0);
                g.won.add(pots.size());
            }
            pots.add(amount);
            below = level;
        }
        for (Gambler g : h.all) {
            g.result -= g.in;
            if (t.seats.contains(g.seat)) g.seat.chips = g.stack + g.result;
            int[] st = g.seat.account.stats.get(zoneId()); // as Desk.settle records, the money aside
            if (st != null) st[g.result >= 0 ? 0 : 1]++;
            g.seat.account.exp += g.result >= 0 ? 10 : 3;
        }
        d.broadcast(t, END, true, endContent(t, h, pots), 0);
        t.playing = false;
        t.round = null;
        for (Gambler g : h.all) {
            Table.Seat s = g.seat;
            if (broke(g)) {
                if (t.seats.remove(s) && !s.bot()) t.watchers.add(s.account);
            } else if (s.bot() && s.chips < t.stake) {
                topUp(d, t, s, t.stake * 20 - s.chips);
            }
        }
        startLater(d, t, NEXT_MS); // first: a bot sitting down now does not bring the next hand nearer
        if (t.seats.size() < 3 && human(t)) d.seatFreeBot(t);
    }

    /** 121010: more chips from the account, between hands; the table is told. */
    void topUp(Desk d, Table t, Table.Seat s, long amount) {
        amount = Math.min(amount, s.account.money);
        if (amount <= 0 || hand(t) != null && hand(t).find(s.id()) != null || !t.seats.contains(s)) {
            d.send(s.id(), TOP_UP, false, "Bạn chỉ mang thêm tiền được khi ván đã xong.");
            return;
        }
        s.account.money -= amount;
        s.chips += amount;
        d.broadcast(t, TOP_UP, true, f(s.id(), s.chips), 0);
    }

    // ---- helpers for the layouts ----

    /** Sends each seated human and each watcher a content of its own. */
    static void each(Desk d, Table t, int messageId, LongFunction<String> content) {
        for (Table.Seat s : t.seats) if (!s.bot()) d.send(s.id(), messageId, true, content.apply(s.id()));
        for (Account w : t.watchers) d.send(w.id, messageId, true, content.apply(w.id));
    }

    /** Cards as the clients read them: n#n#n. */
    static String cards(List<Integer> cards) {
        StringBuilder sb = new StringBuilder();
        for (int c : cards) sb.append(sb.length() > 0 ? "#" : "").append(c);
        return sb.toString();
    }

    /** The pot amounts, or the pot of the hand in progress, as n#n. */
    static String pots(List<Long> pots) {
        StringBuilder sb = new StringBuilder();
        for (long p : pots) sb.append(sb.length() > 0 ? "#" : "").append(p);
        return sb.toString();
    }

    static String wonPots(Gambler g) {
        StringBuilder sb = new StringBuilder();
        for (int i : g.won) sb.append(sb.length() > 0 ? "#" : "").append(i);
        return sb.toString();
    }

    static boolean human(Table t) {
        for (Table.Seat s : t.seats) if (!s.bot()) return true;
        return false;
    }

    /** No chips left and none to bring (a human does not bring them by himself): stands up. */
    static boolean broke(Gambler g) {
        return g.seat.chips <= 0 && (!g.seat.bot() || g.seat.account.money <= 0);
    }

    static long id(Gambler g) {
        return g == null ? 0 : g.id();
    }

    /** Face 1..13 (A=1) of a card. */
    static int face(int card) {
        return (card - 1) % 13 + 1;
    }
}
