/*
 * Describes one row of a list that mixes ITEM and SECTION entries; the one-argument constructor
 * leaves partnerInfo null.
 */
package com.evtetec.better.model;

public class PartnerItem {
    /**
     * Values for type; the constructors store whatever int they are given without checking it
     * against these.
     */
    public static final int ITEM = 0;
    public static final int SECTION = 1;

    public int type;
    private PartnerInfo partnerInfo;
    public int listPosition;
    public int sectionPosition;
    public int sectionType;// 分组类型
    public String sectionName;
    public boolean isSectionLast;
    public int count;

    public PartnerItem(int type) {
        super();
        this.type = type;
    }

    public PartnerItem(int type, PartnerInfo partner) {
        super();
        this.type = type;
        setPartnerInfo(partner);
    }

    public PartnerInfo getPartnerInfo() {
        return partnerInfo;
    }

    public void setPartnerInfo(PartnerInfo partnerInfo) {
        this.partnerInfo = partnerInfo;
    }
}
