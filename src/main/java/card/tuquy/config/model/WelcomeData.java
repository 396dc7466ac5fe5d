/*
 * Holds a single string value, stored in ADSTR by the constructor.
 */
package card.tuquy.config.model;

public class WelcomeData {
    public String ADSTR;

    public WelcomeData(String value) {
        ADSTR = value;
    }
}
