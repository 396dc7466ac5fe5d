/*
 * Classifies and arranges groups of cards. sortData turns each Card's serverValue into a rank from
 * 0 to 12 and a type from 0 to 3, writes both onto the Card and sorts high to low. buildCardMatrix
 * then places the cards in a 4×13 grid indexed [type][rank], and every find* method scans that
 * grid. getChiType reports the strongest group in a set of cards, getSpecialCaseChi upgrades that
 * result for chi 2 or chi 3, getSolution splits thirteen cards into five, five and three, and
 * checkSpecialCase tests the whole hand for a special pattern. sortData must have run on the cards
 * before a grid is built, because the grid uses the rank and type stored on the shared Card
 * objects.
 */
package card.tuquy.screen.maubinh;

import card.tuquy.base.datamodel.Card;

import com.badlogic.gdx.utils.Array;

import java.util.Comparator;

public class MauBinhLogic {
    /**
     * Orders by rank from high to low, and by type from high to low when ranks are equal. It never
     * returns 0, so two cards with equal rank and type compare as 1 in either order.
     */
    public static Comparator<Card> decreaseComparator = new Comparator<Card>() {
        public int compare(Card o1, Card o2) {
            if (o1.rank > o2.rank || ((o1.rank >= o2.rank) && o1.type > o2.type)) {
                return -1;
            } else {
                return 1;
            }
        }
    };

    /**
     * Turns a group's kind into a chi-specific kind. For chi 2, a four of a kind, full house or
     * straight flush gets its chi-two variant. For chi 3, a three of a kind or three same-type
     * cards in consecutive ranks gets its chi-three variant. Every other case returns chiData.type
     * unchanged.
     */
    public static Chi getSpecialCaseChi(ChiData chiData, int chi) {
        switch (chi) {
            case 2:
                if (chiData.type == Chi.FOUR_OF_KIND) {
                    return Chi.TU_QUY_CHI_HAI;
                } else if (chiData.type == Chi.FULL_HOUSE) {
                    return Chi.CU_LU_CHI_HAI;
                } else if (chiData.type == Chi.ROYAL_FLUSH) {
                    return Chi.THUNG_PHA_SANH_CHI_HAI;
                }
                break;
            case 3:
                if (chiData.type == Chi.THREE_OF_KIND) {
                    return Chi.SAM_CHI_BA;
                } else {
                    // The chi 3 test reads list[0], list[1] and the last card, so the list must
                    // hold three cards in ascending rank, as getChiType returns for a group with
                    // no pair.
                    boolean isSameType = (chiData.list.first().type == chiData.list.get(1).type &&
                            chiData.list.first().type == chiData.list.peek().type) ? true : false;

                    if (isSameType) {
                        // A rank-12 top card counts either above ranks 10 and 11 or below ranks 0
                        // and 1. For example, ranks 0, 1, 12 of one type become the list 12, 0, 1.
                        if (chiData.list.peek().rank == 12) {
                            if (chiData.list.first().rank == 10 && chiData.list.get(1).rank == 11) {
                                return Chi.THUNG_PHA_SANH_CHI_BA;
                            } else if (chiData.list.first().rank == 0 && chiData.list.get(1).rank == 1) {
                                // Move the top card to the front so it leads the low run
                                Card last = chiData.list.pop();
                                // This changes chiData.list in place, so the caller sees the
                                // reordered cards.
                                chiData.list.insert(0, last);
                                return Chi.THUNG_PHA_SANH_CHI_BA;
                            }
                        } else {
                            // Each rank must be exactly one above the one before: 4, 5, 6 passes,
                            // but 4, 5, 7 does not and falls through to return the plain type.
                            if (chiData.list.first().rank + 1 == chiData.list.get(1).rank
                                    && chiData.list.get(1).rank + 1 == chiData.list.peek().rank) {
                                return Chi.THUNG_PHA_SANH_CHI_BA;
                            }
                        }
                    }
                    break;
                }
        }

        return chiData.type;
    }

