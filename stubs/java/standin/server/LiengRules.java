/*
 * Stand-in for the game's server, NOT the real server: a small local substitute so that the
 * client can run. This file: Liêng (zone 9): layouts of response/lieng; players buy in with chips; rounds not yet.
 */
package standin.server;

import static standin.server.Wire.f;

final class LiengRules extends BaseRules {
    LiengRules() {
        super(9, "Liêng", 9);
    }

    @Override
    public boolean buysIn() {
        return true;
    }

    /** tableId\1min\1playing\1capacity\1nameId\1index \3 seats \3 _ \3 masterId. */
    @Override
    public String joinContent(Table t, long viewerId) {
        return sections(f(t.id, t.stake, t.playing ? 1 : 0, t.capacity, t.nameId, t.index),
                records(t, BaseRules::chipSeat), "0", String.valueOf(masterId(t)));
    }

    /**
     * min\1tableId\1index\1capacity\1playing \3 id\1name\1money\1_\1sitOut; the reader takes
     * field [8] (amount to call) of the own record whatever the state, so that one has nine.
     */
    @Override
    public String reconnectContent(Table t, long selfId) {
        return sections(f(t.stake, t.id, t.index, t.capacity, t.playing ? 1 : 0),
                records(t, s -> s.id() == selfId
                        ? f(s.id(), s.name(), s.money(), 0, 0, 0, 0, 0, 0)
                        : f(s.id(), s.name(), s.money(), 0, 0)));
    }
}
