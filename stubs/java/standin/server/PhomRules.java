/*
 * Stand-in for the game's server, NOT the real server: a small local substitute so that the
 * client can run. This file: Phỏm (zone 4): the table layouts of response/phom and the rounds.
 *
 * Rules of the stand-in:
 * - a table a player creates gets the free bots in its other seats (they sit ready);
 * - the master starts (1108) when the others are ready; the master and the ready players, in seat
 *   order, are dealt a shuffled deck: 10 cards to the first player (the master in the first
 *   round, later the last winner), 9 to the others;
 * - a turn: draw (1125), or eat the last discard of the player before (1126); then discard
 *   (1104). The turn of a player's 4th discard is the one to lay down the melds (1127; none is
 *   móm; again after a later eat) and to send cards onto laid melds (1128). After an eat the
 *   discard piles are evened out as the client does it. The melds, sends and discards are the
 *   cards the client sends;
 * - the round ends when everyone has 4 discards or the deck is empty, or at once on an ù (1127
 *   with a type, or a hand emptied by laying down and sending), which the ù player wins;
 * - scoring: a player's points are the faces (A = 1 ... K = 13) of the cards left in hand; the
 *   winner is the one with the fewest points among those who laid a meld (móm players rank below
 *   them), ties to the earlier seat; the others pay the winner the stake times their place (1 for
 *   second, 2 for third, 3 for fourth), 4 times when móm, 5 times on an ù; each eat moves the
 *   stake (4 times for a 4th discard, "chốt") from the player eaten from to the eater;
 * - a bot eats a card that makes a meld, else draws; lays down the melds that use the most cards,
 *   sends the cards that fit others' melds, and discards its highest card outside its melds;
 * - a player in the round who leaves ends it without a result.
 */
package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import static standin.server.Wire.A;
import static standin.server.Wire.D;
import static standin.server.Wire.f;

final class PhomRules extends BaseRules {
    static final int START = 1108, TURN = 1104, END = 1114, DRAW = 1125, EAT = 1126, LAY = 1127, SEND = 1128;
    static final long BOT_MS = 1000, DEAL_MS = 3000;

    private final Random random = new Random();

    /** One player's part of a round: hand, discards, eaten cards still in hand, laid melds. */
    static final class Hand {
        final Table.Seat seat;
        final List<Integer> cards = new ArrayList<>();
        final List<Integer> turned = new ArrayList<>();
        final List<Integer> taken = new ArrayList<>();
        final List<List<Integer>> melds = new ArrayList<>();
        boolean laid;
        long money;

        Hand(Table.Seat seat) {
            this.seat = seat;
        }
    }

    /** The players in turn order, the deck, whose turn and whether they have drawn yet. */
    static final class Round {
        final List<Hand> hands = new ArrayList<>();
        final List<Integer> deck = new ArrayList<>();
        int current, turn;
        boolean drawn = true, over;
        long winner;
    }

    PhomRules() {
        super(4, "Phỏm", 4);
    }

    @Override
    public boolean usesReady() {
        return true;
    }

    /** tableId\1min\1playing\1capacity\1nameId\1index\1isAn\1isTaiGui[\1duty\1current\1left] \3 seats. */
    @Override
    public String joinContent(Table t, long viewerId) {
        Round r = running(t);
        String game = f(t.id, t.stake, t.playing ? 1 : 0, t.capacity, t.nameId, t.index, opt(t, "an"), opt(t, "tai"));
        if (r != null) game = f(game, 0, current(r).seat.id(), r.deck.size());
        return sections(game, records(t, s -> seat(r, s)));
    }

    /** min\1index\1playing\1isAn\1isTaiGui\1current\1left\1selfCards\1turned\1tableId\1duty \3 seats. */
    @Override
    public String reconnectContent(Table t, long selfId) {
        Round r = running(t);
        Hand self = r == null ? null : hand(r, selfId);
        return sections(f(t.stake, t.index, t.playing ? 1 : 0, opt(t, "an"), opt(t, "tai"),
                        r == null ? 0 : current(r).seat.id(), r == null ? 0 : r.deck.size(),
                        self == null ? "null" : cards(self.cards), 0, t.id, 0),
                records(t, s -> seat(r, s)));
    }

