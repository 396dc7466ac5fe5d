/*
 * Stand-in for the game's server, NOT the real server: a small local substitute so that the
 * client can run. This file: what Tiến lên (zone 5) and Sâm (zone 37) share, the games where each
 * player in turn beats the last play or passes and the first to empty the hand wins.
 *
 * Rules of the stand-in:
 * - bots come to a table by invitation (Tables: the free bots accept and sit ready);
 * - the master starts (1108) when the others are ready; a bot master starts as soon as every
 *   other player is ready; the master and the ready players are dealt a shuffled deck;
 * - the first round is led by the master, later ones by the last winner;
 * - a play is the cards the player sends (the client has checked them); a pass (1104 without
 *   cards) keeps the player out until a new round of plays: when everyone else has passed, the
 *   last one who played leads with a free hand;
 * - a bot leads its lowest card, or beats the last play with the lowest play of the same kind and
 *   size, or passes (bots never chop with bombs);
 * - the first to empty the hand wins; scoring: each loser pays the winner stake x cards left
 *   (Sâm's báo sâm changes it, see SamRules); a player who leaves mid-round ends it, and the one
 *   with the fewest cards wins.
 */
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.server.Wire.A;
import static standin.server.Wire.D;
import static standin.server.Wire.f;

abstract class ShedRules extends BaseRules {
    static final int START = 1108, TURN = 1104, END = 1114;
    static final long BOT_MS = 1500, DEAL_MS = 3000;
    static final int RUN = 5, PAIRS = 6;

    private final int handSize;

    ShedRules(int zoneId, String zoneName, int handSize) {
        super(zoneId, zoneName, 4);
        this.handSize = handSize;
    }

    /** One round: its players (id -> name, in seat order), hands, turn and the play to beat. */
    static final class Round {
        final Map<Long, String> players = new LinkedHashMap<>();
        final Map<Long, List<Integer>> hands = new HashMap<>();
        final Set<Long> passed = new HashSet<>();
        List<Integer> last = new ArrayList<>();
        long lastId, turn, winner;
        boolean over;
        /** Sâm: the answers to báo sâm while they are asked, the declarer, the deadline. */
        final Map<Long, Boolean> bao = new HashMap<>();
        boolean asking;
        long baoId, baoEnds;
    }

    /** A play: its kind (1..4 same rank, 5 run, 6 pairs in a row), its size and its top card. */
    static final class Play {
        final int kind, size, top;

        Play(int kind, int size, int top) {
            this.kind = kind;
            this.size = size;
            this.top = top;
        }

        boolean beats(Play other) {
            return kind == other.kind && size == other.size && top > other.top;
        }
    }

    /** Rank with 3 lowest and 2 highest: 3=0 ... K=10, A=11, 2=12. */
    static int rank(int card) {
        return ((card - 1) % 13 + 11) % 13;
    }

    /** A card's strength: what a single or the top of a set is compared by. */
    abstract int value(int card);

    /** The top of a run made of these cards (sorted by value), or -1 when they are none. */
    abstract int runTop(List<Integer> cards);

    /** What the cards make, or null when they are no play a bot needs to beat. */
    Play classify(List<Integer> cards) {
        List<Integer> c = sorted(cards);
        int n = c.size();
        if (n == 0) return null;
        int top = value(c.get(n - 1));
        if (n <= 4 && rank(c.get(0)) == rank(c.get(n - 1))) return new Play(n, n, top);
        int run = n >= 3 ? runTop(c) : -1;
        return run < 0 ? null : new Play(RUN, n, run);
    }

    // ---- the round ----

    @Override
    public boolean usesReady() {
        return true;
    }

