/*
 * Stand-in for the game's server, NOT the real server: a small local substitute so that the
 * client can run. This file: one account and its own small data (mail, orders, friends, stats).
 */
package standin.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Account {
    final long id;
    String name;
    String passMd5;
    long money;
    long exp;
    String fullName = "";
    String cmt = "";
    String address = "";
    String phone = "";
    final boolean bot;

    /** Zone id -> {wins, losses}. */
    final Map<Integer, int[]> stats = new LinkedHashMap<>();
    final List<Mail> mails = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final Set<Long> friends = new HashSet<>();
    /** Ids of accounts that asked this one to be friends. */
    final Set<Long> friendRequests = new HashSet<>();
    /** Scratch card codes and gift codes this account has used. */
    final Set<String> usedCodes = new HashSet<>();
    /** The alert text shown once at the next login (empty: none). */
    String alertTitle = "";
    String alertText = "";
    /** Day (yyyyMMdd) of the last gift box opened from the events, and of the last share reward. */
    String lastGiftDay = "";
    String lastShareDay = "";
    boolean giftActionDone;
    /** The reward code of the last gift box, until it is used (null: none). */
    String giftCode;
    /** Money charged by scratch cards and in-app purchases, in đồng. */
    long charged;
    boolean refusesInvites;

    Account(long id, String name, String passMd5, long money, boolean bot) {
        this.id = id;
        this.name = name;
        this.passMd5 = passMd5;
        this.money = money;
        this.bot = bot;
    }

    int wins() {
        int n = 0;
        for (int[] s : stats.values()) n += s[0];
        return n;
    }

    int games() {
        int n = 0;
        for (int[] s : stats.values()) n += s[0] + s[1];
        return n;
    }

    Mail mail(int mailId) {
        for (Mail m : mails) if (m.id == mailId) return m;
        return null;
    }

    Order order(int orderId) {
        for (Order o : orders) if (o.id == orderId) return o;
        return null;
    }

    static final class Mail {
        final int id;
        final String sender;
        final String title;
        final String body;
        final String date;
        boolean read;

        Mail(int id, String sender, String title, String body, String date) {
            this.id = id;
            this.sender = sender;
            this.title = title;
            this.body = body;
            this.date = date;
        }
    }

    static final class Order {
        /** 1 waiting (may be refunded), 2 delivered, 3 refunded. */
        static final int WAITING = 1, DELIVERED = 2, REFUNDED = 3;
        final int id;
        final int itemId;
        final String name;
        final long price;
        int status = WAITING;
        final String date;

        Order(int id, int itemId, String name, long price, String date) {
            this.id = id;
            this.itemId = itemId;
            this.name = name;
            this.price = price;
            this.date = date;
        }

        String comment() {
            switch (status) {
                case WAITING: return "Đang chờ xử lý";
                case DELIVERED: return "Đã trao thưởng";
                default: return "Đã hoàn trả xu";
            }
        }
    }
}
