/*
 * Builds a category goods list from one request. Each named group becomes a section with a title
 * row (type 2), up to six goods rows (type 3) and, for larger groups, a more row (type 4), while a
 * leading tip group becomes a single type-1 row. The same groups, in the same order, become
 * tappable titles in a horizontal strip. A shared index, the title position, links strip children,
 * scrollTitleList, allHideGoodList and each item's titlePosition. Scrolling highlights the title
 * of the last visible row, tapping a title jumps to its section, and the more row inserts or
 * removes the goods held back. City-change and refresh events reload everything.
 */
package com.normelin.royal.home.index.star;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.bean.home_index.IndexSelectedCityEvent;
import com.normelin.royal.bean.home_index.StarTitleBean;
import com.normelin.royal.fragment.StarBaseFragment;
import com.normelin.royal.home.index.star.adapter.StarMultiAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal_home.R;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.index.IndexStarApi;
import com.alrevex.bean.index.CategoryAndGoodsListBean;
import com.alrevex.bean.index.StarMultipleItem;
import com.alrevex.bean.index.StarRefreshEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.simple.eventbus.Subscriber;

public class NewRecommendFragment extends StarBaseFragment implements View.OnClickListener {
    public static final String TAG = NewRecommendFragment.class.getSimpleName();

    private String singleTag;//星花篮首页的当前某个子类的标记

    public void setSingleTag(String singleTag) {
        this.singleTag = singleTag;
    }

    private String selectedProvId = "";
    private String selectedCityId = "";
    private String selectedAreaId = "";

    public void setSelectedProvId(String selectedProvId) {
        this.selectedProvId = selectedProvId;
    }

    public void setSelectedCityId(String selectedCityId) {
        this.selectedCityId = selectedCityId;
    }

    public void setSelectedAreaId(String selectedAreaId) {
        this.selectedAreaId = selectedAreaId;
    }

    private HorizontalScrollView horizontalScrollView;
    private LinearLayout horizontalScrollTitles;
    private ImageView tvBackToTop;

    private RecyclerView rv_list;

    /**
     * The list's LinearLayoutManager, kept to find the last visible row and to jump to a section's
     * first row.
     */
    private LinearLayoutManager gridLayoutManager;

    /**
     * Backing list handed to the adapter; createDataList clears and refills it on each load.
     */
    private List<StarMultipleItem> starMultipleItemList;

    private StarMultiAdapter starMultiAdapter;

    /**
     * Section names in strip order; index i is the title position of the i-th strip child.
     */
    private List<String> scrollTitleList = new ArrayList<>();

    /**
     * key:titlePosition
     * value:item list
     */
    private SparseArray<List<StarMultipleItem>> allHideGoodList = new SparseArray<>();//隐藏的数据

    @Override
    public int getLayout() {
        return R.layout.fragment_index_new_recommend;
    }

