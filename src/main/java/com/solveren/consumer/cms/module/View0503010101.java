/*
 * Shows each component's title as one full-width text row in a vertical list, and opens the
 * component's action when a row is tapped. setDatas rebuilds the rows and the mDatas copy
 * together, and stores each row's index as its tag. onClick reads that tag back to find the
 * component. Titles are set through HtmlUtil, and the text color switches while a row is pressed.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solveren.bean.cms.CmsActionBean;
import com.solveren.bean.cms.CmsComponentBean;
import com.solveren.bean.cms.CmsDetailBean;
import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.impl.OnCmsLoadDataFinishListener;
import com.solveren.consumer.cms.util.CmsCommonUtils;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.SelectorFactory;

import java.util.ArrayList;
import java.util.List;

public class View0503010101 extends LinearLayout implements CmsBaseView, View.OnClickListener {

    private Context mContext;
    private OnCmsLoadDataFinishListener mFinishListener;
    private List<CmsComponentBean> mDatas = new ArrayList<>();
    private CmsModuleBean mModuleBean;


    public View0503010101(Context context) {
            this(context, null);
        }

        public View0503010101(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public View0503010101(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            mContext = context;
            setOrientation(VERTICAL);
            setBackgroundColor(Color.WHITE);
            // The view sets its own params to fill its parent's width and wrap its height.
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }


    @Override
    public void setDatas(CmsModuleBean mModuleBean, int dispenseWidth, OnCmsLoadDataFinishListener onCmsLoadDataFinishListener) {
        this.mModuleBean = mModuleBean;
        mFinishListener = onCmsLoadDataFinishListener;
        if (mModuleBean != null) {
            ArrayList<CmsComponentBean> coms = mModuleBean.coms;
            // Rows are only replaced when there is at least one component. A null module or an
            // empty list keeps the old rows and does not call the listener.
            if (coms != null && coms.size() > 0) {
                removeAllViews();
                mDatas.clear();
                mDatas.addAll(coms);
                for (int i = 0; i < coms.size(); i++) {
                    CmsComponentBean bean = coms.get(i);

                    View itemView = LayoutInflater.from(mContext).inflate(R.layout.cms_view0503010101_layout, null);

                    TextView tvNavigation = (TextView) itemView.findViewById(R.id.tv_navigation);

					HtmlUtil.setTextWithHtml(tvNavigation,bean.title);

					tvNavigation.setTextColor(SelectorFactory.newColorSelector()
							.setPressedColor(getResources().getColor(R.color.app_color_red))
							.setDefaultColor(getResources().getColor(R.color.app_color_ff333333))
							.create());
					// The row's index doubles as its key into mDatas for onClick.
					itemView.setTag(i);
                    itemView.setOnClickListener(this);
                    // Each row's width is the full display width in pixels, not the parent's
                    // width.
                    itemView.setLayoutParams(new LayoutParams(getResources().getDisplayMetrics().widthPixels,
                            LayoutParams.WRAP_CONTENT));
                    addView(itemView);
                }

                if (null != mFinishListener) {
                    mFinishListener.onLoadDataFinish(this);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int pos = (int) view.getTag();
        CmsActionBean cmsActionBean = mDatas.get(pos).action;
        // A component with no action does nothing on tap.
        if (cmsActionBean!=null){
            CmsDetailBean cmsDetailBean = cmsActionBean.getDetailBean();
            // Location info from this module is stamped onto the detail bean before navigation.
            cmsDetailBean.setLocationInfo(mModuleBean);
            CmsCommonUtils.jumpForStringActionType(mContext,cmsActionBean.typeId,cmsActionBean.dstViewId,cmsDetailBean);
        }
    }
}
