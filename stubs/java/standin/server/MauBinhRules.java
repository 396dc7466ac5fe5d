/*
 * Stand-in for the game's server, NOT the real server: a small local substitute so that the
 * client can run. This file: Mậu binh (zone 14): layouts of response/maubinh and its rounds.
 *
 * Rules of the stand-in:
 * - a human who sits at a table of fewer than three brings free bots to it; 5 s after two or more
 *   sit (and 12 s after a round ends) the server deals 13 cards of a shuffled deck to every seat;
 * - each player arranges within 60 s and the arrangement is taken as sent (1245): chi 1 is cards
 *   1-5, chi 2 cards 6-10, chi 3 cards 11-13; who has not arranged by then plays the cards as
 *   dealt. A bot puts its cards in groups (fours, threes, pairs, singles, higher first) and swaps
 *   chi 1 and chi 2 when chi 2 is the stronger;
 * - chi 1 and 2 rank straight flush, four, full house, flush, straight (A-2-3-4-5 the lowest),
 *   three, two pairs, pair, high card, then by their ranks (A high); chi 3 ranks three, pair, high
 *   card. Chi 1 weaker than chi 2, or chi 2 weaker than chi 3, is binh lủng;
 * - every two players compare chi by chi: the stronger chi wins one stake from the other, equal
 *   chi win nothing; a binh lủng hand loses all three chi to every hand that is not lủng;
 * - báo binh (121005) is taken when the cards as sent hold a special hand: 12 rồng cuốn (13 ranks
 *   of one suit), 11 sảnh rồng (13 ranks), 10 năm đôi một xám, 9 lục phé bôn (six pairs), 8 ba
 *   thùng (each chi of one suit), 7 ba sảnh (each chi a straight); else it is refused. A special
 *   hand wins six stakes from every other hand; of two special hands the higher code wins;
 * - the chi are shown 4 s apart (121006), the result 4 s later (1114); a player who leaves
 *   during a round stays in it until its end.
 */
package standin.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import static standin.server.Wire.A;
import static standin.server.Wire.D;
import static standin.server.Wire.f;

final class MauBinhRules extends BaseRules {
    private static final long START_MS = 5000, SORT_MS = 60000, CHI_MS = 4000, NEXT_MS = 12000;
    private static final int DEAL = 1108, SORT = 1245, BAO = 121005, CHI = 121006, END = 1114;
    /** A chi's category is its strength over this. */
    private static final long CATEGORY = 14 * 14 * 14 * 14 * 14;
    /** Cards of a hand shown once chi 1, 2, 3 are compared. */
    private static final int[] SHOWN = {0, 5, 10, 13};

    MauBinhRules() {
        super(14, "Mậu binh", 4);
    }

    /** One player's 13 cards: chi 1 is cards 0..4, chi 2 cards 5..9, chi 3 cards 10..12. */
    private static final class Hand {
        final Table.Seat seat;
        final List<Integer> dealt;
        List<Integer> cards;
        boolean sorted;
        /** The special hand (7..12) of a báo binh that was taken, else 0. */
        int special;

        Hand(Table.Seat seat, List<Integer> dealt) {
            this.seat = seat;
            this.dealt = dealt;
            this.cards = dealt;
        }
    }

    private static final class Round {
        final List<Hand> hands = new ArrayList<>();
        final long sortEnd = System.currentTimeMillis() + SORT_MS;
        boolean duel;
        /** The chi compared so far (0 while arranging). */
        int chiShown;
        /** won[k][i][j]: what hand i wins from hand j in chi k. */
        long[][][] won;
    }

    @Override
    public void onSeated(Desk desk, Table t, Table.Seat seat) {
        fillAndStartLater(desk, t, seat, START_MS);
    }

