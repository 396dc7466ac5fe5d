/*
 * Holds an SMS payment's number, partner and content. The no-argument constructor leaves all three
 * null.
 */
package card.tuquy.screen.charging;

public class SMSPayMent
{
	public String	MISDN;
	public String	partner;
	public String	content;

	public SMSPayMent(String _MSIDN, String _partner, String _content)
	{
		MISDN= _MSIDN;
		partner= _partner;
		content= _content;
	}

	public SMSPayMent()
	{
	}
}
