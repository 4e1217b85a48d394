/*
 * Fills a shop header with the logo, name, a rating halved from a 0 to 10 string, a verified badge
 * and a collect control. setStoreData fills the display fields from a StoreDetailInfoBean.
 * setStoreId chooses whether the collect icon or the collect-count text is shown. setCollect and
 * setCollectCount update those two views. A tap on the collect icon is passed to the optional
 * OnTakeAwayShopInfoCallback.
 */
package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.takeaway.body.StoreDetailInfoBean;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.MyRatingBar;

public class TakeAwayShopInfoView extends RelativeLayout implements View.OnClickListener {

    private ImageView mShopImageView;
    private TextView mStoreNameTextView;
    private MyRatingBar mRatingBar;
    private TextView mRatingTextView;
    private ImageView mCollectImageView;
    private TextView mCollectTextView;
    private ImageView mVerifyImageView;
    private TextView mAddressTextView;
    private StoreDetailInfoBean mStoreDetailInfoBean;
    private String mStoreId;

    @Override
    public void onClick(View view) {
        // Only the collect image gets this listener in initViews, so the collect text never
        // reaches here.
        int id = view.getId();
        if (id == R.id.iv_collect) {
            if (mCallback != null) {
                mCallback.reqeustCollect();
            }
        }
    }

    public interface OnTakeAwayShopInfoCallback {
        // 点击收藏
        void reqeustCollect();
    }

    private OnTakeAwayShopInfoCallback mCallback;

    /**
     * Both shorter constructors chain to the three-argument one, so initViews runs exactly once.
     */
    public TakeAwayShopInfoView(Context context) {
        this(context, null);
    }

    public TakeAwayShopInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeAwayShopInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Needs the views from initViews. An empty id hides the collect icon and shows the count text.
     * Any other id shows the icon and hides the text.
     */
    public void setStoreId(String storeId) {
        mStoreId = storeId;
        if (StringUtil.equals(storeId, "")) {
            mCollectImageView.setVisibility(View.GONE);
            mCollectTextView.setVisibility(VISIBLE);
        } else {
            mCollectTextView.setVisibility(View.GONE);
            mCollectImageView.setVisibility(VISIBLE);
        }
    }

    public void setCallback(OnTakeAwayShopInfoCallback callback) {
        mCallback = callback;
    }

    private void initViews() {
        View rootView = View.inflate(getContext(), R.layout.layout_takeaway_shop_info, null);
        addView(rootView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mShopImageView = (ImageView) rootView.findViewById(R.id.iv_shop_icon);
        mStoreNameTextView = (TextView) rootView.findViewById(R.id.tv_index_shop_name);
        mRatingBar = (MyRatingBar) rootView.findViewById(R.id.ratingbar);
        mRatingTextView = (TextView) rootView.findViewById(R.id.tv_ratingbar);
        mCollectImageView = (ImageView) rootView.findViewById(R.id.iv_collect);
        mCollectTextView = (TextView) rootView.findViewById(R.id.tv_collect);
        mVerifyImageView = (ImageView) rootView.findViewById(R.id.iv_shop_certificate);
        mAddressTextView = (TextView) rootView.findViewById(R.id.tv_index_shop_address);

        mCollectImageView.setOnClickListener(this);
    }

    /**
     * The logo loads through ImageLoader, with options built around the default shop logo
     * drawable. The name is set through HtmlUtil rather than setText.
     */
    public void setStoreData(StoreDetailInfoBean data) {
        mStoreDetailInfoBean = data;
        ImageLoader.getInstance().displayImage(data.getLogo(), mShopImageView, ImageLoaderConfigFactory
                .getImageOptions(R.drawable.default_shop_logo_over));
        HtmlUtil.setTextWithHtml(mStoreNameTextView, data.getStorename());
        // Stays 10 when StringUtil.isEmpty reports the rate as empty, and is reset to 10 when
        // parsing throws.
        float rate = 10;
        if (!StringUtil.isEmpty(data.getHprate())) {
            try {
                rate = Float.parseFloat(data.getHprate());
            } catch (Exception e) {
                rate = 10;
            }
        }
        // The stored rate is halved for the bar and the label. For example, "8" gives 4.0 and the
        // label "4.0分", while the default of 10 gives 5.0.
        mRatingBar.setRating(rate / 2);

        mRatingTextView.setText((rate / 2) + "分");
        // The badge is visible only when isStoreVerfy returns true, and otherwise it is removed
        // from layout.
        if (data.isStoreVerfy()) {
            mVerifyImageView.setVisibility(View.VISIBLE);
        } else {
            mVerifyImageView.setVisibility(View.GONE);
        }

    }

    /**
     * Only swaps the icon drawable; the callback is not fired.
     */
    public void setCollect(boolean isCollected) {
        mCollectImageView.setImageResource(isCollected ? R.drawable.icon_takeaway_collected :R.drawable.icon_takeaway_collect);
    }

    /**
     * Writes to the text view that setStoreId shows only for an empty store id.
     */
    public void setCollectCount(String storecoll) {
        mCollectTextView.setText(""+storecoll);

    }
}
