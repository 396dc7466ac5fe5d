/*
 * Stand-in for the game's server, NOT the real server: a small local substitute so that the
 * client can run. This file: Ba cây (zone 11): layouts of response/bacay and its rounds.
 *
 * Rules of the stand-in:
 * - a human who sits at a table of fewer than three brings free bots to it; 5 s after two or more
 *   sit (and 10 s after a round ends) a round starts (1108 betMs\1flipMs) with every seated
 *   player; the table master is the banker and does not bet;
 * - the others bet within 8 s (2000: the amount as sent; a bot, or one who sends none, bets the
 *   stake), then each player gets three cards of a shuffled deck, with the bets (1112);
 * - the players flip their cards within 12 s (1245, relayed to all); the server flips the rest;
 * - points: the sum of the cards (A 1, 2..9 their value, 10 J Q K nothing) modulo 10, where 0
 *   counts as 10, the best; three of a kind is Sáp (11) and beats any points. Each player's
 *   points are compared with the banker's: the higher wins the player's bet from the other, equal
 *   points win nothing (1114);
 * - the banker passes to the next seat after every round; a player who leaves during a round stays
 *   in it until its end.
 */
package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import static standin.server.Wire.A;
import static standin.server.Wire.f;

final class BaCayRules extends BaseRules {
    private static final long START_MS = 5000, BET_MS = 8000, FLIP_MS = 12000, NEXT_MS = 10000;
    private static final int START = 1108, BET = 2000, DEAL = 1112, FLIP = 1245, END = 1114;

    BaCayRules() {
        super(11, "Ba cây", 8);
    }

    private static final class Hand {
        final Table.Seat seat;
        /** Null until dealt. */
        List<Integer> cards;
        /** 0 until the player bets. */
        long bet;
        boolean flipped;

        Hand(Table.Seat seat) {
            this.seat = seat;
        }
    }

    private static final class Round {
        /** The banker's hand first. */
        final List<Hand> hands = new ArrayList<>();
        boolean dealt;
        /** When betting, then flipping, ends. */
        long phaseEnd = System.currentTimeMillis() + BET_MS;
    }

    @Override
    void start(Desk desk, Table t) {
        Round r = new Round();
        for (Table.Seat s : t.seats) r.hands.add(new Hand(s));
        t.round = r;
        t.playing = true;
        desk.broadcast(t, START, true, f(BET_MS, FLIP_MS), 0);
        for (Hand h : r.hands.subList(1, r.hands.size())) {
            if (h.seat.bot()) desk.later(ThreadLocalRandom.current().nextLong(1000, 3000), () -> bet(desk, t, r, h, t.stake));
        }
        desk.later(BET_MS, () -> {
            if (t.round == r && !r.dealt) deal(desk, t, r);
        });
    }

    @Override
    public void onSeated(Desk desk, Table t, Table.Seat seat) {
        fillAndStartLater(desk, t, seat, START_MS);
    }

    /** 2000 11\1tableId\1bet and 1245 tableId (flip). */
    @Override
    public boolean onMessage(Desk desk, Table t, Table.Seat from, String command, String[] fields) {
        Round r = t.round instanceof Round ? (Round) t.round : null;
        Hand h = hand(r, from.id());
        if (String.valueOf(BET).equals(command)) {
            if (h != null) bet(desk, t, r, h, fields.length > 2 ? toLong(fields[2], 0) : 0);
            return true;
        }
        if (String.valueOf(FLIP).equals(command)) {
            if (h != null) flip(desk, t, r, h);
            return true;
        }
        return super.onMessage(desk, t, from, command, fields);
    }

    private void bet(Desk desk, Table t, Round r, Hand h, long amount) {
        if (t.round != r || r.dealt || h == r.hands.get(0)) return;
        h.bet = amount > 0 ? amount : t.stake;
        for (Hand o : r.hands.subList(1, r.hands.size())) if (o.bet == 0) return;
        deal(desk, t, r);
    }

