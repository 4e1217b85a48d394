/*
 * Ties a FilterIndicator tab bar to a list of FilterFragment panels, one per tab title, and shows
 * the selected tab's panel in the layout container resId. Titles and fragments sit in parallel
 * lists at the same index, and the indicator adapter builds its tabs from them. Opening a panel
 * when none is open also pushes an empty placeholder fragment onto the back stack, so Back or
 * popBackStack() empties the stack; the back-stack listener then hides the open panel, clears its
 * tab and resets select_position. Panels report a result or a close through OnFilterClickListener,
 * which updates the tab title, forwards the result and closes the panel.
 */
package com.alrevex.widget.filter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 操作容器
 */
public class FilterViewContainer implements FilterFragment.OnFilterClickListener {


    /**
     * True while the placeholder entry is on the back stack; showFragment sets it and every pop
     * clears it, so a later open pushes a new entry.
     */
    private boolean addToBack = false;
    private ArrayList<FilterFragment> fragments = new ArrayList<FilterFragment>();
    private ArrayList<String> titleNameList = new ArrayList<String>();

    /**
     * Empty fragment committed with addToBackStack only so that an open panel has a back-stack
     * entry to pop.
     */
    Fragment emptyFragment = new Fragment();
    private int resId ;
    private FragmentManager fragmentManager;
    private Context context;
    private OnMBaseFilterListener onMBaseFilterListener;
    private OnFilterTabItemSelect onFilterTabItemSelect;


    /**
     *调用方按需求 控制是否需要显示的filter
     * @param context      ctx
     * @param resId        fragment布局
     * @param fm           getSupportFragmentManager
     * @param indicatorView 自定义显示filter的view
     */
    public FilterViewContainer(Context context, int resId, FragmentManager fm, FilterIndicator indicatorView) {
        this.context = context;
        this.resId = resId;
        this.fragmentManager = fm;
        this.indicatorView = indicatorView;
        // Field initializers run before this body, so the listener and adapter passed here already
        // exist; setAdapter works from the still empty fragment list.
        this.indicatorView.setOnItemSelectListener(onItemSelectedListener);
        this.indicatorView.setAdapter(indicatorAdapter);

        onBackStackChanged();
    }

    /**
     * 向容器内添加一个ViewFilterFragment
     * @param title
     * @param f
     */

    public void addFilterFragment(String title, FilterFragment f) {
        // The container receives this panel's result and close callbacks.
        f.setOnFilterClickListener(this);
        fragments.add(f);
        titleNameList.add(title);

        // Any open panel is closed before the tabs are rebuilt from the lists.
        popBackStack();

        notifyDataSetChanged();
    }

    /**
     * 从容器内移除一个viewFilterFragment
     * @param position viewFilterFragment ID 同样是其对应标签的ID
     */
    public void removeFilterFragment(int position){

        // The open panel is hidden and its tab deselected first, and select_position returns to -1
        // so no later step refers to a removed index.
        Fragment currentF = getFilterFragment(select_position);
        if(currentF != null  && !currentF.isHidden()){
            fragmentManager.beginTransaction().hide(currentF).commit();
            initItemView(select_position);
            select_position = -1;

        }

        // The panel being removed leaves the FragmentManager; an out-of-range position yields null
        // and skips this.
        currentF = getFilterFragment(position);
        if(currentF != null){
            fragmentManager.beginTransaction().remove(currentF).commit();
        }

        popBackStack();

        // Both lists shrink together, keeping titles and fragments at matching indices; later tabs
        // move down one place.
        if(position >= 0 && position < titleNameList.size()){
            fragments.remove(position);
            titleNameList.remove(position);
        }
        notifyDataSetChanged();
    }

    private FilterIndicator indicatorView;
    private int select_position = -1;

