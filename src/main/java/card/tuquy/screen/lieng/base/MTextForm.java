/*
 * Provides two static text checks: one turns a string into a plain form by swapping listed
 * characters for replacements, and one tells whether a string mixes digits with other characters.
 */
package card.tuquy.screen.lieng.base;

public class MTextForm {

	public static String MEnglishForm(String text) {
		// Each character here is replaced by the character at the same index in REPLACEMENTS, so
		// the two strings must stay aligned position by position.
		String SPECIAL_CHARACTERS = "\u00e0\u00c0\u1ea3\u1ea2\u00e3\u00c3\u00e1\u00c1\u1ea1\u1ea0\u0103\u0102\u1eb1\u1eb0\u1eb3\u1eb2\u1eb5\u1eb4\u1eaf\u1eae\u1eb7\u1eb6\u00e2\u00c2\u1ea7\u1ea6\u1ea9\u1ea8\u1eab\u1eaa\u1ea5\u1ea4\u1ead\u1eac\u0111\u0110\u00e8\u00c8\u1ebb\u1eba\u1ebd\u1ebc\u00e9\u00c9\u1eb9\u1eb8\u00ea\u00ca\u1ec1\u1ec0\u1ec3\u1ec2\u1ec5\u1ec4\u1ebf\u1ebe\u1ec7\u1ec6\u00ec\u00cc\u1ec9\u1ec8\u0129\u0128\u00ed\u00cd\u1ecb\u1eca\u00f2\u00d2\u1ecf\u1ece\u00f5\u00d5\u00f3\u00d3\u1ecd\u1ecc\u00f4\u00d4\u1ed3\u1ed2\u1ed5\u1ed4\u1ed7\u1ed6\u1ed1\u1ed0\u1ed9\u1ed8\u01a1\u01a0\u1edd\u1edc\u1edf\u1ede\u1ee1\u1ee0\u1edb\u1eda\u1ee3\u1ee2\u00f9\u00d9\u1ee7\u1ee6\u0169\u0168\u00fa\u00da\u1ee5\u1ee4\u01b0\u01af\u1eeb\u1eea\u1eed\u1eec\u1eef\u1eee\u1ee9\u1ee8\u1ef1\u1ef0\u00fd\u00dd";
		String REPLACEMENTS = "aAaAaAaAaAaAaAaAaAaAaAaAaAaAaAaAaAdDeEeEeEeEeEeEeEeEeEeEeEiIiIiIiIiIoOoOoOoOoOoOoOoOoOoOoOoOoOoOoOoOoOuUuUuUuUuUuUuUuUuUuUuUyY";
		char[] c1 = SPECIAL_CHARACTERS.toCharArray();
		char[] c2 = REPLACEMENTS.toCharArray();
		// Spaces become '.' before the lookup; a null text throws a NullPointerException here.
		char[] ctext = (text.replace(" ", ".")).toCharArray();
		char[] mcode = new char[ctext.length];
		// Each character is looked up by a linear scan of the table, so the cost is the text
		// length times the table length.
		for (int i = 0; i < ctext.length; i++) {
			for (int j = 0; j < c1.length; j++) {
				if (ctext[i] == c1[j]) {
					mcode[i] = c2[j];
					break;
				}
				// This copies the character unchanged only when the scan reaches the last table
				// entry without a match; a match on that last entry breaks first and keeps its
				// replacement.
				if (j == c1.length - 1)
					mcode[i] = ctext[i];
			}

		}
		System.out.println();
		String kqd = "";
		for (char ckq : mcode) {
			kqd += ckq;
		}
		System.out.print("FF " + kqd);
		return kqd;
	}

	/**
	 * Counts the ASCII digits and returns true only when there is at least one digit and at least
	 * one non-digit, so "a1" gives true while "abc" and "123" both give false.
	 */
	public static boolean MCheckHaveNumvsText(String text) {
		int sl = 0;
		char[] ctext = text.toCharArray();
		for (int i = 0; i < ctext.length; i++) {
			if (ctext[i] == '0' || ctext[i] == '1' || ctext[i] == '2' || ctext[i] == '3' || ctext[i] == '4'
					|| ctext[i] == '5' || ctext[i] == '6' || ctext[i] == '7' || ctext[i] == '8' || ctext[i] == '9') {
				sl++;
			}
		}
		if (sl == 0 || sl == ctext.length) {
			return false;
		}
		return true;
	}

}
