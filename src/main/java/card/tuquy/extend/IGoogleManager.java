/*
 * Declares one platform hook that returns the Google account as a string.
 */
package card.tuquy.extend;

public interface IGoogleManager {
	String getGoogleAccount();
}