    /**
     * Registers the listener that finishes closing a panel: popping reverses only the placeholder
     * and leaves the panel added, so the panel is hidden here once the stack is empty.
     */
    private void onBackStackChanged() {
        if(fragmentManager == null){
            return;
        }
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
                Fragment sf = getFilterFragment(select_position);
                if (sf != null && !sf.isHidden()) {
                    if(fragmentManager.getBackStackEntryCount() == 0){
                        addToBack = false;
                        fragmentManager.beginTransaction().hide(sf).commit();
                        initItemView(select_position);
                        select_position = -1;
                    }
                }
            }
        });
    }

    private void initItemView(int select_posi) {
        if (this.indicatorView != null && this.indicatorView.getItemView(select_posi) != null
                && this.indicatorView.getItemView(select_posi) instanceof FilterTabItemView){
            FilterTabItemView fv= (FilterTabItemView) this.indicatorView.getItemView(select_posi);
            fv.setSelect(false);
        }
    }

    /**
     * tab 点击的回调
     */
    private FilterIndicator.OnItemSelectedListener onItemSelectedListener = new FilterIndicator.OnItemSelectedListener() {
        @Override
        public void onItemSelected(View selectView, int select_posi, int pre_select_posi, View prv) {
            // Stored before any checks so that filterComplete and the back-stack listener refer to
            // the tab just tapped.
            select_position = select_posi;
            if (fragments == null) {
                return;
            }

            final Fragment f = getFilterFragment(select_posi);
            if (f != null  && selectView !=null && selectView instanceof  FilterTabItemView) {
                FilterTabItemView v= (FilterTabItemView) selectView;
                boolean isClickin = false;//用来记录当前点击对应的tab是不是正在显示中   true:正在显示中的tab
                // The indicator has already toggled the tab: if it is now unselected, an open tab
                // was tapped again and the panel closes; otherwise its panel is shown and the
                // previous tab's panel hidden, e.g. with tab 0 open, tapping tab 2 shows panel 2
                // and hides panel 0.
                if(!v.isSelect()){
                    popBackStack();
                }else{
                    isClickin = true;
                    Fragment f_pre = getFilterFragment(pre_select_posi);
                    showFragment(f, f_pre);
                }

                // isClickin tells the callback whether the tab's panel is now open.
                if(onFilterTabItemSelect != null){
                    onFilterTabItemSelect.onFilterTabItemSelect(isClickin ,select_posi);
                }
            }
        }
    };



    /**
     * 标签的适配
     */
    private FilterIndicator.IndicatorAdapter indicatorAdapter = new FilterIndicator.IndicatorAdapter() {

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A null view means nothing to reuse; a passed view is cast to FilterTabItemView and
            // only its title is replaced.
            if (view == null) {
                view = new FilterTabItemView(context);
            }

            ((FilterTabItemView) view).setText(titleNameList.get(i));

            return view;
        }

        @Override
        public int getCount() {
            // The tab count is the fragment count, which is why titles and fragments are always
            // added and removed together.
            return fragments.size();
        }
    };



    private void notifyDataSetChanged() {
        if (indicatorAdapter!=null) {
            indicatorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新展开的fragment 这是使用hide + show的方式达到切换的目的
     * @param f
     * @param pre_f
     */
    private void showFragment(Fragment f, Fragment pre_f) {

        if(f == null){
            return;
        }
        // The placeholder is pushed only on the first open after the stack was emptied; switching
        // tabs while a panel is open adds no entry.
        if (!addToBack) {
            if (emptyFragment == null) {
                emptyFragment = new Fragment();
            }
            if (!emptyFragment.isAdded()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(resId, emptyFragment);
                ft.addToBackStack(null);
                ft.commit();
            }
            addToBack = true;
        }
        // This transaction is not put on the back stack, so popping undoes only the placeholder
        // and the back-stack listener must hide the panel.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (pre_f != null) {
            ft.hide(pre_f);
        }

        // A panel already added is shown again and keeps its state; a new one is added into resId.
        if (f.isAdded()) {
            ft.show(f);
        } else {
            ft.add(resId, f);
        }

        ft.commit();

    }



    public interface OnMBaseFilterListener {
        void mbaseFilterComplete(Bundle b, int select_posi);
    }

    /**
     *filter改变 对应标签栏状态的回调
     */
    public interface OnFilterTabItemSelect {
        void onFilterTabItemSelect(boolean isSelectin, int tabItemId);
    }


    private void setTabView(String s, int position) {
        // The title list is updated too because the adapter reads it on every rebuild; an invalid
        // position, such as -1 with no tab open, changes no text.
        if (position >= 0 && position < titleNameList.size()) {
            indicatorView.setTabItemText(position, s);
            titleNameList.remove(position);
            titleNameList.add(position, s);
        }

        // The panel closes whether or not a title was changed.
        popBackStack();
    }

    @Override
    public void filterComplete(Bundle b, String s ) {
        // select_position names the tab whose panel sent the result and is also passed on to the
        // listener.
        setTabView(s, select_position);
        if(onMBaseFilterListener != null){
            onMBaseFilterListener.mbaseFilterComplete(b,select_position);
        }
    }

    public OnMBaseFilterListener getOnMBaseFilterListener() {
        return onMBaseFilterListener;
    }

    public void setOnMBaseFilterListener(OnMBaseFilterListener onMBaseFilterListener) {
        this.onMBaseFilterListener = onMBaseFilterListener;
    }

    public OnFilterTabItemSelect getOnFilterTabItemSelect() {
        return onFilterTabItemSelect;
    }

    public void setOnFilterTabItemSelect(OnFilterTabItemSelect onFilterTabItemSelect) {
        this.onFilterTabItemSelect = onFilterTabItemSelect;
    }

    @Override
    public void filterClose() {
        popBackStack();
    }

    /**
     * 返回当前容器内容的数量   相当于tab标签的数量
     * @return
     */
    public int getFilterCount() {
        return fragments.size();
    }

    /**
     * 关闭对应的viewFilter的时使用的函数情况栈 否则多次调用popBackStack() 会出错
     */
    private void popBackStack(){
        if(fragmentManager == null){
            return;
        }

        // An empty stack is not popped; addToBack is cleared so the next open pushes the
        // placeholder again.
        if(fragmentManager.getBackStackEntryCount()>0){
            addToBack = false;
            fragmentManager.popBackStack();
        }
    }



    private Fragment getFilterFragment(int position) {
        Fragment f = null;
        try {
            // Any failed lookup, such as -1 for no selection or a removed index, yields null,
            // which callers treat as no panel.
            f = fragments.get(position);
        } catch (Exception e) {
        }
        return f;
    }


}
