/*
 * Wraps one parsed XML element of policy content, read directly by callers.
 */
package card.tuquy.config.model;

import com.badlogic.gdx.utils.XmlReader;

public class PolicyData {
    public XmlReader.Element content;
}
