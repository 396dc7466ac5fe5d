/*
 * Stand-in for the game's server, NOT the real server: a small local substitute so that the
 * client can run. This file: Ba cây (zone 11): layouts of response/bacay; rounds not yet.
 */
package standin.server;

import static standin.server.Wire.f;

final class BaCayRules extends BaseRules {
    BaCayRules() {
        super(11, "Ba cây", 8);
    }

    /** tableId\1min\1playing\1capacity\1nameId\1index \3 seats \3 _ \3 masterId. */
    @Override
    public String joinContent(Table t, long viewerId) {
        return sections(f(t.id, t.stake, t.playing ? 1 : 0, t.capacity, t.nameId, t.index),
                records(t, BaseRules::chipSeat), "0", String.valueOf(masterId(t)));
    }

    /** min\1tableId\1index\1capacity\1playing\1dealt\1remain\1masterId \3 id\1name\1money\1playing. */
    @Override
    public String reconnectContent(Table t, long selfId) {
        return sections(f(t.stake, t.id, t.index, t.capacity, t.playing ? 1 : 0, 0, 0, masterId(t)),
                records(t, s -> f(s.id(), s.name(), s.money(), 0)));
    }
}
