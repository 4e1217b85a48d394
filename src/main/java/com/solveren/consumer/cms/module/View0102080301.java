/*
 * Shows a CMS module's list of advertising entries and handles taps on them. setDatas stores the
 * module bean and listener, shows or hides the bottom footer based on the last component, then
 * calls requestAdvertisingData to fetch entries by the module's requestUrl and requestParam. On
 * success the shared datas list is refilled, the inner adapter redraws the LinearListView rows
 * from it, and the finish listener is told. A row tap reads the same datas entry, jumps by its
 * type and detail bean, and reports a TalkingData event. setDatas has to run first, since the
 * request and the tap handler both read mCmsModuleBean.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solveren.api.base.BaseCallback;
import com.solveren.api.cms.CmsManageApi;
import com.solveren.bean.cms.CmsAdvertisingBean;
import com.solveren.bean.cms.CmsAdvertisingResponse;
import com.solveren.bean.cms.CmsComponentBean;
import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.impl.OnCmsLoadDataFinishListener;
import com.solveren.consumer.cms.util.CmsCommonUtils;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.solveren.utils.StringUtils;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.widget.LinearListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class View0102080301 extends LinearLayout implements CmsBaseView {
    public View0102080301(Context context) {
        this(context, null);
    }
    public View0102080301(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public View0102080301(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutParams cmscontainerLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(cmscontainerLp);
        initView(context);
    }

    private Context mContext;
    private LinearListView categoryListView;
    private View0102080301Adapter view0102080301Adapter;
    private LinearLayout categoryAllLin;//是否展开界面底部全部按钮
    /**
     * The adapter and the click handler share this list. It is only cleared and refilled in place,
     * never reassigned, so the adapter always reads the current entries without holding a copy.
     */
    private List<CmsAdvertisingBean> datas = new ArrayList<>();
    private CmsModuleBean mCmsModuleBean;
    private ArrayList<CmsComponentBean> coms;
    private OnCmsLoadDataFinishListener mFinishListener;
    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View v = layoutInflater.inflate(R.layout.cms_view0102080101_layout, this);
        categoryListView = (LinearListView) v.findViewById(R.id.category_list_view);
        categoryAllLin = (LinearLayout) v.findViewById(R.id.category_all_lin);
        view0102080301Adapter = new View0102080301Adapter();
        categoryListView.setAdapter(view0102080301Adapter);
        categoryListView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                // The size check drops taps whose position has no entry, for example when the list
                // is still empty.
                if (datas != null && datas.size() > position) {
                    CmsAdvertisingBean cmsAdvertisingBean = datas.get(position);
                    if (cmsAdvertisingBean != null) {
                        //模块组件跳转
                        CmsCommonUtils.jumpForIntActionType(mContext, cmsAdvertisingBean.type, cmsAdvertisingBean.getDetailBean());
                        Map<String, String> mGetTApi = new HashMap<>();
                        String img = cmsAdvertisingBean.img;
                        // tag is the image path from its last slash onward. For img "a/b/c.png",
                        // lastIndexOf returns 3 and tag becomes "/c.png". A null img, or one with
                        // no slash, leaves tag empty.
                        int index = img != null ? img.lastIndexOf("/") : -1;
                        String tag = "";
                        if (index != -1) {
                            tag = img.substring(index);
                        }
                        // mCmsModuleBean is non-null here because datas only gets entries after
                        // setDatas has stored it and started the request. The tap position is sent
                        // as a string.
                        mGetTApi.put("\u6240\u5c5e\u9875\u9762id", mCmsModuleBean.dependViewId);
                        mGetTApi.put("\u6a21\u5757id", "0102080301");
                        mGetTApi.put("\u56fe\u7247url", img);
                        mGetTApi.put("\u5e8f\u53f7", position + "");
                        TalkingDataManager.onEvent("C0007", tag, mGetTApi);
                    }
                }
            }
        });
        // The footer starts hidden, and only setDatas can make it visible.
        categoryAllLin.setVisibility(View.GONE);
    }

    /**
     * The footer is shown only when the last component's comId is "M0102000001". A null or empty
     * coms list leaves the footer as it was. width is not used. mCmsModuleBean must be
     * non-null, because coms and the request both read from it.
     */
    @Override
    public void setDatas(CmsModuleBean bean, int width, OnCmsLoadDataFinishListener finishListener) {
        this.mCmsModuleBean = bean;
        this.mFinishListener = finishListener;
        coms = mCmsModuleBean.coms;
        if (coms != null && coms.size() > 0) {
            String comId = coms.get(coms.size() - 1).comId;
            if ("M0102000001".equals(comId)) {
                categoryAllLin.setVisibility(View.VISIBLE);
            } else {
                categoryAllLin.setVisibility(View.GONE);
            }
        }
        requestAdvertisingData();
    }

    /**
     * datas is replaced only when the response body has at least one entry. An empty or missing
     * content list keeps the earlier entries and does not call the finish listener, and onError
     * does nothing.
     */
    private void requestAdvertisingData() {
        CmsManageApi.getCmsAdvertisingPatternData(mCmsModuleBean.requestUrl, mCmsModuleBean.requestParam, new BaseCallback<CmsAdvertisingResponse>() {
            @Override
            public void onSuccess(CmsAdvertisingResponse cmsAdvertisingResponse) {
                if (mContext == null) {
                    return;
                }
                if (cmsAdvertisingResponse.body != null && cmsAdvertisingResponse.body.content != null && cmsAdvertisingResponse.body.content.size() > 0) {
                    // The list is cleared and refilled on the same object, so notifyDataSetChanged
                    // redraws straight from the new entries.
                    datas.clear();
                    datas.addAll(cmsAdvertisingResponse.body.content);
                    view0102080301Adapter.notifyDataSetChanged();
                    if (mFinishListener != null) {
                        mFinishListener.onLoadDataFinish(View0102080301.this);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        }, this);
    }

    /**
     * Reads the outer datas list directly, and each row id is simply its position.
     */
    private class View0102080301Adapter extends BaseAdapter {

        public View0102080301Adapter() {

        }

        @Override
        public int getCount() {
            return datas != null ? datas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused. A new row is inflated and its child views are cached in a
            // ViewHolder stored as the tag, while a recycled row gets its holder back from that
            // tag.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(mContext);
                convertView = inflater.inflate(R.layout.cms_view0102080301_item_layout, parent, false);
                holder.ivPicture = (ImageView) convertView.findViewById(R.id.iv_picture);
                holder.mLinearLayout1 = (LinearLayout) convertView.findViewById(R.id.mLinearLayout1);
                holder.mTitleTv1 = (TextView) convertView.findViewById(R.id.mTitleTv1);
                holder.mSubTitleTv1 = (TextView) convertView.findViewById(R.id.mSubTitleTv1);
                convertView.setTag(holder);
            } else holder = (ViewHolder) convertView.getTag();
            CmsAdvertisingBean item = datas.get(position);
            if (item != null) {
                // Glide loads the image through the application context. A blank img skips the
                // load and leaves the ImageView as it was.
                if (!StringUtils.isTrimEmpty(item.img)) {
                    Glide.with(getContext().getApplicationContext()).load(item.img).into(holder.ivPicture);
                }
                // The title and subtitle are set through HtmlUtil whether or not an image was
                // loaded.
                HtmlUtil.setTextWithHtml(holder.mTitleTv1, item.title);
                HtmlUtil.setTextWithHtml(holder.mSubTitleTv1, item.subTitle);
            }
            return convertView;
        }
    }

    /**
     * Caches one row's child views so getView looks them up only when it inflates a row.
     */
    public class ViewHolder {
        ImageView ivPicture;
        LinearLayout mLinearLayout1;
        TextView mTitleTv1;
        TextView mSubTitleTv1;
    }
}
