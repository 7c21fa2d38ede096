/*
 * Wraps a PartnerInfo as one list row whose type is ITEM or SECTION; the public section fields
 * (position, type, count, name, last flag) are left for callers to fill.
 */
package com.evtetec.better.discover.partner.model;

public class PartnerItem {
    public static final int ITEM = 0;
    public static final int SECTION = 1;
    private PartnerInfo partnerInfo;
    public int type;
    public boolean isSectionLast;
    public int sectionPosition;
    public int sectionType;
    public int count;
    public String sectionName;

    public PartnerItem(int type) {
        this.type = type;
    }

    public PartnerItem(int type, PartnerInfo info) {
        this.type = type;
        setPartnerInfo(info);
    }

    public PartnerInfo getPartnerInfo() {
        return partnerInfo;
    }

    public void setPartnerInfo(PartnerInfo partnerInfo) {
        this.partnerInfo = partnerInfo;
    }
}
