/*
 * Classifies a card list; PhomObj stores one of these as its type.
 */
package card.tuquy.screen.phom;

public enum CardListType {
    SERIAL,
    VALUE,
    INVALID
}
