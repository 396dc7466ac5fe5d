/*
 * Stand-in for the game's server, NOT the real server: a small local substitute so that the
 * client can run. This file: Mậu binh (zone 14): layouts of response/maubinh; rounds not yet.
 */
package standin.server;

import static standin.server.Wire.f;

final class MauBinhRules extends BaseRules {
    MauBinhRules() {
        super(14, "Mậu binh", 4);
    }

    /** tableId\1min\1playing\1capacity\1_\1index\1duelChi\1remainSortMs (all eight) \3 seats. */
    @Override
    public String joinContent(Table t, long viewerId) {
        return sections(f(t.id, t.stake, t.playing ? 1 : 0, t.capacity, t.nameId, t.index, 0, 0),
                records(t, BaseRules::readySeat));
    }

    /** min\1tableId\1index\1binhStatus\1remainMs\1selfCards\1capacity \3 id\1name\1money\1playing. */
    @Override
    public String reconnectContent(Table t, long selfId) {
        return sections(f(t.stake, t.id, t.index, 0, 0, 0, t.capacity),
                records(t, s -> f(s.id(), s.name(), s.money(), 0)));
    }
}
