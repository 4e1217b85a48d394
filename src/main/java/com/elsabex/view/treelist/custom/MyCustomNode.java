/*
 * A serializable tree node that holds an id, a parent id, a display name, a real level and an
 * optional payload. MyTreeHelper links it to a parent and to a list of children. Its depth in the
 * tree is computed from the parent chain, not stored. Collapsing a node also collapses everything
 * below it. Equality rests on id and real level, and the helper's contains checks use this to
 * avoid linking the same child twice.
 */
package com.elsabex.view.treelist.custom;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * treelistView的树节点的bean
 */
public class MyCustomNode<B> implements Serializable {

    // ---------结点信息---------

    /**
     * 获得当前Node的ID
     */
    private String id;
    /**
     * 获得当前Node的parent的ID
     */
    private String pId;
    /**
     * 获得当前Node的名字，用于显示
     */
    private String name;
    /**
     * 获得当前Node在tree中的级别
     */
    private int level;
    /**
     * 结点在数据中的真实级别
     */
    private int realLevel;
    /**
     * 分类名称路径
     */
    private String cateNamePath;

    /**
     * 当前Node是否获得焦点
     */
    private boolean isChecked;
    /**
     * 是否展开
     */
    private boolean isExpand = false;
    /**
     * node的图标
     */
    private int icon = -1;
    /**
     * 父Node
     */
    private MyCustomNode parent;

    /**
     * Marks that the node has a next level even when no children are linked yet; the adapter pairs
     * it with isHasGetChilden to choose between toggling and calling the listener, and setNodeIcon
     * uses it for the arrow.
     */
    private boolean isHasNextLevel;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getCateNamePath() {
        return cateNamePath;
    }

    public void setCateNamePath(String cateNamePath) {
        this.cateNamePath = cateNamePath;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    protected void setLevel(int level) {
        this.level = level;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * 子Node
     */
    private List<MyCustomNode> children = new ArrayList<MyCustomNode>();
    public B bean;

    public MyCustomNode() {
    }

    /**
     * @param id   当前Node的ID
     * @param pId  当前的父ID
     * @param name 当前的名字
     */
    public MyCustomNode(String id, String pId, String name, int realLevel) {
        // bean stays null here; realLevel must be exactly one more than the parent's realLevel for
        // MyTreeHelper to link the two.
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.realLevel = realLevel;
    }

    /**
     * realLevel stays 0 here, so nodes built this way link to each other only after setRealLevel
     * gives them consecutive levels.
     */
    public MyCustomNode(String id, String pId, String name, B bean) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.bean = bean;
    }

    public List<MyCustomNode> getChildren() {
        return children;
    }

    public void setChildren(List<MyCustomNode> children) {
        this.children = children;
    }

    public MyCustomNode getParent() {
        return parent;
    }

    public void setParent(MyCustomNode parent) {
        this.parent = parent;
    }

    public boolean isRoot() {
        return parent == null;
    }

    /**
     * 判断父节点是否是打开的
     */
    public boolean isParentExpand() {
        // A root returns false here, which is why filterVisibleNode also checks isRoot.
        if (parent == null)
            return false;
        return parent.isExpand();
    }

    /**
     * 是否有子节点
     */
    public boolean isHasGetChilden() {
        // True once any child has been linked by the helper, not merely when the data says
        // children exist.
        return children.size() == 0 ? false : true;
    }

    /**
     * 获得Node的级别
     */
    protected int getLevel() {
        // Walks the whole parent chain on each call: a root gives 0, its child 1, a grandchild 2,
        // and the adapter multiplies this by its indent dimension.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public int getRealLevel() {
        return realLevel;
    }


    public void setRealLevel(int realLevel) {
        this.realLevel = realLevel;
    }

    public boolean isHasNextLevel() {
        return isHasNextLevel;
    }

    public MyCustomNode<B> setHasNextLevel(boolean isHasNextLevel) {
        this.isHasNextLevel = isHasNextLevel;
        // Returns this so the call can be chained when building nodes.
        return this;
    }

    /**
     * 展开关闭Node，关闭时同时关闭所有子Node
     */
    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        // Only collapsing recurses, so reopening a node shows its direct children folded;
        // expanding touches this node alone.
        if (!isExpand) {
            for (MyCustomNode node : children) {
                node.setExpand(isExpand);
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MyCustomNode) {
            MyCustomNode other = (MyCustomNode) obj;
            // Two nodes with the same id at the same realLevel are equal even if their names or
            // parents differ, and a null id on the other node throws NullPointerException.
            return other.getId().equals(id) && other.getRealLevel() == realLevel;
        }
        // Anything that is not a node falls back to identity equality.
        return super.equals(obj);
    }
}
