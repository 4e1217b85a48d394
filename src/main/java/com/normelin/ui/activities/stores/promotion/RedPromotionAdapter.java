/*
 * Renders each red-packet promotion as a list row, either as its promotion image or, when there is
 * no image, as a default background with the activity text and up to three type badges. Each badge
 * label comes from getStr, which maps the type's integer mode to a fixed label. A row click passes
 * the item's activity id and URL to the Callback registered through setCallback.
 */
package com.normelin.ui.activities.stores.promotion;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.promotion.RedPromotionList;

import java.util.List;

/**
 * <pre>
 * 商家端红包活动列表 adapter
 * </pre>
 *
 */
public class RedPromotionAdapter extends BaseQuickAdapter<RedPromotionList.TypeModesBean, BaseViewHolder> {

    /**
     * Null until setCallback is called, and row clicks are ignored while it is null.
     */
    private Callback callback;

    public RedPromotionAdapter(List<RedPromotionList.TypeModesBean> data) {
        super(R.layout.item_red_promotion, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final RedPromotionList.TypeModesBean item) {
        ImageView imageView = helper.getView(R.id.iv_red_packet_bg);
        // With no image, the default red-packet background goes on active_detail_ll instead.
        if (!AppTools.isEmptyString(item.getPromImg())) {
            ImageLoader.getInstance().displayImage(item.getPromImg(), imageView);
        } else {
            helper.setBackgroundRes(R.id.active_detail_ll, R.drawable.red_packet_ing_bj);
        }
        // activeType用于有数据无图片

        helper.setVisible(R.id.active_content, AppTools.isEmptyString(item.getPromImg()));
        // The image and the text area exclude each other. With an image only the ImageView shows.
        // Without one, active_content and ll_active_type show instead.
        helper.setVisible(R.id.iv_red_packet_bg, !AppTools.isEmptyString(item.getPromImg()));
        helper.setVisible(R.id.ll_active_type, AppTools.isEmptyString(item.getPromImg()));

        helper.setText(R.id.active_content, item.getActivityDetail());

        List<RedPromotionList.TypeListBean> typeList = item.getTypeList();

        FrameLayout active_type_num_one = (FrameLayout) helper.getView(R.id.active_type_num_one);
        FrameLayout active_type_num_two = (FrameLayout) helper.getView(R.id.active_type_num_two);
        FrameLayout active_type_num_three = (FrameLayout) helper.getView(R.id.active_type_num_three);
        // All three badge frames are hidden before binding because rows are recycled. Otherwise a
        // row with fewer types would keep frames from the item it showed before.
        active_type_num_one.setVisibility(View.GONE);
        active_type_num_two.setVisibility(View.GONE);
        active_type_num_three.setVisibility(View.GONE);
        // A null list leaves all three frames hidden, and entries past the third are ignored. A
        // null entry leaves only its own slot hidden, so [a, null, c] shows frames one and three.
        if (typeList != null) {
            if (typeList.size() > 0) {
                RedPromotionList.TypeListBean typeBean = typeList.get(0);
                if (typeBean != null) {
                    active_type_num_one.setVisibility(View.VISIBLE);
                    TextView tv_type_one = (TextView) helper.getView(R.id.tv_type_one);
                    tv_type_one.setText(getStr(typeBean.getActivitytype()));
                }
            }
            if (typeList.size() > 1) {
                RedPromotionList.TypeListBean typeBean = typeList.get(1);
                if (typeBean != null) {
                    active_type_num_two.setVisibility(View.VISIBLE);
                    TextView tv_type_two = (TextView) helper.getView(R.id.tv_type_two);
                    tv_type_two.setText(getStr(typeBean.getActivitytype()));
                }
            }
            if (typeList.size() > 2) {
                RedPromotionList.TypeListBean typeBean = typeList.get(2);
                if (typeBean != null) {
                    active_type_num_three.setVisibility(View.VISIBLE);
                    TextView tv_type_three = (TextView) helper.getView(R.id.tv_type_three);
                    tv_type_three.setText(getStr(typeBean.getActivitytype()));
                }
            }
        }

        // The listener is set again on every bind, so a click always reports the item this row
        // currently shows.
        helper.convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (callback != null) {
                    callback.clickItem(item.getActivityId(), item.getUrl());
                }
            }
        });

    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void clickItem(String id, String url);
    }

    /**
     * Modes 1 to 5 each replace the default label. Any other value, 0 included, keeps the default:
     * mode 4 gives the shop-sharing label, and mode 9 gives the order-amount label.
     */
    private String getStr(int mode) {
        String tag = "订单满额抢红包";
        switch (mode) {
            case 1:
                tag = "分享活动抢红包";
                break;
            case 2:
                tag = "加入会员抢红包";
                break;
            case 3:
                tag = "分享商品抢红包";
                break;
            case 4:
                tag = "分享店铺抢红包";
                break;
            case 5:
                tag = "完成订单";
                break;

        }
        return tag;
    }
}
