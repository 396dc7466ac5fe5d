/*
 * Finds card groups in a hand and answers rule checks built on them. A group is either three or
 * more cards of one rank (VALUE) or three or more consecutive ranks of one type (SERIAL). findPhom
 * is the core: it resets the isLock flags, then runs a value-first search and a type-first search,
 * splits long runs, resolves cards shared by two groups, and checks that the taken cards are
 * placed. The other public methods build on findPhom or on the same helpers. anBai, delete and
 * checkU answer rule questions, sort orders a hand for display, and guiBai attaches loose cards to
 * existing groups. Cards carry shared mutable state (isLock, isTakenCard). isTakenCard must be set
 * before findPhom runs, because lockCard and validPhomList read it.
 */
package card.tuquy.screen.phom;

import card.tuquy.base.datamodel.Card;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.LongArray;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so the only class-level state is the isDebug switch and the three
 * comparators.
 */
public class PhomLogic {
    /**
     * Gates all System.out output in this class; the Gdx.app.log calls in anBai are not gated by
     * it.
     */
    private static boolean isDebug = false;

    /**
     * Orders by rank from high to low, with ties broken by type ascending. For example 5[2], 7[1],
     * 7[0] sorts as 7[0], 7[1], 5[2].
     */
    private static java.util.Comparator<PhomCard> compareByDecreaseValue = new java.util.Comparator<PhomCard>() {

        @Override
        public int compare(PhomCard lhs, PhomCard rhs) {
            return lhs.rank > rhs.rank ? -1 : (lhs.rank < rhs.rank ? 1 : (lhs.type < rhs.type ? -1 : (lhs.type > rhs.type ? 1 : 0)));
        }
    };

    /**
     * Orders by rank ascending, with ties broken by type ascending. findPhomByValue relies on this
     * to make equal ranks adjacent, and filterPhom uses it to restore a group's order.
     */
    private static java.util.Comparator<PhomCard> compareByIncreaseValue = new java.util.Comparator<PhomCard>() {

        @Override
        public int compare(PhomCard lhs, PhomCard rhs) {
            return lhs.rank < rhs.rank ? -1 : (lhs.rank > rhs.rank ? 1 : (lhs.type < rhs.type ? -1 : (lhs.type > rhs.type ? 1 : 0)));
        }
    };
    /**
     * Orders by type first, then by rank ascending. This puts each type's cards together in rank
     * order, so a same-type run is contiguous for findPhomByType, isSerialCardList and lockCard's
     * index logic.
     */
    private static java.util.Comparator<PhomCard> compareByType = new java.util.Comparator<PhomCard>() {

        @Override
        public int compare(PhomCard o1, PhomCard o2) {
            return o1.type < o2.type ? -1 : (o1.type > o2.type ? 1 : (o1.rank < o2.rank ? -1 : 1));
        }
    };

    /**
     * Returns the chosen group list, or null when neither search yields a list that passes
     * validPhomList. Ties are broken in this order: more groups wins; with equal group counts,
     * more cards wins; a full tie goes to the value-first list. Example: value-first has groups of
     * 3 and 4 cards (7 cards) and type-first has two groups of 3 (6 cards), so the value-first
     * list is returned.
     */
    public static java.util.ArrayList<PhomObj> findPhom(java.util.ArrayList<PhomCard> pCardList) {
        java.util.ArrayList<PhomObj> result = null;
        // Clears leftover locks so that earlier searches do not restrict which cards getRestCard
        // hands to the second pass.
        resetLock(pCardList);
        java.util.ArrayList<PhomObj> vpList = findPhomValuePrefer(pCardList);
        // The type-first search needs fresh locks too, because the value-first pass has just
        // locked cards.
        resetLock(pCardList);
        java.util.ArrayList<PhomObj> tpList = findPhomTypePrefer(pCardList);
        // A second type-first search runs without a reset, so it starts with the lock flags the
        // previous call left. Its result is split with Mtype 1 and serves only as a fallback.
        java.util.ArrayList<PhomObj> tpList1 = findPhomTypePrefer(pCardList);

        // Runs of six or more cards are cut into two groups here; see splitLongPhom for the cut
        // points.
        vpList = splitLongPhom(vpList);
        tpList = splitLongPhom(tpList);
        tpList1 = splitLongPhom(tpList1, 1);

        // This list is null when no card in the hand is taken; validPhomList treats null as no
        // constraint.
        java.util.ArrayList<PhomCard> takenCardList = getTakenCard(pCardList);
        // filterPhom edits the group card lists in place, so shared cards are removed from the
        // PhomObj instances themselves.
        vpList = filterPhom(vpList, takenCardList);
        tpList = filterPhom(tpList, takenCardList);
        tpList1 = filterPhom(tpList1, takenCardList);

        // splitLongPhom returns null for an empty list and filterPhom keeps it null, so a search
        // that found nothing makes the method return null.
        if (vpList != null && tpList != null) {
            boolean vpValid = validPhomList(vpList, takenCardList);
            boolean tpValid = validPhomList(tpList, takenCardList);
            // If the standard type-first split fails the taken-card check, the alternative split
            // (the first four cards kept together) replaces it when it passes.
            if (!tpValid) {
                tpValid = validPhomList(tpList1, takenCardList);
                if (tpValid) {
                    tpList = tpList1;
                }
            }
            if (vpValid && tpValid) {
                if (vpList.size() > tpList.size()) {
                    result = vpList;
                } else if (vpList.size() >= tpList.size()) {
                    int vpSize = 0;
                    int tpSize = 0;
                    for (PhomObj phom : vpList) {
                        vpSize += phom.getCardList().size();
                    }
                    for (PhomObj phom : tpList) {
                        tpSize += phom.getCardList().size();
                    }
                    if (vpSize > tpSize) {
                        result = vpList;
                    } else if (vpSize < tpSize) {
                        result = tpList;
                    } else {
                        result = vpList;
                    }
                } else {
                    result = tpList;
                }
            } else if (vpValid) {
                result = vpList;
            } else if (tpValid) {
                result = tpList;
            } else {
                result = null;
            }
            printPhomList(result, "PRINT FINAL PHOM LIST");
        }
        return result;
    }

