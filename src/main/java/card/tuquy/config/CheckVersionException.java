/*
 * Checked exception with no message, thrown when a version-check manifest cannot be used.
 */
package card.tuquy.config;

public class CheckVersionException extends Exception {
	private static final long serialVersionUID = -597833413242425096L;

}
