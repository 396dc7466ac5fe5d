/*
 * Holds guide and money entries as raw XML elements for callers to read, with a default name id.
 */
package card.tuquy.config.model;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.XmlReader;

public class GameGuideData {
    public int defaultNameId;
    public IntMap<String> nameMap;
    public Array<XmlReader.Element> guideList;
    public Array<XmlReader.Element> moneyList;

    /**
     * Sets only the id and the two lists, so nameMap stays null until a caller assigns it.
     */
    public GameGuideData(int defaultId, Array<XmlReader.Element> guideList,Array<XmlReader.Element> moneyList) {
        this.defaultNameId = defaultId;
        this.guideList = guideList;
        this.moneyList = moneyList;
    }
}
