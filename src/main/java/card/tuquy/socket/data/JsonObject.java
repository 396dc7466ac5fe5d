/*
 * Collects ValueObject entries in insertion order; getValueArray returns the live list, not a
 * copy.
 */
package card.tuquy.socket.data;

import com.badlogic.gdx.utils.Array;

public class JsonObject
{
	private Array<ValueObject> values = new Array<ValueObject>();
	
	public void addValue(ValueObject obj)
	{
		values.add(obj);
	}
	
	public Array<ValueObject> getValueArray()
	{
		return values;
	}
}
