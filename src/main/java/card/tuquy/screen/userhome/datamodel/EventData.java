/*
 * Holds one event entry for a list: its position, its display title and its numeric event id.
 */
package card.tuquy.screen.userhome.datamodel;

/**
 * Event model
 *
 */
public class EventData {

	public int index;
	public String title;
	public int eventID;

	public EventData(int index, String title,int eventID) {
		this.index = index;
		this.title = title;
		this.eventID = eventID;
	}

}
