/*
 * Turns a flat list of nodes into display order. It first links parents and children by pId and
 * realLevel. It then walks each root depth first into a pre-order list, expanding nodes down to a
 * given depth. filterVisibleNode then keeps the rows shown under the current expand state and sets
 * their arrow icons. Visibility depends on the parent links, so getSortedNodes must run before
 * filterVisibleNode. Nodes are changed in place.
 */
package com.elsabex.view.treelist.custom;

import android.text.TextUtils;

import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

public class MyTreeHelper {

    /**
     * @param defaultExpandLevel 默认展开的层级
     */
    public static List<MyCustomNode> getSortedNodes(List<MyCustomNode> datas, int defaultExpandLevel) {
        List<MyCustomNode> result = new ArrayList<MyCustomNode>();
        // 建立节点之间的父子关系
        List<MyCustomNode> nodes = convetData2Node(datas);
        // 拿到根节点
        List<MyCustomNode> rootNodes = getRootNodes(nodes);
        // Roots keep their input order and each subtree follows its root directly, giving
        // pre-order rows.
        for (MyCustomNode node : rootNodes) {
            addNode(result, node, defaultExpandLevel, 1);
        }
        return result;
    }

    /**
     * 把可见的Node放到集合中
     */
    public static List<MyCustomNode> filterVisibleNode(List<MyCustomNode> nodes) {
        List<MyCustomNode> result = new ArrayList<MyCustomNode>();

        for (MyCustomNode node : nodes) {
            // Checking only the direct parent is enough because collapsing a node also collapses
            // every descendant.
            if (node.isRoot() || node.isParentExpand()) {
                setNodeIcon(node);
                result.add(node);
            }
        }
        return result;
    }

    /**
     * 建立节点之间的父子关系
     */
    private static List<MyCustomNode> convetData2Node(List<MyCustomNode> datas) {
        // Each pair is compared once with j after i, so both directions are tested to link a child
        // that appears before its parent.
        for (int i = 0; i < datas.size(); i++) {
            MyCustomNode node = datas.get(i);
            for (int j = i + 1; j < datas.size(); j++) {
                MyCustomNode other = datas.get(j);
                // 存在父子关系，建立该关系
                if (!TextUtils.isEmpty(other.getpId()) && other.getpId().equals(node.getId()) && other.getRealLevel() - 1 == node.getRealLevel()) {
                    // contains uses equals on id and realLevel, so running this again on the same
                    // nodes adds no duplicate child.
                    if (!node.getChildren().contains(other)) {
                        node.getChildren().add(other);
                        other.setParent(node);
                    }
                } else if (!TextUtils.isEmpty(other.getId()) && other.getId().equals(node.getpId()) && other.getRealLevel() + 1 == node.getRealLevel()) {
                    if (!other.getChildren().contains(node)) {
                        other.getChildren().add(node);
                        node.setParent(other);
                    }
                }
            }
        }
        // Returns the same list it was given, now with links set.
        return datas;
    }

    /**
     * 过滤出所有根节点
     */
    private static List<MyCustomNode> getRootNodes(List<MyCustomNode> MyCustomNodes) {
        List<MyCustomNode> rootNodes = new ArrayList<MyCustomNode>();
        for (MyCustomNode node : MyCustomNodes) {
            // Any node left without a linked parent, including one whose parent is absent from the
            // data, becomes a root.
            if (node.isRoot())
                rootNodes.add(node);
        }
        return rootNodes;
    }

    /**
     * 把一个节点上的所有的内容都挂上去
     */
    private static <B> void addNode(List<MyCustomNode> nodes, MyCustomNode<B> node, int defaultExpandLeval,
                                    int currentLevel) {
        nodes.add(node);
        // With defaultExpandLevel 1 only roots expand, with 0 none, with 2 roots and their
        // children; every node is added whatever its expand state.
        if (defaultExpandLeval >= currentLevel) {
            node.setExpand(true);
        }
        if (node.getChildren().size() == 0) {
            return;
        }
        for (int i = 0; i < node.getChildren().size(); i++) {
            addNode(nodes, node.getChildren().get(i), defaultExpandLeval,
                    currentLevel + 1);
        }
    }

    /**
     * 设置节点的图标
     * 这里就要根据具体的需求改动
     */
    private static void setNodeIcon(MyCustomNode n) {
        if (n.isHasNextLevel() && n.isExpand()) {
            n.setIcon(R.drawable.list_icon_down);
        } else if (n.isHasNextLevel() && !n.isExpand()) {
            n.setIcon(R.drawable.list_icon_right);
        } else {
            // -1 marks a node with no next level and no icon.
            n.setIcon(-1);
        }
    }
}
