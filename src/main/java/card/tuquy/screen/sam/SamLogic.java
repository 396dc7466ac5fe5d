/*
 * Card-game rules helper that ranks cards from serverValue, lays a hand out as a 4×16 suit-by-rank
 * grid, and uses that grid to classify plays, check whether a play beats the turned cards, and
 * propose beating or free plays. Most entry points overwrite the rank field of the Card objects
 * they receive. When the first ranking finds nothing, they retry with the convertListSamType
 * ranking, where remainders 1 and 2 drop to ranks 0 and 1. The group codes from getGroupType (1
 * single, 2 pair, 3 three, 4 four, 5 consecutive run, 0 none) drive the dispatch. Ranking, sorting
 * and classification all mutate shared lists, so call order matters and callers see the last ranks
 * applied.
 */
package card.tuquy.screen.sam;

import card.tuquy.base.datamodel.Card;
import card.tuquy.manager.SmartLogger;
import card.tuquy.screen.demla.DemLaLogic;
import card.tuquy.util.Util;

import com.badlogic.gdx.utils.Array;

/**
 * Stateless: every member is static and works only through the lists and Card objects passed in,
 * whose rank fields and order it changes.
 */
public class SamLogic {

	/**
	 * With no turned cards, a selection that is not a recognised group is replaced by the lowest
	 * run of three or more among its own cards, tried under TLMN ranks and then Sam ranks; null
	 * means no run exists. Otherwise the same list is returned, though getGroupType may already
	 * have re-ranked and reordered it.
	 */
	public static Array<Card> verifySelectedCard(Array<Card> selectedList, Array<Card> turnedList) {
		if (turnedList == null) {
			int checkType = getGroupType(selectedList);
			if (checkType == 0) {
				convertListTLMNType(selectedList);
				Card[][] selectedSolution = buildCardMatrix(selectedList);
				Array<Card> serialList = findSerial(selectedSolution);
				// Cards with remainders 1, 2 and 3 sit at ranks 13, 15 and 2 under TLMN ranks but
				// at 0, 1 and 2 under Sam ranks, so they can only form a run on the retry.
				if (serialList == null) {
					//neu tuquy A,2 thi duoi 2,3 ko su dung dc --> lam ms gai phap --> doi lai 2 va A ve sam rank
					convertListSamType(selectedList);
					Card[][] solution = buildCardMatrix(selectedList);
					serialList = findSerial(solution);
					return serialList;
				}
				return serialList;

			}
		}

		return selectedList;
	}