    /** tableId\1capacity\1minMoney\1isAn\1(1)\1isTai -> min\1capacity\1isAn\1isTaiGui. */
    @Override
    public String applySettings(Table t, String[] fl) {
        String plain = super.applySettings(t, fl);
        if (plain == null) return null;
        if (fl.length > 2) t.options.put("an", "1".equals(fl[2].trim()) ? "1" : "0");
        if (fl.length > 4) t.options.put("tai", "1".equals(fl[4].trim()) ? "1" : "0");
        return f(plain, opt(t, "an"), opt(t, "tai"));
    }

    @Override
    public void onSeated(Desk desk, Table t, Table.Seat seat) {
        if (seat.bot() || t.seats.size() > 1) return;
        desk.later(1000, () -> {
            while (t.seats.contains(seat) && !t.full() && desk.seatFreeBot(t)) {
                // one more bot sat down
            }
        });
    }

    @Override
    public void onLeft(Desk desk, Table t, Table.Seat seat) {
        Round r = running(t);
        if (r != null && hand(r, seat.id()) != null) {
            r.over = true;
            t.playing = false;
        }
    }

    @Override
    public boolean onMessage(Desk desk, Table t, Table.Seat from, String command, String[] fl) {
        Round r = running(t);
        Hand h = r == null ? null : hand(r, from.id());
        boolean turn = h != null && current(r) == h;
        switch (command) {
            case "1108":
                start(desk, t, from);
                return true;
            case "1110":
                return true;
            case "1125":
                if (turn && !r.drawn && !r.deck.isEmpty()) draw(desk, t, r);
                else refuse(desk, from, DRAW);
                return true;
            case "1126":
                if (turn && !r.drawn && !previous(r).turned.isEmpty()) eat(desk, t, r);
                else refuse(desk, from, EAT);
                return true;
            case "1127": // tableId\1uType\1melds\1card
                if (turn && r.drawn && fl.length > 2) layDown(desk, t, r, h, fl[2], toInt(fl[1], 0));
                else refuse(desk, from, LAY);
                return true;
            case "1128": // tableId\1receiver\1card\1meld
                Hand to = fl.length > 3 && r != null ? hand(r, toLong(fl[1], 0)) : null;
                int card = fl.length > 3 ? toInt(fl[2], 0) : 0, meld = fl.length > 3 ? toInt(fl[3], -1) : -1;
                if (turn && to != null && !h.melds.isEmpty() && h.cards.contains(card) && meld >= 0
                        && meld < to.melds.size()) {
                    send(desk, t, h, to, card, meld);
                    if (h.cards.isEmpty()) finish(desk, t, r, h, 1);
                } else {
                    refuse(desk, from, SEND);
                }
                return true;
            case "1104": // 4\1tableId\1card
                int c = fl.length > 2 ? toInt(fl[2], 0) : 0;
                if (turn && r.drawn && h.cards.contains(c) && !h.taken.contains(c)) discard(desk, t, r, c);
                else refuse(desk, from, TURN);
                return true;
            default:
                return false;
        }
    }

    // ---- the round ----

    private void start(Desk desk, Table t, Table.Seat from) {
        List<Table.Seat> players = new ArrayList<>();
        for (Table.Seat s : t.seats) if (s == t.master() || s.ready) players.add(s);
        if (t.master() != from || t.playing || players.size() < 2) {
            desk.send(from.id(), START, false, t.playing ? "Ván đang chơi."
                    : t.master() != from ? "Chỉ chủ bàn mới bắt đầu được." : "Cần ít nhất hai người sẵn sàng.");
            return;
        }
        long lastWinner = t.round instanceof Round ? ((Round) t.round).winner : 0;
        Round r = new Round();
        for (int v = 1; v <= 52; v++) r.deck.add(v);
        Collections.shuffle(r.deck, random);
        for (Table.Seat s : players) {
            if (s.id() == lastWinner) r.current = r.hands.size();
            r.hands.add(new Hand(s));
        }
        for (Hand h : r.hands) {
            for (int n = h == current(r) ? 10 : 9; n > 0; n--) h.cards.add(r.deck.remove(r.deck.size() - 1));
        }
        t.round = r;
        t.playing = true;
        for (Table.Seat s : t.seats) {
            Hand h = hand(r, s.id());
            desk.send(s.id(), START, true, f(current(r).seat.id(), h == null ? "0" : cards(h.cards), 0));
        }
        botTurn(desk, t, r, DEAL_MS);
    }

