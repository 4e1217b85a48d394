/*
 * Shows the logged-in user's unclaimed store red packets in a list. The list is loaded on creation
 * and again whenever the user taps the retry area of the loading, empty and error container.
 * Tapping a row saves that row's receive-info id and trdeno and opens OpenRedPacketDialogActivity
 * with them. When an event tagged open_red_packet_receive_id later carries the same two values,
 * that row is removed, and the empty view appears if the list is then empty. The request callbacks
 * switch the container between its loading, content, empty and network-error views.
 */
package com.elsabex.shareredpacket;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.bean.shareredpacket.UnclaimedStoreRedPacketResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import org.simple.eventbus.Subscriber;

/**
 * 未领取店铺红包列表界面
 *
 */
public class UnclaimedStoreRedPacketActivity extends MBaseActivity implements IMBaseLayout.OnMBaseLayoutClick, View.OnClickListener, UnclaimedStoreRedPacketAdapter.IRedPacketItemClickImpl {

    /**
     * The simple class name, passed as the last argument of the list request.
     */
    private final String TAG = getClass().getSimpleName();

    private TopView mTopView;
    private RecyclerView mRecyclerView;
    private UnclaimedStoreRedPacketAdapter mRedPacketAdapter;
    private MBaseLayoutContainer mLayoutContainer;

    //被点击的红包的领取信息id和物流编号
    private String mOpenHbReceiveId;
    /**
     * Both stay null until the first row tap; openRedPacketSuccess compares incoming events
     * against these two values rather than against the whole list.
     */
    private String mOpenTrdeno;


    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_unclaimed_store_red_packet);
        initView();
        // Runs after initView because both request callbacks use mLayoutContainer and
        // mRedPacketAdapter.
        requestData();
    }

    private void initView() {
        mTopView = (TopView) findViewById(R.id.top_view_unclaimed_red_packet);
        mTopView.setTitle("未领取店铺红包");
        mTopView.setLeftImgVListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_unclaimed_store_red_packet);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRedPacketAdapter = new UnclaimedStoreRedPacketAdapter(this);
        mRecyclerView.setAdapter(mRedPacketAdapter);

        // The container wraps the RecyclerView so the list can be swapped for loading, empty or
        // error views, and its clicks are routed to mbaseLayoutClick.
        mLayoutContainer = new MBaseLayoutContainer(mRecyclerView);
        mLayoutContainer.setFullOnClick(false);
        mLayoutContainer.setOnMBaseLayoutClick(this);
        // The screen starts in the loading state and stays there until one of the request
        // callbacks switches it.
        mLayoutContainer.showLoadingViewProgress();
    }

    private void requestData() {
        int code = ConsumerRedPacketApi.getUnclaimedRedPacketList(AppTools.getLoginId(), new BaseMetaCallBack<UnclaimedStoreRedPacketResponse>() {
            @Override
            public void onSuccess(UnclaimedStoreRedPacketResponse baseMetaResponse, int type) {
                // A null or zero-size body shows the empty view and leaves the adapter untouched;
                // otherwise the content view is shown and the adapter list is replaced.
                if (baseMetaResponse.body != null && baseMetaResponse.body.size() > 0) {
                    mLayoutContainer.showContentView();
                    mRedPacketAdapter.refreshData(baseMetaResponse.body);
                } else {
                    mLayoutContainer.showEmptyView();
                }
            }

            @Override
            public void onError(int statusCode, String message, int type) {
                // Any error shows the network-exception view, whose click leads back through
                // mbaseLayoutClick to a new request.
                mLayoutContainer.showInternetExceptionView();
                showToast(message);
            }
        }, TAG);

        // The API returns a verification code for its parameters. A value other than
        // APP_CODE_VERIFY_SUCCESS is shown as the matching error text, and the container is left
        // in its loading state.
        if (code != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(code));
        }
    }

    @Override
    public void onRedPacketItemClick(View item, UnclaimedStoreRedPacketResponse.UnclaimedBodyBean data) {
        //用户点击了就记录被点击的红包信息
        mOpenHbReceiveId = data.getHbreceiveinfoid();
        mOpenTrdeno = data.getTrdeno();
        // The extra keys are literal strings and are used exactly as spelled, including
        // open_red_packet_trdneo; the boolean extra is always true from this screen.
        Intent openRedPacket = new Intent(this, OpenRedPacketDialogActivity.class);
        openRedPacket.putExtra("open_red_packet_id", mOpenHbReceiveId);
        openRedPacket.putExtra("open_red_packet_trdneo", mOpenTrdeno);
        openRedPacket.putExtra("open_red_packet_store_name", data.getStorename());
        openRedPacket.putExtra("open_red_packet_opening", true);
        startActivity(openRedPacket);
    }

    @Override
    public void mbaseLayoutClick(View view, View view1, IMBaseLayout iMBaseLayout) {
        // Retry goes back to loading and re-requests. refreshData clears the list before adding,
        // so repeated retries do not duplicate rows.
        mLayoutContainer.showLoadingViewProgress();
        requestData();
    }

    @Override
    public void onClick(View view) {
        // Only the TopView left image is registered with this listener, so every other id is
        // ignored.
        if (view.getId() == R.id.iv_left) {
            finish();
        }
    }


    /**
     * Receives only events posted with this exact tag.
     */
    @Subscriber(tag = "open_red_packet_receive_id")
    public void openRedPacketSuccess(OpenRedPacketSuccessEvent result) {
        // Events that arrive while the screen is closing are dropped.
        if (isFinishing()) return;
        String hbReceiveId = result.getHbReceiveInfoId();
        String trdNeo = result.getTrdneo();
        //当订单物流编号一样且领取信息ID也一样的情况下，将该条未领取红包信息删除
        //精准删除
        if (mRedPacketAdapter != null) {
            // Both the trdeno and the receive-info id must equal those of the last tapped row. An
            // event for any other packet leaves the list as it is.
            if (mOpenTrdeno.equals(trdNeo) && mOpenHbReceiveId.equals(hbReceiveId)) {
                mRedPacketAdapter.deleteData(trdNeo, hbReceiveId);
                //如果删除之前就剩下一个了，删除之后就需要显示空页面
                if (mRedPacketAdapter.getDataList().size() == 0) {
                    mLayoutContainer.showEmptyView();
                }
            }
        }

    }
}