    @Override
    public boolean onMessage(Desk desk, Table t, Table.Seat from, String command, String[] fl) {
        Round r = t.playing ? (Round) t.round : null;
        switch (command) {
            case "1108":
                start(desk, t, from);
                return true;
            case "1110":
                Table.Seat m = t.master();
                boolean allReady = t.seats.size() > 1;
                for (Table.Seat s : t.seats) allReady &= s == m || s.ready;
                if (!t.playing && m.bot() && allReady) desk.later(BOT_MS, () -> start(desk, t, m));
                return true;
            case "1104": // 5\1tableId[\1cards]
                if (r == null || r.asking || r.turn != from.id()) return true;
                List<Integer> cards = fl.length > 2 ? cards(fl[2]) : new ArrayList<>();
                if (cards.isEmpty()) pass(desk, t, r, from.id());
                else if (r.hands.get(from.id()).containsAll(cards)) play(desk, t, r, from.id(), cards);
                return true;
            default:
                return false;
        }
    }

    private void start(Desk desk, Table t, Table.Seat from) {
        if (t.playing || from != t.master()) return;
        Round r = new Round();
        for (Table.Seat s : t.seats) if (s == from || s.ready) r.players.put(s.id(), s.name());
        if (r.players.size() < 2) {
            desk.send(from.id(), START, false, "Cần ít nhất hai người sẵn sàng để bắt đầu.");
            return;
        }
        List<Integer> deck = deck();
        int i = 0;
        for (long id : r.players.keySet()) {
            r.hands.put(id, sorted(deck.subList(i, i + handSize)));
            i += handSize;
        }
        Round before = t.round instanceof Round ? (Round) t.round : null;
        r.turn = before != null && r.players.containsKey(before.winner) ? before.winner : from.id();
        t.round = r;
        t.playing = true;
        for (long id : r.players.keySet()) desk.send(id, START, true, dealContent(r, id));
        dealt(desk, t, r);
    }

    /** The deal's content for one player: the leader and the player's cards. */
    String dealContent(Round r, long id) {
        return f(r.turn, cards(r.hands.get(id)));
    }

    /** After the deal: the first turn (Sâm asks báo sâm first). */
    void dealt(Desk desk, Table t, Round r) {
        botTurn(desk, t, r, DEAL_MS);
    }

    /** True when this play ends the round at once (Sâm: beating a declarer). */
    boolean endsRound(Round r, long id) {
        return false;
    }

    void play(Desk desk, Table t, Round r, long id, List<Integer> cards) {
        List<Integer> hand = r.hands.get(id);
        hand.removeAll(cards);
        boolean ends = endsRound(r, id);
        r.last = sorted(cards);
        r.lastId = id;
        if (hand.isEmpty() || ends) {
            desk.broadcast(t, TURN, true, f(id, 0, cards(r.last), 0, 0, 0), 0);
            finish(desk, t, r, id);
            return;
        }
        r.turn = next(r, id);
        desk.broadcast(t, TURN, true, f(id, r.turn, cards(r.last), 0, 0, 0), 0);
        botTurn(desk, t, r, BOT_MS);
    }

    private void pass(Desk desk, Table t, Round r, long id) {
        if (r.last.isEmpty()) return; // the leader of a new round must play
        r.passed.add(id);
        r.turn = next(r, id);
        boolean fresh = r.turn == r.lastId;
        if (fresh) {
            r.passed.clear();
            r.last = new ArrayList<>();
        }
        desk.broadcast(t, TURN, true, f(id, r.turn, "", 0, 1, fresh ? 1 : 0), 0);
        botTurn(desk, t, r, BOT_MS);
    }

    /** The next player after id (in seat order) who has not passed. */
    private static long next(Round r, long id) {
        List<Long> ids = new ArrayList<>(r.players.keySet());
        int at = ids.indexOf(id);
        for (int k = 1; k <= ids.size(); k++) {
            long p = ids.get((at + k) % ids.size());
            if (!r.passed.contains(p)) return p;
        }
        return id;
    }

    void botTurn(Desk desk, Table t, Round r, long delay) {
        long id = r.turn;
        Table.Seat s = t.seatOf(id);
        if (s == null || !s.bot()) return;
        desk.later(delay, () -> {
            if (t.round != r || r.over || r.asking || r.turn != id) return;
            List<Integer> move = botMove(r.hands.get(id), r.last);
            if (move == null) pass(desk, t, r, id);
            else play(desk, t, r, id, move);
        });
    }

