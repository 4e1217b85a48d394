/*
 * Backs a grid of search categories: labels, normal icons, highlighted icons and search type codes
 * are parallel arrays, each nine long, indexed by the same grid position. selectedIndex records
 * the chosen cell, and -1 means no cell is chosen.
 */
package com.normelin.royal.bean;

import com.normelin.royal_home.R;

public class IndexSreachModel {

    private int[] img;
    private int[] img_pass;

    private String[] gv_txts = { "全部", "店铺", "商品", "用户", "图片", "新闻", "问问","视频","游戏" };
    /**
     * Matched position for position with gv_txts and both icon arrays, so reordering one array
     * means reordering all four.
     */
    private int[] types = { 1, 2, 3, 9, 7, 5, 6, 4 ,8};
    private int selectedIndex = -1;

    public IndexSreachModel() {
        img = new int[] { R.drawable.icon_search_all, R.drawable.icon_search_shop, R.drawable.icon_search_commodity,
                R.drawable.icon_user, R.drawable.icon_search_pic, R.drawable.icon_search_new,
                R.drawable.icon_search_question, R.drawable.icon_search_video,R.drawable.icon_search_game };
        img_pass = new int[] { R.drawable.icon_search_all2, R.drawable.icon_search_shop2, R.drawable.icon_search_commodity2,
                R.drawable.icon_use2, R.drawable.icon_search_pic2, R.drawable.icon_search_new2,
                R.drawable.icon_search_question2, R.drawable.icon_search_video2 ,R.drawable.icon_search_game2};
    }
    
    public String[] getGv_txts() {
        return gv_txts;
    }
    
    public int[] getImg() {
        return img;
    }
    
    public int[] getImg_pass() {
        return img_pass;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
    
    /**
     * Maps a grid position to its type code; e.g. index 3 ("用户") gives 9. Any index outside 0 to
     * 8, including the initial selectedIndex of -1, throws ArrayIndexOutOfBoundsException.
     */
    public int getSearchType(int index){
        return types[index];
    }


}