    private void draw(Desk desk, Table t, Round r) {
        Hand h = current(r);
        int c = r.deck.remove(r.deck.size() - 1);
        h.cards.add(c);
        r.drawn = true;
        int mustLay = h.turned.size() >= 3 ? 1 : 0;
        desk.send(h.seat.id(), DRAW, true, f(c, mustLay));
        desk.broadcast(t, DRAW, true, f(0, mustLay), h.seat.id());
    }

    /** The current player takes the last discard of the one before; the piles are evened out. */
    private void eat(Desk desk, Table t, Round r) {
        Hand h = current(r), from = previous(r);
        boolean chot = from.turned.size() >= 4;
        Integer c = from.turned.remove(from.turned.size() - 1);
        h.cards.add(c);
        h.taken.add(c);
        long money = t.stake * (chot ? 4 : 1);
        h.money += money;
        from.money -= money;
        r.drawn = true;
        // as PhomController.rebalanceTurnedCardListIfNeeded: walking back from the one eaten
        // from, a pile longer than the one after it gives that one its last card
        int n = r.hands.size(), at = r.hands.indexOf(from);
        Hand to = from;
        for (int i = 1; i < n; i++) {
            Hand giver = r.hands.get((at - i + n) % n);
            if (giver.turned.size() > to.turned.size()) {
                to.turned.add(giver.turned.remove(giver.turned.size() - 1));
                to = giver;
            }
        }
        desk.broadcast(t, EAT, true, f(h.seat.id(), chot ? 1 : 0, money, money), 0);
    }

    /** The groups sent (a#b#c;d#e#f) as far as their cards are in the hand; a type other than 0 is an ù. */
    private void layDown(Desk desk, Table t, Round r, Hand h, String groups, int uType) {
        List<List<Integer>> melds = new ArrayList<>();
        Set<Integer> used = new HashSet<>();
        for (String g : groups.split(";")) {
            List<Integer> meld = new ArrayList<>();
            for (String v : g.split("#")) {
                int c = toInt(v, 0);
                if (h.cards.contains(c) && used.add(c)) meld.add(c);
            }
            if (meld.size() >= 3) melds.add(meld);
        }
        lay(desk, t, h, melds, uType);
        if (uType != 0 || h.cards.isEmpty()) finish(desk, t, r, h, Math.max(uType, 1));
    }

    private void lay(Desk desk, Table t, Hand h, List<List<Integer>> melds, int uType) {
        for (List<Integer> m : melds) {
            h.cards.removeAll(m);
            h.taken.removeAll(m);
            h.melds.add(m);
        }
        h.laid = true;
        desk.broadcast(t, LAY, true, f(h.seat.id(), groups(melds), uType), 0);
    }

    private void send(Desk desk, Table t, Hand h, Hand to, int card, int meld) {
        h.cards.remove((Integer) card);
        to.melds.get(meld).add(card);
        desk.broadcast(t, SEND, true, f(to.seat.id(), card, meld), 0);
    }

    private void discard(Desk desk, Table t, Round r, int c) {
        Hand h = current(r);
        h.cards.remove((Integer) c);
        h.turned.add(c);
        r.current = (r.current + 1) % r.hands.size();
        r.drawn = false;
        r.turn++;
        desk.broadcast(t, TURN, true, f(c, current(r).seat.id()), 0);
        boolean done = true;
        for (Hand x : r.hands) done &= x.turned.size() >= 4;
        if (done || r.deck.isEmpty()) finish(desk, t, r, null, 0);
        else botTurn(desk, t, r, BOT_MS);
    }

