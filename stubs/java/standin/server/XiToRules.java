/*
 * Stand-in for the game's server, NOT the real server: a small local substitute so that the
 * client can run. This file: Xì tố (zone 13) in the layouts of response/xito; the betting, the
 * bots and the pots are ChipRules'.
 *
 * Scoring: every player antes the stake and gets two cards, picks one of them to show (1245
 * table\1card; a bot shows its first card, a human who has not picked within 20 s too), then a
 * betting round; then a third, a fourth and a fifth card (face up, the fifth face down), a
 * betting round after each. The five cards rank as in Poker (PokerRules.handValue, A high).
 * Points sent (PointSpriteX, hundreds give the kind): kind code x 100, or a high card's rank
 * (2..14); a deal gives each player the point of his cards so far.
 */
package standin.server;

import java.util.ArrayList;
import java.util.List;

import static standin.server.Wire.A;
import static standin.server.Wire.f;

final class XiToRules extends ChipRules {
    XiToRules() {
        super(13, "Xì tố", 5);
    }

    /** The two cards (1108 c#c, "0" to one who is not dealt in); bots pick their card to show. */
    @Override
    void deal(Desk d, Table t, Hand h) {
        for (Gambler g : h.all) {
            post(g, t.stake);
            g.cards.add(h.draw());
            g.cards.add(h.draw());
        }
        each(d, t, START, id -> h.find(id) == null ? "0" : cards(h.find(id).cards));
        for (Gambler g : h.all) {
            d.later(g.seat.bot() ? 4 * BOT_MS : TURN_MS, () -> {
                if (t.round == h && g.shown.isEmpty()) show(d, t, h, g, g.cards.get(0));
            });
        }
    }

    /** 1245 id\1card\1first to bet (0 until the last player has shown his card). */
    @Override
    boolean show(Desk d, Table t, Hand h, Gambler g, int card) {
        if (g.folded || !g.shown.isEmpty() || h.rounds > 0 || !g.cards.contains(card)) return false;
        g.shown.add(card);
        g.cards.remove((Integer) card);
        g.cards.add(1, card); // the hidden card first, as the client holds them
        boolean all = true;
        for (Gambler o : h.live()) all &= !o.shown.isEmpty();
        Gambler first = all ? open(h, 1) : null;
        d.broadcast(t, SHOW, true, f(g.id(), card, id(first)), 0);
        if (all) play(d, t, h);
        return true;
    }

    /** actor\1put\1call\1action\1his stake\1pot\1next\1next's call. */
    @Override
    String turnContent(Hand h, Gambler g, long put, long call) {
        return f(g.id(), put, call, g.act, g.in, h.pot(), id(h.turn), h.toCall(h.turn));
    }

    /** One more card each (1112 first\1pot \3 id\1card \2 ... the reader's own last, with its point). */
    @Override
    void roundOver(Desk d, Table t, Hand h) {
        List<Gambler> live = h.live();
        if (live.get(0).cards.size() == 5) {
            finish(d, t, h);
            return;
        }
        for (Gambler g : live) g.cards.add(h.draw());
        Gambler first = open(h, 1);
        each(d, t, DEAL, id -> {
            List<String> recs = new ArrayList<>();
            Gambler own = null;
            for (Gambler g : live) {
                if (g.id() == id) own = g;
                else recs.add(f(g.id(), g.cards.get(g.cards.size() - 1)));
            }
            if (own != null) recs.add(f(own.id(), own.cards.get(own.cards.size() - 1), point(own.cards)));
            return sections(f(id(first), h.pot()), String.join(A, recs));
        });
        play(d, t, h);
    }

    @Override
    long value(Hand h, Gambler g) {
        return PokerRules.handValue(g.cards);
    }

    /** master\1pots \3 id\1result\1chips\1isOut\1bankrupt\1account[\1won pots\1cards\1point] \2 ... */
    @Override
    String endContent(Table t, Hand h, List<Long> pots) {
        List<String> recs = new ArrayList<>();
        for (Gambler g : h.all) {
            if (!t.seats.contains(g.seat)) continue;
            String s = f(g.id(), g.result, g.seat.chips, 0, broke(g) ? 1 : 0, g.seat.account.money);
            recs.add(g.folded ? s : f(s, wonPots(g), cards(g.cards), point(g.cards)));
        }
        return sections(f(masterId(t), pots(pots)), String.join(A, recs));
    }

    /**
     * tableId\1min\1playing\1capacity\1nameId\1index[\1_\1pot] \3 seats (id\1name\1_\1chips\1_
     * \1sitOut[\1_\1action\1stake\1face-up cards, "0" for none]) \3 _ \3 masterId.
     */
    @Override
    public String joinContent(Table t, long viewerId) {
        Hand h = hand(t);
        String head = f(t.id, t.stake, h == null ? 0 : 1, t.capacity, t.nameId, t.index);
        return sections(h == null ? head : f(head, 0, h.pot()), records(t, s -> {
            Gambler g = h == null ? null : h.find(s.id());
            return g == null ? f(s.id(), s.name(), 0, s.money(), 0, h == null ? 0 : 1)
                    : f(s.id(), s.name(), 0, g.stack, 0, 0, 0, g.act, g.in, faceUp(g));
        }), "0", String.valueOf(masterId(t)));
    }

    /**
     * min\1tableId\1index\1capacity\1playing[\1turn\1pot\1own cards ("0": none)\1pot]
     * \3 id\1name\1chips\1_\1sitOut[\1action\1stake\1face-up cards\1call].
     */
    @Override
    public String reconnectContent(Table t, long selfId) {
        Hand h = hand(t);
        Gambler self = h == null ? null : h.find(selfId);
        String head = f(t.stake, t.id, t.index, t.capacity, h == null ? 0 : 1);
        if (h != null) head = f(head, id(h.turn), h.pot(), self == null ? "0" : cards(self.cards), h.pot());
        return sections(head, records(t, s -> {
            Gambler g = h == null ? null : h.find(s.id());
            return g == null ? f(s.id(), s.name(), s.money(), 0, h == null ? 0 : 1)
                    : f(s.id(), s.name(), g.stack, 0, 0, g.act, g.in, faceUp(g), h.toCall(g));
        }));
    }

    /** The cards the table sees: the shown one, the third and the fourth; "0" for none. */
    private static String faceUp(Gambler g) {
        if (g.shown.isEmpty()) return "0";
        return cards(g.cards.subList(1, Math.min(4, g.cards.size())));
    }

    /** PointSpriteX's scale: the kind code x 100, a high card its rank. */
    static int point(List<Integer> cards) {
        long v = PokerRules.handValue(cards);
        int kind = PokerRules.kind(v);
        return kind == 1 ? (int) (v >> 16 & 15) : kind * 100;
    }
}
