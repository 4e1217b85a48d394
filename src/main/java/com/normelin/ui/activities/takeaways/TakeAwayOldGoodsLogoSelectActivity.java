/*
 * Lets the user choose one main image from a list of image URLs passed in the intent, then returns
 * that choice over EventBus. The list comes from extra "key_bundle_data_1" and the optional
 * preselected URL from "key_bundle_data_2"; if the list is missing or empty the screen closes at
 * once. The selected URL in mDefaultUrl is the shared state: it drives both the large preview and
 * the gray highlight in the horizontal strip. Tapping a strip cell changes it, and the select
 * button posts it with tag "tag_take_away_old_goods_logo_select" before closing.
 */
package com.normelin.ui.activities.takeaways;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.utils.StringUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * 外卖二手交换商品主图选择
 */
public class TakeAwayOldGoodsLogoSelectActivity extends MBaseActivity implements View.OnClickListener {
    private ArrayList<String> mImgUrlList = new ArrayList<>();
    private int mScreentWidth;//屏幕宽度
    /**
     * URL currently selected; it may be a URL that is not in mImgUrlList, in which case no strip
     * cell is highlighted.
     */
    private String mDefaultUrl;
    private ImageView mIvImgLargeShow;//图片显示
    private RecyclerView mRvImgList;//图片列表

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);

        // Unchecked cast: the extra is expected to be an ArrayList of URL strings.
        ArrayList<String> data1 = (ArrayList<String>) getIntent().getSerializableExtra("key_bundle_data_1");
        if (data1 != null && data1.size() > 0) {
            mImgUrlList.clear();
            mImgUrlList.addAll(data1);
            String data2 = getIntent().getStringExtra("key_bundle_data_2");
            // The layout is inflated only on this branch, so initView never runs against a missing
            // layout.
            setContentView(R.layout.activity_take_away_old_goods_logo_select);
            mScreentWidth = getResources().getDisplayMetrics().widthPixels;
            // With no preselected URL the first image is chosen, e.g. list [a, b] and an empty
            // extra 2 give mDefaultUrl = a.
            mDefaultUrl = StringUtil.isEmpty(data2) ? mImgUrlList.get(0) : data2;
            initView();
        } else {
            finish();
        }
    }

    private void initView() {
        mIvImgLargeShow = (ImageView) findViewById(R.id.iv_img_large_show);
        refreshBigImg();
        findViewById(R.id.iv_back_arrow).setOnClickListener(this);
        findViewById(R.id.btn_img_select).setOnClickListener(this);

        mRvImgList = (RecyclerView) findViewById(R.id.rv_img_list);
        mRvImgList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvImgList.setAdapter(new CommonAdapter<String>(this, R.layout.item_take_away_old_goods_logo_selecte_layout, mImgUrlList) {
            @Override
            protected void convert(ViewHolder holder, final String url, int position) {
                RelativeLayout rlItemLayout = holder.getView(R.id.rl_item_layout);
                // Each cell is a square one third of the screen width, e.g. 1080 px gives 360 x
                // 360, so about three cells fit on screen.
                int width = mScreentWidth / 3;
                rlItemLayout.setLayoutParams(new LinearLayout.LayoutParams(width, width));

                final ImageView ivImgItem = holder.getView(R.id.iv_img_item);
                ImageLoader.getInstance().displayImage(url, ivImgItem, ImageLoaderConfigFactory.getImageOptions
                        (R.drawable.app_rect_image_load_def));
                // The match ignores case, and the gray MULTIPLY filter marks the selection; the
                // else branch must clear it because recycled views may still carry an old filter.
                if (url.equalsIgnoreCase(mDefaultUrl)) {
                    ivImgItem.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                } else
                    ivImgItem.clearColorFilter();
                rlItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Updates the shared selection, redraws the preview, then rebinds every
                        // cell so the previous highlight is removed.
                        mDefaultUrl = url;
                        refreshBigImg();
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void refreshBigImg() {
        ImageLoader.getInstance().displayImage(mDefaultUrl, mIvImgLargeShow, ImageLoaderConfigFactory.getImageOptions
                (R.drawable.app_rect_image_load_def));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_back_arrow) {
            finish();
        } else if (viewId == R.id.btn_img_select) {
            // The event carries the selected URL; it is posted before finish so subscribers to
            // this tag receive it.
            EventBus.getDefault().post(new MBaseEvent(mDefaultUrl), "tag_take_away_old_goods_logo_select");
            finish();
        }
    }
}
