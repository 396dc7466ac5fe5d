/*
 * Stand-in for the game's server, NOT the real server: a small local substitute so that the
 * client can run. This file: Liêng (zone 9) in the layouts of response/lieng; the betting, the
 * bots and the pots are ChipRules'.
 *
 * Scoring: every player antes the stake and gets three cards, then one betting round. Sáp (three
 * of a kind, A highest) beats Liêng (three in a row, A-2-3 up to Q-K-A, by the top card), which
 * beats Đĩ (three of J, Q, K), which beats points: the faces added up (A 1, 10 J Q K 10) modulo
 * 10; equal hands share. Points sent (PointSpriteL): 0..9 points, 10 Đĩ, 100 + top card for a
 * Liêng, 10000 + rank for a Sáp. A player still in may turn up two of his cards for the table
 * (1245 table\1card\1index). The action that ends the betting is told in the result (1114).
 */
package standin.server;

import java.util.ArrayList;
import java.util.List;

import static standin.server.Wire.A;
import static standin.server.Wire.f;

final class LiengRules extends ChipRules {
    LiengRules() {
        super(9, "Liêng", 9);
    }

    /** 1112 first\1c#c#c\1point\1turn time in ms (no cards and point 0 to one not dealt in). */
    @Override
    void deal(Desk d, Table t, Hand h) {
        for (Gambler g : h.all) {
            post(g, t.stake);
            for (int i = 0; i < 3; i++) g.cards.add(h.draw());
        }
        Gambler first = open(h, 1);
        each(d, t, DEAL, id -> {
            Gambler g = h.find(id);
            return f(id(first), g == null ? "" : cards(g.cards), g == null ? 0 : point(g.cards), TURN_MS);
        });
        play(d, t, h);
    }

    /** 1245 id\1card\1index in his hand: at most two cards each. */
    @Override
    boolean show(Desk d, Table t, Hand h, Gambler g, int card) {
        if (g.folded || g.shown.size() >= 2 || g.shown.contains(card) || !g.cards.contains(card)) return false;
        g.shown.add(card);
        d.broadcast(t, SHOW, true, f(g.id(), card, g.cards.indexOf(card)), 0);
        return true;
    }

    /** actor\1put\1call\1action\1his stake\1pot\1next\1next's call. */
    @Override
    String turnContent(Hand h, Gambler g, long put, long call) {
        return f(g.id(), put, call, g.act, g.in, h.pot(), id(h.turn), h.toCall(h.turn));
    }

    @Override
    boolean tellsLastTurn() {
        return false;
    }

    @Override
    void roundOver(Desk d, Table t, Hand h) {
        finish(d, t, h);
    }

    @Override
    long value(Hand h, Gambler g) {
        return point(g.cards);
    }

    /**
     * master\1last actor\1his call\1his raise\1his action\1his stake \3 id\1result\1chips\1isOut
     * \1bankrupt\1account\1cards\1point[\1stake, the last actor's] \2 ... The last actor is a
     * seated one (a winner by default when the last one left the table).
     */
    @Override
    String endContent(Table t, Hand h, List<Long> pots) {
        Gambler last = h.last;
        long call = Math.min(h.lastPut, h.lastCall), raise = h.lastPut - call;
        int act = last == null ? NONE : last.act;
        if (last == null || !t.seats.contains(last.seat)) {
            last = h.live().get(0);
            call = raise = 0;
            act = NONE;
        }
        List<String> recs = new ArrayList<>();
        for (Gambler g : h.all) {
            if (!t.seats.contains(g.seat)) continue;
            String s = f(g.id(), g.result, g.seat.chips, 0, broke(g) ? 1 : 0, g.seat.account.money,
                    cards(g.cards), point(g.cards));
            recs.add(g == last ? f(s, g.in) : s);
        }
        return sections(f(masterId(t), last.id(), call, raise, act, last.in), String.join(A, recs));
    }

    /**
     * tableId\1min\1playing\1capacity\1nameId\1index \3 seats (id\1name\1_\1chips\1_\1sitOut
     * [\1_\1action\1stake], the bracket in every record while playing) \3 _ \3 masterId.
     */
    @Override
    public String joinContent(Table t, long viewerId) {
        Hand h = hand(t);
        return sections(f(t.id, t.stake, h == null ? 0 : 1, t.capacity, t.nameId, t.index), records(t, s -> {
            Gambler g = h == null ? null : h.find(s.id());
            String rec = f(s.id(), s.name(), 0, g == null ? s.money() : g.stack, 0, h != null && g == null ? 1 : 0);
            return h == null ? rec : f(rec, 0, g == null ? NONE : g.act, g == null ? 0 : g.in);
        }), "0", String.valueOf(masterId(t)));
    }

    /**
     * min\1tableId\1index\1capacity\1playing[\1turn\1pot\1own cards ("0": none)]
     * \3 id\1name\1chips\1_\1sitOut\1action\1stake\1turned cards\1call: nine fields each, as the
     * reader takes them while playing (and field [8] from the own record always).
     */
    @Override
    public String reconnectContent(Table t, long selfId) {
        Hand h = hand(t);
        Gambler self = h == null ? null : h.find(selfId);
        String head = f(t.stake, t.id, t.index, t.capacity, h == null ? 0 : 1);
        if (h != null) head = f(head, id(h.turn), h.pot(), self == null ? "0" : cards(self.cards));
        return sections(head, records(t, s -> {
            Gambler g = h == null ? null : h.find(s.id());
            return g == null ? f(s.id(), s.name(), s.money(), 0, h == null ? 0 : 1, NONE, 0, "", 0)
                    : f(s.id(), s.name(), g.stack, 0, 0, g.act, g.in, cards(g.shown), h.toCall(g));
        }));
    }

    /** Sáp 10000 + rank, Liêng 100 + top card, Đĩ 10, else the points (see the header). */
    static int point(List<Integer> cards) {
        int[] f = new int[3];
        for (int i = 0; i < 3; i++) f[i] = face(cards.get(i));
        java.util.Arrays.sort(f);
        if (f[0] == f[2]) return 10000 + (f[0] == 1 ? 14 : f[0]);
        if (f[1] == f[0] + 1 && f[2] == f[1] + 1) return 100 + f[2];
        if (f[0] == 1 && f[1] == 12 && f[2] == 13) return 100 + 14;
        if (f[0] >= 11) return 10;
        return (Math.min(f[0], 10) + Math.min(f[1], 10) + Math.min(f[2], 10)) % 10;
    }
}
