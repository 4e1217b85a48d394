/*
 * Custom LinearLayout that presents a store's red-packet activity: either a poster image, or a
 * default panel with an HTML description and one badge per way to earn a red packet. Every
 * constructor ends in init, which inflates the layout into this view and looks up its parts.
 * setData then picks a branch from the bean, and getActivityNameByType turns each type code into
 * badge text.
 */
package com.elsabex.shareredpacket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.shareredpacket.RedPacketActivityInfoBean;
import com.alrevex.utils.DensityUtil;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;

import java.util.List;

public class StoreRedPacketActivityInfoView extends LinearLayout {
    private Context mContext;
    private View mDefaultLayout;
    private ImageView mIvRedPacketActivityPoster;
    private TextView mTvActivityContent;
    private AverageFlowLayout mFlowLayout;
    private DisplayImageOptions mOptionsImage;

    public StoreRedPacketActivityInfoView(Context context) {
        this(context, null);
    }

    public StoreRedPacketActivityInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors chain here, so init runs once per instance.
     */
    public StoreRedPacketActivityInfoView(Context context, AttributeSet attrs, int defInt) {
        super(context, attrs, defInt);
        this.mContext = context;
        init();
    }

    private void init() {
        // Display options built around the red_packet_ing_bj drawable, used when loading the
        // poster.
        mOptionsImage = ImageLoaderConfigFactory.getImageOptions(R.drawable.red_packet_ing_bj);
        // Passing this as the root attaches the inflated layout directly, so the findViewById
        // calls below search it.
        LayoutInflater.from(mContext).inflate(R.layout.layout_red_packet_activity_info, this);
        mDefaultLayout = findViewById(R.id.ll_default_red_packet_layout);
        mIvRedPacketActivityPoster = (ImageView) findViewById(R.id.iv_red_packet_activity_poster);
        mTvActivityContent = (TextView) findViewById(R.id.tv_shop_red_packet_activity_content);
        mFlowLayout = (AverageFlowLayout) findViewById(R.id.flow_layout_activity_method);
        mFlowLayout.setAverageHorizontalSpace(true);
    }

    public void setData(RedPacketActivityInfoBean bean) {
        if (bean == null) {
            return;
        }
        // An empty poster URL selects the default panel; any non-empty one shows only the poster.
        if (StringUtil.isEmpty(bean.getPromImg())) {
            mDefaultLayout.setVisibility(View.VISIBLE);
            mIvRedPacketActivityPoster.setVisibility(View.GONE);
            // Clearing first keeps repeated setData calls from stacking badges.
            mFlowLayout.removeAllViews();
            HtmlUtil.setTextWithHtml(mTvActivityContent, bean.getActivityDetail());
            List<RedPacketActivityInfoBean.ActivityMethodBean> lists = bean.getTypeList();
            if (lists != null && lists.size() > 0) {
                for (int i = 0; i < lists.size(); i ++) {
                    RedPacketActivityInfoBean.ActivityMethodBean activityMethodBean = lists.get(i);
                    // Null entries are skipped, so the badge count can be lower than the list
                    // size.
                    if (activityMethodBean != null) {
                        TextView textView = new TextView(mContext);
                        // The text sits at the bottom centre of the badge background, lifted 8dp
                        // by the bottom padding.
                        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        textView.setBackgroundResource(R.drawable.red_packet_img_hb);
                        textView.setTextColor(mContext.getResources().getColor(R.color.white));
                        textView.setTextSize(14);
                        textView.setPadding(0, 0, 0, DensityUtil.dp2px(mContext, 8));
                        textView.setText(getActivityNameByType(lists.get(i).getActivitytype()));
                        mFlowLayout.addView(textView);
                    }
                }
            }
        } else {
            // The flow layout is not cleared in this branch; it stays hidden along with the
            // default panel.
            ImageLoader.getInstance().displayImage(bean.getPromImg(), mIvRedPacketActivityPoster, mOptionsImage);
            mIvRedPacketActivityPoster.setVisibility(View.VISIBLE);
            mDefaultLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps codes "1" to "5" to a label, then appends a newline and a fixed suffix; for example "3"
     * gives the share-goods label above that suffix. An unknown code gives only the newline and
     * suffix, and a null or empty code gives an empty string.
     */
    private String getActivityNameByType(String type) {
        if (StringUtil.isEmpty(type)) {
            return "";
        }
        String typeStr = "";
        switch (type) {
            case "1":
                typeStr = "分享活动";
                break;
            case "2":
                typeStr = "成为会员";
                break;
            case "3":
                typeStr = "分享商品";
                break;
            case "4":
                typeStr = "分享店铺";
                break;
            case "5":
                typeStr = "完成订单";
                break;
        }
        return typeStr + "\n抢红包";
    }
}
