/*
 * Stand-in for the game's server, NOT the real server: a small local substitute so that the
 * client can run. This file: Poker (zone 15), Texas hold'em in the layouts of response/poker;
 * the betting, the bots and the pots are ChipRules'.
 *
 * Scoring: each player's best five of his two cards and the five on the table, ranked straight
 * flush > four of a kind > full house > flush > straight > three of a kind > two pairs > pair >
 * high card; between equal kinds the ranks that make the hand decide, then the other cards
 * (A high; A-2-3-4-5 is the lowest straight). The dealer is the master; the small blind (half the
 * stake) and the big blind (the stake) are the next two seats, heads-up the dealer is the small
 * blind. Deals: two cards each, then 3, 1 and 1 on the table, a betting round after each.
 * Kind codes sent (response/poker, PointSpriteP): 1 high card, 2 pair, 3 two pairs, 4 three of a
 * kind, 5 straight, 7 flush, 8 full house, 9 four of a kind, 11 straight flush; times 100 in a
 * deal (1112), plain in the result (1114), which also carries the player's best five cards.
 */
package standin.server;

import java.util.ArrayList;
import java.util.List;

import static standin.server.Wire.f;

final class PokerRules extends ChipRules {
    PokerRules() {
        super(15, "Poker", 9);
    }

    /** dealer\1small\1big\1first\1c#c (the two cards; "0" to one who is not dealt in). */
    @Override
    void deal(Desk d, Table t, Hand h) {
        int n = h.all.size();
        h.small = h.all.get(n == 2 ? 0 : 1);
        h.big = h.all.get(n == 2 ? 1 : 2);
        post(h.small, t.stake / 2);
        post(h.big, t.stake);
        for (Gambler g : h.all) {
            g.cards.add(h.draw());
            g.cards.add(h.draw());
        }
        Gambler first = open(h, h.all.indexOf(h.big) + 1);
        each(d, t, START, id -> {
            Gambler g = h.find(id);
            return f(h.all.get(0).id(), h.small.id(), h.big.id(), id(first), g == null ? "0" : cards(g.cards));
        });
        play(d, t, h);
    }

    /** actor\1put\1call\1action\1his stake\1this round's bets\1pot\1next\1next's call. */
    @Override
    String turnContent(Hand h, Gambler g, long put, long call) {
        return f(g.id(), put, call, g.act, g.in, h.pot() - h.roundBase, h.pot(), id(h.turn), h.toCall(h.turn));
    }

    /** The flop, the turn, the river (1112 first\1pot\1new cards[\1kind x 100]), then the end. */
    @Override
    void roundOver(Desk d, Table t, Hand h) {
        if (h.board.size() == 5) {
            finish(d, t, h);
            return;
        }
        List<Integer> dealt = new ArrayList<>();
        for (int i = h.board.isEmpty() ? 3 : 1; i > 0; i--) dealt.add(h.draw());
        h.board.addAll(dealt);
        Gambler first = open(h, 1);
        each(d, t, DEAL, id -> {
            Gambler g = h.find(id);
            String s = f(id(first), h.pot(), cards(dealt));
            return g == null || g.folded ? s : f(s, kind(handValue(best(h, g))) * 100);
        });
        play(d, t, h);
    }

    @Override
    long value(Hand h, Gambler g) {
        return handValue(best(h, g));
    }

    /**
     * master\1_\1_\1board\1pots \3 id\1result\1chips\1isOut\1bankrupt\1account[\1won pots\1kind
     * \1cards\1best five] \2 ... (the bracket for those still in). The board is dealt out.
     */
    @Override
    String endContent(Table t, Hand h, List<Long> pots) {
        while (h.board.size() < 5) h.board.add(h.draw());
        List<String> recs = new ArrayList<>();
        for (Gambler g : h.all) {
            if (!t.seats.contains(g.seat)) continue;
            String s = f(g.id(), g.result, g.seat.chips, 0, broke(g) ? 1 : 0, g.seat.account.money);
            if (!g.folded) {
                List<Integer> five = best(h, g);
                s = f(s, wonPots(g), kind(handValue(five)), cards(g.cards), cards(five));
            }
            recs.add(s);
        }
        return sections(f(masterId(t), 0, 0, cards(h.board), pots(pots)), String.join(Wire.A, recs));
    }

