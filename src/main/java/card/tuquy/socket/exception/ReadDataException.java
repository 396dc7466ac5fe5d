/*
 * Checked exception with no state of its own; its message and cause constructors pass their
 * arguments to Exception, so callers must catch or declare it.
 */
package card.tuquy.socket.exception;

public class ReadDataException extends Exception {
	private static final long serialVersionUID = 6932133914250312932L;

	public ReadDataException() {
		super();
	}

	public ReadDataException(String message) {
		super(message);
	}

	public ReadDataException(Throwable cause) {
		super(cause);
	}

	public ReadDataException(String message, Throwable cause) {
		super(message, cause);
	}

	public ReadDataException(String message, Throwable cause,
			boolean enableSuppression, boolean writableStackTrace) {
	}
}
