/*
 * Converts store categories between ShopCategoryResponse beans, MyCustomNode tree nodes,
 * TakeawayGoodsClassTwo records and a JSON array of CategoryBean, and formats selections for
 * display. The selection is shared through two caller lists: refNodes, whose checked flags show
 * the choice, and tabNodes, the removable tags. getCategoryGson writes a selection to JSON, and
 * getAppendCategoryName and getDefaultSelectCategoryList read it back. The list and JSON helpers
 * return null, not an empty result, for null or empty input.
 */
package com.normelin.models.beans.takeaways;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elsabex.view.treelist.custom.MyCustomNode;
import com.alrevex.bean.takeaway.ShopCategoryResponse;
import com.alrevex.bean.takeaway.beans.TakeawayGoodsClassTwo;

import java.util.ArrayList;
import java.util.List;

public class StoreCategoryBiz {

    /**
     * Removes the tag at position and unchecks every refNodes entry equal to it; null lists or a
     * position at or past the tag count leave both lists unchanged.
     */
    public static void onTagClick(List<MyCustomNode> refNodes, List<MyCustomNode> tabNodes, int position) {
        //移除节点中的小标签对象,同时refNodes中的选中节点消除勾选
        if (refNodes != null && tabNodes != null && position < tabNodes.size()) {
            MyCustomNode removeNode = tabNodes.get(position);
            tabNodes.remove(position);
            // The loop does not stop at the first match, so duplicate equal entries are all
            // unchecked.
            for (int j = 0; j < refNodes.size(); j++){
                if (removeNode.equals(refNodes.get(j))) {
                    refNodes.get(j).setChecked(false);
                }
            }
        }
    }

    /**
     * Unlike the goods version, each node's level and has-child flag come from its own bean rather
     * than from arguments. Results append to the caller's tempList, null ids are skipped, nodes
     * already in refNodes are checked, and parentNode is expanded.
     */
    public static void datasRefctor(List<MyCustomNode> tempList, List<MyCustomNode> refNodes, List<ShopCategoryResponse.CategoryItemBean> oldList, String pId, MyCustomNode parentNode) {
        for (int i = 0; i < oldList.size(); i++) {
            ShopCategoryResponse.CategoryItemBean bean = oldList.get(i);
            String id = bean.getClassid();
            String name = bean.getClassName();
            String namePath = bean.getClassNamePath();
            int level = bean.getLevel();
            boolean hasChild = bean.isHavaChild();
            if (id != null) {
                MyCustomNode node = null;
                node = new MyCustomNode(id, pId, name, level).setHasNextLevel(hasChild);
                node.setCateNamePath(namePath);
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
        if (list == null || list.size() == 0) {
            return null;
        }
        List<TakeawayGoodsClassTwo> newList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            TakeawayGoodsClassTwo temp = new TakeawayGoodsClassTwo();
            temp.classid = list.get(i).getId();
            temp.name = list.get(i).getName();
            temp.parentClassid = list.get(i).getpId();
            temp.level = list.get(i).getRealLevel() + "";
            newList.add(temp);
        }
        return newList;
    }

    /**
     * Inverse of changeToTakeawayGoodsClassTwo: it restores id, name, parent id and level but not
     * parent links, checked state or name path. A null or non-numeric level string makes
     * Integer.parseInt throw NumberFormatException.
     */
    public static ArrayList<MyCustomNode> changeToMyCustomNode(List<TakeawayGoodsClassTwo> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        ArrayList<MyCustomNode> newList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            MyCustomNode temp = new MyCustomNode();
            temp.setId(list.get(i).classid);
            temp.setName(list.get(i).name);
            temp.setpId(list.get(i).parentClassid);
            temp.setRealLevel(Integer.parseInt(list.get(i).level));
            newList.add(temp);
        }
        return newList;
    }

    /**
     * Same upward walk as GoodsCategoryBiz. Example: a level-2 node "Tea" with parent "Drinks"
     * gives "Drinks>Tea"; if the parent name is empty it is skipped and the result is "Tea".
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

    /**
     * Joins each node's stored name path with "、" and adds no trailing separator, so paths "A>B"
     * and "C" give "A>B、C".
     */
    public static String getAppendName(List<MyCustomNode> nodes) {
        if (nodes == null || nodes.size() == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < nodes.size(); i++) {
            sb.append(nodes.get(i).getCateNamePath());
            if (i != nodes.size() - 1) {
                sb.append("、");
            }
        }
        return sb.toString();
    }

    /**
     * Keeps only id, real level and name path per node, so names and parent ids are lost in the
     * round trip through JSON.
     */
    public static String getCategoryGson(List<MyCustomNode> nodes) {
        if (nodes == null || nodes.size() == 0) {
            return null;
        }
        List<CategoryBean> beans = new ArrayList<>();
        for (int i = 0; i < nodes.size(); i++) {
            MyCustomNode node = nodes.get(i);
            CategoryBean bean = new CategoryBean();
            bean.setClassid(node.getId());
            bean.setClassLevel(node.getRealLevel());
            bean.setClassNamePath(node.getCateNamePath());
            beans.add(bean);
        }
        return new Gson().toJson(beans);
    }

    /**
     * Reads JSON in the getCategoryGson format and joins the stored name paths with "、", the same
     * output as getAppendName for a node list.
     */
    public static String getAppendCategoryName(String gson) {
        Gson bean = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<CategoryBean> type for Gson,
        // which type erasure would otherwise lose. Gson returns null for null input, so that case
        // reaches the null check below.
        List<CategoryBean>  beans = bean.fromJson(gson, new TypeToken<List<CategoryBean>>() {
        }.getType());
        if (beans == null || beans.size() == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < beans.size(); i++) {
            CategoryBean categoryBean = beans.get(i);
            sb.append(categoryBean.getClassNamePath());
            if (i != beans.size() - 1) {
                sb.append("、");
            }
        }
        return sb.toString();
    }

    /**
     * Rebuilds nodes that carry only name path, level and id from getCategoryGson output; empty or
     * null text returns null before any parsing.
     */
    public static ArrayList<MyCustomNode> getDefaultSelectCategoryList(String gson) {
        if (TextUtils.isEmpty(gson)) {
            return null;
        }
        Gson bean = new Gson();
        List<CategoryBean>  beans = bean.fromJson(gson, new TypeToken<List<CategoryBean>>() {
        }.getType());
        if (beans == null || beans.size() == 0) {
            return null;
        }
        ArrayList<MyCustomNode> nodes = new ArrayList<>();
        for ( int i = 0; i < beans.size(); i++) {
            CategoryBean categoryBean = beans.get(i);
            MyCustomNode selectNode = new MyCustomNode();
            selectNode.setCateNamePath(categoryBean.getClassNamePath());
            selectNode.setRealLevel(categoryBean.getClassLevel());
            selectNode.setId(categoryBean.getClassid());
            nodes.add(selectNode);
        }
        return nodes;
    }

    /**
     * Shape of each JSON entry; Gson maps the private fields by name, so renaming classid,
     * classNamePath or classLevel changes the keys and stops existing JSON from mapping back.
     */
    static class CategoryBean {
        private String classid;
        private String classNamePath;
        private int classLevel;

        public String getClassNamePath() {
            return classNamePath;
        }

        public void setClassNamePath(String classNamePath) {
            this.classNamePath = classNamePath;
        }

        public String getClassid() {
            return classid;
        }

        public void setClassid(String classid) {
            this.classid = classid;
        }

        public int getClassLevel() {
            return classLevel;
        }

        public void setClassLevel(int classLevel) {
            this.classLevel = classLevel;
        }
    }
}