    /** 1108 cards\1sortMs to every seat. */
    @Override
    void start(Desk desk, Table t) {
        Round r = new Round();
        List<Integer> deck = deck();
        for (Table.Seat s : t.seats) {
            int from = 13 * r.hands.size();
            r.hands.add(new Hand(s, new ArrayList<>(deck.subList(from, from + 13))));
        }
        t.round = r;
        t.playing = true;
        for (Hand h : r.hands) {
            desk.send(h.seat.id(), DEAL, true, f(cards(h.dealt), SORT_MS));
            if (!h.seat.bot()) continue;
            desk.later(ThreadLocalRandom.current().nextLong(3000, 8000), () -> {
                if (t.round != r || r.duel) return;
                h.cards = arrange(h.dealt);
                h.sorted = true;
                desk.broadcast(t, SORT, true, f(h.seat.id(), 1), 0);
                duelWhenSorted(desk, t, r);
            });
        }
        desk.later(SORT_MS, () -> {
            if (t.round == r && !r.duel) duel(desk, t, r);
        });
    }

    /** 1245 tableId[\1cards] (arranged, or arranging again) and 121005 tableId\11\1cards (báo binh). */
    @Override
    public boolean onMessage(Desk desk, Table t, Table.Seat from, String command, String[] fields) {
        boolean bao = String.valueOf(BAO).equals(command);
        if (!bao && !String.valueOf(SORT).equals(command)) return super.onMessage(desk, t, from, command, fields);
        Round r = t.round instanceof Round ? (Round) t.round : null;
        Hand h = hand(r, from.id());
        if (h == null || r.duel || (bao && (fields.length < 3 || !"1".equals(fields[1].trim())))) return true;
        if (!bao && fields.length < 2) {
            h.sorted = false;
            desk.broadcast(t, SORT, true, f(h.seat.id(), 0), 0);
            return true;
        }
        List<Integer> sent = cards(fields[bao ? 2 : 1]);
        if (sent.size() != 13 || !new HashSet<>(sent).equals(new HashSet<>(h.dealt))) {
            desk.send(from.id(), bao ? BAO : SORT, false, "Bài gửi lên không phải bài được chia.");
            return true;
        }
        if (bao) {
            if (special(sent) == 0) {
                desk.send(from.id(), BAO, false, "Bài của bạn không phải mậu binh.");
                return true;
            }
            h.special = special(sent);
            desk.broadcast(t, BAO, true, f(from.id(), h.special), 0);
        } else {
            desk.send(from.id(), SORT, true, f(from.id(), lung(sent) ? -1 : 0, cards(sent)));
            desk.broadcast(t, SORT, true, f(from.id(), 1), from.id());
        }
        h.cards = sent;
        h.sorted = true;
        duelWhenSorted(desk, t, r);
        return true;
    }

    private void duelWhenSorted(Desk desk, Table t, Round r) {
        for (Hand h : r.hands) if (!h.sorted) return;
        duel(desk, t, r);
    }

    /** Scores every two hands, then shows chi 1, 2, 3 and the result CHI_MS apart. */
    private void duel(Desk desk, Table t, Round r) {
        r.duel = true;
        int n = r.hands.size();
        r.won = new long[3][n][n];
        for (int k = 0; k < 3; k++) {
            for (int i = 0; i < n; i++) {
                for (int j = 0; j < n; j++) r.won[k][i][j] = t.stake * chiWon(r.hands.get(i), r.hands.get(j), k);
            }
        }
        for (int k = 1; k <= 4; k++) {
            int chi = k;
            desk.later(1500 + (k - 1) * CHI_MS, () -> {
                if (t.round != r) return;
                if (chi <= 3) showChi(desk, t, r, chi);
                else end(desk, t, r);
            });
        }
    }

    /** Stakes hand a wins from hand b in chi k (0..2); negative when it loses. */
    private static int chiWon(Hand a, Hand b, int k) {
        if (a.special > 0 || b.special > 0) return k > 0 ? 0 : 6 * Integer.signum(a.special - b.special);
        boolean la = lung(a.cards), lb = lung(b.cards);
        if (la || lb) return la == lb ? 0 : la ? -1 : 1;
        return Long.signum(strength(chi(a.cards, k)) - strength(chi(b.cards, k)));
    }