    /** Scores the round (see the rules above), settles the money and readies the bots. */
    private void finish(Desk desk, Table t, Round r, Hand u, int uType) {
        r.over = true;
        t.playing = false;
        List<Hand> ranked = new ArrayList<>(r.hands);
        ranked.sort(Comparator.comparingInt((Hand h) -> h == u ? -1 : h.melds.isEmpty() ? 1 : 0)
                .thenComparingInt(PhomRules::points));
        Hand winner = ranked.get(0);
        for (int i = 1; i < ranked.size(); i++) {
            Hand h = ranked.get(i);
            long pay = t.stake * (u != null ? 5 : h.melds.isEmpty() ? 4 : i);
            h.money -= pay;
            winner.money += pay;
        }
        r.winner = winner.seat.id();
        List<String> rows = new ArrayList<>();
        for (Hand h : r.hands) {
            desk.settle(h.seat.id(), zoneId(), h.money);
            rows.add(f(h.seat.id(), points(h), cards(h.cards), h.money, h.seat.money(), 0, 0));
        }
        desk.broadcast(t, END, true, f(r.winner, uType, 0) + D + String.join(A, rows), 0);
        for (Table.Seat s : t.seats) {
            if (s.bot()) desk.broadcast(t, Tables.READY, true, f(s.id(), 1), s.id());
            else if (s != t.master()) s.ready = false;
        }
    }

    // ---- bots ----

    /** A bot whose turn it is eats or draws, then lays down and sends when it must, and discards. */
    private void botTurn(Desk desk, Table t, Round r, long delay) {
        Hand h = current(r);
        int turn = r.turn;
        if (!h.seat.bot()) return;
        desk.later(delay, () -> {
            if (t.round != r || r.over || r.turn != turn) return;
            if (!r.drawn) {
                Integer last = previous(r).turned.isEmpty() ? null : previous(r).turned.get(previous(r).turned.size() - 1);
                if (last != null && melds(plus(h.cards, last), plus(h.taken, last)) != null) eat(desk, t, r);
                else draw(desk, t, r);
            }
            desk.later(BOT_MS, () -> {
                if (t.round != r || r.over || r.turn != turn) return;
                if (h.turned.size() >= 3 && (!h.laid || !h.taken.isEmpty())) {
                    List<List<Integer>> melds = melds(h.cards, h.taken);
                    lay(desk, t, h, melds == null ? new ArrayList<>() : melds, 0);
                    if (!h.melds.isEmpty()) sendFitting(desk, t, r, h);
                }
                if (h.cards.isEmpty()) finish(desk, t, r, h, 1);
                else discard(desk, t, r, botDiscard(h));
            });
        });
    }

    /** Sends each card that fits a meld another player laid, until none fits. */
    private void sendFitting(Desk desk, Table t, Round r, Hand h) {
        boolean sent = true;
        while (sent) {
            sent = false;
            for (Integer c : new ArrayList<>(h.cards)) {
                for (Hand to : r.hands) {
                    for (int m = 0; to != h && m < to.melds.size() && h.cards.contains(c); m++) {
                        if (fits(to.melds.get(m), c)) {
                            send(desk, t, h, to, c, m);
                            sent = true;
                        }
                    }
                }
            }
        }
    }

    /** The highest card outside the best melds; failing that one whose loss keeps the eaten cards in melds. */
    private static int botDiscard(Hand h) {
        List<Integer> free = new ArrayList<>(h.cards);
        free.removeAll(h.taken);
        List<List<Integer>> melds = melds(h.cards, h.taken);
        if (melds != null) for (List<Integer> m : melds) free.removeAll(m);
        if (free.isEmpty()) {
            for (Integer c : h.cards) {
                List<Integer> rest = new ArrayList<>(h.cards);
                rest.remove(c);
                if (!h.taken.contains(c) && melds(rest, h.taken) != null) return c;
            }
            free.addAll(h.cards);
            free.removeAll(h.taken);
        }
        return Collections.max(free, Comparator.comparingInt(PhomRules::face));
    }

    // ---- melds ----

