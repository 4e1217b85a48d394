/*
 * Top-level goods class with a name, an id, a level and its child classes held in childrens.
 */
package com.alrevex.bean.takeaway.beans;

import java.util.List;

public class TakeawayGoodsClassOne {


    /**
     * name : 水果
     * classid : 24719
     * level : 1
     * childrens : []
     */


    public String name;
    public String classid;
    public String level;
    public List<TakeawayGoodsClassTwo> childrens;


}
