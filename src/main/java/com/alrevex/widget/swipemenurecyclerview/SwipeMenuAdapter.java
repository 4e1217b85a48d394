/*
 * Builds view holders in two steps. The subclass creates the content view; when the parent is a
 * SwipeMenuRecyclerView with a creator, the creator fills a new left and right menu for this view
 * type. If either menu has items, the content is wrapped in a SwipeMenuLayout before the subclass
 * builds the holder; otherwise the content is used directly.
 */
package com.alrevex.widget.swipemenurecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 侧滑菜单 Adapter：子类用 onCreateContentView 创建条目内容，用 onCompatCreateViewHolder 创建 ViewHolder；
 * 放在 SwipeMenuRecyclerView 中且设置了 SwipeMenuCreator 时，内容外面包一层可侧滑的布局。
 */
public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = onCreateContentView(parent, viewType);
        if (parent instanceof SwipeMenuRecyclerView) {
            SwipeMenuRecyclerView recyclerView = (SwipeMenuRecyclerView) parent;
            SwipeMenuCreator creator = recyclerView.getSwipeMenuCreator();
            if (creator != null) {
                SwipeMenu leftMenu = new SwipeMenu();
                SwipeMenu rightMenu = new SwipeMenu();
                // The creator runs once for every holder created, so menus can differ by view
                // type.
                creator.onCreateMenu(leftMenu, rightMenu, viewType);
                if (leftMenu.hasMenuItems() || rightMenu.hasMenuItems()) {
                    SwipeMenuLayout layout = new SwipeMenuLayout(parent.getContext(), recyclerView, contentView,
                            leftMenu, rightMenu);
                    return onCompatCreateViewHolder(layout, viewType);
                }
            }
        }
        return onCompatCreateViewHolder(contentView, viewType);
    }

    /**
     * 复用的条目先把打开的菜单收起
     */
    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Recycled rows are closed without animation. Subclasses that override this method keep
        // the reset only by calling super.
        if (holder.itemView instanceof SwipeMenuLayout) {
            ((SwipeMenuLayout) holder.itemView).closeMenuImmediately();
        }
    }
}
