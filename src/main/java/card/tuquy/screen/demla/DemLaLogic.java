/*
 * Classifies sets of cards into group codes (single, pair, three, four, run, run of pairs),
 * decides whether one group may be played over another, and searches a player's cards for groups
 * to suggest. Most searches first turn a card list into a 4×14 matrix indexed by type minus one
 * and rank. They then walk ranks up or down, taking either the lowest suit of a rank (index 0
 * first) or the highest (index 3 first). isValidGroup and getGroupType underlie every beat check.
 * Many methods sort the lists they receive in place, including lists owned by callers. Rank 13 is
 * handled apart: it is kept out of runs shorter than thirteen cards and out of runs of pairs, yet
 * fours of a kind and runs of pairs can beat it.
 */
package card.tuquy.screen.demla;

import card.tuquy.base.datamodel.Card;
import card.tuquy.manager.SmartLogger;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

import java.util.Comparator;

/**
 * Every member is static and nothing is stored between calls, so the class is used without an
 * instance.
 */
public class DemLaLogic {

    public static final int NULL = -2;
    /**
     * Group codes returned by isValidGroup and getGroupType. OTHER (0) means the cards form no
     * recognised group, and isValidTurn relies on every recognised code being positive.
     */
    public static final int OTHER = 0;
    public static final int SINGLE = 1;
    public static final int PAIR = 2;
    public static final int THREE = 3;
    public static final int FOUR = 4;
    public static final int SERIAL = 5;
    public static final int COUPLE = 6;
    /**
     * These refine COUPLE by size in getGroupType, six cards and eight cards. isValidGroup itself
     * only ever returns COUPLE for a run of pairs.
     */
    public static final int THREE_COUPLE = 61;
    public static final int FOUR_COUPLE = 62;
    
    /**
     * Orders ascending by rank, then by type within a rank. After sorting a group with it, first()
     * is the weakest card and peek() is the card every beat test compares: highest rank, and
     * highest type within that rank.
     */
    public static Comparator<Card> compareByValue = new Comparator<Card>() {
        public int compare(Card o1, Card o2) {
            return (o1.rank < o2.rank? -1 : (o1.rank == o2.rank?(o1.type < o2.type? -1 : 1) : 1));
        }
    };

    /**
     * With nothing on the table and a selection that forms no group, narrows the selection to a
     * playable subset. It tries four consecutive pairs, then three, then the lowest pair, then the
     * lowest run of three or more, and returns null if none fits. With a turned list, or a
     * selection that already forms a group, the selection is returned unchanged. getGroupType may
     * sort selectedList in place. An empty selection with no turned list also yields null, because
     * its matrix holds no cards.
     */
    public static Array<Card> verifySelectedCard(Array<Card> selectedList, Array<Card> turnedList) {
        if (turnedList == null && getGroupType(selectedList) == OTHER) {
            // Only the selected cards enter the matrix, so every subset found is drawn from the
            // selection itself.
            Card[][] cardMatrix = buildCardMatrix(selectedList);
            Array<Card> acceptedList = findCouple(cardMatrix, 4);
            if (acceptedList == null) {
                acceptedList = findCouple(cardMatrix, 3);
            }
            if (acceptedList == null) {
                acceptedList = findCouple(cardMatrix, 1);
            }
            if (acceptedList == null) {
                acceptedList = findSerial(cardMatrix);
            }
            return acceptedList;
        } else {
            return selectedList;
        }
    }

    /**
     * Works on buildPairList, which holds at most one pair per rank from 0 to 11, in ascending
     * order. For amounts 3 and 4 the pair list must hold exactly that many pairs, each rank one
     * above the last. For example, pairs at ranks 4, 5 and 6 give six cards, while pairs at 4, 5,
     * 6 and 9 fail both tests. Any other amount returns null.
     */
    private static Array<Card> findCouple(Card[][] cardMatrix, int coupleAmount) {
        Array<Array<Card>> pairList = buildPairList(cardMatrix);
        if (coupleAmount == 1) {
            if (pairList.size > 0) {
                // Amount 1 takes the lowest-ranked pair, made of the two highest suits of that
                // rank.
                return pairList.first();
            }
        } else if (coupleAmount == 3) {
            if (pairList.size == 3) {
                if (pairList.first().first().rank + 1 == pairList.get(1).first().rank
                        && pairList.get(1).first().rank + 1 == pairList.get(2).first().rank) {
                    Array<Card> acceptedList = new Array<Card>();
                    for (Array<Card> aPair : pairList) {
                        acceptedList.addAll(aPair);
                    }
                    return acceptedList;
                }
            }
        } else if (coupleAmount == 4) {
            if (pairList.size == 4) {
                if (pairList.first().first().rank + 1 == pairList.get(1).first().rank
                        && pairList.get(1).first().rank + 1 == pairList.get(2).first().rank
                        && pairList.get(2).first().rank + 1 == pairList.get(3).first().rank) {
                    Array<Card> acceptedList = new Array<Card>();
                    for (Array<Card> aPair : pairList) {
                        acceptedList.addAll(aPair);
                    }
                    return acceptedList;
                }
            }
        }

        return null;
    }

    /**
     * Walks ranks 0 to 12 and takes the highest-suit card of each rank. A run closes at the first
     * missing rank, and runs shorter than three cards are dropped. Rank 13 is never scanned. Only
     * the lowest run is returned: cards at ranks 2, 3, 4, 7, 8 and 9 yield 2-3-4.
     */
    private static Array<Card> findSerial(Card[][] cardMatrix) {
        Array<Array<Card>> serialList = new Array<Array<Card>>();
        Array<Card> aSerial = null;
        // The scan starts at index 3 and breaks on the first hit, so each rank contributes exactly
        // one card, its highest type.
        for (int j = 0; j < 13; j++) {
            boolean hasCard = false;
            for (int i = 3; i > -1; i--) {
                if (cardMatrix[i][j] != null) {
                    hasCard = true;
                    if (aSerial == null) {
                        aSerial = new Array<Card>();
                    }
                    aSerial.add(cardMatrix[i][j]);
                    break;
                }
            }

            if (hasCard) {
                // A run still open at rank 12 has no later gap to close it, so it is closed here
                // instead.
                if (j == 12) {
                    if (aSerial != null && aSerial.size > 2) {
                        serialList.add(aSerial);
                    }
                    aSerial = null;
                }
            } else {
                if (aSerial != null && aSerial.size > 2) {
                    serialList.add(aSerial);
                }
                aSerial = null;
            }
        }
        return serialList.size > 0 ? serialList.first() : null;
    }

    /**
     * Suggests cards from two tapped cards and returns null for other input sizes. Two cards of
     * one rank are treated as the seed of a pair-based group; two different ranks are treated as
     * the ends of a run. With nothing to beat the work goes to findFreeCards, otherwise to
     * findFightCards. inputCards is sorted in place.
     */
    public static Array<Card> findAutoCards(Array<Card> inputCards, Array<Card> befightedCards,
                                            Array<Card> cardList) {
        Array<Card> result = null;
        boolean isSerial = false;
        Card[][] cardMatrix;
        if (inputCards == null) {
            if (befightedCards != null) {
                cardMatrix = buildCardMatrix(cardList);
                result = autoFindFightCards(befightedCards, cardMatrix);
            }
        } else if (inputCards.size == 2) {
            // Sorting puts the lower card first. Both helpers read first() as the low end and
            // peek() or get(1) as the high end.
            inputCards.sort(compareByValue);
            if (inputCards.first().rank != inputCards.get(1).rank) {
                isSerial = true;
            }
            cardMatrix = buildCardMatrix(cardList);
            if (befightedCards == null || befightedCards.size == 0) {
                result = findFreeCards(inputCards, cardMatrix, isSerial);
            } else {
                result = findFightCards(inputCards, befightedCards, cardMatrix, isSerial);
            }
        }

        return result;
    }

