/*
 * Turns goods-category beans into MyCustomNode tree nodes, turns nodes into TakeawayGoodsClassTwo
 * records, and builds a ">"-joined name path for a node. The first datasRefctor makes flat level-0
 * nodes from a search result. The second appends one level of child nodes to a caller-owned list,
 * checks nodes already in the selected list and marks the parent expanded. Both skip entries whose
 * category id is null.
 */
package com.normelin.models.beans.takeaways;

import android.text.TextUtils;

import com.elsabex.view.treelist.custom.MyCustomNode;
import com.alrevex.bean.goods.GoodsCategoryModuleBean;
import com.alrevex.bean.goods.SearchCategoryResponse;
import com.alrevex.bean.takeaway.beans.TakeawayGoodsClassTwo;

import java.util.ArrayList;
import java.util.List;

public class GoodsCategoryBiz {
    /**
     * Each node gets level 0 and keeps the bean's parent id and name path; a null input list
     * throws.
     */
    public static List<MyCustomNode> datasRefctor(List<SearchCategoryResponse.CategoryModuleBean> oldList) {
        List<MyCustomNode> tempList = new ArrayList<>();
        for (int i = 0; i < oldList.size(); i++) {
            SearchCategoryResponse.CategoryModuleBean bean = oldList.get(i);
            String id = bean.getCategoryId();
            String name = bean.getCategoryName();
            String namePath = bean.getCateNamePath();
            String pId = bean.getParentId();
            if (id != null) {
                MyCustomNode node = null;
                node = new MyCustomNode(id, pId, name, 0);
                node.setCateNamePath(namePath);
                tempList.add(node);
            }
        }
        return tempList;
    }

    /**
     * Appends to the caller's tempList instead of returning a new list, so the caller decides
     * whether to clear it first; pId and level apply to every child added.
     */
    public static void datasRefctor(List<MyCustomNode> tempList, List<MyCustomNode> refNodes, List<GoodsCategoryModuleBean> oldList, String pId, int level, MyCustomNode parentNode) {
        for (int i = 0; i < oldList.size(); i++) {
            GoodsCategoryModuleBean bean = oldList.get(i);
            String id = bean.getCategoryId();
            String name = bean.getCategoryName();
            String namePath = bean.getCateNamePath();
            // Any nonzero isSubcate marks the node as expandable; only 0 makes it a leaf.
            boolean hasChild = bean.getIsSubcate() == 0 ? false : true;
            if (id != null) {
                MyCustomNode node = null;
                node = new MyCustomNode(id, pId, name, level).setHasNextLevel(hasChild);
                //已选中列表中包含该节点时，该节点选中
                node.setCateNamePath(namePath);
                // List.contains compares using MyCustomNode.equals, so the new node is checked
                // whenever some selected node is equal to it under that method.
                if(refNodes.contains(node)) {
                    node.setChecked(true);
                }
                tempList.add(node);
            }
        }
        if (parentNode != null){
            parentNode.setExpand(true);
        }
    }

    public static List<TakeawayGoodsClassTwo> changeToTakeawayGoodsClassTwo(List<MyCustomNode> list) {
        List<TakeawayGoodsClassTwo> newList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            TakeawayGoodsClassTwo temp = new TakeawayGoodsClassTwo();
            temp.classid = list.get(i).getId();
            temp.name = list.get(i).getName();
            temp.parentClassid = list.get(i).getpId();
            // The level is stored as text, so a real level of 2 becomes "2".
            temp.level = list.get(i).getRealLevel() + "";
            newList.add(temp);
        }
        return newList;
    }

    /**
     * Walks up through parent links at most realLevel minus 1 times, adding each non-empty parent
     * name, then joins the names root first with ">". Example: a level-3 node C whose parent is B
     * and grandparent is A gives [C, B, A] and the result "A>B>C". A level-1 node yields only its
     * own name.
     */
    public static String getAppendName(MyCustomNode node) {
        StringBuilder sb = new StringBuilder();
        List<String> nameList = new ArrayList<>();
        nameList.add(node.getName());
        int level = node.getRealLevel();
        while (level > 1 && node != null && node.getParent() != null) {
            String nodeName = node.getParent().getName();
            if (!TextUtils.isEmpty(nodeName)) {
                nameList.add(nodeName);
            }
            node = node.getParent();
            level--;
        }
        for (int i = nameList.size() - 1; i >= 0; i--) {
            sb.append(nameList.get(i));
            if (i != 0) {
                sb.append(">");
            }
        }
        return sb.toString();
    }

}
