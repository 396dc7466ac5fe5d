/*
 * Table names keyed by id, with flat copies of the names and ids and a lookup for the default
 * name.
 */
package card.tuquy.config.model;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntMap;

public class TableNameData {

    public int defaultNameId;
    public IntMap<String> nameMap;

    public IntArray nameIdList;
    public Array<String> nameList;

    public TableNameData(int defaultNameId, IntMap<String> nameMap) {
        this.defaultNameId = defaultNameId;
        this.nameMap = nameMap;
        init();
    }

    public TableNameData() {
        defaultNameId = 1;
        nameMap = new IntMap<String>();
        nameMap.put(1, "Nhieu tien thi vao");
        nameMap.put(2, "Zui la chinh");
        init();
    }

    /**
     * Runs only from the constructors, so later changes to nameMap do not reach nameList or
     * nameIdList.
     */
    private void init() {
        nameList = new Array<>();
        for (IntMap.Entry<String> e : nameMap.entries())
            nameList.add(e.value);
        nameIdList = new IntArray(nameMap.keys().toArray());
    }

    /**
     * Returns the fixed fallback string when defaultNameId has no entry, for example defaultNameId
     * 5 with keys 1 and 2.
     */
    public String getDefault() {
        return nameMap.get(defaultNameId, "Chơi là nghiền");
    }
}
