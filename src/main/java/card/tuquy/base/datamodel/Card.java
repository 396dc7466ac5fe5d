package card.tuquy.base.datamodel;

/**
 * A playing card. The server sends 1..52 in four blocks of 13, each A,2,...,K; 53 is the card
 * back and 0 a face the player cannot see. By default rank is the face index in its block (A = 0
 * ... K = 12) and type the block (1..4); each game re-ranks from serverValue where it needs
 * another order.
 */
public class Card implements Cloneable {
	/**
	 * Values below 1 leave rank and type as they were. 53 gives rank 0 and type 5.
	 */
	public int serverValue;
	public int rank;
	public int type;
	/** Position in a game's card matrix. */
	public int i, j;

	public Card() {
	}

	public Card(int serverValue) {
		setServerValue(serverValue);
	}

	/**
	 * Mậu Binh's order: rank 0..12 = 2..A, type 0..3 as MauBinhLogic.sortData gives them; the
	 * server value is worked back from them.
	 */
	public Card(int rank, int type) {
		this.rank = rank;
		this.type = type;
		// Rank 12 (A) is face 1, rank 0 (2) is face 2. Card(12, 1) is 1, and Card(0, 0) is 1 × 13
		// + 2 = 15.
		int face = rank == 12 ? 1 : rank + 2;
		// Types 1 and 0 swap blocks; 2 and 3 keep theirs.
		int block = type == 1 ? 0 : type == 0 ? 1 : type;
		serverValue = block * 13 + face;
	}

	public void setServerValue(int serverValue) {
		this.serverValue = serverValue;
		if (serverValue >= 1) {
			rank = (serverValue - 1) % 13;
			type = (serverValue - 1) / 13 + 1;
		}
	}

	/**
	 * Takes the other card's value, rank and type.
	 */
	public void copy(Card other) {
		// i and j are not copied; clone() copies them.
		serverValue = other.serverValue;
		rank = other.rank;
		type = other.type;
	}

	@Override
	public Card clone() {
		try {
			// All fields are primitives, so the shallow clone is fully independent.
			return (Card) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