    /**
     * The melds of the hand that use the most cards (sets of 3 or 4 of a face, runs of 3 or more
     * of a suit, A low), each eaten card in one of them and no two in one meld; null if none such.
     */
    static List<List<Integer>> melds(List<Integer> hand, List<Integer> taken) {
        List<List<Integer>> all = new ArrayList<>();
        List<Integer> sorted = new ArrayList<>(hand);
        Collections.sort(sorted);
        for (int i = 0; i < sorted.size(); i++) {
            List<Integer> run = new ArrayList<>(List.of(sorted.get(i)));
            for (int j = i + 1; j < sorted.size() && sorted.get(j) == run.get(run.size() - 1) + 1
                    && face(sorted.get(j)) > 0; j++) {
                run.add(sorted.get(j));
                if (run.size() >= 3) all.add(new ArrayList<>(run));
            }
            List<Integer> set = new ArrayList<>();
            for (int c : sorted) if (face(c) == face(sorted.get(i)) && c >= sorted.get(i)) set.add(c);
            if (set.size() >= 3) all.add(set.subList(0, 3));
            if (set.size() == 4) {
                all.add(set);
                all.add(List.of(set.get(0), set.get(2), set.get(3)));
                all.add(List.of(set.get(0), set.get(1), set.get(3)));
            }
        }
        return best(all, 0, new HashSet<>(), taken);
    }

    private static List<List<Integer>> best(List<List<Integer>> all, int from, Set<Integer> used, List<Integer> taken) {
        List<List<Integer>> best = used.containsAll(taken) ? new ArrayList<>() : null;
        for (int i = from; i < all.size(); i++) {
            List<Integer> m = all.get(i);
            int eaten = 0;
            for (int c : m) if (taken.contains(c)) eaten++;
            if (eaten > 1 || !Collections.disjoint(m, used)) continue;
            used.addAll(m);
            List<List<Integer>> rest = best(all, i + 1, used, taken);
            used.removeAll(m);
            if (rest == null) continue;
            rest.add(0, new ArrayList<>(m));
            if (best == null || size(rest) > size(best)) best = rest;
        }
        return best;
    }

    /** A card fits a set of its face with fewer than 4 cards, or either end of a run of its suit. */
    static boolean fits(List<Integer> meld, int c) {
        int lo = Collections.min(meld), hi = Collections.max(meld);
        if (face(lo) == face(hi)) return face(c) == face(lo) && meld.size() < 4;
        return (c == lo - 1 && face(c) < face(lo)) || (c == hi + 1 && face(c) > face(hi));
    }

    // ---- helpers ----

    private static Round running(Table t) {
        return t.playing && t.round instanceof Round ? (Round) t.round : null;
    }

    private static Hand current(Round r) {
        return r.hands.get(r.current);
    }

    private static Hand previous(Round r) {
        return r.hands.get((r.current + r.hands.size() - 1) % r.hands.size());
    }

    private static Hand hand(Round r, long id) {
        for (Hand h : r.hands) if (h.seat.id() == id) return h;
        return null;
    }

    /** The seat record; while playing also \1_\1turned\1taken\1melds, a seat outside the round being an observer. */
    private static String seat(Round r, Table.Seat s) {
        if (r == null) return readySeat(s);
        Hand h = hand(r, s.id());
        return h == null ? f(s.id(), s.name(), 0, s.money(), 0, 1)
                : f(s.id(), s.name(), 0, s.money(), 1, 0, 0, cards(h.turned), cards(h.taken), groups(h.melds));
    }

    private static void refuse(Desk desk, Table.Seat from, int id) {
        desk.send(from.id(), id, false, "Nước đi không hợp lệ.");
    }

    private static int face(int c) {
        return (c - 1) % 13;
    }

    private static int points(Hand h) {
        int p = 0;
        for (int c : h.cards) p += face(c) + 1;
        return p;
    }

    private static int size(List<List<Integer>> melds) {
        int n = 0;
        for (List<Integer> m : melds) n += m.size();
        return n;
    }

    private static List<Integer> plus(List<Integer> list, int c) {
        List<Integer> out = new ArrayList<>(list);
        out.add(c);
        return out;
    }

    private static String groups(List<List<Integer>> melds) {
        List<String> out = new ArrayList<>();
        for (List<Integer> m : melds) out.add(cards(m));
        return String.join(";", out);
    }

    private static String opt(Table t, String key) {
        return t.options.getOrDefault(key, "0");
    }
}
