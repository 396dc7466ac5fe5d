/*
 * Wraps one string for libGDX Json: write emits it under the key "v", and read takes the first
 * child of the node as a string.
 */
package card.tuquy.socket.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class ValueObject implements Json.Serializable
{
	private String v;

	public ValueObject()
	{}
	
	public ValueObject(String value)
	{
		v = value;
	}
	
	@Override
	public void write(Json json)
	{
		json.writeValue("v", v);
	}

	@Override
	public void read(Json json, JsonValue jsonData)
	{
		// Reads by position, not by key, so whatever the first child holds becomes v.
		this.v = jsonData.child().asString();
	}
	
	public String getMessage()
	{
		return v;
	}
}
