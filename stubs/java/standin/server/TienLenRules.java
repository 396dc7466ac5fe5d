/*
 * Stand-in for the game's server, NOT the real server: a small local substitute so that the
 * client can run. This file: Tiến lên / Đếm lá (zone 5): layouts of response/demla; rounds not yet.
 */
package standin.server;

import static standin.server.Wire.f;

final class TienLenRules extends BaseRules {
    TienLenRules() {
        super(5, "Tiến lên", 4);
    }

    @Override
    public boolean usesReady() {
        return true;
    }

    /** tableId\1min\1playing\1capacity\1nameId\1index\1hiddenCards \3 seats. */
    @Override
    public String joinContent(Table t, long viewerId) {
        return sections(f(t.id, t.stake, t.playing ? 1 : 0, t.capacity, t.nameId, t.index, hidden(t)),
                records(t, BaseRules::readySeat));
    }

    /** min\1index\1playing\1_\1dutyType\1current\1tableCards("0": new round)\1selfCards\1tableId. */
    @Override
    public String reconnectContent(Table t, long selfId) {
        return sections(f(t.stake, t.index, t.playing ? 1 : 0, 0, 0, 0, 0, "null", t.id),
                records(t, BaseRules::readySeat));
    }

    /** tableId\1capacity\1minMoney\1hidden -> min\1capacity\1hidden. */
    @Override
    public String applySettings(Table t, String[] fl) {
        String plain = super.applySettings(t, fl);
        if (plain == null) return null;
        if (fl.length > 2) t.options.put("hidden", "1".equals(fl[2].trim()) ? "1" : "0");
        return f(plain, hidden(t));
    }

    private static String hidden(Table t) {
        return t.options.getOrDefault("hidden", "0");
    }
}
