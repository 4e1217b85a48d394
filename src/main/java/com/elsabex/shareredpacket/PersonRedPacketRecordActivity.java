/*
 * Lists the packets already opened under one activity id, passed in through obtainIntent, together
 * with the store's name and logo. onMBaseCreate reads the extra, binds the views, hands mList to a
 * new adapter and starts the request behind a wait dialog. On success mList is cleared and
 * refilled in place and the adapter is notified; on error only the wait dialog closes.
 */
package com.elsabex.shareredpacket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.bean.shareredpacket.PersonRedPacketRecordBean;
import com.alrevex.bean.shareredpacket.PersonRedPacketRecordResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享领取红包记录
 */

public class PersonRedPacketRecordActivity extends MBaseActivity implements View.OnClickListener {

    private RecyclerView rv_redPacket;
    private PersonRedPacketRecordAdapter adapter;
    private ImageView iv_back;
    private ImageView iv_storeLogo;
    private TextView tv_storeName;

    private List<PersonRedPacketRecordBean> mList;

    private static final String ACTIVITY_ID = "activityId";

    private String mActivitysId;

    public static Intent obtainIntent(Context context, String activityId) {
        Intent intent = new Intent(context, PersonRedPacketRecordActivity.class);
        intent.putExtra(ACTIVITY_ID, activityId);
        return intent;
    }

    /**
     * Only defers to the base class; all setup happens in onMBaseCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        // The layout is set before initView looks up views, and the id is read before loadData
        // sends it.
        setContentView(R.layout.activity_shared_red_packet_detail);

        getIntentData();
        initView();
        initData();

    }

    /**
     * 取出Intent中的数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        // With no intent, mActivitysId stays null.
        if (intent != null) {
            mActivitysId = intent.getStringExtra(ACTIVITY_ID);
        }
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_storeLogo = (ImageView) findViewById(R.id.iv_storeLogo);
        tv_storeName = (TextView) findViewById(R.id.tv_storeName);

        rv_redPacket = (RecyclerView) findViewById(R.id.rv_redPacket);
    }


    private void initData() {
        mList = new ArrayList<>();

        // loadData changes mList in place and then notifies, so it depends on the adapter reading
        // this same list.
        adapter = new PersonRedPacketRecordAdapter(mList);
        rv_redPacket.setAdapter(adapter);

        showMBaseWaitDialog();
        loadData();
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered, so other ids are ignored.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * 获取已经领取的红包记录
     */
    private void loadData() {
        ConsumerRedPacketApi.getOpenedPackets(mActivitysId, AppTools.getLoginId(), new BaseMetaCallBack<PersonRedPacketRecordResponse>() {
            @Override
            public void onSuccess(PersonRedPacketRecordResponse data, int statusCode) {
                closeMBaseWaitDialog();
                // Rows are replaced in full, not appended; a failed status check leaves the old
                // list and header as they were.
                if (data.isSuccess()) {
                    mList.clear();
                    mList.addAll(data.body.getList());
                    adapter.notifyDataSetChanged();
                    tv_storeName.setText(data.body.getStoreName());
                    // The logo goes through ChatUtil.getHeadPhotoThumb before ImageLoader shows
                    // it.
                    ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(data.body.getStoreLogo()), iv_storeLogo, ImageLoaderConfig.initDisplayOptions(7));
                }
            }

            @Override
            public void onError(int code, String msg, int subCode) {
                // Errors show nothing to the user; the list keeps whatever it last held.
                closeMBaseWaitDialog();
            }
        });
    }
}
