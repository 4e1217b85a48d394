/*
 * Runs the top bar of a store detail screen, whose look is driven by an opacity value from the
 * caller. As that value goes from 0 to 1, the background fades from transparent to white, the back
 * icon, more icon and title go from white to grey, and the divider appears only at full opacity. A
 * red dot shows when the unread chat count is above zero; the count is read at creation and
 * updated by a bus event. setData fills the title from the store bean. setAlpha and setData need
 * onCreateView to have run first, because the views are only looked up there.
 */
package com.normelin.ui.fragments.takeaways;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal_home.R;
import com.normelin.ui.widgets.ColorTransferImageView;
import com.alrevex.bean.takeaway.body.StoreDetailInfoBean;
import com.alrevex.utils.HtmlUtil;

import org.simple.eventbus.Subscriber;

public class TakeAwayShopDetailTopFragment extends BaseFragment implements View.OnClickListener{

    private RelativeLayout mContainerRelativeLayout;
    private ColorTransferImageView mBackColorTransferImageView;
    private ColorTransferImageView mMoreColorTransferImageView;
    private TextView mTitleTextView;
    private View mLineView;

    /**
     * Starts outside the 0..1 range so that the first setAlpha call always repaints.
     */
    private float mCurrentAlpha = -1;
    private int mMsgCount = 0;
    private View mMsgRedDotView;
    private StoreDetailInfoBean mStoreDetailInfoBean;
    private String mStoreId;

    public TakeAwayShopDetailTopFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_take_away_shop_detail_top, container, false);
        initViews(view);
        // Passing -1 makes changeMsg read the current count from ChatUnReadNumManager instead of
        // taking it from an event.
        changeMsg(-1);
        return view;
    }

    private void initViews(View view) {
        mContainerRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_container);
        mBackColorTransferImageView = (ColorTransferImageView) view.findViewById(R.id.colorTransferImageView_back);
        mMoreColorTransferImageView = (ColorTransferImageView) view.findViewById(R.id.colorTransferImageView_more);
        mTitleTextView = (TextView) view.findViewById(R.id.tv_title);
        mLineView = view.findViewById(R.id.view_divider);
        mMsgRedDotView = view.findViewById(R.id.view_msg_red_dot);

        mMoreColorTransferImageView.setOnClickListener(this);
        mBackColorTransferImageView.setOnClickListener(this);
    }

    /**
     * alpha 0.0 ~ 1.0
     */
    public void setAlpha(float alpha) {
        // Skips work when the same opacity is reported again, for example on repeated scroll
        // callbacks.
        if (mCurrentAlpha == alpha) return;
        mCurrentAlpha = alpha;

        // Background alpha is opacity times 255, so 0.5 gives an alpha of 127 on white.
        mContainerRelativeLayout.setBackgroundColor(Color.argb((int) (alpha * 255), 255, 255, 255));
        // Blends linearly from 255 at opacity 0 to 102 at opacity 1; for 0.5 this is 127.5 + 51 =
        // 178.5, which is cast to 178.
        int colorValue = (int) ((1 - alpha) * 255 + alpha * 102);
        int colorStart = Color.rgb(colorValue, colorValue, colorValue);
        mBackColorTransferImageView.setColor(colorStart);
        mMoreColorTransferImageView.setColor(colorStart);
        mTitleTextView.setTextColor(colorStart);

        // Uses an exact comparison, so the divider shows only when the opacity is exactly 1.0.
        mLineView.setVisibility(alpha == 1 ? View.VISIBLE : View.GONE);
    }

    @Subscriber(tag = "tag_index_change_msg_number")
    public void changeMsg(int count) {
        // -1 means fetch the stored unread total; any other value is used as the new count.
        mMsgCount = (count == -1) ? ChatUnReadNumManager.getUnReadNum() : count;
        mMsgRedDotView.setVisibility((mMsgCount > 0) ? View.VISIBLE : View.GONE);
    }



    public void setData(String storeId, StoreDetailInfoBean storeDetailInfoBean) {
        mStoreId = storeId;
        mStoreDetailInfoBean = storeDetailInfoBean;
        // With a null bean the title keeps its old text, but the store id is still stored.
        if(mStoreDetailInfoBean!=null){
            HtmlUtil.setTextWithHtml(mTitleTextView, mStoreDetailInfoBean.getStorename());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.colorTransferImageView_more) {
            showMore();

        } else if (id == R.id.colorTransferImageView_back) {
            // getActivity is null once the fragment is detached, so back is ignored then.
            if(getActivity()!=null){
                getActivity().finish();
            }
        }
    }

    private void showMore(){

    }
}
