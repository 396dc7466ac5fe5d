/*
 * Stand-in for the game's server, NOT the real server: a small local substitute so that the
 * client can run. This file: what one zone's game has to provide to the stand-in's table core.
 *
 * One class per zone (PhomRules, TienLenRules, ...), listed in Games. The core (Tables) owns the
 * table registry and the common table messages: create 1100, join 121007/1105, leave 1103,
 * kick 1117, chat 1300, ready 1110, settings 1242, invitations 1212/1101/1102, reconnection 3.
 * A zone's class answers in its own layouts (the content parts its response classes parse) and
 * gets every other table message (start 1108, moves, ...) through onMessage: that is where the
 * rounds of each game go.
 */
package standin.server;

public interface GameRules {
    int zoneId();

    String zoneName();

    /** Seats of a new table. */
    int capacity();

    /** True when a seat is bought with chips (1105 tableId\1money, 1100 ...\1takenMoney). */
    boolean buysIn();

    /** True when non-masters mark themselves ready (1110) before the master starts. */
    boolean usesReady();

    /** Content of the 1100 answer to the creator. */
    String createContent(Table t, Table.Seat creator);

    /** Content of the join answer (id 1105) as the given account sees the table. */
    String joinContent(Table t, long viewerId);

    /** Content of the reconnection answer (id 3) for a seated account. */
    String reconnectContent(Table t, long selfId);

    /** Content of the 1106 push telling the others that a player sat down. */
    String joinedContent(Table t, Table.Seat seat);

    /** Applies the fields of 1242 after the table id; returns the 1242 content or null if refused. */
    String applySettings(Table t, String[] fieldsAfterTableId);

    /**
     * A table message the core leaves to the game (1108 start, 1104 turn, ...). Returns false
     * when the game does not know the command.
     */
    boolean onMessage(Desk desk, Table t, Table.Seat from, String command, String[] fields);

    /** Called after a seat is taken (the 1106 push to the others has gone out). */
    void onSeated(Desk desk, Table t, Table.Seat seat);

    /** Called after a seat is freed (the 1103 push has gone out). */
    void onLeft(Desk desk, Table t, Table.Seat seat);

    /** What the core offers a game: sending, timers, money. */
    interface Desk {
        /** Sends ID\1S\4CONTENT to one account if it is connected (bots are skipped). */
        void send(long accountId, int messageId, boolean ok, String content);

        /** Sends to every seated player and watcher of the table except the one given (0: none). */
        void broadcast(Table t, int messageId, boolean ok, String content, long exceptId);

        /** Runs the task later under the server's lock. */
        void later(long millis, Runnable task);

        /** Adds (or takes, if negative) money to an account and records a win or a loss. */
        void settle(long accountId, int zoneId, long delta);

        /** Seats a bot that sits nowhere (as an invited one sits); false when there is none. */
        boolean seatFreeBot(Table t);
    }
}
