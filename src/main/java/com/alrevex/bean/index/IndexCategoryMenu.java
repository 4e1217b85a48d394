/*
 * Pairs one SubSonBean with a selected flag for a menu; the bean is held by reference, so changes
 * to it show through the menu item.
 */
package com.alrevex.bean.index;

public class IndexCategoryMenu {

    public IndexCategoryBean.SubSonBean subSonBean;
    public boolean isSelected;

    public IndexCategoryBean.SubSonBean getSubSonBean() {
        return subSonBean;
    }

    public void setSubSonBean(IndexCategoryBean.SubSonBean subSonBean) {
        this.subSonBean = subSonBean;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public IndexCategoryMenu(IndexCategoryBean.SubSonBean subSonBean, boolean isSelected) {
        this.subSonBean = subSonBean;
        this.isSelected = isSelected;
    }
}
