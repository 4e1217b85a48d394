/*
 * Shows a product as a grid cell with a square image, the goods name, a two-size current price and
 * a plain price. A listener that the host sets gets the product's gid when the cell is tapped.
 * Empty fields clear their view, so recycled cells keep nothing from the previous item.
 */
package com.normelin.royal.home;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.bean.goods.CustomCategoryGoodsBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.Constants;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CountryAdapter extends BaseQuickAdapter<CustomCategoryGoodsBean.BodyBean.ListBean, BaseViewHolder> {
    /**
     * Stays null until setOnClickListener is called; until then, taps do nothing.
     */
    OnClickListener onClickListener;

    public CountryAdapter(List<CustomCategoryGoodsBean.BodyBean.ListBean> data) {
        // Every cell uses item_shop_boutique, so the ids looked up in convert must exist in that
        // layout.
        super(R.layout.item_shop_boutique, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CustomCategoryGoodsBean.BodyBean.ListBean listBean) {
        ImageView imageView = helper.getView(R.id.iv_shop);
        // The width is half of the screen width after taking away 12dp, floored by integer
        // division; for example, a 1080 px screen where 12dp is 36 px gives (1080-36)/2 = 522, so
        // the image is 522x522.
        int ivWidth = (Constants.scrrenWidth - UIUtil.dip2px(12)) / 2;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ivWidth, ivWidth);
        imageView.setLayoutParams(layoutParams);
        // Empty fields clear the view, so a recycled row does not keep the previous item's image or text.
        if (!TextUtils.isEmpty(listBean.getGoods_img())) {
            ImageLoader.getInstance().displayImage(listBean.getGoods_img(), imageView, ImageLoaderConfig.initDisplayOptions(2));
        } else {
            // Cancelling stops a load that is still running for an earlier item from putting its
            // image into this reused view after it is cleared.
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            imageView.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(listBean.getGoodsname())) {
            helper.setText(R.id.tv_goodsname, listBean.getGoodsname());
        } else {
            helper.setText(R.id.tv_goodsname, "");
        }
        if (!TextUtils.isEmpty(listBean.getMin_price())) {
            // The min price is shown as the server sends it, so "12" becomes "¥12".
            String minPrice = listBean.getMin_price();
            SpannableString ssb = new SpannableString("¥" + minPrice);
            AbsoluteSizeSpan headSp = new AbsoluteSizeSpan(UIUtil.dip2px(14));
            AbsoluteSizeSpan footerSp = new AbsoluteSizeSpan(UIUtil.dip2px(18));
            // Character 0 is the "¥" at 14dp, and the rest of the text is at 18dp; dip2px turns
            // these into the pixel sizes that the one-argument AbsoluteSizeSpan expects.
            ssb.setSpan(headSp, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(footerSp, 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_current_price, ssb);
        } else {
            helper.setText(R.id.tv_current_price, "");
        }
        if (!TextUtils.isEmpty(listBean.getPrice())) {
            helper.setText(R.id.tv_price, "¥" + listBean.getPrice());
        } else {
            helper.setText(R.id.tv_price, "");
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    // The gid comes from the bean captured when the cell was bound, and the
                    // listener is read at tap time, so one set after binding still gets the tap.
                    onClickListener.click(listBean.getGid());
                }
            }
        });
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void click(String gid);
    }
}
