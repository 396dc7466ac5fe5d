/*
 * Stand-in for the game's server, NOT the real server: a small local substitute so that the
 * client can run. This file: Phỏm (zone 4): create/join/reconnect layouts of response/phom; rounds not yet.
 */
package standin.server;

import static standin.server.Wire.f;

final class PhomRules extends BaseRules {
    PhomRules() {
        super(4, "Phỏm", 4);
    }

    @Override
    public boolean usesReady() {
        return true;
    }

    /** tableId\1min\1playing\1capacity\1nameId\1index\1isAn\1isTaiGui \3 seats. */
    @Override
    public String joinContent(Table t, long viewerId) {
        return sections(f(t.id, t.stake, t.playing ? 1 : 0, t.capacity, t.nameId, t.index,
                        opt(t, "an"), opt(t, "tai")),
                records(t, BaseRules::readySeat));
    }

    /** min\1index\1playing\1isAn\1isTaiGui\1current\1leftCard\1selfCards\1turned\1tableId \3 seats. */
    @Override
    public String reconnectContent(Table t, long selfId) {
        return sections(f(t.stake, t.index, t.playing ? 1 : 0, opt(t, "an"), opt(t, "tai"), 0, 0,
                        "null", 0, t.id),
                records(t, BaseRules::readySeat));
    }

    /** tableId\1capacity\1minMoney\1isAn\1(1)\1isTai -> min\1capacity\1isAn\1isTaiGui. */
    @Override
    public String applySettings(Table t, String[] fl) {
        String plain = super.applySettings(t, fl);
        if (plain == null) return null;
        if (fl.length > 2) t.options.put("an", "1".equals(fl[2].trim()) ? "1" : "0");
        if (fl.length > 4) t.options.put("tai", "1".equals(fl[4].trim()) ? "1" : "0");
        return f(plain, opt(t, "an"), opt(t, "tai"));
    }

    private static String opt(Table t, String key) {
        return t.options.getOrDefault(key, "0");
    }
}
