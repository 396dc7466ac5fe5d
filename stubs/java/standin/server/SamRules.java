/*
 * Stand-in for the game's server, NOT the real server: a small local substitute so that the
 * client can run. This file: Sâm (zone 37): layouts of response/sam; rounds not yet.
 */
package standin.server;

import static standin.server.Wire.f;

final class SamRules extends BaseRules {
    SamRules() {
        super(37, "Sâm", 4);
    }

    @Override
    public boolean usesReady() {
        return true;
    }

    /** tableId\1min\1playing\1capacity\1nameId\1index \3 seats. */
    @Override
    public String joinContent(Table t, long viewerId) {
        return sections(f(t.id, t.stake, t.playing ? 1 : 0, t.capacity, t.nameId, t.index),
                records(t, BaseRules::readySeat));
    }

    /**
     * min\1tableId\1index\1capacity\1playing\1tableCards\1current\1selfCards\1endBaoSam\1samPlayer
     * \1remainMs \3 id\1name\1money\1_\1wait(1)\1samNumHand.
     */
    @Override
    public String reconnectContent(Table t, long selfId) {
        return sections(f(t.stake, t.id, t.index, t.capacity, t.playing ? 1 : 0, 0, 0, 0, 0, 0, 0),
                records(t, s -> f(s.id(), s.name(), s.money(), 0, 1, 0)));
    }
}