    /**
     * Returns true only for a hand of at least nine cards in which no two cards share a rank and
     * no two cards of one type lie within two ranks. For example, 3[0] with 5[0] fails (same type,
     * distance 2), while 3[0] with 6[0] is allowed. Every pair is checked, and checking stops at
     * the first conflict.
     */
    public static boolean checkUKhan(java.util.ArrayList<PhomCard> pCardList) {
        boolean result;
        if (pCardList.size() < 9) {
            result = false;
        } else {
            result = true;
            int t = pCardList.size();
            for (int i = 0; i < t - 1; i++) {
                Card first = pCardList.get(i);
                for (int j = i + 1; j < t; j++) {
                    Card second = pCardList.get(j);
                    // Cards of different rank are skipped unless they share a type and are one or
                    // two ranks apart. Equal ranks, or a close same-type pair, fall through and
                    // set the result to false.
                    if (first.rank != second.rank) {
                        if (!(Math.abs(first.rank - second.rank) < 3 && first.type == second.type)) {
                            continue;
                        }
                    }
                    result = false;
                    break;
                }
                if (!result) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Classifies the hand from the found groups, the cards left over, pDaHaPhomList and
     * numTakenCard. Returns null when pPhomList is null or no case below matches. Wherever
     * numTakenCard decides the result, more than two taken cards yields U_DEN regardless of the
     * leftover cards.
     */
    public static UData checkU(java.util.ArrayList<PhomObj> pPhomList, java.util.ArrayList<PhomCard> pCardList,
                               java.util.ArrayList<PhomObj> pDaHaPhomList, int numTakenCard) {
        UData result = null;
        if (pPhomList != null) {
            // Works on a copy so that removeAll below does not change the caller's hand.
            java.util.ArrayList<PhomCard> tempCard = new java.util.ArrayList<PhomCard>(pCardList);
            if (pDaHaPhomList == null || pDaHaPhomList.size() < 1) {
                // With three groups, the first leftover card (if any) is reported: U_THUONG when a
                // card is left, U_TRON when none is. The number of leftovers is not checked in
                // this branch.
                if (pPhomList.size() == 3) {
                    PhomCard card = null;
                    for (PhomObj phom : pPhomList) {
                        tempCard.removeAll(phom.getCardList());
                    }
                    if (tempCard.size() > 0) {
                        card = tempCard.get(0);
                        result = numTakenCard > 2 ? new UData(UData.U_TYPE.U_DEN, card) : new UData(UData.U_TYPE.U_THUONG, card);
                    } else {
                        result = numTakenCard > 2 ? new UData(UData.U_TYPE.U_DEN, card) : new UData(UData.U_TYPE.U_TRON, card);
                    }
                } else {
                    // For any other group count, the result depends on hand size. Ten cards with
                    // one leftover gives U_THUONG with that card; ten with none gives U_TRON; nine
                    // with none gives U_THUONG with no card. Every other combination stays null.
                    int total = tempCard.size();
                    for (PhomObj phom : pPhomList) {
                        tempCard.removeAll(phom.getCardList());
                    }
                    if (total == 10) {
                        if (tempCard.size() == 1) {
                            result = new UData(UData.U_TYPE.U_THUONG, tempCard.get(0));
                        } else if (tempCard.size() == 0) {
                            result = new UData(UData.U_TYPE.U_TRON, null);
                        }
                    } else if (total == 9) {
                        if (tempCard.size() == 0) {
                            result = new UData(UData.U_TYPE.U_THUONG, null);
                        }
                    }
                }
            } else {
                // Only a pDaHaPhomList of exactly two entries is classified. Group cards are
                // removed only when pPhomList holds exactly one group; otherwise the leftover card
                // is taken from the whole hand.
                if (pDaHaPhomList.size() == 2) {
                    PhomCard card = null;
                    if (pPhomList.size() == 1) {
                        for (PhomObj phom : pPhomList) {
                            tempCard.removeAll(phom.getCardList());
                        }
                    }
                    if (tempCard.size() > 0) {
                        card = tempCard.get(0);
                        result = numTakenCard > 2 ? new UData(UData.U_TYPE.U_DEN, card) : new UData(UData.U_TYPE.U_THUONG, card);
                    } else {
                        result = numTakenCard > 2 ? new UData(UData.U_TYPE.U_DEN, card) : new UData(UData.U_TYPE.U_TRON, card);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Builds a display order for the hand. First come the cards of the given groups, in list
     * order. Then come pairs of equal rank, highest first, each placed with nearby same-type
     * cards. Then come the remaining same-type near cards, and finally the rest by ascending rank.
     * Trace for leftovers 9[0], 9[1], 8[0], 6[1], 4[3], 2[3]: the pair 9s takes 8[0] before it
     * (same type as 9[0]), giving 8[0], 9[0], 9[1]. Then 4[3], 2[3] are collected as a same-type
     * pair, and 6[1] comes last.
     */
    public static java.util.ArrayList<PhomCard> sort(java.util.ArrayList<PhomCard> pCardList,
                                                     java.util.ArrayList<PhomObj> pPhomList) {
        java.util.ArrayList<PhomCard> tempList = new java.util.ArrayList<PhomCard>(pCardList);
        java.util.ArrayList<PhomCard> result;
        if (pPhomList != null) {
            for (PhomObj phom : pPhomList) {
                tempList.removeAll(phom.getCardList());
            }
        }

        result = new java.util.ArrayList<PhomCard>();

        if (pPhomList != null) {
            for (PhomObj phom : pPhomList) {
                result.addAll(phom.getCardList());
            }
        }

        // This call also sorts tempList in place by descending rank, so every later step sees that
        // order.
        Map<java.util.ArrayList<PhomCard>, PhomCard> sameValuePairMap = buildSameValuePairCardMap(tempList);

        if (sameValuePairMap != null && sameValuePairMap.size() > 0) {
            // Paired cards leave tempList before related cards are searched, so one pair's card
            // cannot be claimed as related to another pair.
            for (java.util.ArrayList<PhomCard> key : sameValuePairMap.keySet()) {
                tempList.removeAll(key);
            }
            printCardList(tempList, "temp card list after remove same value pair");
            java.util.ArrayList<java.util.ArrayList<PhomCard>> keyList = new java.util.ArrayList<java.util.ArrayList<PhomCard>>(
                    sameValuePairMap.keySet());

            // HashMap key order is arbitrary, so the pairs are ordered here by rank, high to low.
            java.util.Collections.sort(keyList, new java.util.Comparator<java.util.ArrayList<PhomCard>>() {

                @Override
                public int compare(java.util.ArrayList<PhomCard> lhs, java.util.ArrayList<PhomCard> rhs) {
                    return lhs.get(0).rank > rhs.get(0).rank ? -1 : 1;
                }

            });

            for (java.util.ArrayList<PhomCard> aPair : keyList) {
                // Related cards share a type with a pair card and are one or two ranks away. They
                // are removed from tempList, so no later pair or pass picks them up again.
                java.util.ArrayList<PhomCard> relativantList = getRelativantCardOfPair(aPair, tempList);
                if (relativantList != null && relativantList.size() > 0) {
                    tempList.removeAll(relativantList);

                    // With two related cards, the first goes before the pair and the second after
                    // it.
                    if (relativantList.size() == 2) {
                        java.util.ArrayList<PhomCard> list = new java.util.ArrayList<PhomCard>(aPair);
                        boolean insertTwoFirst = false;
                        for (int i = 0; i < aPair.size(); i++) {
                            PhomCard card = aPair.get(i);
                            if (relativantList.get(0).type == card.type) {
                                insertTwoFirst = false;
                            }
                        }
                        if (!insertTwoFirst) {
                            list.add(0, relativantList.get(0));
                            list.add(relativantList.get(1));
                        }
                        result.addAll(list);
                    } else if (relativantList.size() == 1) {
                        if (relativantList.get(0).type == aPair.get(0).type) {
                            result.addAll(relativantList);
                            result.addAll(aPair);
                        } else {
                            result.addAll(aPair);
                            result.addAll(relativantList);
                        }
                    } else {
                        // With three or more related cards, all of them follow the pair.
                        result.addAll(aPair);
                        result.addAll(relativantList);
                    }
                } else {
                    result.addAll(aPair);
                }
            }
            printCardList(tempList, "temp card list after remove relativant card");
        }
        // Collects leftover cards that have a same-type card within two ranks; see
        // buildSameTypePairList.
        java.util.ArrayList<PhomCard> serialPairList = buildSameTypePairList(tempList);
        if (serialPairList != null && serialPairList.size() > 0) {
            tempList.removeAll(serialPairList);
            result.addAll(serialPairList);
        }
        printCardList(tempList, "temp card list after remove same type pair");
        // Whatever is still unplaced goes last, in ascending rank.
        Collections.sort(tempList, compareByIncreaseValue);
        result.addAll(tempList);
        printCardList(result, "PRINT FINAL CARD LIST");
        return result;
    }

    /**
     * Returns a sorted copy: SERIAL lists by type then rank, VALUE lists by rank, INVALID lists
     * left in the given order. getCardListType sorts pList in place by type, so the caller's list
     * is reordered as well.
     */
    public static java.util.ArrayList<PhomCard> sortPhom(java.util.ArrayList<PhomCard> pList) {
        java.util.ArrayList<PhomCard> result = new java.util.ArrayList<PhomCard>(pList);

        CardListType type = getCardListType(pList);
        if (type == CardListType.SERIAL) {
            java.util.Collections.sort(result, compareByType);
        } else if (type == CardListType.VALUE) {
            java.util.Collections.sort(result, compareByIncreaseValue);
        }

        return result;
    }

    /**
     * Appends without any duplicate or validity check.
     */
    public static void add(PhomCard pAddedCard, java.util.ArrayList<PhomCard> pCardList) {
        pCardList.add(pAddedCard);
    }


    /**
     * Marks the card as taken and checks whether it ends up in a phom
     * together with the given cards.
     */
    public static boolean anBai(PhomCard pCheckedCard, java.util.ArrayList<PhomCard> pCardList) {
        // The taken flag set below stays set after return, whatever the result, so later findPhom,
        // delete and lockCard calls see this card as taken.
        boolean result = false;

        // The candidate card is added to a copy, so the caller's hand is not extended.
        java.util.ArrayList<PhomCard> temp = new java.util.ArrayList<PhomCard>(pCardList);
        temp.add(pCheckedCard);
        pCheckedCard.isTakenCard = true;
        for (PhomCard phomL : pCardList) {
            // These logs always run through Gdx.app.log, independent of isDebug.
            Gdx.app.log("pCardList - PhomLogic", "" + phomL.serverValue);
        }
        for (PhomCard phomlo : temp) {
            Gdx.app.log("temp - PhomLogic", "" + phomlo.serverValue);
        }

        java.util.ArrayList<PhomObj> phomList = PhomLogic.findPhom(temp);
        if (phomList != null) {
            for (PhomObj phomlol : phomList) {
                for (Card phomlols : phomlol.getCardList()) {
                    Gdx.app.log("phomList - PhomLogic", "" + phomlols.serverValue);
                }
            }
        }
        // The card counts as usable only if the chosen group list actually places it, tested with
        // the list's contains.
        if (phomList != null) {
            for (PhomObj phom : phomList) {
                if (phom.getCardList().contains(pCheckedCard)) {
                    result = true;
                    break;
                }
            }
        }

        printCheckCard(pCheckedCard, result);
        return result;
    }


    /**
     * Decides whether pCheckedCard may leave the hand. A taken card never may. With no taken cards
     * in the hand, any other card may. Otherwise the hand without the card must still yield groups
     * in which every taken card appears. Example: with two taken cards that are both still
     * grouped, count is 2, which is at least 2, so the result is true.
     */
    public static boolean delete(PhomCard pCheckedCard, java.util.ArrayList<PhomCard> pCardList) {
        boolean result = false;
        if (pCheckedCard.isTakenCard) {
            result = false;
        } else {
            java.util.ArrayList<PhomCard> temp = new java.util.ArrayList<PhomCard>(pCardList);
            java.util.ArrayList<PhomCard> takenList = getTakenCard(temp);
            if (takenList != null && takenList.size() > 0) {
                // The removal happens on the copy; the caller's list is only read.
                temp.remove(pCheckedCard);
                java.util.ArrayList<PhomObj> phomList = findPhom(temp);
                if (phomList != null) {
                    // Counts group memberships of taken cards. A card found in two groups adds 2,
                    // which is why the test below is at least rather than equals.
                    int count = 0;
                    for (PhomCard card : takenList) {
                        for (PhomObj phom : phomList) {
                            if (phom.getCardList().contains(card)) {
                                count++;
                            }
                        }
                    }
                    result = count >= takenList.size();
                } else {
                    result = false;
                }
            } else {
                result = true;
            }
        }
        return result;
    }

    private static void printString(String pString) {
        if (isDebug) {
            System.out.println(pString);
        }
    }


    /**
     * Tries to attach loose cards from pCardList to existing groups. The map it returns sends each
     * attached card to a LongArray of player id, then group id. Two group orders are tried, value
     * groups first and serial groups first, and the order that attaches more cards wins; a tie
     * goes to value-first. The result is null when either pass attaches nothing or either input is
     * null. pPhomList is sorted in place, so the caller's list ends in the serial-first order.
     */
    public static Map<PhomCard, LongArray> guiBai(java.util.List<PhomObj> pPhomList, java.util.List<PhomCard> pCardList) {
        Map<PhomCard, LongArray> result = null;

        if (pPhomList != null && pCardList != null) {
            printString("PRINT INPUT PHOMLIST");
            StringBuffer buffer;
            for (PhomObj phom : pPhomList) {
                buffer = new StringBuffer();
                for (PhomCard card : phom.getCardList()) {
                    buffer.append(card.rank + "[" + card.type + "], ");
                }
                printString(buffer.toString());
            }

            printString("PRINT INPUT CARD LIST");
            buffer = new StringBuffer();
            for (PhomCard card : pCardList) {
                buffer.append(card.rank + "[" + card.type + "], ");

            }
            printString(buffer.toString());

            // VALUE groups come before SERIAL groups. VALUE groups are ordered by highest rank,
            // descending. SERIAL groups come after any group whose cards lie entirely below them.
            java.util.Collections.sort(pPhomList, new java.util.Comparator<PhomObj>() {

                @Override
                public int compare(PhomObj lhs, PhomObj rhs) {
                    int result = -1;
                    // getCardListType also sorts each group's card list in place by type and rank.
                    lhs.setType(getCardListType(lhs.getCardList()));
                    rhs.setType(getCardListType(rhs.getCardList()));

                    if (lhs.getType() == CardListType.VALUE && rhs.getType() == CardListType.SERIAL) {
                        result = -1;
                    } else if (lhs.getType() == CardListType.SERIAL && rhs.getType() == CardListType.VALUE) {
                        result = 1;
                    } else if (lhs.getType() == rhs.getType()) {
                        if (lhs.getType() == CardListType.VALUE) {
                            result = lhs.getMaxCard().rank > rhs.getMaxCard().rank ? -1 : 1;
                        } else {
                            result = lhs.getMinCard().rank > rhs.getMaxCard().rank ? 1 : -1;
                        }
                    } else {
                        result = 0;
                    }
                    return result;
                }

            });
            printString("PRINT VALUE SORTED PHOMLIST");

            for (PhomObj phom : pPhomList) {
                buffer = new StringBuffer();
                for (PhomCard card : phom.getCardList()) {
                    buffer.append(card.rank + "[" + card.type + "], ");
                }
                printString(buffer.toString());
            }
            // checkGuiBai gets fresh PhomObj wrappers each time, so the first pass's additions are
            // not passed to the second pass through the group objects.
            Map<PhomCard, LongArray> valuePreferResult = checkGuiBai(pPhomList, pCardList);
            printString("PRINT GUIBAI ");
            if (valuePreferResult != null) {
                buffer = new StringBuffer();
                for (PhomCard card : valuePreferResult.keySet()) {
                    buffer.append(card.rank + "[" + card.type + "], ");
                }
                printString(buffer.toString());
            }

            // The same rules as the first comparator, except that SERIAL groups now come before
            // VALUE groups.
            java.util.Collections.sort(pPhomList, new java.util.Comparator<PhomObj>() {

                @Override
                public int compare(PhomObj lhs, PhomObj rhs) {
                    int result = 1;
                    lhs.setType(getCardListType(lhs.getCardList()));
                    rhs.setType(getCardListType(rhs.getCardList()));

                    if (lhs.getType() == CardListType.VALUE && rhs.getType() == CardListType.SERIAL) {
                        result = 1;
                    } else if (lhs.getType() == CardListType.SERIAL && rhs.getType() == CardListType.VALUE) {
                        result = -1;
                    } else if (lhs.getType() == rhs.getType()) {
                        if (lhs.getType() == CardListType.VALUE) {
                            result = lhs.getMaxCard().rank > rhs.getMaxCard().rank ? -1 : 1;
                        } else {
                            result = lhs.getMinCard().rank > rhs.getMaxCard().rank ? 1 : -1;
                        }
                    } else {
                        result = 0;
                    }
                    return result;
                }

            });
            printString("PRINT TYPE SORTED PHOMLIST");

            for (PhomObj phom : pPhomList) {
                buffer = new StringBuffer();
                for (PhomCard card : phom.getCardList()) {
                    buffer.append(card.rank + "[" + card.type + "], ");
                }
                printString(buffer.toString());
            }

            Map<PhomCard, LongArray> typePreferResult = checkGuiBai(pPhomList, pCardList);
            printString("PRINT GUIBAI ");
            if (typePreferResult != null) {
                buffer = new StringBuffer();
                for (PhomCard card : typePreferResult.keySet()) {
                    buffer.append(card.rank + "[" + card.type + "], ");
                }

            }
            // Cards are matched greedily, so the group order changes which group receives a
            // contested card and how many cards attach in total.
            if (typePreferResult != null && valuePreferResult != null) {
                if (valuePreferResult.size() > typePreferResult.size()) {
                    result = valuePreferResult;
                } else if (valuePreferResult.size() < typePreferResult.size()) {
                    result = typePreferResult;
                } else {
                    result = valuePreferResult;
                }
            }

        }
        printString("PRINT GUIBAI FINAL");
        if (result != null) {
            for (PhomCard card : result.keySet()) {
                LongArray lst = result.get(card);
                // Index 0 holds the player id and index 1 the group id, in the order checkGuiBai
                // adds them.
                printString(card.rank + "[" + card.type + "] playerid: " + lst.get(0) + " phomid: " + lst.get(1));

            }
        }
        return result;
    }

    /**
     * Visits the groups in the given order and removes each attached card from a working copy of
     * pCardList, so a card goes to the first group that accepts it. A VALUE group accepts at most
     * one card of its top rank. A SERIAL group keeps growing with same-type cards one below its
     * minimum or one above its maximum. Returns null when nothing attaches.
     */
    private static Map<PhomCard, LongArray> checkGuiBai(java.util.List<PhomObj> pPhomList, java.util.List<PhomCard> pCardList) {
        Map<PhomCard, LongArray> result = null;

        java.util.ArrayList<PhomCard> list = new java.util.ArrayList<PhomCard>(pCardList);
        java.util.List<PhomObj> phomlist = new java.util.ArrayList<>();
        for (PhomObj phom : pPhomList) {
            // Cards are added to these new PhomObj wrappers, not to the PhomObj instances in
            // pPhomList.
            phomlist.add(new PhomObj(phom));

        }
        for (PhomObj phom : phomlist) {
            phom.setType(getCardListType(phom.getCardList()));
        }

        for (PhomObj phom : phomlist) {
            boolean isloop = true;
            // Repeats the scan after any extension, because a card passed earlier in the list may
            // now fit. With run 5-6-7 of type 2 and cards 9[2], 8[2], 4[2], the first pass
            // attaches 8 and 4, and the second attaches 9.
            while (isloop) {
                isloop = false;

                java.util.Iterator<PhomCard> iter = list.iterator();
                while (iter.hasNext()) {
                    PhomCard card = iter.next();
                    if (phom.getType() == CardListType.VALUE) {
                        if (card.rank == phom.getMaxCard().rank) {
                            iter.remove();
                            if (result == null) {
                                result = new HashMap<PhomCard, LongArray>();
                            }
                            LongArray longList = new LongArray();
                            longList.add(phom.getPlayerId());
                            longList.add(phom.getId());
                            result.put(card, longList);
                            // A VALUE group stops after one card, so a second card of the same
                            // rank stays available for later groups.
                            break;
                        }
                    } else if (phom.getType() == CardListType.SERIAL) {
                        if (card.type == phom.getMinCard().type) {
                            if (card.rank == phom.getMaxCard().rank + 1 || card.rank + 1 == phom.getMinCard().rank) {
                                isloop = true;
                                phom.getCardList().add(card);
                                // Re-sorting keeps the min and max cards correct for the next
                                // comparison.
                                phom.setCardList(sortPhom(phom.getCardList()));
                                iter.remove();
                                if (result == null) {
                                    result = new HashMap<PhomCard, LongArray>();
                                }
                                LongArray longList = new LongArray();
                                longList.add(phom.getPlayerId());
                                longList.add(phom.getId());
                                result.put(card, longList);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }


    /**
     * Finds VALUE groups over the whole hand first, then SERIAL groups among the cards the first
     * pass left free. Cards that lockCard leaves unlocked can sit in both a VALUE and a SERIAL
     * group; filterPhom resolves that overlap later.
     */
    private static java.util.ArrayList<PhomObj> findPhomValuePrefer(java.util.ArrayList<PhomCard> pCardList) {
        java.util.ArrayList<PhomObj> phomList = findPhomByValue(pCardList, null);
        for (PhomObj phom : phomList) {
            lockCard(phom);
        }
        // The rest consists of unlocked group cards plus the cards in no group.
        java.util.ArrayList<PhomCard> cardList = getRestCard(phomList, pCardList);
        // The first-pass groups are passed on so that checkFindedPhomValid can test the final run
        // found against them.
        java.util.ArrayList<PhomObj> plist = findPhomByType(cardList, phomList);
        if (plist != null) {
            phomList.addAll(plist);
        }
        printPhomList(phomList, "PRINT PHOM BY VALUE PREFER");
        return phomList;
    }

    /**
     * Mirror of findPhomValuePrefer: SERIAL groups are found over the whole hand, then VALUE
     * groups among the cards left free.
     */
    private static java.util.ArrayList<PhomObj> findPhomTypePrefer(java.util.ArrayList<PhomCard> pCardList) {
        java.util.ArrayList<PhomObj> phomList = findPhomByType(pCardList, null);
        for (PhomObj phom : phomList) {
            lockCard(phom);
        }
        java.util.ArrayList<PhomCard> cardList = getRestCard(phomList, pCardList);
        java.util.ArrayList<PhomObj> plist = findPhomByValue(cardList, phomList);
        if (plist != null) {
            phomList.addAll(plist);
        }
        printPhomList(phomList, "PRINT PHOM BY type PREFER");
        return phomList;
    }

    /**
     * Sorts a copy by ascending rank and cuts it wherever the rank changes; each piece of three or
     * more equal ranks becomes a VALUE group. Pieces closed inside the loop are added directly.
     * The last piece, closed after the loop, is added only if checkFindedPhomValid accepts it.
     * Example: ranks 3, 3, 3, 5, 7, 7, 7, 7 give the 3s when 5 arrives, drop the lone 5, and check
     * the four 7s at the end.
     */
    private static java.util.ArrayList<PhomObj> findPhomByValue(java.util.ArrayList<PhomCard> pCardList, java.util.ArrayList<PhomObj> typePreferPhomList) {
        java.util.ArrayList<PhomObj> result = new java.util.ArrayList<PhomObj>();

        if (pCardList != null && pCardList.size() > 0) {
            java.util.ArrayList<PhomCard> tempCardList = new java.util.ArrayList<PhomCard>(pCardList);
            java.util.Collections.sort(tempCardList, compareByIncreaseValue);

            printCardList(tempCardList, "PRINT FIND PHOM BY VALUE");
            java.util.ArrayList<PhomCard> aPhomList = new java.util.ArrayList<PhomCard>();
            java.util.Iterator<PhomCard> iter = tempCardList.iterator();
            while (iter.hasNext()) {
                PhomCard card = iter.next();
                PhomCard last = null;
                if (aPhomList.size() > 0) {
                    last = aPhomList.get(aPhomList.size() - 1);
                }
                if (last != null) {
                    if (last.rank == card.rank) {
                        aPhomList.add(card);
                    } else {
                        if (aPhomList.size() > 2) {
                            result.add(new PhomObj(aPhomList, CardListType.VALUE));
                        }
                        aPhomList = new java.util.ArrayList<PhomCard>();
                        aPhomList.add(card);
                    }
                } else {
                    aPhomList.add(card);
                }
                // Only the sorted copy is drained; the caller's list is untouched.
                iter.remove();
            }

            if (aPhomList != null && aPhomList.size() > 2) {
                boolean isValid = checkFindedPhomValid(aPhomList, typePreferPhomList);
                if (isValid) {
                    result.add(new PhomObj(aPhomList, CardListType.VALUE));
                }
            }
        }
        return result;
    }

    /**
     * For each group in phomList, cards whose serverValue matches a found card are removed from a
     * copy of its cards. The remainder is rebuilt as a VALUE group and passed to checkValidPhom. A
     * null phomList means the first search, so the result is true. Example: found 7s against run
     * 6[1], 7[1], 8[1], 9[1] leaves three cards after 7[1] is removed.
     */
    private static boolean checkFindedPhomValid(java.util.ArrayList<PhomCard> findedPhomList, java.util.ArrayList<PhomObj> phomList) {
        boolean isValid = true;
        if (phomList != null) {
            boolean check = true;
            for (PhomObj obj : phomList) {
                java.util.ArrayList<PhomCard> temp = new java.util.ArrayList<PhomCard>(obj.getCardList());
                for (PhomCard c : findedPhomList) {
                    java.util.Iterator<PhomCard> iter = temp.iterator();
                    while (iter.hasNext()) {
                        PhomCard tc = iter.next();
                        if (tc.serverValue == c.serverValue) {
                            iter.remove();
                        }
                    }
                }
                check = checkValidPhom(new PhomObj(temp, CardListType.VALUE));
            }
            isValid = check;
        }
        return isValid;
    }

    /**
     * Sorts a copy by type then rank. A card extends the current run when it has the same type and
     * exactly one rank more than the previous card; anything else closes the run. Runs of three or
     * more become SERIAL groups, and only the last run is checked by checkFindedPhomValid.
     * Example: 4[1], 5[1], 6[1], 8[1] yields 4-5-6 when 8[1] arrives.
     */
    private static java.util.ArrayList<PhomObj> findPhomByType(java.util.ArrayList<PhomCard> pCardList, java.util.ArrayList<PhomObj> valuePreferPhomList) {
        java.util.ArrayList<PhomObj> result = new java.util.ArrayList<PhomObj>();

        if (pCardList != null && pCardList.size() > 0) {
            java.util.ArrayList<PhomCard> tempCardList = new java.util.ArrayList<PhomCard>(pCardList);
            java.util.Collections.sort(tempCardList, compareByType);

            printCardList(tempCardList, "PRINT FIND PHOM BY TYPE");
            java.util.ArrayList<PhomCard> aPhomList = new java.util.ArrayList<PhomCard>();
            java.util.Iterator<PhomCard> iter = tempCardList.iterator();
            while (iter.hasNext()) {
                PhomCard card = iter.next();
                PhomCard last = null;
                if (aPhomList.size() > 0) {
                    last = aPhomList.get(aPhomList.size() - 1);
                }
                if (last != null) {
                    if (last.rank + 1 == card.rank && last.type == card.type) {
                        aPhomList.add(card);
                    } else {
                        if (aPhomList.size() > 2) {
                            result.add(new PhomObj(aPhomList, CardListType.SERIAL));
                        }
                        aPhomList = new java.util.ArrayList<PhomCard>();
                        aPhomList.add(card);
                    }
                } else {
                    aPhomList.add(card);
                }
                iter.remove();
            }

            if (aPhomList != null && aPhomList.size() > 2) {
                boolean isValid = checkFindedPhomValid(aPhomList, valuePreferPhomList);
                if (isValid) {
                    result.add(new PhomObj(aPhomList, CardListType.SERIAL));
                }
            }
        }
        return result;
    }

    /**
     * Resolves cards that appear in two groups by editing the groups' card lists in place. Returns
     * null only for null input.
     */
    private static java.util.ArrayList<PhomObj> filterPhom(java.util.ArrayList<PhomObj> pPhomList, java.util.ArrayList<PhomCard> pTakenList) {
        java.util.ArrayList<PhomObj> result = null;
        if (null != pPhomList) {
            result = new java.util.ArrayList<PhomObj>();
            // With fewer than three groups: the first group gives up a shared card if it stays
            // valid without it, and the other group is kept. If the first group would break, the
            // card is put back and the loop stops, so that group is not added to the result.
            // Example: 7[0], 7[1], 7[2], 7[3] and 6[2], 7[2], 8[2] share 7[2]; the 7s stay valid
            // with three cards, so both groups are kept.
            if (pPhomList.size() < 3) {
                result.add(pPhomList.get(0));
                PhomObj preferPhom = result.get(0);
                int t = pPhomList.size();

                for (int i = 1; i < t; i++) {
                    PhomObj phom = pPhomList.get(i);
                    PhomCard shared = getSharedCard(preferPhom, phom);
                    if (shared != null) {
                        preferPhom.getCardList().remove(shared);
                        if (!checkValidPhom(preferPhom)) {
                            preferPhom.getCardList().add(shared);
                            // The card was appended at the end, so the group is re-sorted to
                            // restore ascending order.
                            Collections.sort(preferPhom.getCardList(), compareByIncreaseValue);
                            break;
                        } else {
                            result.add(phom);
                        }
                    } else {
                        result.add(phom);
                    }
                }
            } else {
                // With three or more groups, each group that is still valid is kept in list order.
                // A later group that shares a card loses it when the earlier group cannot spare
                // it.
                for (int i = 0; i < pPhomList.size(); i++) {
                    PhomObj preferPhom = pPhomList.get(i);
                    if (checkValidPhom(preferPhom)) {
                        result.add(preferPhom);
                    } else {
                        continue;
                    }

                    for (int j = i + 1; j < pPhomList.size(); j++) {
                        PhomObj comparePhom = pPhomList.get(j);

                        PhomCard shared = getSharedCard(preferPhom, comparePhom);
                        if (shared != null) {
                            preferPhom.getCardList().remove(shared);
                            if (!checkValidPhom(preferPhom)) {
                                preferPhom.getCardList().add(shared);
                                Collections.sort(preferPhom.getCardList(), compareByIncreaseValue);
                                // The later group may become invalid here; the validity check at
                                // its own turn then skips it.
                                comparePhom.getCardList().remove(shared);
                            }
                        }
                    }
                }
            }

        }
        printPhomList(result, "PRINT FILTER PHOM LIST");
        return result;
    }

    /**
     * Returns the last card of pPhom2 that is also in pPhom1, or null when they share none. Only
     * one shared card is reported per call.
     */
    private static PhomCard getSharedCard(PhomObj pPhom1, PhomObj pPhom2) {
        PhomCard shared = null;
        for (PhomCard card : pPhom2.getCardList()) {
            if (pPhom1.getCardList().contains(card)) {
                shared = card;
            }
        }
        return shared;
    }

    /**
     * A VALUE group needs at least three cards; its ranks are not rechecked here. Any other group
     * needs at least three cards forming consecutive ranks. isSerialCardList sorts the card list
     * in place as a side effect.
     */
    private static boolean checkValidPhom(PhomObj pPhom) {
        boolean result = true;
        if (pPhom.getType() == CardListType.VALUE) {
            if (pPhom.getCardList().size() < 3) {
                result = false;
            }
        } else {
            if (pPhom.getCardList().size() > 2) {
                result = isSerialCardList(pPhom.getCardList());
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Clears isLock on every card so that a new search starts from an unlocked hand.
     */
    private static void resetLock(java.util.ArrayList<PhomCard> pCardList) {
        Iterator<PhomCard> iterator = pCardList.iterator();
        while (iterator.hasNext()) {
            iterator.next().isLock = false;
        }
    }

    /**
     * Six-card groups become 3 + 3. Larger groups become 3 + rest with Mtype 0, or 4 + rest with
     * Mtype 1; any other Mtype drops them. Both parts are tagged SERIAL, and groups of five or
     * fewer pass through unchanged. The cut follows list order. Example: run 3 to 9 gives 3-4-5
     * and 6-7-8-9 with Mtype 0, or 3-4-5-6 and 7-8-9 with Mtype 1. Returns null for a null or
     * empty list.
     */
    private static java.util.ArrayList<PhomObj> splitLongPhom(java.util.ArrayList<PhomObj> pPhomList, int Mtype) {
        java.util.ArrayList<PhomObj> result = null;
        if (pPhomList == null || pPhomList.size() <= 0) {
            return result;
        }

        result = new java.util.ArrayList<PhomObj>();
        for (PhomObj phom : pPhomList) {
            int size = phom.getCardList().size();
            if (size == 6) {
                result.add(new PhomObj(new java.util.ArrayList<PhomCard>(phom.getCardList().subList(0, 3)),
                        CardListType.SERIAL));
                result.add(new PhomObj(new java.util.ArrayList<PhomCard>(phom.getCardList().subList(3, size)),
                        CardListType.SERIAL));
            } else if (size > 6) {
                if (Mtype == 0) {
                    result.add(new PhomObj(new java.util.ArrayList<PhomCard>(phom.getCardList().subList(0, 3)),
                            CardListType.SERIAL));
                    result.add(new PhomObj(new java.util.ArrayList<PhomCard>(phom.getCardList().subList(3, size)),
                            CardListType.SERIAL));
                } else if (Mtype == 1) {
                    result.add(new PhomObj(new java.util.ArrayList<PhomCard>(phom.getCardList().subList(0, 4)),
                            CardListType.SERIAL));
                    result.add(new PhomObj(new java.util.ArrayList<PhomCard>(phom.getCardList().subList(4, size)),
                            CardListType.SERIAL));
                }
            } else {
                result.add(phom);
            }
        }

        return result;
    }

    private static java.util.ArrayList<PhomObj> splitLongPhom(java.util.ArrayList<PhomObj> pPhomList) {
        return splitLongPhom(pPhomList, 0);
    }

    /**
     * A null taken list accepts any group list. Otherwise the list fails if any single group holds
     * two or more taken cards, and passes only when every taken card lies in at least one group.
     * Example: taken cards A and B with A grouped but B loose gives num 1, which is below 2, so
     * the result is false.
     */
    private static boolean validPhomList(java.util.ArrayList<PhomObj> pPhomList, java.util.ArrayList<PhomCard> pTakenCardList) {
        boolean result = true;
        if (pTakenCardList != null) {
            Iterator<PhomObj> apl = pPhomList.iterator();
            PhomObj _aphom = null;
            while (apl.hasNext()) {
                _aphom = apl.next();
                int numOfTakenCardInPhom = 0;
                Iterator<PhomCard> ctl = _aphom.getCardList().iterator();
                PhomCard _acard = null;
                while (ctl.hasNext()) {
                    _acard = ctl.next();
                    if (_acard.isTakenCard) {
                        numOfTakenCardInPhom++;
                    }
                }
                if (numOfTakenCardInPhom > 1) {
                    return false;
                }
            }
            int num = 0;
            Iterator<PhomCard> ptl = pTakenCardList.iterator();
            PhomCard _ptcard = null;
            while (ptl.hasNext()) {
                _ptcard = ptl.next();
                apl = pPhomList.iterator();
                _aphom = null;
                while (apl.hasNext()) {
                    _aphom = apl.next();
                    if (_aphom.getCardList().contains(_ptcard)) {
                        num++;
                        break;
                    }
                }
            }
            if (num >= pTakenCardList.size()) {
                result = true;
            } else {
                result = false;
            }

        }

        return result;
    }

    /**
     * Decides which group cards are held back from the second search. Any group under four cards
     * is locked whole. For a SERIAL group of four or five with a taken card, the taken card's two
     * neighbours are locked, or positions 1 and 2 when it sits at an end; the taken card itself is
     * not locked. Without a taken card, a four-card SERIAL group locks positions 1 and 2, and a
     * five-card group locks position 2. Positions assume the ascending order the searches produce.
     * Example: run 3-4-5-6 with 5 taken locks 4 and 6.
     */
    private static void lockCard(PhomObj pPhom) {
        if (pPhom.getCardList().size() < 4) {
            Iterator<PhomCard> al = pPhom.getCardList().iterator();
            PhomCard _acard = null;
            while (al.hasNext()) {
                _acard = al.next();
                _acard.isLock = true;
            }
        } else {
            PhomCard takenCard = null;
            Iterator<PhomCard> al = pPhom.getCardList().iterator();
            PhomCard _acard = null;
            while (al.hasNext()) {
                _acard = al.next();
                if (_acard.isTakenCard) {
                    takenCard = _acard;
                }
            }
            if (takenCard != null) {
                if (pPhom.getType() == CardListType.SERIAL) {
                    if (pPhom.getCardList().size() == 4) {
                        int index = pPhom.getCardList().indexOf(takenCard);
                        if (index != 0 && index != 3) {
                            pPhom.getCardList().get(index - 1).isLock = true;
                            pPhom.getCardList().get(index + 1).isLock = true;
                        } else {
                            pPhom.getCardList().get(1).isLock = true;
                            pPhom.getCardList().get(2).isLock = true;
                        }
                    } else if (pPhom.getCardList().size() == 5) {
                        int index = pPhom.getCardList().indexOf(takenCard);
                        if (index != 0 && index != 4) {
                            pPhom.getCardList().get(index - 1).isLock = true;
                            pPhom.getCardList().get(index + 1).isLock = true;
                        } else {
                            pPhom.getCardList().get(1).isLock = true;
                            pPhom.getCardList().get(2).isLock = true;
                        }
                    }
                }
            } else {
                if (pPhom.getCardList().size() == 4) {
                    if (pPhom.getType() == CardListType.SERIAL) {
                        pPhom.getCardList().get(1).isLock = true;
                        pPhom.getCardList().get(2).isLock = true;
                    }
                } else if (pPhom.getCardList().size() == 5) {
                    pPhom.getCardList().get(2).isLock = true;
                }

            }

        }
    }

    /**
     * Returns the unlocked cards from the groups plus the cards that belong to no group, or null
     * when there are none. remove drops one matching card per group card, so a card listed in two
     * groups is removed only once more.
     */
    private static java.util.ArrayList<PhomCard> getRestCard(java.util.ArrayList<PhomObj> pPhomList,
                                                             java.util.ArrayList<PhomCard> pCardList) {
        java.util.ArrayList<PhomCard> result = null;
        java.util.ArrayList<PhomCard> temp = new java.util.ArrayList<PhomCard>(pCardList);

        for (PhomObj phom : pPhomList) {
            for (PhomCard card : phom.getCardList()) {
                if (!card.isLock) {
                    if (result == null) {
                        result = new java.util.ArrayList<PhomCard>();
                    }
                    result.add(card);
                }
                temp.remove(card);
            }
        }
        if (temp.size() > 0) {
            if (result == null) {
                result = new java.util.ArrayList<PhomCard>();
            }
            result.addAll(temp);
        }

        return result;
    }

    /**
     * Returns null rather than an empty list when no card is taken; callers check for both.
     */
    private static java.util.ArrayList<PhomCard> getTakenCard(java.util.ArrayList<PhomCard> pCardList) {
        java.util.ArrayList<PhomCard> result = null;
        for (PhomCard card : pCardList) {
            if (card.isTakenCard) {
                if (result == null) {
                    result = new java.util.ArrayList<PhomCard>();
                }
                result.add(card);
            }
        }
        return result;
    }

    /**
     * SERIAL is tested first, so a one-card list counts as SERIAL. The test sorts pList in place.
     */
    private static CardListType getCardListType(java.util.ArrayList<PhomCard> pList) {
        CardListType result = CardListType.INVALID;
        if (isSerialCardList(pList)) {
            result = CardListType.SERIAL;
        } else if (isValueCardList(pList)) {
            result = CardListType.VALUE;
        }
        return result;
    }

    /**
     * Sorts pList in place by type then rank, then requires each rank to be exactly one above the
     * previous, stopping at the first gap.
     */
    private static boolean isSerialCardList(java.util.ArrayList<PhomCard> pList) {
        boolean result = true;
        java.util.Collections.sort(pList, compareByType);
        PhomCard first = pList.get(0);
        int t = pList.size();
        for (int i = 1; i < t; i++) {
            PhomCard second = pList.get(i);
            if (second.rank == first.rank + 1) {
                first = second;
            } else {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Requires every card to have the rank of the first card; the list is not sorted or changed.
     */
    private static boolean isValueCardList(java.util.ArrayList<PhomCard> pList) {
        boolean result = true;
        PhomCard first = pList.get(0);
        int t = pList.size();
        for (int i = 1; i < t; i++) {
            PhomCard second = pList.get(i);
            if (second.rank == first.rank) {
                first = second;
            } else {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Sorts pCardList in place by descending rank and pairs cards of equal rank. Because the list
     * is sorted, a match is always the next card. With three cards of one rank, the first two form
     * a pair and the third is left alone; four give two pairs. Returns null only for null input.
     */
    private static Map<java.util.ArrayList<PhomCard>, PhomCard> buildSameValuePairCardMap(
            java.util.ArrayList<PhomCard> pCardList) {
        Map<java.util.ArrayList<PhomCard>, PhomCard> result;
        if (pCardList == null) {
            result = null;
        } else {
            result = new HashMap<java.util.ArrayList<PhomCard>, PhomCard>();
            java.util.Collections.sort(pCardList, compareByDecreaseValue);
            for (int i = 0; i < pCardList.size(); i++) {
                PhomCard first = pCardList.get(i);
                for (int j = i + 1; j < pCardList.size(); j++) {
                    PhomCard second = pCardList.get(j);
                    if (first.rank == second.rank) {
                        java.util.ArrayList<PhomCard> aPair = new java.util.ArrayList<PhomCard>();
                        aPair.add(first);
                        aPair.add(second);
                        // The value is a placeholder card; only the keys are used. Cards are
                        // paired with the next card of equal rank, and a paired card is not
                        // paired again.
                        result.put(aPair, new PhomCard(-1, -1));
                        i = j;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * For each card in the pair, collects cards of the same type that are one or two ranks away
     * and have no same-type neighbour of their own within two ranks in pCardList. Returns null
     * when nothing qualifies. Example: pair 9[0], 9[1] with 8[0] and no other type-0 card nearby
     * yields 8[0].
     */
    private static java.util.ArrayList<PhomCard> getRelativantCardOfPair(java.util.ArrayList<PhomCard> pPair,
                                                                         java.util.ArrayList<PhomCard> pCardList) {
        java.util.ArrayList<PhomCard> relativantCardList = null;
        for (PhomCard cardInPair : pPair) {
            java.util.ArrayList<PhomCard> list = null;

            for (PhomCard cardInList : pCardList) {
                if (cardInList.type == cardInPair.type) {
                    int delta = Math.abs(cardInList.rank - cardInPair.rank);
                    if (delta == 1 || delta == 2) {
                        if (!hasSameTypePair(cardInList, pCardList)) {
                            if (list == null) {
                                list = new java.util.ArrayList<PhomCard>();
                            }
                            list.add(cardInList);
                        }
                    }
                }
            }

            if (list != null && list.size() > 0) {
                if (relativantCardList == null) {
                    relativantCardList = new java.util.ArrayList<PhomCard>();
                }
                relativantCardList.addAll(list);
            }
        }

        return relativantCardList;
    }

    /**
     * Walks pCardList in its given order and collects each card that has a same-type card one or
     * two ranks away further along the list; contains checks keep duplicates out. After a match,
     * later candidates are compared with the matched card, so chains extend: 2[3], 4[3], 6[3]
     * yields all three. Returns an empty list when nothing matches, and null for null input.
     */
    private static java.util.ArrayList<PhomCard> buildSameTypePairList(java.util.ArrayList<PhomCard> pCardList) {
        java.util.ArrayList<PhomCard> pList;
        if (pCardList == null) {
            pList = null;
        } else {
            java.util.ArrayList<PhomCard> tempList = new java.util.ArrayList<PhomCard>(pCardList);
            java.util.Collections.sort(tempList, compareByType);
            pList = new java.util.ArrayList<PhomCard>();
            int t = pCardList.size();
            for (int i = 0; i < t; i++) {
                PhomCard first = pCardList.get(i);
                for (int j = i + 1; j < t; j++) {
                    PhomCard second = pCardList.get(j);
                    if (first.type == second.type) {
                        int delta = Math.abs(first.rank - second.rank);
                        if (delta == 1 || delta == 2) {
                            if (!pList.contains(first)) {
                                pList.add(first);
                            }
                            if (!pList.contains(second)) {
                                pList.add(second);
                            }
                            first = second;
                        }
                    }
                }

            }
        }
        return pList;
    }

    /**
     * The card is compared by reference so that it does not match itself; any other card of its
     * type one or two ranks away counts.
     */
    private static boolean hasSameTypePair(PhomCard pCard, java.util.ArrayList<PhomCard> pCardList) {
        boolean has = false;
        for (PhomCard cardInList : pCardList) {
            if (pCard != cardInList && pCard.type == cardInList.type) {
                int delta = Math.abs(cardInList.rank - pCard.rank);
                if (delta == 1 || delta == 2) {
                    has = true;
                    break;
                }
            }
        }
        return has;
    }

    /**
     * Prints the checked card and whether it was placed in a group, only when isDebug is on.
     */
    private static void printCheckCard(PhomCard pCard, boolean isEatable) {
        if (isDebug) {
            System.out.println("-------------CHECK CARD : " + pCard.rank + "[" + pCard.type + "]--------------");
            System.out.println(isEatable);
            System.out.println("---------------------------------------");
        }
    }

    /**
     * Prints each group's cards on one line under the title, only when isDebug is on; a null or
     * empty list gets a single marker line.
     */
    private static void printPhomList(java.util.ArrayList<PhomObj> pPhomList, String title) {
        if (isDebug) {
            if (pPhomList == null || pPhomList.size() == 0) {
                System.out.println("---------EMPTY PHOM LIST-------");
            } else {
                System.out.println();

                if (title != null) {
                    System.out.println(title);
                }

                int t = pPhomList.size();
                for (int i = 0; i < t; i++) {
                    printCardList(pPhomList.get(i).getCardList(), null);
                }
                System.out.println("------------------------------");
            }
        }
    }

    /**
     * Prints the cards on one line as rank[type], only when isDebug is on; a null title prints no
     * heading.
     */
    private static void printCardList(List<PhomCard> pCardList, String title) {
        if (isDebug) {
            if (pCardList == null || pCardList.size() == 0) {
                System.out.println("EMPTY CARD LIST");
            } else {
                if (title != null) {
                    System.out.println(title);
                }

                int t = pCardList.size();
                PhomCard card;
                for (int i = 0; i < t; i++) {
                    card = pCardList.get(i);
                    System.out.print("  ");
                    printCard(card);
                }
                System.out.println();
            }
        }
    }

    /**
     * Null cards print nothing, and nothing prints unless isDebug is on.
     */
    private static void printCard(PhomCard pCard) {
        if (pCard != null) {
            if (isDebug) {
                System.out.print(pCard.rank + "[" + pCard.type + "]");
            }
        }
    }
}