    /**
     * Around the tapped card, builds a group of the needed kind that beats turnedList, or returns
     * null when none exists. A lone turned card of rank 13 is answered by a higher-typed rank-13
     * card or, from any other tapped card, by a strong group. Any other lone card is answered by
     * the tapped card alone if it ranks higher, or ties with a higher type. Larger turned groups
     * are matched by type after turnedList is sorted in place.
     */
    public static Array<Card> findFightCard(Card selected, Array<Card> cardList, Array<Card> turnedList) {
        Array<Card> result = new Array<Card>();
        Card[][] cardMatrix = buildCardMatrix(cardList);
        if (turnedList.size == 1) {
            // Against a lone rank-13 card, another rank-13 card wins only on type. Any other
            // tapped card is tried as the seed of, in order, four of a kind, four consecutive
            // pairs and three consecutive pairs, with no rank bar.
            if (turnedList.first().rank == 13) {
                if (selected.rank == 13) {
                    if (selected.type > turnedList.first().type) {
                        result.add(selected);
                    }
                } else {
                    Array<Card> aSolution = findFourOfKind(cardMatrix, selected, null);
                    if (aSolution != null) {
                        result.addAll(aSolution);
                    } else {
                        aSolution = findCouple(cardMatrix, selected, null, 4);
                        if (aSolution != null) {
                            result.addAll(aSolution);
                        } else {
                            aSolution = findCouple(cardMatrix, selected, null, 3);
                            if (aSolution != null) {
                                result.addAll(aSolution);
                            }
                        }
                    }
                }
            } else if (selected.rank > turnedList.first().rank) {
                result.add(selected);
            } else if (selected.rank == turnedList.first().rank) {
                if (selected.type > turnedList.first().type) {
                    result.add(selected);
                }
            }
        } else {
            // Sorting makes peek() the highest turned card, and every helper below uses it as the
            // bar to beat.
            turnedList.sort(compareByValue);
            int groupType = getGroupType(turnedList);
            Array<Card> aSolution;
            switch (groupType) {
                case FOUR:
                    aSolution = findFourOfKind(cardMatrix, selected, turnedList.peek());
                    if (aSolution != null) {
                        result.addAll(aSolution);
                    }
                    break;
                case THREE:
                    aSolution = findThree(cardMatrix, selected, turnedList.peek());
                    if (aSolution != null) {
                        result.addAll(aSolution);
                    }
                    break;
                case PAIR:
                    // A pair of rank 13 can also fall to any four of a kind or any four-pair run,
                    // so those are tried before a higher pair.
                    if (turnedList.peek().rank == 13) {
                        aSolution = findFourOfKind(cardMatrix, selected, null);
                        if (aSolution != null) {
                            result.addAll(aSolution);
                        } else {
                            aSolution = findCouple(cardMatrix, selected, null, 4);
                            if (aSolution != null) {
                                result.addAll(aSolution);
                            } else {
                                aSolution = findPair(cardMatrix, selected, turnedList.peek());
                                if (aSolution != null) {
                                    result.addAll(aSolution);
                                }
                            }
                        }
                    } else {
                        aSolution = findPair(cardMatrix, selected, turnedList.peek());
                        if (aSolution != null) {
                            result.addAll(aSolution);
                        }
                    }
                    break;
                // Any four of a kind is accepted here, since strongest is null. A four-pair run
                // must top turnedList's highest card.
                case FOUR_COUPLE:
                    aSolution = findFourOfKind(cardMatrix, selected, null);
                    if (aSolution != null) {
                        result.addAll(aSolution);
                    } else {
                        aSolution = findCouple(cardMatrix, selected, turnedList.peek(), 4);
                        if (aSolution != null) {
                            result.addAll(aSolution);
                        }
                    }
                    break;
                // Three pairs fall to any four of a kind or any four-pair run. Only a second
                // three-pair run is measured against the turned top card.
                case THREE_COUPLE:
                    aSolution = findFourOfKind(cardMatrix, selected, null);
                    if (aSolution != null) {
                        result.addAll(aSolution);
                    } else {
                        aSolution = findCouple(cardMatrix, selected, null, 4);
                        if (aSolution != null) {
                            result.addAll(aSolution);
                        } else {
                            aSolution = findCouple(cardMatrix, selected, turnedList.peek(), 3);
                            if (aSolution != null) {
                                result.addAll(aSolution);
                            }
                        }
                    }
                    break;
                case SERIAL:
                    aSolution = findSerial(cardMatrix, selected, turnedList);
                    if (aSolution != null) {
                        result.addAll(aSolution);
                    }
                    break;
            }
        }

        // An empty result is reported as null, so callers test for one value only.
        if (result.size == 0) {
            result = null;
        }
        return result;
    }

    /**
     * Returns all four cards of the tapped card's rank when the matrix holds every type of it and
     * the rank beats strongest. A null strongest waives the rank test.
     */
    private static Array<Card> findFourOfKind(Card[][] cardMatrix, Card selected, Card strongest) {
        if (strongest == null || selected.rank > strongest.rank) {
            Array<Card> result = new Array<Card>();
            for (int i = 0; i < 4; i++) {
                if (cardMatrix[i][selected.rank] != null) {
                    result.add(cardMatrix[i][selected.rank]);
                }
            }
            return result.size != 4 ? null : result;
        } else {
            return null;
        }
    }

