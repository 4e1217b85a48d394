/*
 * Lays out CMS components as tappable icon-and-title cells, each one fifth of the screen width
 * minus padding, wrapped into rows by LayoutLine. Cells are built by two entry points. setDatas
 * checks the module's pattern id and then notifies the finish listener. setTenNumData is used for
 * pager pages and notifies nobody. Both refill datas together with the children, so a cell's tag
 * is its index in datas, which onClick uses to navigate and send an analytics event. onMeasure
 * groups the visible children into mLines, and onLayout places those same lines, so layout depends
 * on the preceding measure.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solveren.bean.cms.CmsComponentBean;
import com.solveren.bean.cms.CmsDetailBean;
import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.impl.OnCmsLoadDataFinishListener;
import com.solveren.consumer.cms.util.CmsCommonUtils;
import com.solveren.consumer.cms.widget.LayoutLine;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.solveren.utils.SizeUtils;
import com.solveren.utils.StringUtils;
import com.alrevex.utils.SelectorFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：
 * <p>
 * 每行水平5个图标按钮的流式布局样式
 */

public class View0502020101 extends ViewGroup implements CmsBaseView, View.OnClickListener {

    // CMS模块容器
    private CmsModuleBean mModuleBean;
    // 加载数据完成监听器
    private OnCmsLoadDataFinishListener mFinishListener;
    // 当前正在使用的流式布局行
    private LayoutLine mCurrentLine;
    // 存布局的所有行
    private List<LayoutLine> mLines = new ArrayList<>();
    // item垂直间距
    private int mVerticalSpace = 0;

    /**
     * Components backing the current cells, kept in step with the children so a cell's tag indexes
     * into it.
     */
    private List<CmsComponentBean> datas = new ArrayList<>();
    private Context mContext;
    private int padding;

    public View0502020101(Context context) {
        this(context, null);
    }

    public View0502020101(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View0502020101(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setBackgroundColor(getResources().getColor(R.color.app_color_white));
        // The same 8dp padding is on every side, and it is also subtracted from the screen width
        // when sizing cells.
        padding = SizeUtils.dp2px(8);
        setPadding(padding, padding, padding, padding);
    }

    @Override
    public void setDatas(CmsModuleBean mModuleBean, int dispenseWidth, OnCmsLoadDataFinishListener onCmsLoadDataFinishListener) {
        mFinishListener = onCmsLoadDataFinishListener;
        this.mModuleBean = mModuleBean;

        // Renders only when the module's patternTypeId is "0502020101". Otherwise existing children
        // stay; empty coms leave no children. In both cases the listener is not called.
        if (mModuleBean!=null && !StringUtils.isEmpty(mModuleBean.patternTypeId) && mModuleBean.patternTypeId.equals("0502020101")){

            datas.clear();
            removeAllViews();
            ArrayList<CmsComponentBean> coms = mModuleBean.coms;
            if (coms != null && coms.size()>0){
                datas.addAll(coms);
                // Five cells per row. Example: a 1080px screen with 24px padding gives (1080 - 48)
                // / 5 = 206px per cell. Integer division drops any remainder. The width comes from
                // the display, not from this view's measured width.
                int width = (getResources().getDisplayMetrics().widthPixels - padding*2)/5;
                for (int i = 0;i<datas.size();i++){
                    CmsComponentBean bean = datas.get(i);
                    // Inflating with a null parent drops the item root's layout params, so
                    // explicit params are set before addView.
                    View itemView = LayoutInflater.from(mContext).inflate(R.layout.cms_view0502020101_item_layout,null);
                    ImageView ivLogo = (ImageView) itemView.findViewById(R.id.iv_logo);
                    if (!StringUtils.isEmpty(bean.icon)){
                        Glide.with(getContext().getApplicationContext()).load(bean.icon).into(ivLogo);
                    }
                    TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
                    tvName.setText(StringUtils.isEmpty(bean.title)?"":bean.title);
					tvName.setTextColor(SelectorFactory.newColorSelector()
									.setDefaultColor(getResources().getColor(R.color.txt_tab_black))
									.setPressedColor(getResources().getColor(R.color.main_tab_text_select_color))
									.create());

                    // The tag is the cell's index in datas. onClick reads it back, which only
                    // works because datas and the children are rebuilt together.
                    itemView.setTag(i);
                    itemView.setOnClickListener(this);
                    itemView.setLayoutParams(new ViewGroup.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT));
                    addView(itemView);
                }

                if (null != mFinishListener) {
                    mFinishListener.onLoadDataFinish(this);
                }

            }
        }

    }

