/*
 * Base for parsed server replies.
 */
package card.tuquy.base.response;

public abstract class IResponse {
	public String content, messageId, error;
	public boolean statusCode;

	public abstract IResponse parse(String messageId, boolean statusCode, String content) ;

	/**
	 * Returns the i-th piece of main split by the regex sep, or "" on any exception, such as null
	 * main or an index out of range.
	 */
	public String getData(String main, String sep, int i) {
		String result = "";
		try {
			result = main.split(sep)[i];
		} catch (Exception e) {}
		return result;
	}

}