	/**
	 * Scans rank columns 0..13 only, taking one card per rank and preferring the highest suit row.
	 * A run ends at the first empty column and is kept only if it has at least three cards. Only
	 * the lowest such run is returned, or null.
	 */
	private static Array<Card> findSerial(Card[][] selectedSolution) {
		Array<Array<Card>> serialList = new Array<Array<Card>>();
		Array<Card> aSerial = null;
		// Columns 14 and 15 lie outside the loop, so under TLMN ranks a remainder-2 card (rank 15)
		// never joins a run.
		for (int j = 0; j < 14; j++) {
			// flag records whether this column held any card; an empty column closes the current
			// run.
			boolean flag = false;
			for (int i = 3; i > -1; i--) {
				if (selectedSolution[i][j] == null) {
					continue;
				}
				if (aSerial == null) {
					aSerial = new Array<Card>();
				}
				aSerial.add(selectedSolution[i][j]);
				flag = true;
				break;
			}
			if (flag) {
				// Column 13 is the last one scanned, so an open run must be closed here or it
				// would be lost.
				if (j == 13) {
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

	// ============< FIGHT CARD LISTS >====================================
	private static void normalizeTurnedList(Array<Card> turnedList) {
		convertListTLMNType(turnedList);
		if (turnedList.size > 1) {
			int tType = getGroupType(turnedList);
			if (tType == 5) {
				if (turnedList.first().rank == 14 || turnedList.first().rank == 15) {
					convertListSamType(turnedList);
				} else {
					convertListTLMNType(turnedList);
				}

			} else {
				convertListTLMNType(turnedList);
			}
		}
		SmartLogger.getInstance().info(SamLogic.class, "turnedlist after normalize");
		Util.printCardList(turnedList);
	}

	/**
	 * Only serverValue % 13 matters: remainders 3..12 give ranks 2..11, 0 gives 12, 1 gives 13 and
	 * 2 jumps to 15, leaving column 14 empty. Example: serverValue 28 → remainder 2 → rank 15; 27
	 * → remainder 1 → rank 13.
	 */
	private static void convertListTLMNType(Array<Card> list) {
		for (Card c : list) {
			int r = c.serverValue % 13;
			switch (r) {
				case 0:
					c.rank = 12;
					break;
				case 1:
					c.rank = 13;
					break;
				case 2:
					c.rank = 15;
					break;
				default:
					c.rank = r - 1;
					break;
			}
		}
	}

	/**
	 * Same as the TLMN ranking except that remainders 1 and 2 become ranks 0 and 1, so ranks 0..12
	 * are contiguous: serverValue 27 → 0, 28 → 1, 29 → 2.
	 */
	private static void convertListSamType(Array<Card> list) {
		for (Card c : list) {
			int r = c.serverValue % 13;
			switch (r) {
				case 0:
					c.rank = 12;
					break;
				default:
					c.rank = r - 1;
					break;
			}
		}
	}

	/**
	 * Looks for a group containing selected that beats turnedList, trying the hand under TLMN
	 * ranks and then Sam ranks while the turned cards keep the ranks normalizeTurnedList chose.
	 * selected must be one of cardList's objects, because its rank is read after re-ranking and
	 * findPair/findThree skip it by identity. The hand keeps the last ranking applied.
	 */
	public static Array<Card> findFightCard(Card selected, Array<Card> cardList, Array<Card> turnedList) {
		normalizeTurnedList(turnedList);
		convertListTLMNType(cardList);
		Array<Card> result = findFightCardWithDataChanged(selected, cardList, turnedList);
		if (result == null) {
			convertListSamType(cardList);
			result = findFightCardWithDataChanged(selected, cardList, turnedList);
			return result;
		} else {
			return result;
		}
	}

	/**
	 * Builds the grid from the hand as currently ranked and picks a finder by the shape of
	 * turnedList. A finder that finds nothing, or a group type with no case (0 or 1), ends as null
	 * rather than an empty list.
	 */
	private static Array<Card> findFightCardWithDataChanged(Card selected, Array<Card> cardList, Array<Card> turnedList) {
		Array<Card> result = new Array<Card>();
		Card[][] cardMatrix = buildCardMatrix(cardList);
		Array<Card> aSolution;
		if (turnedList.size == 1) {
			//find fight single card
			if (turnedList.first().rank == 15) {
				if (selected.rank != 15) {
					aSolution = findFourOfKind(cardMatrix, selected, null);
					if (aSolution != null) {
						result.addAll(aSolution);
					}
				}
			} else {
				if (selected.rank > turnedList.first().rank) {
					result.add(selected);
				}
			}
		} else {
			turnedList.sort(DemLaLogic.compareByValue);
			// The group type is read before normalizeTurnedList re-ranks the list, and the finders
			// compare against the last card of the list under its new ranks.
			int groupType = getGroupType(turnedList);
			normalizeTurnedList(turnedList);
			switch (groupType) {
				case 2:
					aSolution = findPair(cardMatrix, selected, turnedList.peek());
					if (aSolution != null) result.addAll(aSolution);
					break;
				case 3:
					aSolution = findThree(cardMatrix, selected, turnedList.peek());
					if (aSolution != null) result.addAll(aSolution);
					break;
				case 4:
					aSolution = findFourOfKind(cardMatrix, selected, turnedList.peek());
					if (aSolution != null) result.addAll(aSolution);
					break;
				case 5:

					aSolution = findSerial(cardMatrix, selected, turnedList);
					if (aSolution != null) result.addAll(aSolution);
					break;
			}
		}
		if (result.size == 0) result = null;
		return result;
	}

	/**
	 * Gathers all four suits at selected's rank, selected included, and returns them only if the
	 * column is full. With no strongest card any rank qualifies; otherwise selected must outrank
	 * it.
	 */
	private static Array<Card> findFourOfKind(Card[][] cardMatrix, Card selected, Card strongest) {
		if (strongest == null || selected.rank > strongest.rank) {
			Array<Card> result = new Array<Card>();
			for (int i = 0; i < 4; i++) {
				if (cardMatrix[i][selected.rank] != null) result.add(cardMatrix[i][selected.rank]);
			}
			if (result.size != 4) result = null;
			return result;
		}
		return null;
	}

	/**
	 * Grows a run from selected upward, one highest-suit card per rank through column 15, stopping
	 * at the first gap; at the turned length it succeeds only if its top outranks the turned top.
	 * If going up falls short, it extends downward, and there a gap fails. Example: turned 4,5,6
	 * and selected 5: holding 6 and 7 gives 5,6,7; holding only 6 and 4 gives 4,5,6, whose top is
	 * not higher, so null.
	 */
	private static Array<Card> findSerial(Card[][] cardMatrix, Card selected, Array<Card> turnedList) {
		Array<Card> result = new Array<Card>();
		result.add(selected);
		for (int j = selected.rank + 1; j < 16; j++) { //find serial have highcard > selected.rank;
			boolean flag = false;
			for (int i = 3; i > -1; i--) {
				if (cardMatrix[i][j] != null) {
					flag = true;
					result.add(cardMatrix[i][j]);
					break;
				}
			}
			if (!flag) break;
			else {
				if (result.size == turnedList.size) {
					if (result.peek().rank <= turnedList.peek().rank) result = null;
					return result;
				}
			}
		}

		//find serial have highcard < selected.rank;
		for (int j = selected.rank - 1; j > -1; j--) {
			boolean flag = false;
			for (int i = 3; i > -1; i--) {
				if (cardMatrix[i][j] != null) {
					flag = true;
					result.insert(0, cardMatrix[i][j]);
					break;
				}
			}
			if (!flag) {
				result = null;
				break;
			} else {
				if (result.size == turnedList.size) {
					// The downward pass never changes the top card, so this still compares the
					// highest card reached going up.
					if (result.peek().rank <= turnedList.peek().rank) {
						result = null;
					}
					break;
				}
			}
		}
		// Reached when the downward scan passed rank 0 before the run was long enough.
		if (result != null && result.size < turnedList.size) result = null;
		return result;
	}

	/**
	 * Like findPair, this returns null when the rank has fewer than three cards.
	 */
	private static Array<Card> findThree(Card[][] cardMatrix, Card selected, Card strongest) {
		Array<Card> result = null;
		// strongest must be non-null here. Partners are taken from the lowest suit rows first,
		// unlike findPair, and selected is skipped by identity so it is not counted twice.
		if (selected.rank <= strongest.rank) {
			result = null;
		} else {
			result = new Array<Card>();
			result.add(selected);
			for (int i = 0; i < 4; i++) {
				if (cardMatrix[i][selected.rank] != null && cardMatrix[i][selected.rank] != selected) {
					result.add(cardMatrix[i][selected.rank]);
					if (result.size == 3) break;
				}
			}
			if (result.size != 3) result = null;
		}
		return result;
	}

	/**
	 * Pairs selected with the first other card of its rank scanning rows 3 down to 0, so the
	 * partner is the highest-suit one; null if selected does not outrank strongest or has no
	 * partner.
	 */
	private static Array<Card> findPair(Card[][] cardMatrix, Card selected, Card strongest) {
		if (selected.rank > strongest.rank) {
			Array<Card> result = new Array<Card>();
			result.add(selected);
			for (int i = 3; i > -1; i--) {
				if (cardMatrix[i][selected.rank] != null && cardMatrix[i][selected.rank] != selected) {
					result.add(cardMatrix[i][selected.rank]);
					if (result.size == 2) break;
				}
			}
			if (result.size != 2) result = null;
			return result;
		}
		return null;
	}

	/**
	 * Collects every hand card that could take part in a play beating turnedList, first under TLMN
	 * ranks and, for turned groups of three or more, also under Sam ranks. The merge compares by
	 * identity, so no card appears twice. Singles and pairs are checked under TLMN ranks only, and
	 * null means nothing can beat.
	 */
	public static Array<Card> canFight(Array<Card> turnedList, Array<Card> cardList) {
		normalizeTurnedList(turnedList);
		convertListTLMNType(cardList);
		Array<Card> candidateList = new Array<Card>();
		Array<Card> aCandidateList;

		aCandidateList = canFightWithDataChanged(turnedList, cardList);
		if (aCandidateList != null) candidateList.addAll(aCandidateList);

		//check them lan 2
		if (turnedList.size > 2) {
			convertListSamType(cardList);
			aCandidateList = canFightWithDataChanged(turnedList, cardList);
			if (aCandidateList != null) {
				for (Card cd : aCandidateList) {
					if (!candidateList.contains(cd, true)) {
						candidateList.add(cd);
					}
				}
			}
		}
		if (candidateList.size <= 0) candidateList = null;
		return candidateList;
	}

	private static Array<Card> canFightWithDataChanged(Array<Card> turnedList, Array<Card> cardList) {
		boolean fight = false;
		// The grid comes from a sorted copy, so cardList's order is untouched here; for a single
		// turned card the loop below walks cardList directly.
		Array<Card> tempList = new Array<Card>(cardList);
		Array<Card> candidateList = new Array<Card>();
		tempList.sort(DemLaLogic.compareByValue);
		Card[][] cardMatrix = buildCardMatrix(tempList);
		if (turnedList.size == 1) {
			if (turnedList.first().rank == 15) {
				candidateList = canFightFourOfKind(cardMatrix, null);
			} else {
				for (Card cd : cardList) {
					if (turnedList.first().rank < cd.rank) {
						candidateList.add(cd);
					}
				}
			}
		} else {
			turnedList.sort(DemLaLogic.compareByValue);
			int turnedType = getGroupType(turnedList);
			normalizeTurnedList(turnedList);
			// For pairs, threes and fours, every card at a qualifying rank is added, not just the
			// needed count. Example: a turned pair of rank 7 against three rank-9 cards adds all
			// three, while a lone rank-10 card adds nothing.
			if (turnedType == 2) {
				Array<Card> aPair = new Array<Card>();
				for (int j = turnedList.peek().rank + 1; j < 16; j++) {
					int count = 0;
					aPair.clear();
					for (int i = 0; i < 4; i++) {
						if (cardMatrix[i][j] != null) {
							count++;
							aPair.add(cardMatrix[i][j]);
						}
					}
					if (count > 1) {
						fight = true;
						candidateList.addAll(aPair);
					}
				}
				if (!fight) return null;
			} else if (turnedType == 3) {
				Array<Card> aThree = new Array<Card>();
				for (int j = turnedList.peek().rank + 1; j < 16; j++) {
					aThree.clear();
					int count = 0;
					for (int i = 0; i < 4; i++) {
						if (cardMatrix[i][j] != null) {
							count++;
							aThree.add(cardMatrix[i][j]);
						}
					}
					if (count > 2) {
						fight = true;
						candidateList.addAll(aThree);
					}
				}
				if (!fight) return null;
			} else if (turnedType == 4) {
				Array<Card> aFour = new Array<Card>();
				for (int j = turnedList.peek().rank + 1; j < 16; j++) {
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
				if (!fight) return null;
			} else if (turnedType == 5) {
				candidateList = canFightSerial(cardMatrix, turnedList);
			}
		}

		// An unmatched group type leaves the list empty, which is reported as null like a failed
		// search.
		return candidateList == null
				|| candidateList.size <= 0
				? null : candidateList;
	}

	/**
	 * Concatenates the cards of every full four-of-a-kind from the starting column up; a null card
	 * starts the scan at column 0. Null when there is none.
	 */
	private static Array<Card> canFightFourOfKind(Card[][] cardMatrix, Card strongestTurnCard) {
		Array<Card> candidateList = new Array<Card>();
		int j = strongestTurnCard == null ? 0 : strongestTurnCard.rank;
		for (; j < 16; j++) {
			boolean isFour = true;
			for (int i = 0; i < 4; i++) {
				if (cardMatrix[i][j] == null) {
					isFour = false;
				}
			}
			if (isFour) {
				for (int i = 0; i < 4; i++) candidateList.add(cardMatrix[i][j]);
			}
		}
		if (candidateList.size <= 0) candidateList = null;
		return candidateList;
	}

	/**
	 * Slides a window of the turned length over start columns 0 to 15 minus that length, taking
	 * the highest-suit card per column; a gap leaves the window short and it is ignored. Every
	 * full window whose top outranks the turned top adds its cards. Example: a three-card run
	 * gives starts 0..12, so the last window covers 12..14 and column 15 is never used.
	 */
	private static Array<Card> canFightSerial(Card[][] cardMatrix, Array<Card> turnedCard) {
		Array<Card> candidateList = new Array<Card>();
		Array<Card> aSerial = new Array<Card>();
		boolean satisfy = false;
		for (int j = 0; j < 16 - turnedCard.size; j++) {
			aSerial.clear();
			for (int k = 0; k < turnedCard.size; k++) {
				for (int i = 3; i > -1; i--) {
					if (cardMatrix[i][j + k] != null) {
						aSerial.add(cardMatrix[i][j + k]);
						break;
					}
				}
			}
			if (aSerial.size == turnedCard.size) {
				// satisfy is never reset, so at the end it tells whether at least one window
				// qualified.
				if (aSerial.peek().rank > turnedCard.peek().rank) satisfy = true;
				if (satisfy) {
					for (Card cd : aSerial) {
						if (!candidateList.contains(cd, true)) {
							candidateList.add(cd);
						}
					}
				}
			}
		}
		// Every other suit at each candidate's rank is then added. The loop walks a copy because
		// candidateList grows while it is read.
		if (satisfy) {
			Array<Card> temp = new Array<Card>(candidateList);
			for (Card cd : temp) {
				for (int i = 3; i > -1; i--) {
					if (cardMatrix[i][cd.rank] != null && !candidateList.contains(cardMatrix[i][cd.rank], true)) {
						candidateList.add(cardMatrix[i][cd.rank]);
					}
				}
			}
			return candidateList;
		}
		return null;
	}

    /*
    =======< AUTO FIGHT CARD >===============================
     */

	public static Array<Card> findAutoCards(Array<Card> inputCards, Array<Card> befightedCards, Array<Card> cardList) {
		//convert sort card
		for (Card c : cardList) {
			// The first ranking puts remainders 3..12 at ranks 0..9, 0 at 10, 1 at 11 and 2 at 13;
			// e.g. serverValue 29 → 0 and 28 → 13. Only cardList is re-ranked, so inputCards and
			// befightedCards change only where they are elements of cardList.
			int r = c.serverValue % 13;
			switch (r) {
				case 0:
					c.rank = 10;
					break;
				case 1:
					c.rank = 11;
					break;
				case 2:
					c.rank = 13;
					break;
				default:
					c.rank = r - 3;
					break;
			}
		}

		Array<Card> result = findAutoCardsWithValueChanged(inputCards, befightedCards, cardList);
		// A null result, or one under three cards, triggers a retry with the convertListSamType
		// ranking written inline; the retry's answer is returned even if short or null.
		if (result == null || result.size < 3) {
			//convert normal sam
			for (Card c : cardList) {
				int r = c.serverValue % 13;
				switch (r) {
					case 0:
						c.rank = 12;
						break;
					default:
						c.rank = r - 1;
						break;
				}
			}
			result = findAutoCardsWithValueChanged(inputCards, befightedCards, cardList);
			return result;
		} else {
			return result;
		}
	}

	/**
	 * Two cards of equal rank start a same-rank group and two different ranks start a run. With a
	 * target to beat it seeks a beating extension, otherwise a free play; any other selection size
	 * gives null.
	 */
	private static Array<Card> findAutoCardsWithValueChanged(Array<Card> inputCards, Array<Card> befightedCards, Array<Card> cardList) {
		Array<Card> result = null;

		if (inputCards == null) {
			if (befightedCards != null) {
				Card[][] cardMatrix = buildCardMatrix(cardList);
				result = autoFindFightCards(befightedCards, cardMatrix);
			}
		} else if (inputCards.size == 2) {
			inputCards.sort(DemLaLogic.compareByValue);
			boolean isSerial = true;
			if (inputCards.first().rank == inputCards.get(1).rank) isSerial = false;
			Card[][] cardMatrix = buildCardMatrix(cardList);
			if (befightedCards != null && befightedCards.size != 0) {
				result = findFightCards(inputCards, befightedCards, cardMatrix, isSerial);
			} else {
				result = findFreeCards(inputCards, cardMatrix, isSerial);
			}
		}

		return result;
	}

	/**
	 * Grid row is type - 1 and column is rank, which is how every finder looks up a rank's suits.
	 * Types must be 1..4 and ranks 0..15 or the store throws ArrayIndexOutOfBoundsException, and
	 * two cards with the same type and rank keep only the later one.
	 */
	public static Card[][] buildCardMatrix(Array<Card> cardList) {
		int[] dimensions = {4, 16};
		Card[][] cardMatrix = (Card[][]) java.lang.reflect.Array.newInstance(Card.class, dimensions);
		for (Card cd : cardList) {
			int rank = cd.rank;
			cardMatrix[cd.type - 1][rank] = cd;
		}
		return cardMatrix;
	}


	/**
	 * Same-rank start: the two inputs plus every other card of that rank, with no size check. Run
	 * start: filled from the lower input upward with the lowest-suit card per rank, and kept only
	 * if it holds the higher input and has three or more cards.
	 */
	private static Array<Card> findFreeCards(Array<Card> inputCards, Card[][] cardMatrix, boolean isSerial) {
		Array<Card> result;
		if (!isSerial) {

			result = new Array<Card>();
			result.addAll(inputCards);
			int rank = inputCards.first().rank;
			for (int i = 0; i < 4; i++) {
				if (cardMatrix[i][rank] != null && !result.contains(cardMatrix[i][rank], true)) {
					result.add(cardMatrix[i][rank]);
				}
			}
		} else {
			result = new Array<Card>();
			result.add(inputCards.first());
			// Adjacent inputs extend upward to column 13 until a gap: ranks 3,4 with a 5 but no 6
			// give 3,4,5, while 3,4 alone stay at two cards and become null.
			if (inputCards.first().rank + 1 == inputCards.peek().rank) {
				result.add(inputCards.peek());
				for (int j = inputCards.peek().rank + 1; j < 14; j++) {
					boolean hasCard = false;
					for (int i = 0; i < 4; i++) {
						if (cardMatrix[i][j] != null && !result.contains(cardMatrix[i][j], true)) {
							hasCard = true;
							result.add(cardMatrix[i][j]);
							break;
						}
					}
					if (!hasCard) break;
				}
			} else {
				// Non-adjacent inputs need every rank between them: 3 and 6 with 4 and 5 in hand
				// give 3,4,5,6, but a missing 5 leaves 6 out and the check below gives null.
				boolean hasSerial = true;
				for (int j = inputCards.first().rank + 1; j < inputCards.peek().rank; j++) {
					boolean hasCard = false;
					for (int i = 0; i < 4; i++) {
						if (cardMatrix[i][j] != null && !result.contains(cardMatrix[i][j], true)) {
							hasCard = true;
							result.add(cardMatrix[i][j]);
							break;
						}
					}
					if (!hasCard) {
						hasSerial = false;
						break;
					}
				}
				if (hasSerial) result.add(inputCards.peek());
			}

			if (!result.contains(inputCards.get(1), true)
					|| result.size < 3) {
				result = null;
			}
		}
		return result;
	}

	private static Array<Card> autoFindFightCards(Array<Card> befightedCards, Card[][] matrix) {
		Array<Card> result = null;

		return result;
	}

	/**
	 * A single of rank 13 is cut only by a four-of-a-kind at the inputs' rank. Other singles and
	 * pairs get nothing, threes need the inputs' pair plus a third card, fours need a
	 * four-of-a-kind not lower, and runs go to findFightedSerial.
	 */
	private static Array<Card> findFightCards(Array<Card> inputCards, Array<Card> befightedCards, Card[][] cardMatrix, boolean isSerial) {
		Array<Card> result = null;
		if (befightedCards == null || befightedCards.size == 0) return result;
		if (befightedCards.size == 1) {
			if (befightedCards.first().rank == 13) {
				result = findFightedCouple(null, 0, cardMatrix, inputCards);
			}
		} else {
			befightedCards.sort(DemLaLogic.compareByValue);
			int groupType = getGroupType(befightedCards);
			if (groupType == 3) {
				result = findFightedThree(befightedCards.first(), cardMatrix, inputCards);
			} else if (groupType == 4) {
				result = findFightedCouple(befightedCards.peek(), groupType, cardMatrix, inputCards);
			} else if (groupType == 5) {
				result = findFightedSerial(befightedCards, cardMatrix, inputCards);
			}
		}

		return result;
	}

	/**
	 * With no high card, any four-of-a-kind at the inputs' rank is returned; against a four it is
	 * kept only when its rank is not below the target's last card.
	 */
	private static Array<Card> findFightedCouple(Card highCard, int beFightedType, Card[][] cardMatrix, Array<Card> inputCards) {
		Array<Card> result = new Array<Card>();
		if (highCard == null) {
			result = findTuQuy(cardMatrix, inputCards);

		} else {
			if (beFightedType == 4) {
				result = findTuQuy(cardMatrix, inputCards);
				if (result != null) {
					//neu khong be tuquy khac
					int fRank = result.first().rank;
					if (fRank < highCard.rank) {
						result = null;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Looks only at the first input's rank and returns that column only if all four suits are
	 * present.
	 */
	private static Array<Card> findTuQuy(Card[][] cardMatrix, Array<Card> inputCards) {
		Array<Card> result = new Array<Card>();
		int j = inputCards.get(0).rank;
		for (int i = 0; i < 4; i++) {
			if (cardMatrix[i][j] != null) {
				result.add(cardMatrix[i][j]);
			}
		}
		if (result.size != 4) result = null;
		return result;
	}


	/**
	 * Builds the longest run reachable through the inputs, taking the lowest-suit card per rank
	 * down from the lower input and up to column 13, then cuts it to the target's length. Inputs
	 * ending in rank 13 give null at once.
	 */
	private static Array<Card> findFightedSerial(Array<Card> befightedCards, Card[][] cardMatrix, Array<Card> inputCards) {
		SmartLogger.getInstance().info(SamLogic.class, "Find fighted serial");
		Array<Card> result;
		if (inputCards.peek().rank == 13) return null; //neu A a`
		result = new Array<Card>();
		result.addAll(inputCards);
		int j;
		boolean hasCard;
		//ve length = befighted
		for (j = inputCards.first().rank - 1; j > -1; j--) { //serial be fighted ex 4 5 6 --> result 3 4  5 6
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
		// The upward pass starts just above the lower input and skips the higher input's column so
		// it is not added twice, without ending the run there.
		for (j = inputCards.first().rank + 1; j < 14; j++) {
			hasCard = false;
			for (int i = 0; i < 4; i++) {
				if (cardMatrix[i][j] != null) {
					hasCard = true;
					if (cardMatrix[i][j].rank != inputCards.peek().rank) { //neu ko voi nhau --> add vao result, cho pair 2 2 khoi them 2 :3
						result.add(cardMatrix[i][j]);
					}
					break;
				}
			}
			if (!hasCard) {
				break;
			}

		}
		result.sort(DemLaLogic.compareByValue);
		Util.printCardList(result);


		// Example: target 3,4,5, inputs 6,7, hand also holding 8 and 9: the run is 6,7,8,9 and the
		// slice 6,7 is one short, so 8 is appended. Since 9 is not an input, that 8 is then
		// swapped for the highest-suit card of rank 8.
		if (befightedCards.size < result.size) {
			SmartLogger.getInstance().info(DemLaLogic.class, "Size of befightedcards smaller than result");
			befightedCards.sort(DemLaLogic.compareByValue);
			int lowCardRank = befightedCards.first().rank;
			if (lowCardRank < result.first().rank) {
				SmartLogger.getInstance().info(DemLaLogic.class, "Lowcardrank < result.first.rank");
				//tim input cards trong result --> cat ra input, them quanh va`..
				int indexOfFirstInputCard = result.indexOf(inputCards.first(), true);
				int indexOfPeekInputCard = result.indexOf(inputCards.peek(), true);
				Array<Card> array = new Array<Card>();
				for (int i = indexOfFirstInputCard; i < indexOfPeekInputCard + 1; i++) {
					array.add(result.get(i));
				}
				if (array.size > befightedCards.size) {
					//input 6..; befight: 3 4 5 , result.size = 3 4 56 
					return null;
				}
				if (array.size < befightedCards.size) { //add vao phia trc~ tung thang` cho den khi` =  do dai befighted
					// Lower cards are appended after the slice, not inserted in front, so the
					// slice's order no longer follows rank.
					for (int i = indexOfFirstInputCard - 1; i > -1; i--) {
						array.add(result.get(i));
						if (array.size == befightedCards.size) break;
					}
					if (array.size < befightedCards.size) { //neu add phia truoc` xong --> add sau
						for (int i = indexOfPeekInputCard + 1; i < result.size; i++) {
							array.add(result.get(i));
							if (array.size == befightedCards.size) break;
						}
					}
				}
				// When the run's top is not an input, the slice's last card is replaced by the
				// highest-suit card of its rank, which may be the same card.
				if (!inputCards.contains(result.peek(), true)) {
					j = array.pop().rank;
					for (int i = 3; i > -1; i--) {
						if (cardMatrix[i][j] != null) {
							array.add(cardMatrix[i][j]);
							return array;
						}
					}
				}
				return array;
			} else if (lowCardRank >= result.first().rank) {
				SmartLogger.getInstance().info(DemLaLogic.class, "Lowcardrank bigger than rank of the first element of result");
				if (inputCards.contains(result.first(), true)) {
					return null;
				} else {
					//set rank cao = 1 phan tu
					Array<Card> array = new Array<Card>();
					for (int i = 0; i < befightedCards.size; i++) array.add(result.get(i + 1));
					return array;
				}
			}

		} else if (befightedCards.size == result.size) {
			SmartLogger.getInstance().info(DemLaLogic.class, "Size of befightedcards equal to result");
			// Equal length: the run is returned only if its last card outranks the target's last
			// card.
			if (result.peek().rank > befightedCards.peek().rank) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Both inputs must share a rank above highCard; one more card of that rank, lowest suit first,
	 * completes three, otherwise null.
	 */
	private static Array<Card> findFightedThree(Card highCard, Card[][] cardMatrix, Array<Card> inputCards) {
		if (inputCards.first().rank == inputCards.get(1).rank && inputCards.first().rank > highCard.rank) {
			Array<Card> result = new Array<Card>();
			result.addAll(inputCards);
			int rank = inputCards.first().rank;
			for (int i = 0; i < 4; i++) {
				if (cardMatrix[i][rank] != null && !result.contains(cardMatrix[i][rank], true)) {
					result.add(cardMatrix[i][rank]);
					if (result.size == 3) return result;
				}
			}
		}
		return null;
	}


	/**
	 * =============< CHECK SOLUTION LIST >=======================================
	 */

	public static Array<Array<Card>> getSortSolution(Array<Card> cardList) {
		// Returns one to three arrangements: the sorted TLMN-ranked copy, the sortMostSuitList
		// arrangement if any, and a sortLongestList arrangement under a ranking chosen by whether
		// the Sam conversion produced ranks 14 and 15. The copy holds the caller's Card objects,
		// which end with the last ranks applied.
		Array<Array<Card>> result = new Array<Array<Card>>();
		Array<Card> asolution;
		Array<Card> cloneList = new Array<Card>(cardList);
		Util.convertToCardTLMN(cloneList);
		cloneList.sort(DemLaLogic.compareByValue);
		// A separate copy is stored because cloneList is re-ranked and re-sorted below.
		result.add(new Array<Card>(cloneList));
		asolution = DemLaLogic.sortMostSuitList(cloneList);
		if (asolution != null) result.add(asolution);
		boolean has1 = false, has2 = false;
		Util.convertToCardSam(cloneList);
		for (Card c : cloneList) {
			if (c.rank == 14) has1 = true;
			if (c.rank == 15) has2 = true;
		}
		// With rank 15 present, every card becomes (serverValue - 1) % 13, e.g. serverValue 14 → 0
		// and 15 → 1, before the longest arrangement is taken.
		if (has1 && has2) {
			for (Card c : cloneList) {
				int rank = (c.serverValue - 1) % 13;
				c.rank = rank;
			}
			cloneList.sort(DemLaLogic.compareByValue);
			asolution = DemLaLogic.sortLongestList(cloneList);
			if (asolution != null) result.add(asolution);
			return result;
		} else if (has2 && !has1) {
			for (Card c : cloneList) {
				int rank = (c.serverValue - 1) % 13;
				c.rank = rank;
				switch (rank) {
					case 1:
						c.rank = 1;
						break;
					default:
						c.rank = rank;
						break;
				}
			}
			cloneList.sort(DemLaLogic.compareByValue);
			asolution = DemLaLogic.sortLongestList(cloneList);
			if (asolution != null) result.add(asolution);
			return result;
		}
		Util.convertToCardTLMN(cloneList);
		cloneList.sort(DemLaLogic.compareByValue);
		asolution = DemLaLogic.sortLongestList(cloneList);
		if (asolution != null) {
			result.add(asolution);
		}
		return result;
	}

	/**
	 * With nothing turned, any recognised group is valid. Against turned cards, an equal-sized
	 * play needs the same group type and a higher last card; a different size wins only as a
	 * four-of-a-kind against a single of rank 13. sortList re-ranks and re-sorts both lists in
	 * place first.
	 */
	public static boolean isValidFight(Array<Card> list, Array<Card> turnedList) {
		boolean result;
		if (list == null || list.size == 0) {
			result = false;
		} else {
			if (turnedList == null || turnedList.size == 0) {
				sortList(list);
				result = getGroupType(list) > 0;
			} else {
				sortList(turnedList);
				sortList(list);
				if (list.size == turnedList.size) {
					if (getGroupType(turnedList) != getGroupType(list)) {
						result = false;
					} else {
						Card fmax = list.get(list.size - 1);
						Card tmax = turnedList.get(turnedList.size - 1);
						result = fmax.rank > tmax.rank;
					}
				} else {
					if (getGroupType(list) == 4) {
						result = turnedList.size == 1 && turnedList.first().rank == 13 ? true : getGroupType(turnedList) == 4 ? list.first().rank > turnedList.first().rank : false;
					} else {
						result = false;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns 0 for two different ranks, a broken run, an empty list or five or more equal ranks.
	 * Example: 4,5,6 → 5; 4,4,6 → 0. For three or more mixed ranks the run check goes through
	 * sortList, so the list comes back re-ranked and reordered.
	 */
	private static int getGroupType(Array<Card> list) { //convert float hoac` tlmn moi
		if (list.size == 1) return 1;
		for (int i = 0; i < list.size - 1; i++) {
			Card first = list.get(i);
			Card second = list.get(i + 1);
			if (first.rank != second.rank) {
				return list.size > 2 ? (isValidSerialGroup(list) ? 5 : 0) : 0;
			}
		}
		switch (list.size) {
			case 2:
				return 2;
			case 3:
				return 3;
			case 4:
				return 4;
		}
		return 0;
	}

	/**
	 * Re-ranks and sorts the list itself, then requires each rank to be exactly one above the
	 * previous, so a repeated rank fails too; 3,4,6 fails at 6.
	 */
	private static boolean isValidSerialGroup(Array<Card> sortedlist) { //convert rank float hoac` tlmn
		sortList(sortedlist);
		Util.printCardList(sortedlist);
		int minRank = sortedlist.get(0).rank;
		for (int i = 1; i < sortedlist.size; i++) {
			int nextRank = sortedlist.get(i).rank;
			if (nextRank != minRank + 1) return false;
			else minRank = nextRank;
		}
		return true;
	}

	/**
	 * True for empty and one-card lists.
	 */
	private static boolean isListSameValue(Array<Card> list) {
		boolean result = true;
		if (list.size > 1) {
			for (int i = 0; i < list.size - 1; i++) {
				if (list.get(i).rank != list.get(i + 1).rank) return false;
			}
		}

		return result;
	}

	/**
	 * A single card gets the TLMN ranking. Longer lists get Util's Sam ranking and, unless all
	 * ranks are equal, a list holding rank 15 is re-ranked to (serverValue - 1) % 13; the list is
	 * then sorted in place and logged.
	 */
	private static void sortList(Array<Card> list) {
		if (list.size == 1) {
			Util.convertToCardTLMN(list);
		} else {
			boolean has1 = false, has2 = false;
			Util.convertToCardSam(list);
			boolean isValueSame = isListSameValue(list);
			if (!isValueSame) {
				for (Card c : list) {
					if (c.rank == 14) {
						has1 = true;
					}
					if (c.rank == 15) {
						has2 = true;
					}
				}
				if (has1 && has2) {
					for (Card c : list) {
						int rank = (c.serverValue - 1) % 13;
						c.rank = rank;
					}
				} else if (has2 && !has1) {
					for (Card c : list) {
						int rank = (c.serverValue - 1) % 13;
						c.rank = rank;
						switch (rank) {
							case 1:
								c.rank = 1;
								break;
							default:
								c.rank = rank;
								break;
						}
					}

				}
			}
			list.sort(DemLaLogic.compareByValue);
			SmartLogger.getInstance().info(SamLogic.class, "cardlist after sortlist");
			Util.printCardList(list);
		}
	}

}
