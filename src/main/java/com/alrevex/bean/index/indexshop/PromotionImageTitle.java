/*
 * Field initializers run before the constructor body, so passed values, even null, replace the
 * empty defaults.
 */
package com.alrevex.bean.index.indexshop;

public class PromotionImageTitle {
    public PromotionImageTitle(String promId, String prom_img){
        this.promId=promId;
        this.prom_img=prom_img;
    }
    public String promId="";
    public String prom_img="";
}
