package card.tuquy.config.model;

/**
 * Partner name with its referral code, both public and null until set.
 */
public class PartnerData {

    public String partner;

    public String refCode;

    /** The version-check document's address, and the backup one. */
    public String versionLink, versionLink2;

}
