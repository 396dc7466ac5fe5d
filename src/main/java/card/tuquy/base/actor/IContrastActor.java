package card.tuquy.base.actor;

/**
 * An actor that ContrastAction can darken and flatten.
 */
public interface IContrastActor {
	void setBrightness(float brightness);

	void setContrast(float contrast);

	/**
	 * In ContrastImage, brightness and contrast take effect only while this is true.
	 */
	void setUseShader(boolean useShader);
}
