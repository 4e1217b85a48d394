/*
 * Shows a second category-list module backed by a network request, with each row drawn as a
 * background image under a title and subtitle. setDatas stores the module bean and finish
 * listener, toggles the "all" bar from the last component, and starts the request. A non-empty
 * response replaces the shared datas list, refreshes the adapter and reports completion. Row taps
 * read the same list by index, start navigation and send an analytics event that also carries the
 * owning page id from the module bean.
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
import android.widget.RelativeLayout;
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

/**
 * Fills the parent's width and wraps its content in height; the constructor sets these layout
 * params.
 */
public class View0102080201 extends LinearLayout implements CmsBaseView {
    private Context mContext;
    private LinearListView categoryListView;
    private LinearLayout categoryAllLin;
    /**
     * Replaced as a whole only on a non-empty response; rows from an earlier response remain if a
     * later one is empty.
     */
    private List<CmsAdvertisingBean> datas = new ArrayList<>();
    private View0102080201Adapter view0102080201Adapter;
    private CmsModuleBean mCmsModuleBean;
    private ArrayList<CmsComponentBean> coms;
    private OnCmsLoadDataFinishListener mFinishListener;

    public View0102080201(Context context) {
        this(context, null);
    }

    public View0102080201(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View0102080201(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        initView(context);

    }

    private void initView(Context context) {
        // Inflates the same container layout as View0102080101; only the row layout differs.
        View view = LayoutInflater.from(context).inflate(R.layout.cms_view0102080101_layout, this);
        categoryListView = (LinearListView) view.findViewById(R.id.category_list_view);
        categoryAllLin = (LinearLayout) view.findViewById(R.id.category_all_lin);

        view0102080201Adapter = new View0102080201Adapter();

        categoryListView.setAdapter(view0102080201Adapter);

        categoryListView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView listView, View view, int index, long range) {
                // The bound check plus the null check make a tap without a backing entry a no-op.
                if(datas != null && datas.size() > index){
                    CmsAdvertisingBean cmsAdvertisingBean = datas.get(index);

                    if (cmsAdvertisingBean == null) {
                        return;
                    }

                    CmsCommonUtils.jumpForIntActionType(mContext, cmsAdvertisingBean.type, cmsAdvertisingBean.getDetailBean());


                    Map<String, String> params = new HashMap<>();
                    String picUrl = cmsAdvertisingBean.img;
                    String appCode = "";
                    //取模块图片的文件名
                    int temp = picUrl == null ? -1 : picUrl.lastIndexOf("/");
                    if (temp != -1) {
                        appCode = picUrl.substring(temp);
                    }
                    // mCmsModuleBean is non-null here, because datas only gets rows in onSuccess
                    // of the request that setDatas starts after assigning it.
                    params.put("所属页面id", mCmsModuleBean.dependViewId);
                    params.put("模块id", "0102080201");
                    params.put("图片url", picUrl);
                    params.put("序号", index + "");
                    TalkingDataManager.onEvent("C0007", appCode, params);
                }
            }
        });
    }

    @Override
    public void setDatas(CmsModuleBean cmsModuleBean, int width, OnCmsLoadDataFinishListener mFinishListener) {
        this.mCmsModuleBean = cmsModuleBean;
        this.mFinishListener = mFinishListener;
        this.coms = cmsModuleBean.coms;
        // A null or empty coms list leaves the bar's visibility unchanged.
        if(coms != null && coms.size() >0){
            // Only the last component decides: comId "M0102000001" shows the bar, and any other
            // value hides it.
            if("M0102000001".equals(coms.get(coms.size()-1).comId)) {
                categoryAllLin.setVisibility(VISIBLE);
            }else {
                categoryAllLin.setVisibility(GONE);
            }
        }
        // Must follow the assignment above, since the request reads requestUrl and requestParam
        // from mCmsModuleBean.
        requestAdvertisingData();
    }

    private void requestAdvertisingData() {
        CmsManageApi.getCmsAdvertisingPatternData(mCmsModuleBean.requestUrl, mCmsModuleBean.requestParam, new BaseCallback<CmsAdvertisingResponse>() {
            @Override
            public void onSuccess(CmsAdvertisingResponse response) {
                if(mContext == null){
                    return;
                }
                // A missing body or empty content keeps the old rows and skips the finish
                // listener.
                if (response.body != null
                        && response.body.content != null
                        && response.body.content.size() > 0) {
                    datas.clear();
                    datas.addAll(response.body.content);
                    view0102080201Adapter.notifyDataSetChanged();
                    if(mFinishListener != null) {
                        mFinishListener.onLoadDataFinish(View0102080201.this);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        }, this);
    }

    private class View0102080201Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Null-safe count; the other adapter methods index datas directly, so positions must
            // stay below this value.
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
            ViewHolder mHolder;
            // A fresh row is inflated and its views are cached in the tag only when no recycled
            // view is passed in.
            if (convertView == null) {
                mHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.cms_view0102080201_item_layout, parent, false);
                mHolder.rlBgItem = (RelativeLayout) convertView.findViewById(R.id.rl_bg_item);
                mHolder.ivBgItem = (ImageView) convertView.findViewById(R.id.iv_bg_item);
                mHolder.mLinearLayout1 = (LinearLayout) convertView.findViewById(R.id.mLinearLayout1);
                mHolder.mTitleTv1 = (TextView) convertView.findViewById(R.id.mTitleTv1);
                mHolder.mSubTitleTv1 = (TextView) convertView.findViewById(R.id.mSubTitleTv1);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            CmsAdvertisingBean cmsAdvertisingBean = datas.get(position);
            // A null bean leaves the row's views exactly as they were.
            if (cmsAdvertisingBean != null) {
                // Blank or whitespace-only URLs skip the Glide load, so no request is made for
                // them; other loads use the application context.
                if (!StringUtils.isTrimEmpty(cmsAdvertisingBean.img)) {
                    Glide.with(getContext().getApplicationContext()).load(cmsAdvertisingBean.img).into(mHolder.ivBgItem);
                }
                // Both texts are set on every bind, so a recycled row shows this position's title
                // and subtitle.
                HtmlUtil.setTextWithHtml(mHolder.mTitleTv1, cmsAdvertisingBean.title);
                HtmlUtil.setTextWithHtml(mHolder.mSubTitleTv1, cmsAdvertisingBean.subTitle);
            }
            return convertView;
        }
    }

    /**
     * Caches one row's views under the row's tag; each inflated row does its lookups only once.
     */
    public class ViewHolder {
        RelativeLayout rlBgItem;
        ImageView ivBgItem;
        LinearLayout mLinearLayout1;
        TextView mTitleTv1;
        TextView mSubTitleTv1;
    }
}
