/*
 * Shows closed shops from a store search response as swipeable pages in a centered popup dialog.
 * The constructor inflates the dialog layout and reads the screen size; only when the list is
 * non-null does it build one page view per shop in initView and size the window in setLocation.
 * Every page view is created up front into dataList, which ShopClosedAdapter hands to the
 * ViewPager and onPageSelected walks to repaint one indicator dot per page. Tapping a page opens
 * that shop's store info screen and closes the dialog, while the close icon or a touch outside
 * just closes it.
 */
package com.normelin.ui.dialogs.takeaway;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.takeaway.home.SearchstorelistResponse;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.MyRatingBar;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 功    能：外卖首页，店铺打烊dialog
 * </p>
 */
public class TakeAwayShopClosedDialog extends Dialog implements ViewPager.OnPageChangeListener {
    private LinearLayout mViewpagerContainer;
    private ImageView mIvClose;
    private ViewPager mDlgViewpager;
    private LinearLayout mItemContainerIndicator;
    private ShopClosedAdapter shopClosedAdapter;
    private List<SearchstorelistResponse.SearchstorelistResponseBody> mList;
    private List<View> dataList = new ArrayList<>();

    /**
     * Screen size in pixels, captured once at construction; setLocation scales the window from
     * these two values.
     */
    private final int screeWith;
    private final int screeHeight;

    public TakeAwayShopClosedDialog(Context context, int theme, List<SearchstorelistResponse.SearchstorelistResponseBody> list) {
        super(context, theme);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_closed_shop_take_away);

        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        screeWith = wm.getDefaultDisplay().getWidth();
        screeHeight = wm.getDefaultDisplay().getHeight();
        mList = list;
        // With a null list the dialog keeps only its inflated layout: no pages, no click
        // listeners, and the window keeps its default size.
        if (mList == null) {
            return;
        }
        initView();
        setLocation();
    }

    private void initView() {
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mViewpagerContainer = (LinearLayout) findViewById(R.id.viewpager_container);
        mDlgViewpager = (ViewPager) findViewById(R.id.dlg_viewpager);
        mItemContainerIndicator = (LinearLayout) findViewById(R.id.item_container_indicator);

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Cleared before filling so page views are never duplicated in the list.
        dataList.clear();
        for (final SearchstorelistResponse.SearchstorelistResponseBody shopClosedBean : mList) {
            // Inflated with a null parent, so the view stays detached until the adapter adds it to
            // the ViewPager.
            View itemView = getLayoutInflater().inflate(R.layout.layout_shop_closed, null);
            ImageView ivLog = (ImageView) itemView.findViewById(R.id.iv_logo);
            TextView mTvShopName = (TextView) itemView.findViewById(R.id.tv_store_name);
            MyRatingBar mRatingBar = (MyRatingBar) itemView.findViewById(R.id.rating_bar);
            TextView mTvSendTime = (TextView) itemView.findViewById(R.id.tv_send_score);
            // An empty logo skips loading, leaving whatever the layout's ImageView already shows.
            if (!StringUtil.isEmpty(shopClosedBean.logo)) {
                ImageLoader.getInstance().displayImage(shopClosedBean.logo, ivLog, ImageLoaderConfig.initDisplayOptions(2));
            }
            HtmlUtil.setTextWithHtml(mTvShopName, shopClosedBean.storename);//店铺名称
            // The bar shows half the score, e.g. a score of 8 gives a rating of 4.
            mRatingBar.setRating((shopClosedBean.score) / 2);//店铺评分
            mTvSendTime.setText(shopClosedBean.score + "分");//星评得分

            // Each listener captures its own shop entry, so tapping page n passes that shop's
            // storeid to StoreInfoActivity before the dialog closes.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getContext() == null) {
                        return;
                    }
                    Intent intent = new Intent(getContext(), StoreInfoActivity.class);
                    intent.putExtra("storeid", shopClosedBean.storeid);
                    getContext().startActivity(intent);
                    dismiss();
                }
            });
            dataList.add(itemView);
        }
        shopClosedAdapter = new ShopClosedAdapter();
        mDlgViewpager.setAdapter(shopClosedAdapter);
        // Adds one 6dp dot per page with 6dp left and bottom margins; the first page's dot gets
        // icon_indicator_normal and the rest get icon_indicator_select, the same scheme
        // onPageSelected applies to the current page.
        for (int i = 0; i < dataList.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.drawable.icon_indicator_select);
            if (i == 0) {
                imageView.setImageResource(R.drawable.icon_indicator_normal);
            }
            int width = AppTools.dip2px(getContext(), 6);
            int height = AppTools.dip2px(getContext(), 6);
            LinearLayout.LayoutParams lpImg = new LinearLayout.LayoutParams(width, height);
            lpImg.leftMargin = AppTools.dip2px(getContext(), 6);
            lpImg.bottomMargin = AppTools.dip2px(getContext(), 6);
            mItemContainerIndicator.addView(imageView, lpImg);
        }
        // With zero or one page the dots are INVISIBLE rather than GONE, so the row still takes up
        // its space in the layout.
        if (dataList.size() > 1) {
            mItemContainerIndicator.setVisibility(View.VISIBLE);
        } else {
            mItemContainerIndicator.setVisibility(View.INVISIBLE);
        }

        // Registered after the dots exist, because onPageSelected reads them by index.
        mDlgViewpager.setOnPageChangeListener(this);
    }

    /**
     * Sizes the window to fractions of the screen; the int cast truncates, so a 1080x1920 screen
     * gives a window of 842 by 1017 pixels.
     */
    public void setLocation() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (screeWith * 0.78); // 宽度
        lp.height = (int) (screeHeight * 0.53); // 高度
        lp.alpha = 1.0f; // 透明度
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
    }


    /**
     * Serves the prebuilt views from dataList instead of inflating per position, so the page count
     * is the number of shops.
     */
    class ShopClosedAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view may have only one parent, so re-adding a page works only because destroyItem
            // removed it when it left the pager's cached range.
            View view = dataList.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the view itself, which is the object instantiateItem returns.
            return view == object;
        }
    }


    @Override
    public void onPageSelected(int position) {
        // Assumes child i of the indicator row is the dot added for page i; every dot is reset,
        // then the selected page's dot is drawn with icon_indicator_normal.
        for (int i = 0; i < dataList.size(); i++) {
            ImageView imageView = (ImageView) mItemContainerIndicator.getChildAt(i);
            imageView.setImageResource(R.drawable.icon_indicator_select);
            if (position == i) {
                imageView.setImageResource(R.drawable.icon_indicator_normal);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