    /**
     * Renders the given components without checking the pattern id or calling any listener. A null
     * or empty list leaves the previous cells and data unchanged. The list is copied into datas,
     * so the caller may reuse it afterwards.
     */
    public void setTenNumData(CmsModuleBean mModuleBean,List<CmsComponentBean> list) {
        this.mModuleBean = mModuleBean;
        if (list!=null && list.size()>0) {
            datas.clear();
            datas.addAll(list);
            int width = (getResources().getDisplayMetrics().widthPixels - padding * 2) / 5;
            removeAllViews();
            for (int i = 0; i < datas.size(); i++) {
                CmsComponentBean bean = datas.get(i);
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.cms_view0502020101_item_layout, null);
                ImageView ivLogo = (ImageView) itemView.findViewById(R.id.iv_logo);
                if (!StringUtils.isEmpty(bean.icon)) {
                    Glide.with(getContext().getApplicationContext()).load(bean.icon).into(ivLogo);
                }
                TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
                tvName.setText(StringUtils.isEmpty(bean.title) ? "" : bean.title);
				tvName.setTextColor(SelectorFactory.newColorSelector()
								.setDefaultColor(getResources().getColor(R.color.txt_tab_black))
								.setPressedColor(getResources().getColor(R.color.main_tab_text_select_color))
								.create());

                itemView.setTag(i);
                itemView.setOnClickListener(this);
                itemView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                addView(itemView);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The tag was set as an int, so it unboxes back to the cell's index.
        int pos = (int) view.getTag();
        CmsComponentBean bean = datas.get(pos);
        if (bean.action != null) {
            String actionTypeId = bean.action.typeId;
            String dstViewId = bean.action.dstViewId;
            // Location info from this module is stamped onto the detail bean before it is handed
            // to the navigation helper.
            CmsDetailBean detailBean = bean.action.getDetailBean();
            detailBean.setLocationInfo(mModuleBean);
            CmsCommonUtils.jumpForStringActionType(mContext, actionTypeId, dstViewId, detailBean);

            Map<String, String> event = new HashMap<>();

            // The event's target key depends on the action type. One type records dstViewId.
            // Another branches on dstViewId to record a goods id, a shop user id or dstViewId. A
            // third records the detail url. Any other type adds no target key.
            if ("P0100000000".equals(actionTypeId)) {
                event.put("指向页面id", dstViewId);
            } else if ("N0100000000".equals(actionTypeId)) {
                if ("G0100000000".equals(dstViewId)) {
                    event.put("商品id", detailBean.goodsId);
                } else if ("S0100000000".equals(dstViewId)) {
                    event.put("店铺用户id", detailBean.userId);
                } else {
                    event.put("指向页面id", dstViewId);
                }
            } else if ("U0100000000".equals(actionTypeId)) {
                event.put("指向页面id", detailBean.url);
            }
            // Every event also carries the owning page id, the icon url and the cell's position as
            // a string, and the component title is passed as the event label.
            event.put("所属页面id", mModuleBean.dependViewId);
            event.put("图片url", bean.icon);
            event.put("序号", pos + "");
            TalkingDataManager.onEvent("C0009", bean.title, event);
        }
    }

    /**
     * 每个子项之间的垂直间距
     *
     * @param space
     */
    public void setVerticalSpace(int space) {
        this.mVerticalSpace = space;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Lines are rebuilt from scratch on each measure pass, because Android may measure a view
        // several times.
        mLines.clear();
        mCurrentLine = null;
        // 获取ViewGroup的最大可用宽度
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // 当前行的可用宽度
        int lineWidthUsed = widthSize - getPaddingLeft() - getPaddingRight();
        // 获取子 View 的个数
        int childCount = getChildCount();
        // 该 View 的高度
        int measureHeight = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Children marked GONE are skipped, so they take no room in any line.
            if (child.getVisibility() == View.GONE) continue;
            // 测量子 View 的宽和高
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            // The first line is created lazily, so with no visible children mLines stays empty and
            // the height is padding only.
            if (mCurrentLine == null) {
                mCurrentLine = new LayoutLine(lineWidthUsed);
                mLines.add(mCurrentLine);
            }
            boolean canBeAdd = mCurrentLine.canAdd(child);
            // When the current line rejects a child, a new line is started and the child is added
            // to it without checking again.
            if (canBeAdd) {
                mCurrentLine.addView(child);
            } else {
                mCurrentLine = new LayoutLine(lineWidthUsed);
                mLines.add(mCurrentLine);
                mCurrentLine.addView(child);
            }
        }
        // 累加所有行的高度作为该 View 的高度
        measureHeight += getPaddingTop() + getPaddingBottom();
        // The gap is added only between lines. Example: lines of 100 and 120px with a 10px gap and
        // 24px top and bottom padding give 48 + 100 + 120 + 10 = 278.
        for (int i = 0; i < mLines.size(); i++) {
            LayoutLine line = mLines.get(i);
            measureHeight += line.getHeight();
            if (i != 0) {
                measureHeight += mVerticalSpace;
            }
        }
        // 设置该 View 的宽度和高度
        setMeasuredDimension(widthSize, measureHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // x每次重置为左内边距
        // y轴上每次要累加的高度
        int v = getPaddingTop();
        // 遍历所有行,布局摆放每一行中的child
        for (int i = 0; i < mLines.size(); i++) {
            // Lines are placed from the top padding down, with the gap only between lines,
            // mirroring the height summed in onMeasure.
            LayoutLine line = mLines.get(i);
            // 布局摆放子 View
            line.layout(getPaddingLeft(), v);
            // 顶部累加增高
            v += line.getHeight();
            // 如果不是最后一行, y轴上行间距累加
            if (i != mLines.size() - 1) {
                v += mVerticalSpace;
            }
        }
    }

}
