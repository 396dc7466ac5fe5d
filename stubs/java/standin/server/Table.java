/*
 * Stand-in for the game's server, NOT the real server: a small local substitute so that the
 * client can run. This file: one table of a zone, its seats and watchers.
 */
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Table {
    public final long id;
    public final int zoneId;
    /** The number shown on the table list ("Bàn <index>"), unique within the zone. */
    public final int index;
    public long stake;
    public int capacity;
    /** Item id of data/config/table_name.xml. */
    public int nameId = 1;
    public boolean playing;
    /** Seated players in arrival order; the first one is the table master. */
    public final List<Seat> seats = new ArrayList<>();
    /** Accounts looking at the table without a seat (zones 9, 13, 15 before they buy in). */
    public final List<Account> watchers = new ArrayList<>();
    /** Table options set through 1242 that a zone keeps (e.g. Phỏm "an", "tai"). */
    public final Map<String, String> options = new HashMap<>();
    /** Whatever the zone's rules keep about the round in progress. */
    public Object round;

    Table(long id, int zoneId, int index, long stake, int capacity) {
        this.id = id;
        this.zoneId = zoneId;
        this.index = index;
        this.stake = stake;
        this.capacity = capacity;
    }

    public Seat master() {
        return seats.isEmpty() ? null : seats.get(0);
    }

    public Seat seatOf(long accountId) {
        for (Seat s : seats) if (s.account.id == accountId) return s;
        return null;
    }

    public boolean full() {
        return seats.size() >= capacity;
    }

    /** One seated player: the account, its chips at this table, ready flag. */
    public static final class Seat {
        final Account account;
        /** Chips brought to the table (zones that buy in); -1: the account's own money is used. */
        long chips = -1;
        public boolean ready;
        /** Set while the player's connection is gone and the seat is kept for a reconnection. */
        boolean away;

        Seat(Account account) {
            this.account = account;
        }

        public long id() {
            return account.id;
        }

        public String name() {
            return account.name;
        }

        public boolean bot() {
            return account.bot;
        }

        /** The money shown on the seat. */
        public long money() {
            return chips >= 0 ? chips : account.money;
        }
    }
}