    /**
     * tableId\1min\1playing\1capacity\1nameId\1index\1dealer\1small\1big\1turn\1_\1board\1_\1pot
     * \3 seats (id\1name\1_\1chips\1_\1sitOut[\1_\1action\1stake]) \3 _ \3 masterId. Not playing,
     * the board is "0" and the fields end there.
     */
    @Override
    public String joinContent(Table t, long viewerId) {
        Hand h = hand(t);
        String head = h == null
                ? f(t.id, t.stake, 0, t.capacity, t.nameId, t.index, masterId(t), 0, 0, 0, 0, 0)
                : f(t.id, t.stake, 1, t.capacity, t.nameId, t.index, h.all.get(0).id(), id(h.small), id(h.big),
                id(h.turn), 0, cards(h.board), 0, h.pot());
        return sections(head, records(t, s -> {
            Gambler g = h == null ? null : h.find(s.id());
            return g == null ? f(s.id(), s.name(), 0, s.money(), 0, h == null ? 0 : 1)
                    : f(s.id(), s.name(), 0, g.stack, 0, 0, 0, g.act, g.in);
        }), "0", String.valueOf(masterId(t)));
    }

    /**
     * min\1tableId\1index\1capacity\1playing[\1dealer\1turn\1pot\1own cards\1pot\1board\10]
     * \3 id\1name\1chips\1_\1sitOut[\1action\1stake\1call]: the board can be empty, so a field
     * follows it.
     */
    @Override
    public String reconnectContent(Table t, long selfId) {
        Hand h = hand(t);
        Gambler self = h == null ? null : h.find(selfId);
        String head = h == null ? f(t.stake, t.id, t.index, t.capacity, 0)
                : f(t.stake, t.id, t.index, t.capacity, 1, h.all.get(0).id(), id(h.turn), h.pot(),
                self == null ? "" : cards(self.cards), h.pot(), cards(h.board), 0);
        return sections(head, records(t, s -> {
            Gambler g = h == null ? null : h.find(s.id());
            return g == null ? f(s.id(), s.name(), s.money(), 0, h == null ? 0 : 1)
                    : f(s.id(), s.name(), g.stack, 0, 0, g.act, g.in, h.toCall(g));
        }));
    }

    /** The best five of the player's cards and the board (his cards alone before the flop). */
    static List<Integer> best(Hand h, Gambler g) {
        List<Integer> all = new ArrayList<>(g.cards);
        all.addAll(h.board);
        if (all.size() <= 5) return all;
        List<Integer> best = null;
        int n = all.size();
        for (int mask = 0; mask < 1 << n; mask++) {
            if (Integer.bitCount(mask) != 5) continue;
            List<Integer> five = new ArrayList<>();
            for (int i = 0; i < n; i++) if ((mask & 1 << i) != 0) five.add(all.get(i));
            if (best == null || handValue(five) > handValue(best)) best = five;
        }
        return best;
    }

    /**
     * What up to five cards are worth: the kind code, then five ranks (2..14, A high) that break
     * ties, the ranks of the bigger groups first; a straight or a flush needs five cards.
     */
    static long handValue(List<Integer> cards) {
        int[] count = new int[15];
        boolean flush = cards.size() == 5;
        for (int c : cards) {
            count[rank(c)]++;
            flush &= (c - 1) / 13 == (cards.get(0) - 1) / 13;
        }
        List<Integer> order = new ArrayList<>();
        for (int r = 14; r >= 2; r--) if (count[r] > 0) order.add(r);
        order.sort((a, b) -> count[b] != count[a] ? count[b] - count[a] : b - a);
        int straight = 0;
        if (order.size() == 5 && order.get(0) - order.get(4) == 4) straight = order.get(0);
        if (order.size() == 5 && order.get(0) == 14 && order.get(1) == 5) straight = 5;
        int c0 = count[order.get(0)], c1 = order.size() > 1 ? count[order.get(1)] : 0;
        int kind = straight > 0 && flush ? 11 : c0 == 4 ? 9 : c0 == 3 && c1 == 2 ? 8 : flush ? 7
                : straight > 0 ? 5 : c0 == 3 ? 4 : c0 == 2 && c1 == 2 ? 3 : c0 == 2 ? 2 : 1;
        if (straight > 0) order = List.of(straight);
        long v = kind;
        for (int i = 0; i < 5; i++) v = v * 16 + (i < order.size() ? order.get(i) : 0);
        return v;
    }

    /** The kind code of a handValue. */
    static int kind(long value) {
        return (int) (value >> 20);
    }

    /** Rank 2..14 of a card, A high. */
    static int rank(int card) {
        int face = face(card);
        return face == 1 ? 14 : face;
    }
}