    /** The lowest single to lead, or the lowest play of the last play's kind that beats it. */
    List<Integer> botMove(List<Integer> hand, List<Integer> last) {
        if (last.isEmpty()) return new ArrayList<>(hand.subList(0, 1));
        Play target = classify(last);
        if (target == null || target.size > hand.size()) return null;
        List<Integer> best = null;
        int bestTop = Integer.MAX_VALUE;
        for (int mask = 1; mask < 1 << hand.size(); mask++) {
            if (Integer.bitCount(mask) != target.size) continue;
            List<Integer> pick = new ArrayList<>();
            for (int i = 0; i < hand.size(); i++) if ((mask >> i & 1) == 1) pick.add(hand.get(i));
            Play p = classify(pick);
            if (p != null && p.beats(target) && p.top < bestTop) {
                best = pick;
                bestTop = p.top;
            }
        }
        return best;
    }

    /** Ends the round: money to the winner, the 1114 result, the bots ready for the next one. */
    void finish(Desk desk, Table t, Round r, long winner) {
        r.over = true;
        r.winner = winner;
        t.playing = false;
        Map<Long, Long> pay = payments(t, r, winner);
        List<String> rows = new ArrayList<>();
        for (Map.Entry<Long, String> p : r.players.entrySet()) {
            long delta = pay.getOrDefault(p.getKey(), 0L);
            desk.settle(p.getKey(), zoneId(), delta);
            rows.add(f(p.getKey(), delta, p.getValue(), cards(r.hands.get(p.getKey())), 0, 0));
        }
        desk.broadcast(t, END, true, f(winner, 0, masterId(t)) + D + String.join(A, rows), 0);
        for (Table.Seat s : t.seats) {
            s.ready = s.bot();
            if (s.bot()) desk.later(BOT_MS, () -> desk.broadcast(t, Tables.READY, true, f(s.id(), 1), 0));
        }
    }

    /** Each loser pays the winner stake x cards left. */
    Map<Long, Long> payments(Table t, Round r, long winner) {
        Map<Long, Long> pay = new HashMap<>();
        long won = 0;
        for (long id : r.players.keySet()) {
            if (id == winner) continue;
            long lost = t.stake * r.hands.get(id).size();
            pay.put(id, -lost);
            won += lost;
        }
        pay.put(winner, won);
        return pay;
    }

    /** A player in the round leaves: the round ends, won by the one with the fewest cards. */
    @Override
    public void onLeft(Desk desk, Table t, Table.Seat seat) {
        Round r = t.playing ? (Round) t.round : null;
        if (r == null || !r.players.containsKey(seat.id())) return;
        long winner = 0;
        for (long id : r.players.keySet()) {
            if (id != seat.id() && (winner == 0 || r.hands.get(id).size() < r.hands.get(winner).size())) winner = id;
        }
        finish(desk, t, r, winner);
    }

    // ---- layouts ----

    /** Hides the hand sizes (Tiến lên's setting). */
    String hidden(Table t) {
        return "0";
    }

    /**
     * tableId\1min\1playing\1capacity\1nameId\1index\1hidden\1dutyType\1current[\1tableCards]
     * \3 seats.
     */
    @Override
    public String joinContent(Table t, long viewerId) {
        Round r = t.playing ? (Round) t.round : null;
        String head = f(t.id, t.stake, t.playing ? 1 : 0, t.capacity, t.nameId, t.index, hidden(t), 0,
                r == null ? 0 : r.turn);
        if (r != null && !r.last.isEmpty()) head = f(head, cards(r.last));
        return sections(head, records(t, s -> seat(r, s)));
    }

    /** id\1name\1_\1money\1ready\1observer\1_\1cardsLeft; not in the round while playing: observer. */
    static String seat(Round r, Table.Seat s) {
        List<Integer> hand = r == null ? null : r.hands.get(s.id());
        return f(s.id(), s.name(), 0, s.money(), s.ready ? 1 : 0, r != null && hand == null ? 1 : 0, 0,
                hand == null ? 0 : hand.size());
    }

    List<Integer> sorted(List<Integer> cards) {
        List<Integer> c = new ArrayList<>(cards);
        c.sort((a, b) -> value(a) != value(b) ? value(a) - value(b) : a - b);
        return c;
    }
}
