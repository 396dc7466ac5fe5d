/*
 * Stand-in for the game's server, NOT the real server: a small local substitute so that the
 * client can run. This file: Sâm (zone 37): 10 cards each, báo sâm, layouts of response/sam (the
 * deal, turns and result use response/demla's). The round is ShedRules'. Cards rank 3 lowest ...
 * A, 2 highest, suits never count; a run has 3 or more faces in a row, A low (A-2-3) or high
 * (Q-K-A), never K-A-2.
 * Báo sâm: after the deal every player answers (1131; bots never declare, silence for
 * BAO_MS counts as no); the first declarer in seat order from the leader leads.
 * Scoring: without a declarer, each loser pays the first to empty the hand stake x cards left.
 * A declarer who empties the hand first gets 20 x stake from each other player; a declarer whose
 * play is beaten ends the round at once and pays the one who beat it 20 x stake for each other
 * player.
 */
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static standin.server.Wire.f;

final class SamRules extends ShedRules {
    static final int BAO = 1131;
    static final long BAO_MS = 15000;

    SamRules() {
        super(37, "Sâm", 10);
    }

    @Override
    int value(int card) {
        return rank(card);
    }

    /** Faces A=0 ... K=12, tried with A low and with A as 13. */
    @Override
    int runTop(List<Integer> c) {
        for (int aceAt : new int[]{0, 13}) {
            List<Integer> faces = new ArrayList<>();
            for (int card : c) faces.add((card - 1) % 13 == 0 ? aceAt : (card - 1) % 13);
            faces.sort(null);
            boolean run = true;
            for (int i = 1; i < faces.size(); i++) run &= faces.get(i) == faces.get(0) + i;
            if (run) return faces.get(faces.size() - 1);
        }
        return -1;
    }

    /** leader\1cards\1baoSamTimeoutMs. */
    @Override
    String dealContent(Round r, long id) {
        return f(super.dealContent(r, id), BAO_MS);
    }

    /** Asks báo sâm; bots answer no at once. */
    @Override
    void dealt(Desk desk, Table t, Round r) {
        r.asking = true;
        r.baoEnds = System.currentTimeMillis() + BAO_MS + DEAL_MS;
        for (long id : r.players.keySet()) if (t.seatOf(id).bot()) r.bao.put(id, false);
        desk.later(BAO_MS + DEAL_MS, () -> answered(desk, t, r));
    }

    @Override
    public boolean onMessage(Desk desk, Table t, Table.Seat from, String command, String[] fl) {
        if (!String.valueOf(BAO).equals(command)) return super.onMessage(desk, t, from, command, fl);
        Round r = t.playing ? (Round) t.round : null;
        if (r != null && r.asking && r.players.containsKey(from.id())) {
            r.bao.putIfAbsent(from.id(), fl.length > 1 && "1".equals(fl[1].trim()));
            if (r.bao.size() == r.players.size()) answered(desk, t, r);
        }
        return true;
    }

    /** All have answered, or time is up: the declarer (if any) leads. */
    private void answered(Desk desk, Table t, Round r) {
        if (t.round != r || !r.asking) return;
        r.asking = false;
        List<Long> ids = new ArrayList<>(r.players.keySet());
        int from = ids.indexOf(r.turn);
        for (int k = 0; k < ids.size() && r.baoId == 0; k++) {
            long id = ids.get((from + k) % ids.size());
            if (r.bao.getOrDefault(id, false)) r.baoId = id;
        }
        if (r.baoId != 0) r.turn = r.baoId;
        desk.broadcast(t, BAO, true, f(r.baoId != 0 ? 1 : 0, r.turn), 0);
        botTurn(desk, t, r, BOT_MS);
    }

    /** Beating the declarer's play ends the round. */
    @Override
    boolean endsRound(Round r, long id) {
        return r.baoId != 0 && id != r.baoId && r.lastId == r.baoId && !r.last.isEmpty();
    }

    @Override
    Map<Long, Long> payments(Table t, Round r, long winner) {
        if (r.baoId == 0) return super.payments(t, r, winner);
        Map<Long, Long> pay = new HashMap<>();
        long each = 20 * t.stake, others = r.players.size() - 1;
        for (long id : r.players.keySet()) {
            if (winner == r.baoId) pay.put(id, id == winner ? each * others : -each);
            else if (id == r.baoId || id == winner) pay.put(id, id == winner ? each * others : -each * others);
        }
        return pay;
    }

    /**
     * min\1tableId\1index\1capacity\1playing\1tableCards\1current\1selfCards\1baoSamOver
     * \1declarer\1baoSamRemainMs \3 id\1name\1money\1_\1wait(1)\1cardsLeft.
     */
    @Override
    public String reconnectContent(Table t, long selfId) {
        Round r = t.playing ? (Round) t.round : null;
        List<Integer> own = r == null ? null : r.hands.get(selfId);
        long remain = r == null || !r.asking ? 0 : Math.max(0, r.baoEnds - System.currentTimeMillis());
        return sections(f(t.stake, t.id, t.index, t.capacity, t.playing ? 1 : 0, r == null ? "" : cards(r.last),
                        r == null ? 0 : r.turn, own == null ? "" : cards(own), r == null || !r.asking ? 1 : 0, r == null ? 0 : r.baoId, remain),
                records(t, s -> {
                    List<Integer> hand = r == null ? null : r.hands.get(s.id());
                    return f(s.id(), s.name(), s.money(), 0, hand == null ? 1 : 0, hand == null ? 0 : hand.size());
                }));
    }
}
