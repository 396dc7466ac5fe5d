/*
 * Stand-in for the game's server, NOT the real server: a small local substitute so that the
 * client can run. This file: the list of zones and their GameRules.
 * A zone's game is one class; adding rounds to a game changes only that class.
 */
package standin.server;

import java.util.LinkedHashMap;
import java.util.Map;

final class Games {
    private static final Map<Integer, GameRules> BY_ZONE = new LinkedHashMap<>();

    static {
        for (GameRules r : new GameRules[]{new PhomRules(), new TienLenRules(), new LiengRules(),
                new BaCayRules(), new XiToRules(), new MauBinhRules(), new PokerRules(), new SamRules()}) {
            BY_ZONE.put(r.zoneId(), r);
        }
    }

    private Games() {
    }

    static GameRules of(int zoneId) {
        return BY_ZONE.get(zoneId);
    }

    static Iterable<GameRules> all() {
        return BY_ZONE.values();
    }
}
