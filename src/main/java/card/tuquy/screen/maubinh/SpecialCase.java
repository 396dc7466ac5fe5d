/*
 * Lists the special whole-hand patterns, each with a multiplier, an integer type code and a
 * display name that toString returns. MauBinhLogic's special-case check returns five of them.
 */
package card.tuquy.screen.maubinh;

public enum SpecialCase {
    SANH_RONG_DONG_HOA(26, 2, "Rồng cuốn"),// 26
    SANH_RONG(13, 3, "Sảnh rồng"),// 13
    NAM_DOI_MOT_SAM(6, 4, "Năm đôi một xám"),// 6
    LUC_PHE_BON(3, 5, "Lục phé bôn"),// 3
    BA_THUNG(3, 6, "Ba cái thùng"),// 3
    BA_SANH(3, 7, "Ba cái sảnh"),// 3
    BINH_LUNG(0, 0, "Binh lủng");

    private int multi;
    private int type;
    private String description;

    SpecialCase(int multi, int type, String description) {
        this.multi = multi;
        this.type = type;
        this.description = description;
    }

    public int getMulti() {
        return multi;
    }

    public int getType() {
        return type;
    }

    public String toString() {
        return description;
    }
}
