/*
 * Shows a vertical list of red-packet activities handed in through the launching intent and opens
 * the detail screen for a tapped entry. onMBaseCreate reads the parcelable list from the
 * "key_main_post_red_package" extra, wires the title bar's back icon and the RecyclerView, and
 * then calls setData only when the list is non-null. Taps reach the child-click listener installed
 * in setData. A logged-out user is sent to the login screen instead, and an entry with an empty
 * URL does nothing.
 */
package com.normelin.royal.home.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.shareredpacket.RedPacketActivityDetailActivity;
import com.alrevex.bean.shareredpacket.RedPacketActivityInfoBean;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;

public class RedPackageListActivity extends MBaseActivity {

    private ArrayList<RedPacketActivityInfoBean> records;
    
    private TopView topView;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.redpackagelist_activity_layout);
        if(getIntent() != null){
            // If the extra is absent, records stays null, no adapter is ever attached and the
            // screen shows an empty list.
            records = getIntent().getParcelableArrayListExtra("key_main_post_red_package");
        }

        topView = (TopView) findViewById(R.id.store_receive_top_view);
        topView.setTitle("红包活动");
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_store_receive_money);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        if (records != null){
            setData(records);
        }
    }
    
    /**
     * Assigned in onMBaseCreate before setData runs; setData dereferences it, so that order must
     * be kept.
     */
    private RecyclerView recyclerView;


    private void setData(ArrayList<RedPacketActivityInfoBean> list){
        RedPackageListAdapter redActivityAdapter = new RedPackageListAdapter(list);
        redActivityAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                // Only the child view that RedPackageListAdapter.convert registers with
                // addOnClickListener produces these callbacks, so this id must match the one used
                // there.
                if(viewId == R.id.item_index_shop_red_packet_activity){
                    if(AppTools.isLogin()){
                        Object obj = adapter.getData().get(position);
                        if(obj instanceof RedPacketActivityInfoBean) {
                            RedPacketActivityInfoBean bean = (RedPacketActivityInfoBean) obj;
                            String url = bean.getUrl();
                            String activityId = bean.getActivityId();
                            // Only the URL decides whether the detail screen opens; activityId is
                            // passed along even when it is empty or null.
                            if(!StringUtil.isEmpty(url)){
                                Intent intent = new Intent(RedPackageListActivity.this, RedPacketActivityDetailActivity.class);
                                intent.putExtra("red_packet_activity_detail_activity_id", activityId);
                                intent.putExtra("red_packet_activity_detail_url", url);
                                startActivity(intent);
                            }
                        }
                    }else{
                        ActivityJumpManager.toMine_activity_LoginActivity(RedPackageListActivity.this);
                    }
                }
            }
        });

        recyclerView.setAdapter(redActivityAdapter);
    }
}