    /** 121006: pid\1caseType\1chiType\1cards (the chi, or all 13) \2 oppId\1money ... per player \3. */
    private void showChi(Desk desk, Table t, Round r, int chi) {
        r.chiShown = chi;
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < r.hands.size(); i++) {
            Hand h = r.hands.get(i);
            boolean plain = caseType(h) == 0;
            List<Integer> shown = plain ? chi(h.cards, chi - 1) : h.cards;
            StringBuilder g = new StringBuilder(f(h.seat.id(), caseType(h), plain ? strength(shown) / CATEGORY : 0,
                    cards(shown)));
            for (int j = 0; j < r.hands.size(); j++) {
                if (j != i) g.append(A).append(f(r.hands.get(j).seat.id(), r.won[chi - 1][i][j]));
            }
            groups.add(g.toString());
        }
        desk.broadcast(t, CHI, true, String.join(D, groups), 0);
    }

    /** 1114 masterId \3 id\1money\1chiTotal\1result\1bankrupt\1out\1sapHam\1caseType\1cards ... */
    private void end(Desk desk, Table t, Round r) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < r.hands.size(); i++) {
            Hand h = r.hands.get(i);
            long total = 0;
            for (long[][] chi : r.won) for (long w : chi[i]) total += w;
            desk.settle(h.seat.id(), zoneId(), total);
            rows.add(f(h.seat.id(), h.seat.money(), total / t.stake, total, 0, t.seatOf(h.seat.id()) == null ? 1 : 0,
                    0, caseType(h), cards(h.cards)));
        }
        t.playing = false;
        t.round = null;
        desk.broadcast(t, END, true, sections(String.valueOf(masterId(t)), String.join(A, rows)), 0);
        startLater(desk, t, NEXT_MS);
    }

    /** tableId\1min\1playing\1capacity\1_\1index\1duelChi\1remainSortMs \3 seats (the round's state). */
    @Override
    public String joinContent(Table t, long viewerId) {
        Round r = t.round instanceof Round ? (Round) t.round : null;
        if (r == null) {
            return sections(f(t.id, t.stake, 0, t.capacity, t.nameId, t.index, 0, 0), records(t, BaseRules::readySeat));
        }
        return sections(f(t.id, t.stake, 1, t.capacity, t.nameId, t.index, r.chiShown, remainMs(r)),
                records(t, s -> {
                    Hand h = hand(r, s.id());
                    return h == null ? f(s.id(), s.name(), 0, s.money(), 0, 1)
                            : f(s.id(), s.name(), 0, s.money(), 0, 0, 0, h.sorted ? 1 : 0, shownCase(r, h)) + shown(r, h);
                }));
    }

    /**
     * min\1tableId\1index\1duelChi\1remainSortMs\1selfCards\1capacity \3
     * id\1name\1money\1playing[\1sortDone\1baoBinh\1caseType[\1cards]].
     */
    @Override
    public String reconnectContent(Table t, long selfId) {
        Round r = t.round instanceof Round ? (Round) t.round : null;
        Hand me = hand(r, selfId);
        return sections(f(t.stake, t.id, t.index, r == null ? 0 : r.chiShown, r == null ? 0 : remainMs(r),
                        me == null ? "0" : cards(me.cards), t.capacity),
                records(t, s -> {
                    Hand h = hand(r, s.id());
                    return h == null ? f(s.id(), s.name(), s.money(), 0)
                            : f(s.id(), s.name(), s.money(), 1, h.sorted ? 1 : 0, h.special > 0 ? 1 : 0, shownCase(r, h))
                            + (h == me ? "" : shown(r, h));
                }));
    }

    private static Hand hand(Round r, long id) {
        if (r != null) for (Hand h : r.hands) if (h.seat.id() == id) return h;
        return null;
    }

    private static long remainMs(Round r) {
        return r.duel ? 0 : Math.max(0, r.sortEnd - System.currentTimeMillis());
    }

    /** The case the others know of: a báo binh while arranging, the compared case after. */
    private static int shownCase(Round r, Hand h) {
        return r.chiShown == 0 ? h.special : caseType(h);
    }

    /** \1 and the cards the others have seen, or nothing. */
    private static String shown(Round r, Hand h) {
        int n = r.chiShown == 0 ? 0 : caseType(h) != 0 ? 13 : SHOWN[r.chiShown];
        return n == 0 ? "" : Wire.E + cards(h.cards.subList(0, n));
    }

    /** The special hand, -1 for binh lủng, 0 for a plain hand. */
    private static int caseType(Hand h) {
        return h.special > 0 ? h.special : lung(h.cards) ? -1 : 0;
    }

    // ---- cards: rank 0..12 is 2..A, suit 0..3 ----

    private static int rank(int v) {
        return (v + 11) % 13;
    }

    private static int suit(int v) {
        return (v - 1) / 13;
    }

    /** Chi k (0..2) of 13 cards. */
    private static List<Integer> chi(List<Integer> cards, int k) {
        return cards.subList(5 * k, k < 2 ? 5 * k + 5 : 13);
    }

    /** The ranks of a chi, each once: the most frequent first, then the higher. */
    private static List<Integer> ranks(List<Integer> chi, int[] count) {
        for (int v : chi) count[rank(v)]++;
        List<Integer> out = new ArrayList<>();
        for (int c = 4; c > 0; c--) for (int x = 12; x >= 0; x--) if (count[x] == c) out.add(x);
        return out;
    }

    /** The top rank of a straight of distinct ranks (high first; A-2-3... counts the A low), or -1. */
    private static int straightTop(List<Integer> ranks, int size) {
        if (ranks.size() != size) return -1;
        int hi = ranks.get(0), lo = ranks.get(size - 1);
        if (hi - lo == size - 1) return hi;
        return hi == 12 && ranks.get(1) == size - 2 && lo == 0 ? size - 2 : -1;
    }

    /** A chi's strength: its category (8 straight flush ... 0 high card) times CATEGORY, then its ranks. */
    private static long strength(List<Integer> chi) {
        int[] count = new int[13];
        List<Integer> ranks = ranks(chi, count);
        boolean flush = chi.size() == 5;
        for (int v : chi) flush &= suit(v) == suit(chi.get(0));
        int top = chi.size() == 5 ? straightTop(ranks, 5) : -1;
        int first = count[ranks.get(0)];
        int cat = top >= 0 ? (flush ? 8 : 4) : first == 4 ? 7 : first == 3 ? (chi.size() == 5 && ranks.size() == 2 ? 6 : 3)
                : flush ? 5 : first == 2 ? (count[ranks.get(1)] == 2 ? 2 : 1) : 0;
        long v = cat;
        for (int i = 0; i < 5; i++) v = v * 14 + (top >= 0 ? (i == 0 ? top + 1 : 0) : i < ranks.size() ? ranks.get(i) + 1 : 0);
        return v;
    }

    private static boolean lung(List<Integer> cards) {
        return strength(chi(cards, 0)) < strength(chi(cards, 1)) || strength(chi(cards, 1)) < strength(chi(cards, 2));
    }

    /** The special hand (7..12) of 13 cards as arranged, 0 if none. */
    private static int special(List<Integer> cards) {
        int[] count = new int[13];
        int distinct = ranks(cards, count).size(), pairs = 0, twos = 0, threes = 0;
        for (int c : count) {
            pairs += c / 2;
            twos += c == 2 ? 1 : 0;
            threes += c == 3 ? 1 : 0;
        }
        boolean oneSuit = true, flushes = true, straights = true;
        for (int v : cards) oneSuit &= suit(v) == suit(cards.get(0));
        for (int k = 0; k < 3; k++) {
            List<Integer> chi = chi(cards, k);
            for (int v : chi) flushes &= suit(v) == suit(chi.get(0));
            straights &= straightTop(ranks(chi, new int[13]), chi.size()) >= 0;
        }
        return distinct == 13 ? (oneSuit ? 12 : 11) : twos == 5 && threes == 1 ? 10 : pairs == 6 ? 9
                : flushes ? 8 : straights ? 7 : 0;
    }

    /** A bot's arrangement: fours, threes, pairs, singles (higher first); chi 1 and 2 swapped if chi 2 is stronger. */
    private static List<Integer> arrange(List<Integer> dealt) {
        int[] count = new int[13];
        ranks(dealt, count);
        List<Integer> out = new ArrayList<>(dealt);
        out.sort((a, b) -> count[rank(a)] != count[rank(b)] ? count[rank(b)] - count[rank(a)] : rank(b) - rank(a));
        if (strength(chi(out, 1)) > strength(chi(out, 0))) {
            List<Integer> first = new ArrayList<>(chi(out, 0));
            chi(out, 0).clear();
            out.addAll(5, first);
        }
        return out;
    }
}
