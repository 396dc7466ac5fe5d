/*
 * Plain value holder for one social entry: a name plus an app name, description and link, stored
 * as given to the constructor.
 */
package card.tuquy.config.model;

public class SocialControlData {
    public String name;
    public String nameappsStr;
    public String descriptionStr;
    public String linkappsStr;

    public SocialControlData(String name, String nameappsStr, String descriptionStr, String linkappsStr) {
        this.name = name;
        this.nameappsStr = nameappsStr;
        this.descriptionStr = descriptionStr;
        this.linkappsStr = linkappsStr;
    }
}