    @Override
    public void initViews(View root_view) {
        tvBackToTop = (ImageView) root_view.findViewById(R.id.tv_star_back_to_top);
        tvBackToTop.setOnClickListener(this);

        horizontalScrollView = root_view.findViewById(R.id.horizontalScrollView);
        horizontalScrollTitles = root_view.findViewById(R.id.horizontalScrollTitles);
        rv_list = root_view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        rv_list.setLayoutManager(gridLayoutManager = new LinearLayoutManager(getActivity()));

        initAdapter();

        rv_list.setAdapter(starMultiAdapter);
        starMultiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The size check skips positions past the data, such as the adapter's own extra
                // rows; only goods rows (type 3) open the goods detail page with their gid.
                if (position < adapter.getData().size()) {
                    StarMultipleItem item = (StarMultipleItem) adapter.getItem(position);
                    if (item.getItemType() == 3) {
                        CategoryAndGoodsListBean.GoodList goodslBean = (CategoryAndGoodsListBean.GoodList) item.getData();
                        //跳转到商品详情
                        Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                        intent.putExtra("GoodsId", goodslBean.getGid());
                        startActivity(intent);
                    }
                }
            }
        });
        starMultiAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_more) {
                    StarMultipleItem item = (StarMultipleItem) adapter.getItem(position);
                    // The arrow image of this section's more row is found by the string tag plus
                    // the title position, before the toggle, so its icon can follow the new state.
                    ImageView ivMore = rv_list.findViewWithTag("4more" + item.getTitlePosition());
                    // Expanding inserts the hidden goods at the more row's own position, pushing
                    // that row down below them. Example: title at 0, six goods at 1–6, more row at
                    // 7 with four hidden items; they go to 7–10 and the more row moves to 11.
                    if (!item.isExtended()) {
                        item.setExtended(true);
                        //展开
                        insertData(item.getTitlePosition(), adapter, position);
                    } else {
                        // Collapsing removes the same item objects; with the more row at 11 and
                        // four items, the notified range starts at 11 − 4 = 7.
                        item.setExtended(false);
                        hideData(item.getTitlePosition(), adapter, position);
                    }
                    if (ivMore != null)
                        ivMore.setImageResource(item.isExtended() ? R.drawable.btn_packup : R.drawable.btn_more);
                }
            }
        });

        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Highlights the title of the section that owns the last visible row;
                // changeTitleColor returns early while that section is unchanged.
                int lastPosition = gridLayoutManager.findLastVisibleItemPosition();
                if (lastPosition >= 0) {
                    if (starMultiAdapter.getData() != null && starMultiAdapter.getData().size() > lastPosition) {
                        StarMultipleItem item = starMultiAdapter.getData().get(lastPosition);
                        changeTitleColor(item.getTitlePosition());
                    }
                }
            }
        });

        rv_list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once, so this runs after the first layout only and highlights the
                // starting section when rows already exist.
                rv_list.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int lastPosition = gridLayoutManager.findLastVisibleItemPosition();
                if (starMultiAdapter != null && starMultiAdapter.getData() != null && starMultiAdapter.getData().size() > 0 && lastPosition != -1) {
                    StarMultipleItem item = starMultiAdapter.getData().get(lastPosition);
                    changeTitleColor(item.getTitlePosition());
                }
            }
        });

    }

    /**
     * position is the title position; index is the adapter position of the more row.
     */
    private void insertData(int position, BaseQuickAdapter adapter, int index) {
        insertHideData(adapter, index, allHideGoodList.get(position));
    }

    private void hideData(int position, BaseQuickAdapter adapter, int index) {
        removeHideData(adapter, index, allHideGoodList.get(position));
    }

    /**
     * items must be the list stored for this section, so a later removeAll finds the same objects.
     */
    private void insertHideData(BaseQuickAdapter adapter, int index, List<StarMultipleItem> items) {
        adapter.getData().addAll(index, items);
        adapter.notifyItemRangeInserted(index, items.size());
        adapter.notifyItemRangeChanged(index, items.size());
    }


    private void removeHideData(BaseQuickAdapter adapter, int index, List<StarMultipleItem> items) {
        // removeAll matches by equality and drops every occurrence; the range is counted back from
        // the more row's position, which sits just after the expanded items.
        adapter.getData().removeAll(items);
        rv_list.getAdapter().notifyItemRangeRemoved(index - items.size(), items.size());
        rv_list.getAdapter().notifyItemRangeChanged(index - items.size(), items.size());
    }

    private void initAdapter() {
        // Adapter and fragment share this list object, so createDataList's clear and adds change
        // what the adapter shows once setNewData runs.
        starMultipleItemList = new ArrayList<>();
        starMultiAdapter = new StarMultiAdapter(starMultipleItemList);
        starMultiAdapter.setOnTipItemClickListener(new StarMultiAdapter.OnTipItemClickListener() {
            @Override
            public void onClick(String gid) {
                // The tip row reports a gid; an empty one opens nothing.
                if (!AppTools.isEmpty(gid)) {
                    Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                    intent.putExtra("GoodsId", gid);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 创建列表
     */
    private void createDataList(List<CategoryAndGoodsListBean.Body> body) {
        // Needs an attached fragment, since building the strip uses getActivity and getResources.
        if (!isAdded()) return;
        if (starMultipleItemList != null) starMultipleItemList.clear();
        if (body != null && body.size() > 0) {

            /*1、获取title标签列表，并隐藏全部商品*/
            createScrollTagData(body);

            /*2*/
            CategoryAndGoodsListBean.Body firstGroup = body.get(0);
            // A leading "尖货" group becomes the tip row and is left out of the sections. Sections
            // skip the same groups as the titles (isSection), so each section matches its title
            // index. Example: for [尖货, A, B], A gets 0 and B gets 1.
            if (firstGroup != null && "尖货".equals(firstGroup.getCategoryname())) {
                createTipData(firstGroup);
            }

            /*2 分类组合*/
            int position = 0;
            for (CategoryAndGoodsListBean.Body group : body) {
                if (isSection(group)) createCell(group, position++);
            }
        }

        // Runs even for an empty or null body, so the list then shows no rows.
        starMultiAdapter.setNewData(starMultipleItemList);
    }

    /** The tip group and unnamed groups are no sections, so titles and sections are indexed alike. */
    private static boolean isSection(CategoryAndGoodsListBean.Body group) {
        if (group != null && "尖货".equals(group.getCategoryname())) return false;
        return !AppTools.isEmpty(group.getCategoryname());
    }

    /**
     * @param secondGroup
     * @param position    title list position
     */
    private void createCell(CategoryAndGoodsListBean.Body secondGroup, int position) {
        List<CategoryAndGoodsListBean.GoodList> data = secondGroup.getGoodslList();
        // A group with no goods adds no rows, though its title stays in the strip.
        if (data != null && data.size() > 0) {

            // The value passed on as categoryRandom is 0–4: random for unknown names, fixed by
            // titleResIds for the five listed ones, e.g. "美妆" always gives 3.
            Random rand = new Random();
            int random = rand.nextInt(5);
            if (titleResIds.containsKey(secondGroup.getCategoryname())) {
                random = titleResIds.get(secondGroup.getCategoryname());
            }
            createCellTag(secondGroup.getCategoryname(), position, random);
            //items content
            createCellData(data, position, secondGroup.getCategoryname(), random);
            //展开收起
            if (data.size() > 6) {
                createCellEnd(position);
            }
        }
    }

    private void createCellData(List<CategoryAndGoodsListBean.GoodList> secondGroup, int position, String categoryname, int random) {
        //默认显示6个
        int visibleSize = secondGroup.size() > 6 ? 6 : secondGroup.size();

        for (int i = 0; i < visibleSize; i++) {
            secondGroup.get(i).setCategoryName(categoryname);
            secondGroup.get(i).setCategoryRandom(random);
            StarMultipleItem item = new StarMultipleItem(3, 2, secondGroup.get(i));
            item.setTitlePosition(position);
            starMultipleItemList.add(item);
        }
        //隐藏剩余的
        allHideGoodList.get(position).clear();
        for (int j = 6; j < secondGroup.size(); j++) {
            secondGroup.get(j).setCategoryName(categoryname);
            secondGroup.get(j).setCategoryRandom(random);
            StarMultipleItem item = new StarMultipleItem(3, 2, secondGroup.get(j));
            item.setTitlePosition(position);
            allHideGoodList.get(position).add(item);
        }
    }

    private void createCellTag(String categoryname, int position, int random) {
        StarTitleBean bean = new StarTitleBean(position, categoryname);
        bean.setCategoryRandom(random);
        StarMultipleItem item = new StarMultipleItem(2, 2, bean);
        item.setTitlePosition(position);
        starMultipleItemList.add(item);
    }

    private void createCellEnd(int position) {
        // Reads the section name from scrollTitleList, so position must be a valid title index.
        StarTitleBean bean = new StarTitleBean(1, scrollTitleList.get(position));
        StarMultipleItem item = new StarMultipleItem(4, 2, bean);
        item.setTitlePosition(position);
        item.setExtended(false);
        starMultipleItemList.add(item);
    }

    private final static String TITLE_HOT = "热门推荐";
    private final static String TITLE_BOUTIQUE = "特惠精品";
    private final static String TITLE_NEW = "新品抢先购";
    private final static String TITLE_BEAUT_MAKE_UP = "美妆";
    private final static String TITLE_CLOTHING = "服装";
    /**
     * Fixed categoryRandom values for five known section names.
     */
    private final HashMap<String, Integer> titleResIds = new HashMap<String, Integer>() {//titles - ids
        {
            put(TITLE_HOT, 0);
            put(TITLE_BOUTIQUE, 1);
            put(TITLE_NEW, 2);
            put(TITLE_BEAUT_MAKE_UP, 3);
            put(TITLE_CLOTHING, 4);
        }
    };

    /**
     * 拼接所有title列表
     * 1、遍历获取所有分类名称
     * 2、创建TV
     * 3、设置点击事件
     *
     * @param body
     */
    private void createScrollTagData(List<CategoryAndGoodsListBean.Body> body) {
        // Resetting the strip's tag keeps changeTitleColor(0) below from being skipped when the
        // previous selection was also 0.
        scrollTitleList.clear();
        horizontalScrollTitles.removeAllViews();
        horizontalScrollTitles.setTag(null);
        for (CategoryAndGoodsListBean.Body group : body) {
            if (!isSection(group)) continue;

            scrollTitleList.add(group.getCategoryname());
        }
        for (int i = 0; i < scrollTitleList.size(); i++) {
            //隐藏的数据列表
            List<StarMultipleItem> list = new ArrayList<>();
            // A fresh hidden-goods list for every title position, filled later by createCellData.
            allHideGoodList.put(i, list);
            //东西滚动标题
            String title = scrollTitleList.get(i);
            TextView textView = new TextView(getActivity());
            textView.setText(title);
            textView.setTextColor(getResources().getColor(R.color.color_666666));
            textView.setTextSize(15);
            int padding = (int) getActivity().getResources().getDimension(R.dimen.dp_10);
            textView.setPadding(padding, 0, padding, 0);
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            linearLayout.gravity = Gravity.CENTER;
            textView.setLayoutParams(linearLayout);
            // Tapping the i-th title scrolls to the first row whose title position is i.
            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    scrollToPosition(finalI);
                }
            });
            horizontalScrollTitles.addView(textView);
        }
        changeTitleColor(0);
    }

    private void scrollToPosition(int titlePosition) {
        // Linear search for the first row with this title position. The tip row also carries 0, so
        // title 0 jumps to the very top.
        int position = 0;
        for (StarMultipleItem item : starMultiAdapter.getData()) {
            if (titlePosition == item.getTitlePosition()) {
                break;
            }
            position++;
        }
        // Offset 0 puts that row at the list's top edge instead of merely bringing it into view.
        gridLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    private void changeTitleColor(int position) {
        int childCount = horizontalScrollTitles.getChildCount();
        // The strip's tag holds the selected index; asking for the same index again returns
        // without restyling or scrolling.
        if (horizontalScrollTitles.getTag() != null && ((int) horizontalScrollTitles.getTag()) == position) {
            return;
        }
        horizontalScrollTitles.setTag(position);

        for (int i = 0; i < childCount; i++) {
            TextView childAt = (TextView) horizontalScrollTitles.getChildAt(i);
            if (position == i) {
                // The selected title gets a different colour and size 17 instead of 15, and the
                // strip scrolls to show it in full.
                childAt.setTextColor(getResources().getColor(R.color.txt_price_changed_after));
                childAt.setTextSize(17);
                doScrollTitle(i);
            } else {
                childAt.setTextColor(getResources().getColor(R.color.color_666666));
                childAt.setTextSize(15);
            }
        }
    }

    /**
     * 滚动tag，使选中模块完整显示
     */
    private void doScrollTitle(int i) {
        View childAt = horizontalScrollTitles.getChildAt(i);

        int[] location = new int[2];
        // Uses screen coordinates. Example: a left edge of −30 with scrollX 200 scrolls to 170; a
        // right edge of 1100 against a limit of 1080 adds 20 to scrollX.
        childAt.getLocationOnScreen(location);
        int tvLeft = location[0];
        if (tvLeft < 0) {
            //选中TV在滚动区域的左边，向右移动tvLeft
            horizontalScrollView.smoothScrollTo(horizontalScrollView.getScrollX() + tvLeft, 0);
        } else {
            int tvRight = tvLeft + childAt.getWidth();
            if (tvRight >= getMoreViewLeft()) {
                //选中TV在滚动区域的右边，向左移动tvRight-moreLeft
                horizontalScrollView.smoothScrollTo(horizontalScrollView.getScrollX() + (tvRight - getMoreViewLeft()), 0);
            }
        }
    }

    private int getMoreViewLeft() {
        // The right limit for doScrollTitle is the width stored in Constants.scrrenWidth.
        return Constants.scrrenWidth;
    }

    /**
     * 创建公告条目
     *
     * @param firstGroup
     */
    private void createTipData(CategoryAndGoodsListBean.Body firstGroup) {
        StarMultipleItem item = new StarMultipleItem(1, 2, firstGroup);
        // Title position 0 ties the tip row to the first section, so showing it highlights the
        // first title.
        item.setTitlePosition(0);
        starMultipleItemList.add(item);
    }

    @Subscriber(tag = "index_star_change_city")
    public void getSelectedPCA(IndexSelectedCityEvent event) {
        // Applies when either tag is empty or both match; the location is stored and the list
        // reloads at once, whether visible or not.
        String recommendTag = event.getRecommendTag();
        if (AppTools.isEmpty(singleTag) || AppTools.isEmpty(recommendTag) || singleTag.equals(recommendTag)) {
            selectedProvId = event.getSelectedProvId();
            selectedCityId = event.getSelectedCityId();
            selectedAreaId = event.getSelectedAreaId();
            loadData();
        }
    }

    @Override
    public void loadData() {
        if (!isAdded()) return;
        showLoading();
        // One request with no paging; a successful reply rebuilds the strip and the list from
        // scratch.
        IndexStarApi.getCategoryAndGoodsList(selectedProvId, selectedCityId, selectedAreaId, new BaseMetaCallBack<CategoryAndGoodsListBean>() {
            @Override
            public void onSuccess(CategoryAndGoodsListBean response, int totalCount) {
                hideLoading();
                createDataList(response.getBody());
            }

            @Override
            public void onError(int code, String msg, int totalCount) {
                hideLoading();
                // The error toast appears only while the page is visible to the user.
                if (NewRecommendFragment.this.getUserVisibleHint())
                    AppTools.showToast(NewRecommendFragment.this.getActivity(), "网络访问异常");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_star_back_to_top) {
            backToTop();
        }
    }

    private void backToTop() {
        rv_list.smoothScrollToPosition(0);
    }

    @Subscriber(tag = "tag_refresh_index_star")
    public void refreshData(StarRefreshEvent event) {
        String recommendTag = event.getRecommendTag();
        // Same tag filter as the city event; only a refresh whose pager position is 1 reloads this
        // page.
        if (!AppTools.isEmpty(singleTag) && !AppTools.isEmpty(recommendTag) && !singleTag.equals(recommendTag)) {
            return;
        }

        if (event.getCurrentPagerPosition() != 1) {
            return;
        }
        loadData();
    }

    @Override
    public View getScrollableView() {
        return rv_list;
    }
}