    /**
     * Builds coupleAmount consecutive pairs that include the tapped card. The tapped card is first
     * paired with the highest other type of its rank. Pairs of the two highest types are then
     * added upward, through rank 11, until the amount is met or a rank lacks a pair. After that,
     * pairs are added downward and inserted at the front. For example, tapped rank 5 with pairs at
     * 6 and 4 and amount 3: upward gives 5-6, stops at a missing 7, then 4 completes 4-5-6.
     */
    private static Array<Card> findCouple(Card[][] cardMatrix, Card selected, Card strongest,
                                          int coupleAmount) {
        //pair the selected card, then extend with adjacent pairs forward and backward
        Array<Card> result = new Array<Card>();
        Array<Card> aPair = new Array<Card>();
        aPair.add(selected);
        boolean hasPair = false;
        for (int i = 3; i > -1; i--) {
            if (cardMatrix[i][selected.rank] != null && cardMatrix[i][selected.rank] != selected) {
                hasPair = true;
                aPair.add(cardMatrix[i][selected.rank]);
                result.addAll(aPair);
                break;
            }
        }
        // Size 2 means a partner was found. Without one, no run of pairs can contain the tapped
        // card.
        if (result.size == 2) {
            for (int j = selected.rank + 1; j < 12; j++) {
                hasPair = false;
                aPair.clear();
                for (int i = 3; i > -1; i--) {
                    if (cardMatrix[i][j] != null) {
                        aPair.add(cardMatrix[i][j]);
                        if (aPair.size == 2) {
                            hasPair = true;
                            break;
                        }
                    }
                }
                if (hasPair) {
                    result.addAll(aPair);
                    // result.size / 2 counts pairs, so breaking here keeps the run at exactly
                    // coupleAmount pairs.
                    if (result.size / 2 == coupleAmount) {
                        break;
                    }
                } else {
                    break;
                }
            }
            if (result.size / 2 != coupleAmount) {
                for (int j = selected.rank - 1; j > -1; j--) {
                    hasPair = false;
                    aPair.clear();
                    for (int i = 3; i > -1; i--) {
                        if (cardMatrix[i][j] != null) {
                            aPair.add(cardMatrix[i][j]);
                            if (aPair.size == 2) {
                                hasPair = true;
                                break;
                            }
                        }
                    }
                    if (hasPair) {
                        // Inserting first() and then peek() at index 0 leaves the lower type in
                        // front, so index 0 stays the run's lowest card.
                        result.insert(0, aPair.first());
                        result.insert(0, aPair.peek());
                        if (result.size / 2 == coupleAmount) {
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (result.size / 2 == coupleAmount) {
                    if (strongest != null) {
                        // The card at size - 2 is the first card of the top pair. The run loses
                        // when strongest's rank is at least that card's rank, unless the ranks tie
                        // and strongest has the lower type. For example, strongest rank 7 type 3
                        // against a top card of rank 7 type 4 passes, while strongest rank 8
                        // fails.
                        if (strongest.rank >= result.get(result.size - 2).rank &&
                                !(strongest.rank == result.get(result.size - 2).rank && strongest.type < result.get(result.size - 2).type)) {
                            result = null;
                        }
                    }
                } else {
                    // Fewer than coupleAmount consecutive pairs around the tapped card, so there
                    // is no run.
                    result = null;
                }
            } else {
                // The same top-pair test as above, for a run completed while extending upward.
                if (strongest != null) {
                    if (strongest.rank >= result.get(result.size - 2).rank &&
                            !(strongest.rank == result.get(result.size - 2).rank && strongest.type < result.get(result.size - 2).type)) {
                        result = null;
                    }
                }
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Builds a run as long as turnedList that contains the tapped card. It takes the lowest type
     * of each rank, first upward and then downward with cards inserted at the front, stopping at a
     * gap. The top card is then traded for the highest type of its rank. The run is accepted only
     * if its top beats turnedList's top by rank or, on a tie, by type. turnedList must be sorted.
     * Example: turned top rank 7, tapped rank 6, length 3 gives 6, 7, 8, and rank 8 wins.
     */
    private static Array<Card> findSerial(Card[][] cardMatrix, Card selected, Array<Card> turnedList) {
        //first find forward
        boolean isEnough = false;
        Array<Card> result = new Array<Card>();
        result.add(selected);

        // The upward walk stops at rank 11, so no card of rank 12 or 13 is added beyond the tapped
        // one.
        for (int j = selected.rank + 1; j < 12; j++) {
            boolean hasCard = false;
            for (int i = 0; i < 4; i++) {
                if (cardMatrix[i][j] != null) {
                    hasCard = true;
                    result.add(cardMatrix[i][j]);
                    break;
                }
            }
            if (hasCard) {
                if (result.size == turnedList.size) {
                    isEnough = true;
                    break;
                }
            } else {
                break;
            }
        }

        if (!isEnough) {
            for (int j = selected.rank - 1; j > -1; j--) {
                boolean hasCard = false;
                for (int i = 0; i < 4; i++) {
                    if (cardMatrix[i][j] != null) {
                        hasCard = true;
                        result.insert(0, cardMatrix[i][j]);
                        break;
                    }
                }
                if (hasCard) {
                    if (result.size == turnedList.size) {
                        isEnough = true;
                        break;
                    }
                } else {
                    break;
                }
            }
        }

        if (isEnough) {
            //use the highest suit available for the last card's rank
            Card lastCard = result.peek();
            // The tapped card keeps its own type, and a card of type 4 already holds the top type,
            // so neither is replaced.
            if (lastCard != selected && lastCard.type < 4) {
                Card strongestCard = null;
                // Scanning from index 3 down finds the highest type above the current one first.
                for (int i = 3; i > -1; i--) {
                    if (cardMatrix[i][lastCard.rank] != null && cardMatrix[i][lastCard.rank].type > lastCard.type) {
                        strongestCard = cardMatrix[i][lastCard.rank];
                        break;
                    }
                }
                if (strongestCard != null) {
                    //replace last card by another card in the same rank
                    result.removeValue(lastCard, true);
                    result.add(strongestCard);
                }
            }
            // A higher top rank wins outright; an equal top rank needs a higher type.
            if (result.peek().rank > turnedList.peek().rank) {
                return result;
            } else if (result.peek().rank == turnedList.peek().rank) {
                if (result.peek().type > turnedList.peek().type) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Needs a strictly higher rank than strongest. It returns null when fewer than three cards of
     * that rank were found.
     */
    private static Array<Card> findThree(Card[][] cardMatrix, Card selected, Card strongest) {
        if (selected.rank > strongest.rank) {
            Array<Card> result = new Array<Card>();
            result.add(selected);
            // Partners come from the lowest types up and skip the tapped card itself, which stays
            // first in the result.
            for (int i = 0; i < 4; i++) {
                if (cardMatrix[i][selected.rank] != null && cardMatrix[i][selected.rank] != selected) {
                    result.add(cardMatrix[i][selected.rank]);
                    if (result.size == 3) {
                        return result;
                    }
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * An equal rank is allowed. The pair is then rejected only when its top card has a lower type
     * than strongest. It returns null when the selected card has no partner of its rank.
     */
    private static Array<Card> findPair(Card[][] cardMatrix, Card selected, Card strongest) {
        if (selected.rank >= strongest.rank) {
            Array<Card> result = new Array<Card>();
            result.add(selected);
            // The partner is the highest other type of the rank, because the scan starts at index
            // 3.
            for (int i = 3; i > -1; i--) {
                if (cardMatrix[i][selected.rank] != null && cardMatrix[i][selected.rank] != selected) {
                    result.add(cardMatrix[i][selected.rank]);
                    if (result.size == 2) {
                        break;
                    }
                }
            }
            if (result.size == 2) {
                // Sorting puts the higher-typed card last, so peek() is the one compared with
                // strongest.
                result.sort(compareByValue);
                if (result.peek().rank == strongest.rank && result.peek().type < strongest.type) {
                    return null;
                }
            }
            return result.size == 2 ? result : null;
        } else {
            return null;
        }
    }

    /**
     * Collects every card that could take part in some play beating turnedList, or returns null
     * when none could. A copy of cardList goes through Util.convertToCardTLMN and a sort before
     * the matrix is built. turnedList is sorted in place when it has more than one card. Cards
     * from several possible plays are merged, with contains checks wherever a card might already
     * be listed.
     */
    public static Array<Card> canFight(Array<Card> turnedList, Array<Card> cardList) {
        boolean fight = false;
        Array<Card> candidateList = new Array<Card>();
        Array<Card> tempList = new Array<Card>(cardList);
        Util.convertToCardTLMN(tempList);
        tempList.sort(compareByValue);
        Card[][] cardMatrix = buildCardMatrix(tempList);
        if (turnedList.size == 1) {
            if (turnedList.first().rank == 13) {
                // Index i holds type i + 1. Running i from 3 down to the turned card's type
                // therefore keeps only rank-13 cards of a higher type.
                for (int i = 3; i > turnedList.first().type - 1; i--) {
                    if (cardMatrix[i][13] != null) {
                        fight = true;
                        candidateList.add(cardMatrix[i][13]);
                    }
                }
                // A lone rank-13 card also falls to any three-pair run, any four of a kind or any
                // four-pair run, so all of their cards are added with no rank bar.
                Array<Card> list = canFightThreeCouple(cardMatrix, null);
                if (list != null) {
                    fight = true;
                    for (Card cd : list) {
                        if (!candidateList.contains(cd, true)) {
                            candidateList.add(cd);
                        }
                    }
                }
                list = canFightFourOfKind(cardMatrix, null);
                if (list != null) {
                    fight = true;
                    for (Card cd : list) {
                        if (!candidateList.contains(cd, true)) {
                            candidateList.add(cd);
                        }
                    }
                }

                list = canFightFourCouple(cardMatrix, null);
                if (list != null) {
                    fight = true;
                    for (Card cd : list) {
                        if (!candidateList.contains(cd, true)) {
                            candidateList.add(cd);
                        }
                    }
                }
                if (!fight) {
                    candidateList = null;
                }
            } else {
                // This branch reads cardList directly rather than the matrix. It keeps each card
                // that beats the single by rank, or by type on a tied rank.
                for (Card cd : cardList) {
                    if (turnedList.first().rank < cd.rank) {
                        fight = true;
                        candidateList.add(cd);
                    } else {
                        if (turnedList.first().rank == cd.rank) {
                            if (turnedList.first().type < cd.type) {
                                fight = true;
                                candidateList.add(cd);
                            }
                        }
                    }
                }
                if (!fight) {
                    candidateList = null;
                }
            }
        } else {
            turnedList.sort(compareByValue);
            int turnedType = getGroupType(turnedList);

            if (turnedType == PAIR) {
                Array<Card> aPair = new Array<Card>();
                // Ranks from the turned pair's rank upward are scanned. Types are added from index
                // 0 up, so aPair.peek() is the rank's highest type, and on the turned rank a pair
                // counts only when that card outranks the turned top. Every card of a qualifying
                // rank is added, so any two of them can be chosen.
                for (int j = turnedList.peek().rank; j < 14; j++) {
                    int count = 0;
                    aPair.clear();
                    for (int i = 0; i < 4; i++) {
                        if (cardMatrix[i][j] != null) {
                            count++;
                            aPair.add(cardMatrix[i][j]);
                        }
                    }
                    if (count > 1) {
                        if (aPair.peek().rank > turnedList.peek().rank) {
                            candidateList.addAll(aPair);
                        } else if (aPair.peek().rank == turnedList.peek().rank) {
                            if (aPair.peek().type > turnedList.peek().type) {
                                candidateList.addAll(aPair);
                            }
                        }
                    }
                }
                // A pair of rank 13 can also be beaten by a four-pair run or by any four of a
                // kind, and these are added regardless of rank.
                if (turnedList.peek().rank == 13) {
                    if (turnedList.size == 2) {
                        Array<Card> list = canFightFourCouple(cardMatrix, null);
                        if (list != null) {
                            for (Card cd : list) {
                                if (!candidateList.contains(cd, true)) {
                                    candidateList.add(cd);
                                }
                            }
                        }
                    }
                    Array<Card> aFour = new Array<Card>();
                    for (int j = 0; j < 14; j++) {
                        int count = 0;
                        aFour.clear();
                        for (int i = 0; i < 4; i++) {
                            if (cardMatrix[i][j] != null) {
                                count++;
                                aFour.add(cardMatrix[i][j]);
                            }
                        }
                        if (count == 4) {
                            if (turnedList.size == 2) {
                                for (Card cd : aFour) {
                                    if (!candidateList.contains(cd, true)) {
                                        candidateList.add(cd);
                                    }
                                }
                            }
                        }
                    }
                }


            } else if (turnedType == THREE) {
                Array<Card> aThree = new Array<Card>();
                // Any rank at or above the turned three that holds at least three cards qualifies,
                // and all of its cards are added.
                for (int j = turnedList.peek().rank; j < 14; j++) {
                    aThree.clear();
                    int count = 0;
                    for (int i = 0; i < 4; i++) {
                        if (cardMatrix[i][j] != null) {
                            count++;
                            aThree.add(cardMatrix[i][j]);
                        }
                    }
                    if (count > 2) {
                        candidateList.addAll(aThree);
                    }
                }
            } else if (turnedType == FOUR) {
                Array<Card> aFour = new Array<Card>();
                // A four of a kind can be beaten by ranks holding all four types from the turned
                // rank upward, and by any four-pair run.
                for (int j = turnedList.peek().rank; j < 14; j++) {
                    int count = 0;
                    aFour.clear();
                    for (int i = 0; i < 4; i++) {
                        if (cardMatrix[i][j] != null) {
                            count++;
                            aFour.add(cardMatrix[i][j]);
                        }
                    }
                    if (count == 4) {
                        fight = true;
                        candidateList.addAll(aFour);
                    }
                }
                Array<Card> fourList = canFightFourCouple(cardMatrix, null);
                if (fourList != null) {
                    fight = true;
                    for (Card cd : fourList) {
                        if (!candidateList.contains(cd, true)) {
                            candidateList.add(cd);
                        }
                    }
                }

                if (!fight) {
                    candidateList = null;
                }
            } else if (turnedType == THREE_COUPLE) {
                // A three-pair run must top the turned run's highest card, while four-pair runs
                // and fours of a kind beat it at any rank.
                Array<Card> threeList = canFightThreeCouple(cardMatrix, turnedList.peek());
                if (threeList != null) {
                    fight = true;
                    for (Card cd : threeList) {
                        if (!candidateList.contains(cd, true)) {
                            candidateList.add(cd);
                        }
                    }
                }
                Array<Card> fourList = canFightFourCouple(cardMatrix, null);
                if (fourList != null) {
                    fight = true;
                    for (Card cd : fourList) {
                        if (!candidateList.contains(cd, true)) {
                            candidateList.add(cd);
                        }
                    }
                }

                fourList = canFightFourOfKind(cardMatrix, null);
                if (fourList != null) {
                    fight = true;
                    for (Card cd : fourList) {
                        if (!candidateList.contains(cd, true)) {
                            candidateList.add(cd);
                        }
                    }
                }

                if (!fight) {
                    candidateList = null;
                }

            } else if (turnedType == FOUR_COUPLE) {
                // Only a higher four-pair run beats four pairs. canFightFourCouple already returns
                // null when there is none.
                candidateList = canFightFourCouple(cardMatrix, turnedList.peek());
            } else if (turnedType == SERIAL) {
                candidateList = canFightSerial(cardMatrix, turnedList);
            }
        }

        // An empty candidate list is reported as null.
        return (candidateList == null || candidateList.size <= 0) ? null : candidateList;
    }

    /**
     * Scans ranks from strongestTurnCard's rank, or from 0, through 13. It adds all four cards of
     * each rank the matrix holds completely and returns null when none does. The start rank itself
     * is included.
     */
    private static Array<Card> canFightFourOfKind(Card[][] cardMatrix,
                                                  Card strongestTurnCard) {
        Array<Card> candidateList = new Array<Card>();
        boolean isFour;
        for (int j = (strongestTurnCard == null) ? 0 : strongestTurnCard.rank; j < 14; j++) {
            isFour = true;
            for (int i = 0; i < 4; i++) {
                if (cardMatrix[i][j] == null) {
                    isFour = false;
                }
            }
            if (isFour) {
                for (int i = 0; i < 4; i++) {
                    candidateList.add(cardMatrix[i][j]);
                }
            }
        }
        return candidateList.size <= 0 ? null : candidateList;
    }

    /**
     * Builds one pair per rank for ranks 0 to 11 from the two highest types present, so each pair
     * is stored as higher type, then lower type. Ranks 12 and 13 never appear, which keeps them
     * out of every pair run built from this list. Ranks holding one card are skipped, so
     * neighbouring entries need not be neighbouring ranks.
     */
    private static Array<Array<Card>> buildPairList(Card[][] cardMatrix) {
        Array<Array<Card>> pairList = new Array<Array<Card>>();
        for (int j = 0; j < 12; j++) {
            Array<Card> aPair = null;
            for (int i = 3; i > -1; i--) {
                if (cardMatrix[i][j] != null) {
                    if (aPair == null) {
                        aPair = new Array<Card>();
                    }
                    aPair.add(cardMatrix[i][j]);
                    if (aPair.size == 2) {
                        pairList.add(aPair);
                        break;
                    }
                }
            }
        }
        return pairList;
    }

    private static Array<Card> canFightThreeCouple(Card[][] cardMatrix, Card strongestTurnCard) {
        return canFightCouple(cardMatrix, strongestTurnCard, 3);
    }

    private static Array<Card> canFightFourCouple(Card[][] cardMatrix, Card strongestTurnCard) {
        return canFightCouple(cardMatrix, strongestTurnCard, 4);
    }

    /**
     * A window of three or four consecutive pairs qualifies when its top rank beats
     * strongestTurnCard, or ties it with a higher type. For four pairs the comparison uses the
     * last pair, at index i + 3. The loop afterwards adds every other card of
     * each included rank, so the player can pick any suit. Stepping by two visits one card per
     * pair.
     */
    private static Array<Card> canFightCouple(Card[][] cardMatrix,
                                              Card strongestTurnCard, int coupleAmount) {
        Array<Array<Card>> pairList = buildPairList(cardMatrix);
        Array<Card> candidateList = new Array<Card>();
        if (pairList.size > 2) {
            if (coupleAmount == 3) {
                for (int i = 0; i < pairList.size - 2; i++) {
                    // Neighbouring entries of pairList may skip ranks, so each step checks rank +
                    // 1 explicitly. For example, pairs at 3, 4, 5 and 8 give one window, 3-4-5.
                    if (pairList.get(i).first().rank + 1 == pairList.get(i + 1).first().rank) {
                        if (pairList.get(i + 1).first().rank + 1 == pairList.get(i + 2).first().rank) {
                            if (strongestTurnCard == null) {
                                candidateList.addAll(pairList.get(i));
                                candidateList.addAll(pairList.get(i + 1));
                                candidateList.addAll(pairList.get(i + 2));
                            } else if (strongestTurnCard.rank < pairList.get(i + 2).first().rank) {
                                candidateList.addAll(pairList.get(i));
                                candidateList.addAll(pairList.get(i + 1));
                                candidateList.addAll(pairList.get(i + 2));
                            } else if (strongestTurnCard.rank == pairList.get(i + 2).first().rank) {
                                if (strongestTurnCard.type < pairList.get(i + 2).first().type) {
                                    candidateList.addAll(pairList.get(i));
                                    candidateList.addAll(pairList.get(i + 1));
                                    candidateList.addAll(pairList.get(i + 2));
                                }
                            }
                        }
                    }
                }
            } else if (coupleAmount == 4) {
                if (pairList.size > 3) {
                    for (int i = 0; i < pairList.size - 3; i++) {
                        // The same rank + 1 chain, four entries long. Pairs at 2, 3, 4, 5 and 6
                        // give two overlapping windows.
                        if (pairList.get(i).first().rank + 1 == pairList.get(i + 1).first().rank) {
                            if (pairList.get(i + 1).first().rank + 1 == pairList.get(i + 2).first().rank) {
                                if (pairList.get(i + 2).first().rank + 1 == pairList.get(i + 3).first().rank) {
                                    if (strongestTurnCard == null) {
                                        candidateList.addAll(pairList.get(i));
                                        candidateList.addAll(pairList.get(i + 1));
                                        candidateList.addAll(pairList.get(i + 2));
                                        candidateList.addAll(pairList.get(i + 3));
                                    } else if (strongestTurnCard.rank < pairList.get(i + 3).first().rank) {
                                        candidateList.addAll(pairList.get(i));
                                        candidateList.addAll(pairList.get(i + 1));
                                        candidateList.addAll(pairList.get(i + 2));
                                        candidateList.addAll(pairList.get(i + 3));
                                    } else if (strongestTurnCard.rank == pairList.get(i + 3).first().rank) {
                                        if (strongestTurnCard.type < pairList.get(i + 3).first().type) {
                                            candidateList.addAll(pairList.get(i));
                                            candidateList.addAll(pairList.get(i + 1));
                                            candidateList.addAll(pairList.get(i + 2));
                                            candidateList.addAll(pairList.get(i + 3));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        //add swing card

        if (candidateList.size > 0) {
            // temp is a snapshot of the candidates, so the loop does not walk over the cards it
            // appends.
            Array<Card> temp = new Array<Card>(candidateList);
            for (int t = 0; t < temp.size - 1; t += 2) {
                for (int i = 0; i < 4; i++) {
                    if (cardMatrix[i][temp.get(t).rank] != null) {
                        if (!candidateList.contains(cardMatrix[i][temp.get(t).rank], true)) {
                            candidateList.add(cardMatrix[i][temp.get(t).rank]);
                        }
                    }
                }
            }
        }

        return candidateList.size <= 0 ? null : candidateList;
    }

    /**
     * Slides a window of turnedCard.size consecutive ranks upward from rank 0, taking the highest
     * type in each rank. Every complete window whose top card beats turnedCard's top, by higher
     * rank or same rank and higher type, is added. turnedCard must be sorted so that peek() is its
     * top. The window's top rank never passes 11: for a three-card run j goes 0 to 9, ending on
     * ranks 9, 10 and 11.
     */
    private static Array<Card> canFightSerial(Card[][] cardMatrix, Array<Card> turnedCard) {
        Array<Card> candidateList = new Array<Card>();
        Array<Card> aSerial = new Array<Card>();
        boolean satisfy = false;
        for (int j = 0; j < 13 - turnedCard.size; j++) {
            aSerial.clear();
            for (int k = 0; k < turnedCard.size; k++) {
                for (int i = 3; i > -1; i--) {
                    if (cardMatrix[i][j + k] != null) {
                        aSerial.add(cardMatrix[i][j + k]);
                        break;
                    }
                }
            }

            // A rank missing from the matrix leaves the window short, so that window is skipped.
            if (aSerial.size == turnedCard.size) {

                if (aSerial.peek().rank > turnedCard.peek().rank) {
                    satisfy = true;
                } else if (aSerial.peek().rank == turnedCard.peek().rank) {
                    if (aSerial.peek().type > turnedCard.peek().type) {
                        satisfy = true;
                    }
                }
                // satisfy is never reset between windows. Once one window wins, every later
                // complete window ends on a higher rank and wins too.
                if (satisfy) {
                    for (Card cd : aSerial) {
                        if (!candidateList.contains(cd, true)) {
                            candidateList.add(cd);
                        }
                    }
                }
            }
        }

        // Each rank in a winning run then contributes all of its types, so the player may pick any
        // type within the run.
        if (satisfy) {
            //find swing cards
            Array<Card> temp = new Array<Card>(candidateList);
            for (Card cd : temp) {
                for (int i = 3; i > -1; i--) {
                    if (cardMatrix[i][cd.rank] != null) {
                        if (!candidateList.contains(cardMatrix[i][cd.rank], true)) {
                            candidateList.add(cardMatrix[i][cd.rank]);
                        }
                    }
                }
            }
        } else {
            candidateList = null;
        }

        return candidateList;
    }

    public static Array<Card> findFighedCard(Card selectedCard, Array<Card> turnedList, Array<Card> cardList) {
        Array<Card> result = new Array<Card>();
        int size = turnedList.size;
        return result;
    }

    /**
     * Suggests a group to lead from two sorted tapped cards. A same-rank pair is first extended
     * upward with pairs of the two highest types, through rank 12, and the run is returned once it
     * reaches three pairs. Otherwise the result is every card of that rank. For different ranks, a
     * run is built from the lower card to the higher one, or past it when they are adjacent. It is
     * null unless it holds at least three cards including the higher tapped card.
     */
    private static Array<Card> findFreeCards(Array<Card> inputCards, Card[][] cardMatrix, boolean isSerial) {
        Array<Card> result;
        if (!isSerial) {
            result = new Array<Card>();
            result.addAll(inputCards);
            Array<Card> aPair = new Array<Card>();
            boolean hasPair = false;
            //collect adjacent pairs above the input pair
            for (int j = inputCards.first().rank + 1; j < 13; j++) {
                hasPair = false;
                aPair.clear();
                // The two highest types of each rank form the added pair.
                for (int i = 3; i > -1; i--) {
                    if (cardMatrix[i][j] != null) {
                        aPair.add(cardMatrix[i][j]);
                        if (aPair.size == 2) {
                            result.addAll(aPair);
                            hasPair = true;
                            break;
                        }
                    }
                }
                if (!hasPair) {
                    break;
                }
            }
            // More than five cards means at least three consecutive pairs. A pair of 4s with pairs
            // at 5 and 6 returns six cards, while a single extra pair falls through.
            if (result.size > 5) {
                return result;
            }
            //otherwise collect every card of the input rank

            result.clear();
            result.addAll(inputCards);
            int rank = inputCards.first().rank;
            for (int i = 0; i < 4; i++) {
                if (cardMatrix[i][rank] != null) {
                    if (!result.contains(cardMatrix[i][rank], true)) {
                        result.add(cardMatrix[i][rank]);
                    }
                }
            }

        } else {
            // When the higher tapped card has rank 13, no run is built.
            if (inputCards.get(1).rank == 13) {
                return null;
            } else {
                result = new Array<Card>();
                result.add(inputCards.first());
                //try to find forward
                if (inputCards.first().rank + 1 == inputCards.peek().rank) {
                    // Adjacent ranks: the run continues upward from the higher card with the
                    // lowest type of each rank until a gap. For example, tapped 4 and 5 with 6 and
                    // 7 held and 8 missing gives 4-5-6-7.
                    result.add(inputCards.peek());
                    boolean hasCard;
                    //add forward to the last
                    for (int j = inputCards.peek().rank + 1; j < 14; j++) {
                        hasCard = false;
                        for (int i = 0; i < 4; i++) {
                            if (cardMatrix[i][j] != null) {
                                if (!result.contains(cardMatrix[i][j], true)) {
                                    hasCard = true;
                                    result.add(cardMatrix[i][j]);
                                    break;
                                }
                            }
                        }
                        if (!hasCard) {
                            break;
                        }
                    }
                    if (result.size > 2) {
                        //use the highest suit available for the last card's rank
                        Card lastCard = result.peek();
                        // Only a card added beyond the two tapped ones reaches this point, since
                        // size > 2, and type 4 is already the top type.
                        if (lastCard.type < 4) {
                            Card strongestCard = null;
                            for (int i = 3; i > -1; i--) {
                                if (cardMatrix[i][lastCard.rank] != null && cardMatrix[i][lastCard.rank].type > lastCard.type) {
                                    strongestCard = cardMatrix[i][lastCard.rank];
                                    break;
                                }
                            }
                            if (strongestCard != null) {
                                result.removeValue(lastCard, true);
                                result.add(strongestCard);
                            }
                        }
                    }
                } else {
                    //fill the gap between the two input cards
                    boolean hasCard;
                    // Non-adjacent ranks: every rank strictly between them must be present. One
                    // gap leaves hasSerial false and the higher tapped card out, which the final
                    // check turns into null. Tapped 4 and 7 with 5 and 6 held give 4-5-6-7.
                    boolean hasSerial = true;
                    for (int j = inputCards.first().rank + 1; j < inputCards.peek().rank; j++) {
                        hasCard = false;
                        for (int i = 0; i < 4; i++) {
                            if (cardMatrix[i][j] != null) {
                                if (!result.contains(cardMatrix[i][j], true)) {
                                    hasCard = true;
                                    result.add(cardMatrix[i][j]);
                                    break;
                                }
                            }
                        }
                        if (!hasCard) {
                            hasSerial = false;
                            break;
                        }
                    }
                    if (hasSerial) {
                        result.add(inputCards.peek());
                    }
                }

                // Both branches need the higher tapped card in the run and at least three cards in
                // all.
                if ((!result.contains(inputCards.get(1), true) || result.size < 3)) {
                    result = null;
                }
            }

            return result;
        }
        return result;
    }

    private static Array<Card> autoFindFightCards(Array<Card> befightedCards, Card[][] cardMatrix) {
        return null;
    }

    /**
     * Picks a group, seeded by the two tapped cards, that beats befightedCards. A single turned
     * card is answered only when its rank is 13. Otherwise befightedCards is sorted in place and
     * dispatched by group type, and pairs or unrecognised groups yield null.
     */
    private static Array<Card> findFightCards(Array<Card> inputCards, Array<Card> befightedCards, Card[][] cardMatrix, boolean isSerial) {
        if (befightedCards == null || befightedCards.size == 0) {
            return null;
        } else {
            Array<Card> result = null;
            if (befightedCards.size == 1) {
                //special case when fight 1 card which is 2
                if (befightedCards.first().rank == 13) {
                    // With a null highCard, findFightedSpecial takes its no-bar path and never
                    // reads beFightedType, so 0 only fills the slot.
                    result = findFightedSpecial(null, 0, cardMatrix, inputCards);
                }
            } else {
                befightedCards.sort(compareByValue);
                int groupType = getGroupType(befightedCards);
                // THREE passes first(), since all three cards share a rank. The other kinds pass
                // peek(), the highest card after sorting.
                if (groupType == THREE) {
                    result = findFightedThree(befightedCards.first(), cardMatrix, inputCards);
                } else if (groupType == FOUR) {
                    result = findFightedSpecial(befightedCards.peek(), groupType, cardMatrix, inputCards);
                } else if (groupType == THREE_COUPLE) {
                    result = findFightedSpecial(befightedCards.peek(), groupType, cardMatrix, inputCards);
                } else if (groupType == FOUR_COUPLE) {
                    result = findFightedSpecial(befightedCards.peek(), groupType, cardMatrix, inputCards);
                } else if (groupType == SERIAL) {
                    result = findFightedSerial(befightedCards, cardMatrix, inputCards);
                }
            }
            return result;
        }
    }

    /**
     * Tries stronger groups seeded by the tapped cards. With a null highCard, meaning a lone
     * rank-13 card, it tries eight cards of consecutive pairs, then four of a kind of the first
     * tapped card's rank, then six cards of pairs, with no rank test. Otherwise the candidates
     * depend on beFightedType, and only a candidate of the same kind as the turned group is
     * measured against highCard.
     */
    private static Array<Card> findFightedSpecial(Card highCard, int beFightedType, Card[][] cardMatrix, Array<Card> inputCards) {
        Array<Card> result = new Array<Card>();
        if (highCard == null) {
            result = findCouple(cardMatrix, inputCards, 8);
            if (result == null) {
                result = findTuQuy(cardMatrix, inputCards);
            }
            if (result == null) {
                result = findCouple(cardMatrix, inputCards, 6);
            }
        } else {
            if (beFightedType == THREE_COUPLE) {
                //find four couple, four of a kind, then a higher three couple
                result = findCouple(cardMatrix, inputCards, 8);
                if (result == null) {
                    result = findTuQuy(cardMatrix, inputCards);
                }
                if (result == null) {
                    result = findCouple(cardMatrix, inputCards, 6);
                    if (result != null) {
                        result.sort(compareByValue);
                        // A six-card run loses when its top card ranks below highCard, or ties it
                        // with a lower type.
                        if (result.peek().rank < highCard.rank || (result.peek().rank == highCard.rank && result.peek().type < highCard.type)) {
                            result = null;
                        }
                    }
                }
            } else if (beFightedType == FOUR) {
                //find four couple, then a higher four of a kind
                result = findCouple(cardMatrix, inputCards, 8);
                if (result == null) {
                    result = findTuQuy(cardMatrix, inputCards);
                    // A four of a kind is kept only when its rank is at least highCard's.
                    if (result != null && result.first().rank < highCard.rank) {
                        result = null;
                    }
                }
            } else if (beFightedType == 62) {
                // Type 62 is FOUR_COUPLE: only an eight-card run topping highCard is kept. A type
                // outside the three handled here returns the empty list created at the start.
                result = findCouple(cardMatrix, inputCards, 8);
                if (result != null) {
                    result.sort(compareByValue);
                    if (result.peek().rank < highCard.rank || (result.peek().rank == highCard.rank && result.peek().type < highCard.type)) {
                        result = null;
                    }
                }
            }
        }

        return result;
    }

    /**
     * count is a number of cards, 6 or 8. Two tapped cards of one rank seed a run of pairs. Pairs
     * of the two lowest types are appended upward from the next rank, then downward, each
     * direction stopping at a gap, and the method returns as soon as count cards are gathered.
     * Tapped 5s with pairs at 6 and 4 reach six cards as 5, 5, 6, 6, 4, 4. Nothing is found means
     * null.
     */
    private static Array<Card> findCouple(Card[][] cardMatrix, Array<Card> inputCards, int count) {
        if (inputCards.get(0).rank == inputCards.get(1).rank) {
            Array<Card> result = new Array<Card>();
            result.addAll(inputCards);
            Array<Card> apair = new Array<Card>();
            //find couple from the rank + 1 to the end
            int j;
            boolean hasPair;
            for (j = inputCards.get(0).rank + 1; j < 14; j++) {
                hasPair = false;
                apair.clear();
                // Types are taken from index 0 up, so each added pair is the two lowest types of
                // its rank.
                for (int i = 0; i < 4; i++) {
                    if (cardMatrix[i][j] != null) {
                        apair.add(cardMatrix[i][j]);
                        if (apair.size == 2) {
                            hasPair = true;
                            result.addAll(apair);
                            break;
                        }
                    }
                }
                // result starts with the two tapped cards, so count is reached after (count - 2) /
                // 2 further pairs.
                if (result.size == count) {
                    return result;
                } else if (!hasPair) {
                    break;
                }
            }
            //find couple from the rank - 1 to the first
            for (j = inputCards.get(0).rank - 1; j > -1; j--) {
                // Downward pairs are appended after the upward ones, so the returned cards are not
                // in rank order.
                hasPair = false;
                apair.clear();
                for (int i = 0; i < 4; i++) {
                    if (cardMatrix[i][j] != null) {
                        apair.add(cardMatrix[i][j]);
                        if (apair.size == 2) {
                            hasPair = true;
                            result.addAll(apair);
                            break;
                        }
                    }
                }
                if (result.size == count) {
                    return result;
                } else if (!hasPair) {
                    break;
                }
            }
        } else {
            // Two different ranks at least count / 2 apart cannot fit in the run and give null.
            // For count 6 the gap must be at most 2. Single cards of the lowest type are then
            // gathered downward from the lower tapped card, each direction stopping at a gap.
            if (Math.abs(inputCards.get(0).rank - inputCards.get(1).rank) < (count / 2)) {
                //try find more card: backward
                Array<Card> result = new Array<Card>();
                result.addAll(inputCards);
                boolean hasCard;
                for (int j = inputCards.first().rank - 1; j > -1; j--) {
                    hasCard = false;
                    for (int i = 0; i < 4; i++) {
                        if (cardMatrix[i][j] != null) {
                            hasCard = true;
                            result.add(cardMatrix[i][j]);
                            break;
                        }
                    }
                    if (!hasCard) {
                        break;
                    }
                }
                //try find more card: forward
                for (int j = inputCards.first().rank + 1; j < 14; j++) {
                    // Upward from the lower tapped card, the higher tapped card's rank is skipped
                    // because that card is already present. The walk still continues past that
                    // rank.
                    hasCard = false;
                    for (int i = 0; i < 4; i++) {
                        if (cardMatrix[i][j] != null) {
                            hasCard = true;
                            if (cardMatrix[i][j].rank != inputCards.peek().rank) {
                                result.add(cardMatrix[i][j]);
                            }
                            break;
                        }
                    }
                    if (!hasCard) {
                        break;
                    }
                }
                result.sort(compareByValue);
                // Each card of the run then needs a second card of its rank, and a card without
                // one is dropped. If what remains is still a run, the partners are merged in and
                // sorted.
                if (isValidGroup(result) == SERIAL) {
                    //check if every card has a pair
                    Array<Card> temp = new Array<Card>(result);
                    Array<Card> temp2 = new Array<Card>();
                    boolean hasCardForPair;
                    // The partner is the lowest other type of each card's rank.
                    for (Card cd : temp) {
                        hasCardForPair = false;
                        for (int i = 0; i < 4; i++) {
                            if (cardMatrix[i][cd.rank] != null && cardMatrix[i][cd.rank] != cd) {
                                hasCardForPair = true;
                                temp2.add(cardMatrix[i][cd.rank]);
                                break;
                            }
                        }
                        if (!hasCardForPair) {
                            result.removeValue(cd, true);
                        }
                    }
                    if (isValidGroup(result) == SERIAL) {
                        result.addAll(temp2);
                        result.sort(compareByValue);
                        // A result longer than count is cut from the front, where the sorted run
                        // keeps its lowest cards.
                        if (result.size > count) {
                            result.removeRange(0, result.size - count - 1);
                            return result;
                        } else if (result.size == count) {
                            return result;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns all four cards of the first tapped card's rank when the matrix holds them, else
     * null.
     */
    private static Array<Card> findTuQuy(Card[][] cardMatrix, Array<Card> inputCards) {
        Array<Card> result = new Array<Card>();
        int j = inputCards.get(0).rank;
        for (int i = 0; i < 4; i++) {
            if (cardMatrix[i][j] != null) {
                result.add(cardMatrix[i][j]);
            }
        }

        return (result.size != 4 ? null : result);
    }

    /**
     * Extends the tapped cards into a run that beats the sorted run befightedCards. Single cards
     * of the lowest type are gathered downward from the lower tapped card and upward from it,
     * skipping the higher tapped card's rank, and then sorted. A window of befightedCards.size
     * cards is then cut, chosen by where the turned run starts compared with the gathered run's
     * lowest card.
     */
    private static Array<Card> findFightedSerial(Array<Card> befightedCards, Card[][] cardMatrix, Array<Card> inputCards) {
        //input cards is a candidate serial list. befightedCards is a sorted serial list
        //add center card + left card to inputCards

        if (inputCards.peek().rank == 13) {
            //a serial can't contain a 2
            return null;
        } else {
            Array<Card> result = new Array<Card>();
            result.addAll(inputCards);
            boolean hasCard;
            for (int j = inputCards.first().rank - 1; j > -1; j--) {
                hasCard = false;
                for (int i = 0; i < 4; i++) {
                    if (cardMatrix[i][j] != null) {
                        hasCard = true;
                        result.add(cardMatrix[i][j]);
                        break;
                    }
                }
                if (!hasCard) {
                    break;
                }
            }
            //extend forward, skipping the rank of the last input card
            for (int j = inputCards.first().rank + 1; j < 14; j++) {
                hasCard = false;
                for (int i = 0; i < 4; i++) {
                    if (cardMatrix[i][j] != null) {
                        hasCard = true;
                        if (cardMatrix[i][j].rank != inputCards.peek().rank) {
                            result.add(cardMatrix[i][j]);
                        }
                        break;
                    }
                }
                if (!hasCard) {
                    break;
                }

            }

            result.sort(compareByValue);
            // The gathered run is longer than the turned one, so a window of the turned length has
            // to be picked from it.
            if (befightedCards.size < result.size) {
                SmartLogger.getInstance().info(DemLaLogic.class, "size of befightedcards smaller than result");
                befightedCards.sort(compareByValue);
                int lowCardRank = befightedCards.first().rank;
                // The gathered run starts above the turned run, so any window of the same length
                // ends higher and wins on rank alone. The window begins as the span between the
                // tapped cards, then grows with lower cards and then higher ones until it matches
                // the turned length.
                if (lowCardRank < result.first().rank) {
                    SmartLogger.getInstance().info(DemLaLogic.class, "lowcardrank < result.first.rank");
                    //find the first element of input cards in result
                    int indexOfFirstInputCard = result.indexOf(inputCards.first(), true);
                    //find the last element of input cards in result
                    int indexOfPeekInputCard = result.indexOf(inputCards.peek(), true);
                    Array<Card> array = new Array<Card>();
                    for (int i = indexOfFirstInputCard; i < indexOfPeekInputCard + 1; i++) {
                        array.add(result.get(i));
                    }
                    // A tapped span wider than the turned run cannot shrink without losing a
                    // tapped card, so the search fails.
                    if (array.size > befightedCards.size) {
                        return null;
                    } else if (array.size < befightedCards.size) {
                        //try to add small card
                        for (int i = indexOfFirstInputCard - 1; i > -1; i--) {
                            array.add(result.get(i));
                            if (array.size == befightedCards.size) {
                                break;
                            }
                        }
                        if (array.size < befightedCards.size) {
                            //try to add large card
                            for (int i = indexOfPeekInputCard + 1; i < result.size; i++) {
                                array.add(result.get(i));
                                if (array.size == befightedCards.size) {
                                    break;
                                }
                            }
                        }

                    }
                    // When the gathered run's top is not a tapped card, the last card of array is
                    // traded for the highest type held in its rank, found by scanning from index
                    // 3.
                    if (!inputCards.contains(result.peek(), true)) {
                        //use the highest suit for the top card
                        int j = array.pop().rank;
                        for (int i = 3; i > -1; i--) {
                            if (cardMatrix[i][j] != null) {
                                array.add(cardMatrix[i][j]);
                                return array;
                            }
                        }
                    }
                    return array;
                } else if (lowCardRank > result.first().rank) {
                    // The turned run starts higher than the gathered run. When the lowest gathered
                    // card is not tapped, the window starting one card up is taken; otherwise
                    // control reaches the null below.
                    SmartLogger.getInstance().info(DemLaLogic.class, "lowcardrank bigger than rank of the first element of result");
                    if (!inputCards.contains(result.first(), true)) {
                        Array<Card> array = new Array<Card>();
                        for (int i = 0; i < befightedCards.size; i++) {
                            array.add(result.get(i + 1));
                        }
                        return array;
                    }
                } else {
                    // Same start rank, so a window of equal length ends on the turned top's rank
                    // and type decides. If the window's top does not beat it, that top is replaced
                    // by a card of the same rank with a type above the turned top's, searched from
                    // the highest type down. Failing that, the window shifts up by one card.
                    SmartLogger.getInstance().info(DemLaLogic.class, "lowcardrank equal to rank of the first element of result");
                    //equal
                    //compare the top card types
                    Array<Card> array = new Array<Card>();
                    for (int i = 0; i < befightedCards.size; i++) {
                        array.add(result.get(i));
                    }
                    if (array.peek().type <= befightedCards.peek().type) {
                        int j = array.pop().rank;
                        for (int i = 3; i > -1; i--) {
                            if (cardMatrix[i][j] != null) {
                                if (cardMatrix[i][j].type > befightedCards.peek().type) {
                                    array.add(cardMatrix[i][j]);
                                    return array;
                                }
                            }
                        }

                        //delete smallest element, and add the biggest element
                        array.clear();
                        for (int i = 0; i < befightedCards.size; i++) {
                            array.add(result.get(i + 1));
                        }
                    }
                    return array;
                }
                return null;
            } else if (befightedCards.size == result.size) {
                // The gathered run is exactly as long as the turned run, and a higher top rank
                // wins at once.
                SmartLogger.getInstance().info(DemLaLogic.class, "size of befightedcards equal to result");
                if (result.peek().rank > befightedCards.peek().rank) {
                    return result;
                } else if (result.peek().rank == befightedCards.peek().rank) {
                    // On a tied top rank, the top card is dropped and replaced by the first card
                    // of that rank, scanning types from index 0 up, whose type beats the turned
                    // top's.
                    result.pop();
                    int j = befightedCards.peek().rank;
                    for (int i = 0; i < 4; i++) {
                        if (cardMatrix[i][j] != null) {
                            if (cardMatrix[i][j].type > befightedCards.peek().type) {
                                result.add(cardMatrix[i][j]);
                                break;
                            }
                        }
                    }
                    // Without such a card the run stays one short, and the method ends with null.
                    if (result.size == befightedCards.size) {
                        return result;
                    }
                }
            } else {
                return null;
            }

            return null;
        }

    }

    /**
     * Answers a turned three when the two tapped cards share a rank above highCard. It adds one
     * more card of that rank, lowest type first, and returns null otherwise.
     */
    private static Array<Card> findFightedThree(Card highCard, Card[][] cardMatrix, Array<Card> inputCards) {
        if (inputCards.first().rank == inputCards.get(1).rank && inputCards.first().rank > highCard.rank) {
            Array<Card> result = new Array<Card>();
            result.addAll(inputCards);
            int rank = inputCards.first().rank;
            for (int i = 0; i < 4; i++) {
                if (cardMatrix[i][rank] != null) {
                    if (!result.contains(cardMatrix[i][rank], true)) {
                        result.add(cardMatrix[i][rank]);
                        if (result.size == 3) {
                            return result;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns alternative orderings of a card list. The plain sorted copy always comes first, then
     * the results of sortLongestList, sortMostSerialList and sortMostSuitList, each only when it
     * is non-null. All three helpers receive the same sorted copy.
     */
    public static Array<Array<Card>> getSortSolutions(Array<Card> list) {
        Array<Array<Card>> result = new Array<Array<Card>>();
        Array<Card> cloneList = new Array<Card>(list);
        cloneList.sort(compareByValue);
        result.add(cloneList);
        Array<Card> asolution = sortLongestList(cloneList);
        if (asolution != null) {
            result.add(asolution);
        }
        asolution = sortMostSerialList(cloneList);
        if (asolution != null) {
            result.add(asolution);
        }
        asolution = sortMostSuitList(cloneList);
        if (asolution != null) {
            result.add(asolution);
        }
        return result;

    }

    /**
     * Any recognised group is a valid lead. OTHER is the only non-positive code isValidGroup
     * returns, so it alone is rejected, and an empty list yields it.
     */
    public static boolean isValidTurn(Array<Card> list) {
        return isValidGroup(list) > 0;
    }

    /**
     * Decides whether list may be played over prevList. An empty prevList means a free lead, and
     * an empty list never wins. Both lists are sorted in place. Differing sizes allow only special
     * beats: four of a kind over a single or pair topped by rank 13, or over six cards of pairs.
     * Six cards of pairs beat only a lone rank-13 card. Eight cards of pairs beat a rank-13 single
     * or pair, six cards of pairs, or a four of a kind.
     */
    public static boolean isValidFight(Array<Card> list, Array<Card> prevList) {
        boolean valid = false;
        if (prevList == null || prevList.size == 0) {
            valid = isValidTurn(list);
        } else if (list == null || list.size == 0) {
            valid = false;
        } else {
            list.sort(compareByValue);
            prevList.sort(compareByValue);
            if (list.size == prevList.size) {

                // Equal sizes need the same group code and a higher top card. A run of three
                // against a three of a kind has matching sizes but different codes, so it fails.
                if (isValidGroup(list) == isValidGroup(prevList)) {
                    Card fmax = list.get(list.size - 1);
                    Card pmax = prevList.get(prevList.size - 1);
                    if (fmax.rank > pmax.rank) {
                        valid = true;
                    } else if (fmax.rank == pmax.rank && fmax.type > pmax.type) {
                        valid = true;
                    }
                }
            } else {
                // For example, four 6s against a pair of rank-13 cards: the sizes are 4 and 2,
                // prevList is a PAIR and pmax has rank 13, so the play is valid.
                if (isValidGroup(list) == FOUR) {
                    Card pmax = prevList.get(prevList.size - 1);
                    if (isValidGroup(prevList) <= PAIR) {
                        if (pmax.rank == 13) {
                            valid = true;
                        }
                    } else if (isValidGroup(prevList) == COUPLE) {
                        if (prevList.size == 6) {
                            valid = true;
                        }
                    }
                } else if (isValidGroup(list) == COUPLE) {
                    Card fmax = list.get(list.size - 1);
                    Card pmax = prevList.get(prevList.size - 1);
                    if (list.size == 6) {
                        if (prevList.size == 1 && pmax.rank == 13) {
                            valid = true;
                        } else if (isValidGroup(prevList) == COUPLE && prevList.size == 6) {
                            if (pmax.rank < fmax.rank) {
                                valid = true;
                            } else if (pmax.rank == fmax.rank) {
                                if (pmax.type < fmax.type) {
                                    valid = true;
                                }
                            }
                        }
                    } else if (list.size == 8) {
                        if (isValidGroup(prevList) <= PAIR && pmax.rank == 13) {
                            valid = true;
                        } else if (isValidGroup(prevList) == COUPLE) {
                            if (prevList.size == 6) {
                                valid = true;
                            } else if (prevList.size == 8) {
                                if (fmax.rank > pmax.rank) {
                                    valid = true;
                                } else if (fmax.rank == pmax.rank && fmax.type > pmax.type) {
                                    valid = true;
                                }
                            }
                        } else if (isValidGroup(prevList) == FOUR) {
                            valid = true;
                        }
                    }
                }
            }
        }
        return valid;
    }

    /**
     * COUPLE groups of six or eight cards are reported as THREE_COUPLE or FOUR_COUPLE. Other
     * COUPLE sizes, and all other codes, pass through unchanged. list may be sorted in place by
     * isValidGroup's helpers.
     */
    public static int getGroupType(Array<Card> list) {
        int type = isValidGroup(list);
        if (type == COUPLE) {
            switch (list.size) {
                case 6:
                    type = THREE_COUPLE;
                    break;
                case 8:
                    type = FOUR_COUPLE;
                    break;
            }
        }
        return type;
    }

    /**
     * Places each card at row type - 1 and column rank, so types must lie in 1 to 4 and ranks in 0
     * to 13, or indexing throws. Empty cells stay null. Two cards with the same rank and type
     * share a cell, and the later card wins.
     */
    public static Card[][] buildCardMatrix(Array<Card> cardList) {
        Card[][] cardMatrix = new Card[4][14];
        int rank;
        for (Card cd : cardList) {
            rank = cd.rank;
            cardMatrix[cd.type - 1][rank] = cd;
        }
        return cardMatrix;
    }

    /**
     * Groups a rank-sorted list into rows, one per rank, up to four columns each. Each card's i
     * and j fields are set to its cell. This relies on the input being sorted, because only the
     * row of the previous group is checked for a matching rank. Rows left for grouped cards stay empty.
     */
    public static Card[][] genMatrix(Array<Card> list) {
        Card[][] cardMatrix = new Card[list.size][4];
        int groupRow = 0;
        for (int i = 0; i < list.size; i++) {
            if (i == 0) {
                cardMatrix[0][0] = list.first();
                cardMatrix[0][0].i = 0;
                cardMatrix[0][0].j = 0;
            } else {
                Card last = list.get(i);
                if (cardMatrix[groupRow][0] != null && last.rank == cardMatrix[groupRow][0].rank) {
                    for (int j = 1; j < 5; j++) {
                        if (cardMatrix[groupRow][j] == null) {
                            cardMatrix[groupRow][j] = last;
                            cardMatrix[groupRow][j].i = groupRow;
                            cardMatrix[groupRow][j].j = j;
                            break;
                        }
                    }
                } else {
                    // The new group's row is its position in list. For ranks 3, 3, 5, both 3s fill
                    // row 0, row 1 stays empty, and the 5 sits in row 2.
                    groupRow = i;
                    cardMatrix[i][0] = last;
                    cardMatrix[i][0].i = i;
                    cardMatrix[i][0].j = 0;
                }
            }
        }
        return cardMatrix;
    }

    /**
     * Builds an arrangement that puts cards sharing a rank first, then runs, then the rest. list
     * must already be sorted by rank, since same-rank cards are only found as neighbours. Returns
     * null when no two cards share a rank.
     */
    public static Array<Card> sortMostSuitList(Array<Card> list) {
        Array<Card> clone = new Array<Card>(list);
        Array<Card> restList = new Array<Card>(list);
        Array<Card> result = new Array<Card>();

        boolean hasSuit = false;
        // Neighbours of equal rank mark both cards as grouped. The contains checks stop a card
        // from being added twice when three or four cards share a rank.
        for (int i = 0; i < clone.size - 1; i++) {
            Card first = clone.get(i);
            Card second = clone.get(i + 1);
            if (first.rank == second.rank) {
                hasSuit = true;
                restList.removeValue(first, true);
                restList.removeValue(second, true);
                if (!result.contains(first, true)) {
                    result.add(first);
                }
                if (!result.contains(second, true)) {
                    result.add(second);
                }
            }
        }
        if (!hasSuit) {
            result = null;
        } else {
            if (restList.size > 0) {
                restList.sort(compareByValue);
                //find serialList - not include the biggest elment
                Array<Card> last = new Array<Card>(restList);
                Array<Card> aserialList = null;
                // Among leftovers, a run of consecutive ranks is moved only when a break after it
                // closes it, so a run reaching the highest leftover stays with the rest. Leftovers
                // 4, 5, 6, 9 move 4-5-6 ahead of 9, while leftovers 4, 5, 6 move nothing.
                for (int i = 0; i < restList.size - 1; i++) {
                    Card first = restList.get(i);
                    Card second = restList.get(i + 1);
                    if (first.rank + 1 == second.rank) {
                        if (aserialList == null) {
                            aserialList = new Array<Card>();
                        }
                        if (!aserialList.contains(first, true)) {
                            aserialList.add(first);
                        }
                        if (!aserialList.contains(second, true)) {
                            aserialList.add(second);
                        }
                    } else {
                        if (aserialList != null && aserialList.size > 2) {
                            result.addAll(aserialList);
                            // Removal is by identity, so other cards of the same rank remain in
                            // last.
                            last.removeAll(aserialList, true);
                        }
                        aserialList = null;
                    }
                }
                if (last.size > 0) {
                    last.sort(compareByValue);
                    result.addAll(last);
                }
            }
        }

        return result;
    }

    /**
     * Finds runs of consecutive ranks within each column of genMatrix. Runs of three or more lead
     * the result, then pairs, then the remaining cards. A run is recorded when a break in rank or
     * the end of its column closes it. Null means no run was found.
     */
    public static Array<Card> sortLongestList(Array<Card> list) {
        Array<Card> clone = new Array<Card>(list);
        Array<Card> restList = new Array<Card>(list);
        Array<Card> row;
        Array<Card> aserialList;
        Card[][] cardMatrix = genMatrix(clone);
        Array<Card> result = new Array<Card>();
        aserialList = null;
        row = null;
        boolean hasSerialList = false;
        // Column j holds the j-th card of each rank group from genMatrix. Each row list therefore
        // has, in rank order, one card for every rank with at least j + 1 cards.
        for (int j = 0; j < 4; j++) {
            for (int i = 0; i < cardMatrix.length; i++) {
                if (cardMatrix[i][j] != null) {
                    if (row == null) {
                        row = new Array<Card>();
                    }
                    row.add(cardMatrix[i][j]);
                }
            }

            if (row != null) {
                for (int i = 0; i < row.size; i++) {
                    Card first = row.get(i);
                    // A null second at the row's end forces the else branch, which closes any run
                    // still open.
                    Card second = i + 1 < row.size ? row.get(i + 1) : null;
                    if (second != null && first.rank + 1 == second.rank) {
                        if (aserialList == null) {
                            aserialList = new Array<Card>();
                        }
                        if (!aserialList.contains(first, true)) {
                            aserialList.add(first);
                        }
                        if (!aserialList.contains(second, true)) {
                            aserialList.add(second);
                        }
                    } else {
                        if (aserialList != null) {
                            if (aserialList.size > 2) {
                                result.addAll(aserialList);
                                hasSerialList = true;
                                restList.removeAll(aserialList, true);
                                //move the highest card to the top
                                Card maxInSerialList = aserialList.peek();
                                // The genMatrix row given by the top card's i field lists every
                                // card of its rank. The highest-typed one and the run's top trade
                                // values through clone and copy on the Card objects themselves,
                                // which the caller's lists also hold.
                                int l = maxInSerialList.i;
                                Card fitCard = maxInSerialList;
                                for (int k = 0; k < 4; k++) {
                                    if (cardMatrix[l][k] != null) {
                                        if (cardMatrix[l][k].type > fitCard.type) {
                                            fitCard = cardMatrix[l][k];
                                        }
                                    }
                                }
                                if (fitCard != maxInSerialList) {
                                    Card cardClone = fitCard.clone();
                                    fitCard.copy(maxInSerialList);
                                    maxInSerialList.copy(cardClone);
                                }
                            }
                        }
                        aserialList = null;
                    }
                }
                row = null;
            }
        }
        if (!hasSerialList) {
            result = null;
        } else {
            if (restList.size > 0) {
                restList.sort(compareByValue);
                //find pair group by finding adjacent same value card

                Array<Card> temp = new Array<Card>(restList);
                // Leftovers that share a rank with a neighbour go next; sorting has made such
                // cards adjacent.
                for (int i = 0; i < restList.size - 1; i++) {
                    Card first = restList.get(i);
                    Card second = restList.get(i + 1);
                    if (first.rank == second.rank) {
                        temp.removeValue(first, true);
                        temp.removeValue(second, true);
                        if (!result.contains(first, true)) {
                            result.add(first);
                        }
                        if (!result.contains(second, true)) {
                            result.add(second);
                        }
                    }
                }
                // The remaining single cards pass through Util.convertToCardTLMN and a sort before
                // being appended last.
                if (temp.size > 0) {
                    Util.convertToCardTLMN(temp);
                    temp.sort(compareByValue);
                    result.addAll(temp);
                }
            }
        }
        return result;

    }

    public static Array<Card> sortMostSerialList(Array<Card> list) {
        return null;
    }

    /**
     * One card is SINGLE. Cards all of one rank are PAIR, THREE or FOUR by count. Any rank change
     * sends lists of three or more to the run check and then the run-of-pairs check, while two
     * unequal cards give OTHER. An empty list, or five or more equal ranks, give OTHER. The two
     * helper checks may sort list in place.
     */
    public static int isValidGroup(Array<Card> list) {
        switch (list.size) {
            case 1:
                return SINGLE;
            default:
                for (int i = 0; i < list.size - 1; i++) {
                    Card first = list.get(i);
                    Card second = list.get(i + 1);
                    if (first.rank != second.rank) {
                        if (list.size > 2) {
                            if (isValidSerialList(list)) {
                                return SERIAL;
                            } else {
                                if (isValidSerialCoupleList(list)) {
                                    return COUPLE;
                                } else {
                                    return OTHER;
                                }
                            }
                        } else {
                            return OTHER;
                        }
                    }
                }
                switch (list.size) {
                    case 2:
                        return PAIR;
                    case 3:
                        return THREE;
                    case 4:
                        return FOUR;

                }
        }
        return OTHER;
    }

    /**
     * Needs at least three cards of consecutive ranks, one card per rank, checked after sorting
     * list in place. A rank-13 card rules the list out unless it holds exactly thirteen cards.
     * Ranks 3, 4, 5 pass; ranks 3, 3, 4 fail on the repeated rank.
     */
    private static boolean isValidSerialList(Array<Card> list) {
        boolean result = true;
        if (list == null || list.size == 0 || list.size < 3) {
            result = false;
        }
        for (Card c : list) {
            if (c.rank == 13) {
                if (list.size == 13) {
                    break;
                } else {
                    result = false;
                }
            }
        }
        if (result) {
            list.sort(compareByValue);
            SmartLogger.getInstance().info(DemLaLogic.class, "check valud serial list");
            Util.printCardList(list);
            int minRank = list.get(0).rank;
            for (int i = 1; i < list.size; i++) {
                int nextRank = list.get(i).rank;
                if (nextRank != minRank + 1) {
                    return false;
                }
                minRank = nextRank;
            }
        }
        return result;
    }

    /**
     * Needs an even count of six or more, no rank-13 card and, after an in-place sort, pairs of
     * equal rank whose ranks rise by one. For 4, 4, 5, 5, 6, 6, the steps at indices 0 and 2 pass,
     * then the final 6, 6 pair matches.
     */
    private static boolean isValidSerialCoupleList(Array<Card> list) {
        boolean result = true;
        if (list == null || list.size < 6 || list.size % 2 != 0) {
            result = false;
        }
        if (result) {
            for (Card c : list) {
                if (c.rank == 13) {
                    result = false;
                    break;
                }
            }
        }
        if (result) {
            list.sort(compareByValue);
            SmartLogger.getInstance().info(DemLaLogic.class, "Check valud serial couple list");
            Util.printCardList(list);
            // The bound size - 3 checks every pair except the last one together with its step to
            // the next, and the last pair is checked after the loop.
            for (int i = 0; i < list.size - 3; i += 2) {
                Card first = list.get(i);
                Card second = list.get(i + 1);
                Card third = list.get(i + 2);
                if (first.rank == second.rank) {
                    if (second.rank + 1 != third.rank) {
                        return false;
                    }
                } else {
                    return false;
                }

            }
            Card first = list.get(list.size - 2);
            Card second = list.get(list.size - 1);
            if (first.rank == second.rank) {
                return true;
            } else {
                return false;
            }
        }
        return result;
    }

}
