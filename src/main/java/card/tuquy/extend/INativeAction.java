package card.tuquy.extend;

/**
 * Hands URLs, phone numbers and email addresses to the platform's native apps.
 */
public interface INativeAction {
	/**
	 * open url
	 * @param url
	 */
	void browse(String url);
	/**
	 * call telephone
	 * @param number
	 */
	void call(String number);
	/**
	 * send email
	 * @param address
	 */
	void email(String address);
	/**
	 * when file create or edit using Gdx.file, the file aren't visiable on device
	 * so we need to use this method to notify
	 */
	void notifyRefreshGallery();
}