    /**
     * Works on a copy, so sorting and reversing leave the caller's array order alone. sortData
     * still rewrites rank and type on each Card. The level passed is the highest one, so no kind
     * is skipped and the strongest group found is returned.
     */
    public static ChiData getChiType(Array<Card> cardList) {
        Array<Card> copyList = new Array<Card>();
        copyList.addAll(cardList);
        sortData(copyList);
        Card[][] cardMatrix = buildCardMatrix(copyList);
        ChiData chi = findChiByLevel(Chi.ROYAL_FLUSH.getValue(), cardMatrix);
        // When no group was found, chi.list is null. The sorted copy is reversed so the cards come
        // back lowest rank first and serve as the list.
        if (chi.type == Chi.HIGH_CARD) {
            copyList.reverse();
            chi.list = copyList;
        }

        return chi;
    }

    /**
     * Splits thirteen cards into chi 1 (five), chi 2 (five) and chi 3 (three) through sortList,
     * with chi 1 capped at maxLevelChi1. Only data.list is set on the result.
     */
    public static CaseData getSolution(Array<Card> cardList, int maxLevelChi1) {
        CaseData data = null;
        Array<Card> copyList = new Array<Card>(cardList);
        sortData(copyList);
        Card[][] cardMatrix = buildCardMatrix(copyList);

        if (data != null) {
            return data;
        }

        copyList.clear();
        copyList.addAll(cardList);
        sortData(copyList);
        data = new CaseData();
        // sortList removes the chosen cards from copyList and clears their cells in cardMatrix.
        // The caller's cardList is a separate array and keeps its contents.
        data.list = sortList(cardMatrix, copyList, maxLevelChi1);

        return data;
    }

    /**
     * Does not call sortData, so each Card's rank and type must already be set, for example by an
     * earlier getChiType or getSolution call on the same cards. Returns null when no special
     * pattern matches.
     */
    public static CaseData checkSpecialCase(Array<Card> cardList) {
        Array<Card> copyList = new Array<Card>(cardList);
        Card[][] cardMatrix = buildCardMatrix(copyList);

        return detectSpecialCase(cardMatrix, copyList);
    }

