/*
 * Plain holder for general settings such as contact links, the sms fields, timing values kept as
 * strings, two server addresses sharing one port, and a version code. It has no logic, so each
 * field starts null or 0.
 */
package card.tuquy.config.model;

public class CoreData {

    public String facebook;
    public String email;
    public String giftlink;
    public String phone;
    public String currency;
    public String startTime;
    public String readyTime;
    public String countDown;
    public String pingDelay;
    public String serverIp;
    public String serverIp2;
    public int serverPort;

    public String smsKHoatNumber;
    public String smsKHoatMBi;
    public String smsKHoatVNa;
    public String smsKHoatVTi;
    public String smsNumber;
    public String smsMBi;
    public String smsVNa;
    public String smsVTi;
    public String smsPrice;

    public String avatarsLink;
    public String uploadLink;

    public String wapsite;

    public String versionCode;

    public int deviceInfo;
}