    /** 1112 ownCards \3 id\1bet \2 ... (the players' bets) to each player. */
    private void deal(Desk desk, Table t, Round r) {
        r.dealt = true;
        r.phaseEnd = System.currentTimeMillis() + FLIP_MS;
        List<Integer> deck = deck();
        List<String> bets = new ArrayList<>();
        for (int i = 0; i < r.hands.size(); i++) {
            Hand h = r.hands.get(i);
            h.cards = new ArrayList<>(deck.subList(3 * i, 3 * i + 3));
            if (i == 0) continue;
            if (h.bet == 0) h.bet = t.stake;
            bets.add(f(h.seat.id(), h.bet));
        }
        for (Hand h : r.hands) {
            desk.send(h.seat.id(), DEAL, true, sections(cards(h.cards), String.join(A, bets)));
            if (h.seat.bot()) desk.later(ThreadLocalRandom.current().nextLong(2000, 5000), () -> flip(desk, t, r, h));
        }
        desk.later(FLIP_MS, () -> {
            for (Hand h : r.hands) flip(desk, t, r, h);
        });
    }

    /** 1245 id\1cards to everyone; the result a second after the last flip. */
    private void flip(Desk desk, Table t, Round r, Hand h) {
        if (t.round != r || !r.dealt || h.flipped) return;
        h.flipped = true;
        desk.broadcast(t, FLIP, true, f(h.seat.id(), cards(h.cards)), 0);
        for (Hand o : r.hands) if (!o.flipped) return;
        desk.later(1000, () -> {
            if (t.round == r) end(desk, t, r);
        });
    }

    /** 1114 newMasterId \3 id\1result\1money\1point\1cards\1out\1bankrupt ... ; the banker moves on. */
    private void end(Desk desk, Table t, Round r) {
        Hand banker = r.hands.get(0);
        long[] result = new long[r.hands.size()];
        for (int i = 1; i < r.hands.size(); i++) {
            Hand h = r.hands.get(i);
            result[i] = Integer.signum(points(h.cards) - points(banker.cards)) * h.bet;
            result[0] -= result[i];
        }
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < r.hands.size(); i++) {
            Hand h = r.hands.get(i);
            desk.settle(h.seat.id(), zoneId(), result[i]);
            rows.add(f(h.seat.id(), result[i], h.seat.money(), points(h.cards), cards(h.cards),
                    t.seatOf(h.seat.id()) == null ? 1 : 0, 0));
        }
        Collections.rotate(t.seats, -(t.seats.indexOf(banker.seat) + 1));
        t.playing = false;
        t.round = null;
        desk.broadcast(t, END, true, sections(String.valueOf(masterId(t)), String.join(A, rows)), 0);
        startLater(desk, t, NEXT_MS);
    }

    /** Sáp (three of a kind) 11, else the sum modulo 10 where 0 counts as 10. */
    private static int points(List<Integer> cards) {
        int sum = 0;
        boolean sap = true;
        for (int v : cards) {
            int face = (v - 1) % 13 + 1;
            sum += face < 10 ? face : 0;
            sap &= face == (cards.get(0) - 1) % 13 + 1;
        }
        return sap ? 11 : sum % 10 == 0 ? 10 : sum % 10;
    }

    private static Hand hand(Round r, long id) {
        if (r != null) for (Hand h : r.hands) if (h.seat.id() == id) return h;
        return null;
    }

    /** tableId\1min\1playing\1capacity\1nameId\1index \3 seats (out of the round: sitOut) \3 _ \3 masterId. */
    @Override
    public String joinContent(Table t, long viewerId) {
        Round r = t.round instanceof Round ? (Round) t.round : null;
        return sections(f(t.id, t.stake, r == null ? 0 : 1, t.capacity, t.nameId, t.index),
                records(t, s -> f(s.id(), s.name(), 0, s.money(), 0, r != null && hand(r, s.id()) == null ? 1 : 0)),
                "0", String.valueOf(masterId(t)));
    }

    /**
     * min\1tableId\1index\1capacity\1playing\1dealt\1remainMs\1masterId \3
     * id\1name\1money\1playing[\1bet[\1cards: one's own, or flipped]].
     */
    @Override
    public String reconnectContent(Table t, long selfId) {
        Round r = t.round instanceof Round ? (Round) t.round : null;
        return sections(f(t.stake, t.id, t.index, t.capacity, r == null ? 0 : 1, r != null && r.dealt ? 1 : 0,
                        r == null ? 0 : Math.max(0, r.phaseEnd - System.currentTimeMillis()), masterId(t)),
                records(t, s -> {
                    Hand h = hand(r, s.id());
                    if (h == null) return f(s.id(), s.name(), s.money(), 0);
                    String rec = f(s.id(), s.name(), s.money(), 1, h.bet);
                    return h.cards != null && (h.flipped || s.id() == selfId) ? f(rec, cards(h.cards)) : rec;
                }));
    }
}