    /**
     * Tests the patterns in a fixed order and returns the first match: one type holding all 13
     * ranks, one card of every rank, three same-type groups, three straights, then six pairs. On a
     * match, data.list holds all thirteen cards arranged as chi 1, chi 2 and chi 3.
     */
    private static CaseData detectSpecialCase(Card[][] cardMatrix, Array<Card> cardList) {
        int[] dimensions = {4, 13};
        Card[][] copyMatrix = (Card[][]) java.lang.reflect.Array.newInstance(Card.class, dimensions);
        Array<Card> copyList = new Array<Card>(cardList);
        CaseData data = new CaseData();
        Array<Card> temp = new Array<Card>();
        int i0, j = 0;

        // Looks for one type row with every rank. A null cell clears temp, so temp reaches 13 only
        // for a full row, listed from rank 12 down.
        for (i0 = 3; i0 > -1; i0--) {
            for (j = 12; j > -1; j--) {
                if (cardMatrix[i0][j] == null) {
                    temp.clear();
                    break;
                } else {
                    temp.add(cardMatrix[i0][j]);
                }
            }
            if (temp.size == 13) {
                break;
            }
        }

        // Takes one card per rank, using the highest type that holds that rank. temp reaches 13
        // only if every rank from 0 to 12 is present.
        if (temp.size != 13) {
            temp.clear();
            for (j = 12; j > -1; j--) {
                for (i0 = 3; i0 > -1; i0--) {
                    if (cardMatrix[i0][j] != null) {
                        temp.add(cardMatrix[i0][j]);
                        break;
                    }
                }
            }

            if (temp.size == 13) {
                data.list = temp;
                data.type = SpecialCase.SANH_RONG;
                return data;
            } else {
                Array<Card> threeList = new Array<Card>();
                Array<Card> fiveList = new Array<Card>();
                boolean isBaThung = true;
                temp.clear();

                // Each suit must hold 0, 3, 5, 8 or 10 cards so the hand splits into same-suit
                // groups of five, five and three.
                for (i0 = 3; i0 > -1; i0--) {
                    Array<Card> suitList = new Array<Card>();
                    for (j = 12; j > -1; j--) {
                        if (cardMatrix[i0][j] != null) {
                            suitList.add(cardMatrix[i0][j]);
                        }
                    }
                    // A row of 8 gives its three lowest ranks to threeList and keeps five. For
                    // example, row sizes 8 and 5 yield fiveList 10 and threeList 3. Two rows of 3
                    // push threeList to 6 and fail the check below.
                    if (suitList.size == 3 || suitList.size == 8) {
                        threeList.addAll(suitList, suitList.size - 3, 3);
                        suitList.truncate(suitList.size - 3);
                    }
                    if (suitList.size == 5 || suitList.size == 10) {
                        fiveList.addAll(suitList);
                    } else if (suitList.size != 0) {
                        isBaThung = false;
                    }
                }

                // Two same-suit groups of five form chi 1 and 2, the same-suit three form chi 3.
                if (isBaThung && fiveList.size == 10 && threeList.size == 3) {
                    // fiveList is in type order from 3 down, each row from its highest rank, so a
                    // row of 10 supplies both chi 1 and chi 2.
                    temp.addAll(fiveList);
                    temp.addAll(threeList);

                    data.list = temp;
                    data.type = SpecialCase.BA_THUNG;
                    return data;
                } else {
                    // Ba sanh
                    temp.clear();
                    // Uses a copy so that removing straights leaves cardMatrix whole for the
                    // six-pairs test below.
                    copyCardMatrix(copyMatrix, cardMatrix);
                    // Takes the highest straight, removes its cards, then takes the highest
                    // straight among what is left. Other ways of pairing two straights are not
                    // tried.
                    for (int c = 0; c < 2; c++) {
                        Array<Card> chiCardList = findStraight(copyMatrix);
                        if (chiCardList != null) {
                            temp.addAll(chiCardList);
                            removeCardInMaxtrix(copyMatrix, chiCardList);
                        }
                    }

                    // Both straights were found. The three leftover cards, sorted high to low,
                    // must have consecutive ranks such as 9, 8, 7. A run wrapping from 12 to 0
                    // does not count here.
                    if (temp.size == 10) {
                        copyList.clear();
                        copyList.addAll(cardList);
                        copyList.removeAll(temp, true);
                        copyList.sort(decreaseComparator);

                        if (copyList.get(0).rank == copyList.get(1).rank + 1
                                && copyList.get(1).rank == copyList.get(2).rank + 1) {
                            temp.addAll(copyList);
                            data.list = temp;
                            data.type = SpecialCase.BA_SANH;
                            return data;
                        }
                    }

                    temp.clear();
                    Array<Card> apair = new Array<Card>();
                    // For each rank from 12 down, takes the first two cards found from type 3
                    // down. A rank with three or four cards still gives only one pair.
                    for (j = 12; j > -1; j--) {
                        for (i0 = 3; i0 > -1; i0--) {
                            if (cardMatrix[i0][j] != null) {
                                apair.add(cardMatrix[i0][j]);
                                if (apair.size == 2) {
                                    temp.addAll(apair);
                                    break;
                                }
                            }
                        }
                        apair.clear();
                    }

                    // Six pairs use 12 cards, so exactly one card is left over, and it goes last.
                    if (temp.size == 12) {
                        copyList.clear();
                        copyList.addAll(cardList);
                        copyList.removeAll(temp, true);
                        temp.addAll(copyList);
                        data.list = temp;
                        data.type = SpecialCase.LUC_PHE_BON;
                        return data;
                    }

                    return null;
                }
            }
        } else {
            data.list = temp;
            data.type = SpecialCase.SANH_RONG_DONG_HOA;
            return data;
        }
    }

