/*
 * Holds the brand list answer with its status and message; each brand carries its name, id, range
 * id and picture rule, all as strings.
 */
package com.lansalix.video.bean;

import java.util.List;

/**
 * Answer of the brand list: sts "0" with the brands a case may be assessed under.
 */
public class BrandDrageBean {
    public String sts;
    public String msg;
    public List<BrandNameListBean> brandNameList;

    public static class BrandNameListBean {
        public String brandName;
        public String brandId;
        public String rangeId;
        /** Largest estimate (yuan) allowed for picture assessment of this brand, as digits. */
        public String pictureRule;
    }
}
