/*
 * Stand-in for the game's server, NOT the real server: a small local substitute so that the
 * client can run. This file: Tiến lên / Đếm lá (zone 5): 13 cards each, layouts of response/demla.
 * The round is ShedRules'. Cards rank 3 lowest ... A, 2 highest, and at equal rank the higher
 * suit block wins; a run has 3 or more ranks in a row without a 2; pairs in a row are 3 or more
 * pairs of consecutive ranks without a 2.
 * Scoring: the first to empty the hand wins; each loser pays the winner stake x cards left.
 */
package standin.server;

import java.util.List;

import static standin.server.Wire.f;

final class TienLenRules extends ShedRules {
    TienLenRules() {
        super(5, "Tiến lên", 13);
    }

    /** Rank, then suit block. */
    @Override
    int value(int card) {
        return rank(card) * 4 + (card - 1) / 13;
    }

    @Override
    int runTop(List<Integer> c) {
        for (int i = 0; i < c.size(); i++) if (rank(c.get(i)) != rank(c.get(0)) + i || rank(c.get(i)) == 12) return -1;
        return value(c.get(c.size() - 1));
    }

    /** Also pairs in a row. */
    @Override
    Play classify(List<Integer> cards) {
        Play p = super.classify(cards);
        List<Integer> c = sorted(cards);
        int n = c.size();
        if (p != null || n < 6 || n % 2 == 1) return p;
        for (int i = 0; i < n; i += 2) {
            if (rank(c.get(i)) != rank(c.get(i + 1)) || rank(c.get(i)) != rank(c.get(0)) + i / 2
                    || rank(c.get(i)) == 12) return null;
        }
        return new Play(PAIRS, n, value(c.get(n - 1)));
    }

    @Override
    String hidden(Table t) {
        return t.options.getOrDefault("hidden", "0");
    }

    /** min\1index\1playing\1_\1dutyType\1current\1tableCards("0": new round)\1selfCards\1tableId. */
    @Override
    public String reconnectContent(Table t, long selfId) {
        Round r = t.playing ? (Round) t.round : null;
        List<Integer> own = r == null ? null : r.hands.get(selfId);
        return sections(f(t.stake, t.index, t.playing ? 1 : 0, 0, 0, r == null ? 0 : r.turn,
                        r == null || r.last.isEmpty() ? "0" : cards(r.last), own == null ? "null" : cards(own), t.id),
                records(t, s -> seat(r, s)));
    }

    /** tableId\1capacity\1minMoney\1hidden -> min\1capacity\1hidden. */
    @Override
    public String applySettings(Table t, String[] fl) {
        String plain = super.applySettings(t, fl);
        if (plain == null) return null;
        if (fl.length > 2) t.options.put("hidden", "1".equals(fl[2].trim()) ? "1" : "0");
        return f(plain, hidden(t));
    }
}