    /**
     * Copies references cell by cell, so both grids hold the same Card objects.
     */
    private static void copyCardMatrix(Card[][] copyMatrix, Card[][] cardMatrix) {
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 13; j++) {
                copyMatrix[i][j] = cardMatrix[i][j];
            }
        }
    }

    /**
     * Clears each card's cell by its type and rank, so the cards must carry the same values they
     * had when the grid was built.
     */
    private static void removeCardInMaxtrix(Card[][] cardMatrix, Array<Card> cardList) {
        for (Card card : cardList) {
            cardMatrix[card.type][card.rank] = null;
        }
    }

    private static Array<Card> buildChiList(ChiData chiData, Card[][] cardMatrix) {
        Array<Card> result = new Array<Card>(chiData.list);
        int count = 0;

        if (chiData.type == Chi.A_PAIR) {
            while (result.size < 5 && count != 13) {
                for (int j = 0; j < 13; j++)
                    for (int i = 0; i < 4; i++) {
                        if (cardMatrix[i][j] != null && !result.contains(cardMatrix[i][j], true)) {
                            result.add(cardMatrix[i][j]);
                            if (result.size == 5) {
                                return result;
                            } else {
                                break;
                            }
                        }
                    }

                count++;
            }
        } else if (chiData.type == Chi.TWO_OF_PAIR) {
            while (result.size < 5 && count != 13) {
                count++;
                for (int j = 0; j < 13; j++)
                    for (int i = 0; i < 4; i++) {
                        if (cardMatrix[i][j] != null && !result.contains(cardMatrix[i][j], true)) {
                            result.add(cardMatrix[i][j]);
                            if (result.size == 5) {
                                return result;
                            } else {
                                break;
                            }
                        }
                    }
            }
        } else if (chiData.type == Chi.THREE_OF_KIND) {
            while (result.size < 5 && count != 13) {
                count++;
                for (int j = 0; j < 13; j++)
                    for (int i = 0; i < 4; i++) {
                        if (cardMatrix[i][j] != null && !result.contains(cardMatrix[i][j], true)) {
                            result.add(cardMatrix[i][j]);
                            if (result.size == 5) {
                                return result;
                            } else {
                                break;
                            }
                        }
                    }
            }
        }

        return result;
    }

    /**
     * Fills the result as chi 1, then chi 2, then chi 3. cardList must hold 13 cards sorted high
     * to low. Both cardList and cardMatrix are changed, because chosen cards are removed from
     * them.
     */
    private static Array<Card> sortList(Card[][] cardMatrix, Array<Card> cardList, int maxLevelChi1) {
        Array<Card> result = new Array<Card>();
        ChiData chi1 = findChiByLevel(maxLevelChi1, cardMatrix);

        // Chi1 found
        if (chi1.list != null) {
            result.addAll(chi1.list);
            // The cells are cleared so that the chi 2 search cannot reuse chi 1 cards.
            cardList.removeAll(chi1.list, true);
            for (Card card : chi1.list) {
                cardMatrix[card.type][card.rank] = null;
            }

            // Chi2
            ChiData chi2 = findChiByLevel(chi1.type.getValue(), cardMatrix);

            if (chi2.list != null) {
                result.addAll(chi2.list);
                cardList.removeAll(chi2.list, true);

                // Chi3: remaining cards
                cardList.reverse();
                result.addAll(cardList);
            } else {
                // Chi2: high cards
                cardList.sort(decreaseComparator);
                // Of the eight cards left, indices 4 down to 0 are the five highest, added lowest
                // first. Indices 7 down to 5 are the other three.
                int i = 4;
                while (i > -1) {
                    result.add(cardList.get(i));
                    i--;
                }
                // Chi3: remaining cards
                i = 7;
                while (i > 4) {
                    result.add(cardList.get(i));
                    i--;
                }
            }
        }
        // No chi1: split the sorted cards into three chi
        else {
            cardList.sort(decreaseComparator);

            // With 13 cards sorted high to low, indices 0–4 form chi 1, 5–9 form chi 2 and 10–12
            // form chi 3, each added from its lowest card up.
            int i = 4;
            while (i > -1) {
                result.add(cardList.get(i));
                i--;
            }
            i = 9;
            while (i > 4) {
                result.add(cardList.get(i));
                i--;
            }
            i = 12;
            while (i > 9) {
                result.add(cardList.get(i));
                i--;
            }
        }

        return result;
    }

    /**
     * Builds a grid of 4 type rows by 13 rank columns, where an empty cell is null. Two cards with
     * the same type and rank share one cell, and the later card is kept.
     */
    private static Card[][] buildCardMatrix(Array<Card> cardList) {
        int[] dimensions = {4, 13};
        Card[][] result = (Card[][]) java.lang.reflect.Array.newInstance(Card.class, dimensions);

        for (Card card : cardList) {
            result[card.type][card.rank] = card;
        }

        return result;
    }

    /**
     * Tries the finders from straight flush down to one pair, skipping any whose kind value is
     * above level, and keeps the first non-null list. If none matches, list stays null and type is
     * HIGH_CARD.
     */
    private static ChiData findChiByLevel(int level, Card[][] cardMatrix) {
        ChiData result = new ChiData();

        if (level >= Chi.ROYAL_FLUSH.getValue()) {
            result.list = findRoyalFlush(cardMatrix);
            result.type = Chi.ROYAL_FLUSH;
        }
        if (result.list == null && level >= Chi.FOUR_OF_KIND.getValue()) {
            result.list = findFourOfKind(cardMatrix);
            result.type = Chi.FOUR_OF_KIND;
        }
        if (result.list == null && level >= Chi.FULL_HOUSE.getValue()) {
            result.list = findFullHouse(cardMatrix);
            result.type = Chi.FULL_HOUSE;
        }
        if (result.list == null && level >= Chi.FLUSH.getValue()) {
            result.list = findFlush(cardMatrix);
            result.type = Chi.FLUSH;
        }
        if (result.list == null && level >= Chi.STRAIGHT.getValue()) {
            result.list = findStraight(cardMatrix);
            result.type = Chi.STRAIGHT;
        }
        if (result.list == null && level >= Chi.THREE_OF_KIND.getValue()) {
            result.list = findThreeOfKind(cardMatrix);
            result.type = Chi.THREE_OF_KIND;
        }
        if (result.list == null && level >= Chi.TWO_OF_PAIR.getValue()) {
            result.list = find2Pairs(cardMatrix);
            result.type = Chi.TWO_OF_PAIR;
        }
        if (result.list == null && level >= Chi.A_PAIR.getValue()) {
            result.list = find1Pair(cardMatrix);
            result.type = Chi.A_PAIR;
        }
        if (result.list == null) {
            result.type = Chi.HIGH_CARD;
        }

        return result;
    }

    /**
     * Finds five consecutive ranks within one type row, checking type 3 first and ranks from 12
     * down, so the highest run in the first qualifying row wins. A gap resets the run. When four
     * cards end at rank 0, the same row's rank-12 card can close the run: ranks 3, 2, 1, 0 plus 12
     * come back as 12, 0, 1, 2, 3. Other runs are returned in ascending order.
     */
    private static Array<Card> findRoyalFlush(Card[][] cardMatrix) {
        Array<Card> result = new Array<Card>();
        Card card = null;

        for (int i = 3; i > -1; i--) {
            for (int j = 12; j > -1; j--) {
                card = cardMatrix[i][j];
                if (card != null) {
                    result.add(card);
                    if (result.size == 4 && j == 0 && cardMatrix[i][12] != null) {
                        result.add(cardMatrix[i][12]);
                    }

                    if (result.size == 5) {
                        result.reverse();
                        return result;
                    }
                } else {
                    result.clear();
                    continue;
                }
            }
            result.clear();
        }

        return null;
    }

    /**
     * Takes the highest rank present in all four rows. The kicker is the first card of the lowest
     * other rank, row 0 first. If no other card exists, that rank is passed over and the method
     * returns null.
     */
    private static Array<Card> findFourOfKind(Card[][] cardMatrix) {
        Array<Card> result = new Array<Card>();

        for (int j = 12; j > -1; j--) {
            if (cardMatrix[0][j] != null && cardMatrix[1][j] != null
                    && cardMatrix[2][j] != null && cardMatrix[3][j] != null) {
                result.add(cardMatrix[0][j]);
                result.add(cardMatrix[1][j]);
                result.add(cardMatrix[2][j]);
                result.add(cardMatrix[3][j]);

                for (int k = 0; k < 13; k++) {
                    if (k != j) {
                        for (int i = 0; i < 4; i++) {
                            if (cardMatrix[i][k] != null) {
                                result.add(cardMatrix[i][k]);
                                return result;
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * The three cards come from the highest rank holding three or more, taken from row 3 down. The
     * pair prefers the lowest other rank with exactly two cards. Only when no such rank exists
     * does it take two cards from the lowest rank below 12 that holds three or more. For example,
     * with a triple of rank 10, three cards of rank 2 and two of rank 5, the pair is rank 5. The
     * result lists the three cards, then the two.
     */
    private static Array<Card> findFullHouse(Card[][] cardMatrix) {
        Array<Card> result = new Array<Card>();
        int rankUsed = -1;
        int i = 3, j = 12;
        while (j > -1) { // find sam
            while (i > -1) {
                if (cardMatrix[i][j] != null) {
                    result.add(cardMatrix[i][j]);
                    if (result.size == 3) {
                        rankUsed = j;
                        break;
                    } else {
                        i--;
                    }
                } else {
                    i--;
                }
            }

            if (result.size == 3) {
                break;
            } else {
                result.clear();
                i = 3;
                j--;
            }
        }

        if (rankUsed > -1) // find pair
        {
            Array<Card> apair = new Array<Card>();
            boolean isThree = false;

            for (j = 0; j < 13; j++)
                if (j != rankUsed) {
                    for (i = 0; i < 4; i++) {
                        if (cardMatrix[i][j] != null) {
                            apair.add(cardMatrix[i][j]);
                        }
                    }

                    if (apair.size == 2) {
                        result.addAll(apair);
                        apair.clear();
                        return result;
                    } else if (apair.size > 2) {
                        isThree = true;
                        apair.clear();
                    } else {
                        apair.clear();
                    }
                }

            if (isThree) {
                for (j = 0; j < 12; j++)
                    if (j != rankUsed) {
                        for (i = 0; i < 4; i++) {
                            if (cardMatrix[i][j] != null) {
                                apair.add(cardMatrix[i][j]);
                            }
                        }

                        if (apair.size > 2) {
                            result.add(apair.get(0));
                            result.add(apair.get(1));
                            return result;
                        } else {
                            apair.clear();
                        }
                    }
            }
        }

        return null;
    }

    /**
     * Returns the chosen five in ascending rank, or null when no row has five cards.
     */
    private static Array<Card> findFlush(Card[][] cardMatrix) {
        Array<Card> result = new Array<Card>();
        Array<Card> best = null;

        // Takes the top five cards of each suit with five or more, and keeps the strongest five:
        // the highest rank decides, then the next. On equal ranks the higher suit stays.
        for (int i = 3; i > -1; i--) {
            for (int j = 12; j > -1; j--) {
                if (cardMatrix[i][j] != null) {
                    result.add(cardMatrix[i][j]);
                    if (result.size == 5) {
                        int k = 0;
                        while (best != null && k < 4 && result.get(k).rank == best.get(k).rank) k++;
                        if (best == null || result.get(k).rank > best.get(k).rank) best = new Array<Card>(result);
                        break;
                    }
                }
            }
            result.clear();
        }

        if (best != null) best.reverse();
        return best;
    }

    /**
     * Builds a run of consecutive ranks from 12 down, one card per rank from the highest row that
     * holds it, so types may mix. A missing rank resets the run, and the first five found are
     * returned in ascending order. At rank 0 with four cards in the run, the highest-row rank-12
     * card closes the low run.
     */
    private static Array<Card> findStraight(Card[][] cardMatrix) {
        Array<Card> result = new Array<Card>();

        for (int j = 12; j > -1; j--) {
            boolean hasCard = false;

            for (int i = 3; i > -1; i--) {
                if (cardMatrix[i][j] != null) {
                    hasCard = true;
                    result.add(cardMatrix[i][j]);

                    if (result.size == 4 && j == 0) {
                        for (int k = 3; k > -1; k--) {
                            if (cardMatrix[k][12] != null) {
                                result.add(cardMatrix[k][12]);
                                break;
                            }
                        }
                    }
                    if (result.size == 5) {
                        result.reverse();
                        return result;
                    }
                    break;
                }
            }

            if (!hasCard) {
                result.clear();
            }
        }

        return null;
    }

    /**
     * The triple comes from the highest rank with three or more cards, taken from row 0 up. The
     * kickers follow, one per rank from the lowest rank up, skipping the triple's rank, until
     * there are five cards. With too few cards, the list ends short: a three-card group of one
     * rank returns just those three.
     */
    private static Array<Card> findThreeOfKind(Card[][] cardMatrix) {
        Array<Card> result = new Array<Card>();

        int j = 12;
        int i = 0;

        // Add three of kind
        while (j > -1) {
            i = 0;
            while (i < 4) {
                if (cardMatrix[i][j] != null) {
                    result.add(cardMatrix[i][j]);

                    if (result.size == 3) {
                        break;
                    }
                }
                i++;
            }

            if (result.size == 3) {
                break;
            } else {
                result.clear();
            }
            j--;
        }

        if (result.size == 3) {
            // Add 2 Kickers
            j = 0;

            while (j < 13) {
                i = 0;
                while (i < 4) {
                    if (cardMatrix[i][j] != null && cardMatrix[i][j].rank != result.first().rank) {
                        result.add(cardMatrix[i][j]);

                        break;
                    }

                    i++;
                }
                if (result.size == 5) {
                    break;
                }
                j++;
            }

            return result;
        }

        return null;
    }

    /**
     * Takes pairs from the two highest ranks holding two or more cards, each from row 3 down. The
     * kicker is the first card of the lowest rank that matches neither pair. The result lists the
     * high pair, the low pair, then the kicker.
     */
    private static Array<Card> find2Pairs(Card[][] cardMatrix) {
        Array<Card> result = new Array<Card>();

        Array<Card> apair = new Array<Card>();

        int j = 12;
        int i = 0;

        while (j > -1) {
            i = 3;

            while (i > -1) {
                if (cardMatrix[i][j] != null) {
                    apair.add(cardMatrix[i][j]);

                    if (apair.size == 2) {
                        result.addAll(apair);
                        apair.clear();

                        if (result.size == 4) {
                            for (int t = 0; t < 13; t++) {
                                for (int k = 0; k < 4; k++)
                                    if (cardMatrix[k][t] != null && cardMatrix[k][t].rank != result.first().rank
                                            && cardMatrix[k][t].rank != result.get(2).rank) {
                                        result.add(cardMatrix[k][t]);
                                        return result;
                                    } else {
                                        continue;
                                    }
                            }
                        }
                        break;
                    }
                }

                i--;
            }
            apair.clear();
            j--;
        }

        return null;
    }

    /**
     * The pair comes from the highest rank with two or more cards, row 3 first. Up to three
     * kickers follow, one per rank from the lowest up. A three-card input of ranks 9, 9, 4 returns
     * 9, 9, 4, so the list can hold fewer than five cards.
     */
    private static Array<Card> find1Pair(Card[][] cardMatrix) {
        Array<Card> result = new Array<Card>();
        int j = 12;
        int i = 0;

        // Add pair
        while (j > -1) {
            i = 3;
            while (i > -1) {
                if (cardMatrix[i][j] != null) {
                    result.add(cardMatrix[i][j]);

                    if (result.size == 2) {
                        break;
                    }
                }
                i--;
            }

            if (result.size == 2) {
                break;
            } else {
                result.clear();
            }
            j--;
        }

        if (result.size == 2) {
            // Add 3 Kickers
            j = 0;

            while (j < 13) {
                i = 0;
                while (i < 4) {
                    if (cardMatrix[i][j] != null && cardMatrix[i][j].rank != result.first().rank) {
                        result.add(cardMatrix[i][j]);

                        break;
                    }

                    i++;
                }
                if (result.size == 5) {
                    break;
                }
                j++;
            }

            return result;
        }

        return null;
    }

    /**
     * Rank is (serverValue - 1) % 13, with 0 moved to 12 and every other value lowered by one: 1
     * gives 12, 2 gives 0, 13 gives 11. Type is (serverValue - 1) / 13, with 0 and 1 swapped: 1
     * gives 1, 14 gives 0. Because both values are written onto the Card objects themselves, every
     * array holding those cards sees them.
     */
    public static void sortData(Array<Card> cardList) {
        if (cardList == null || cardList.size == 0) {
            return;
        }

        int temp;
        for (Card c : cardList) {
            c.rank = (c.serverValue - 1) % 13;
            if (c.rank == 0) {
                c.rank = 12;
            } else {
                c.rank--;
            }

            temp = (c.serverValue - 1) / 13;
            if (temp == 0) {
                c.type = 1;
            } else if (temp == 1) {
                c.type = 0;
            } else {
                c.type = temp;
            }
        }
        // The high-to-low order is what sortList and getChiType's reversal rely on.
        cardList.sort(decreaseComparator);
    }
}
