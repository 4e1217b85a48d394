/*
 * Lists a store's floors from the server and lets the user choose one, with the floor passed in as
 * floor_id shown checked. Tapping a different floor sends a request carrying both store ids. On
 * success the chosen FloorsBean is posted on EventBus under "Select_Floor_Tag" and the screen
 * closes. The title-bar icon opens StoreFloorSettingActivity for the same store. The list reloads
 * on retry and whenever a "StoreMarket_add_floor_tag" event arrives, which the settings screen
 * posts after changing floors.
 */
package com.elsabex.shoppingmall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.elsabex.IloadingAgainListener;
import com.elsabex.MBaseLoadingTitleActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.FloorListBean;
import com.alrevex.bean.shoppingmall.FloorsBean;
import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class StoreFloorSeleteActivity extends MBaseLoadingTitleActivity {
    private String other_storeid;
    private String storeid;
    /**
     * Defaults to 0 when the extra is absent, so a floor whose id is 0 is then the one shown as
     * checked.
     */
    private int floorid = 0;
    /**
     * This is the same list instance handed to the adapter, so initData clears and refills it in
     * place instead of replacing it, then notifies the adapter.
     */
    private List<FloorsBean> floorDatas =new ArrayList<>();
    private ListView listView;
    private QuickAdapter<FloorsBean> adapter;
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        if (getIntent()!=null){
            storeid=getIntent().getStringExtra("store_id");
            other_storeid=getIntent().getStringExtra("Other_STORE_ID");
            floorid=getIntent().getIntExtra("floor_id",0);
        }
        setContentView(R.layout.store_floor_setting_activity);
        listView= (ListView) findViewById(com.alrevex.api.R.id.listView);
        setTitle("楼层选择");
        // Opens the floor settings screen, passing only store_id, where floors can be added,
        // edited, deleted or reordered.
        addIcon(R.drawable.mall_button_up, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle  bundle=new Bundle();
                bundle.putString("store_id",storeid);
                intentInto(StoreFloorSettingActivity.class,bundle);
            }
        });
        floorDatas.clear();

        adapter=new QuickAdapter<FloorsBean>(this, R.layout.store_select_floor_item,floorDatas) {

            @Override
            protected void convert(BaseAdapterHelper helper, FloorsBean item, int position) {

                // Only the row whose id equals the current floor is flagged, which decides the
                // checked or unchecked icon below.
                if (item.floorid==floorid){
                    item.isSelect=true;
                }
                helper.setImageResource(R.id.iv_floor_select, item.isSelect?R.drawable.icon_clean_checked:R.drawable.icon_clean_unchecked)
                        .setText(R.id.tv_floor_name,item.name)
                        .setOnClickListener(R.id.layout_floor_selete_item, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the floor that is already current does nothing, so only
                                // a real change sends a request.
                                if (item.floorid!=floorid){
                                    setStoreMarketFloor(item,item.floorid);
                                }
                            }
                        });

            }
        };
        listView.setAdapter(adapter);
       // Loads only when storeid is non-blank; otherwise no request is made and the list stays
       // empty.
       initData();
        setLoadAgainListener(new IloadingAgainListener() {
            @Override
            public void loadAgain() {
                initData();
            }
        });

    }

    /**
     * 选择楼层
     */
    private void setStoreMarketFloor(final FloorsBean item, int fl){
        // Both ids are required; if either is blank a toast is shown and no request is sent.
        if (!StringUtil.isBlank(storeid)&&!StringUtil.isBlank(other_storeid)){
            showMBaseWaitDialog();

            StoreMarketApi.setStoreMarketFloor(storeid, other_storeid, fl, new BaseMetaCallBack<BaseMetaResponse>() {
                @Override
                public void onSuccess(BaseMetaResponse response, int id) {

                    closeMBaseWaitDialog();
                    StoreFloorSeleteActivity.this.showToast("设置楼层成功");
                    // The selected bean is posted before finish() so a subscriber receives the
                    // newly chosen floor as the screen closes.
                    EventBus.getDefault().post(item,"Select_Floor_Tag");
                    finish();

                }

                @Override
                public void onError(int code, @Nullable String message, int id) {
                    closeMBaseWaitDialog();
                    showToast(message);

                }
            });
        }else {
            showToast("店铺不存在");
        }

    }
    /**
     * Any event with this tag triggers a full reload; the String payload itself is ignored.
     */
    @Subscriber(tag = "StoreMarket_add_floor_tag")
    public void addFloorEventBus(String tag){
        initData();
    }
    private void initData(){
        if (!StringUtil.isBlank(storeid)){
            showLoaingTransparentState();
            StoreMarketApi.getStoreMarketFloors(storeid, new BaseMetaCallBack<FloorListBean>() {
                @Override
                public void onSuccess(FloorListBean response, int id) {
                    // Results that arrive after the activity has started finishing are dropped, so
                    // no views are touched.
                    if (!isFinishing()){
                        if (floorDatas!=null){
                            floorDatas.clear();

                            // A body with items shows the content state, an empty body shows the
                            // empty state, and a null response or body shows the error state; the
                            // adapter is refreshed in every case.
                            if (response!=null&&response.body!=null){
                                if (response.body.size()>0){
                                    floorDatas.addAll(response.body);
                                    showContentState();
                                }else {

                                    showEmptyState();
                                }
                            }else {
                                showErrorState();
                            }
                            if (adapter!=null){
                                adapter.notifyDataSetChanged();
                            }
                        }else {
                            showErrorState();
                        }
                    }

                }

                @Override
                public void onError(int code, @Nullable String message, int id) {
                    if (!isFinishing()){
                        // On failure, rows from an earlier load stay visible with a network toast;
                        // with nothing loaded the error state is shown instead.
                        if (floorDatas!=null&&floorDatas.size()>0){
                            showContentState();
                            showToast("网络异常");
                        }else {
                            showErrorState();
                        }
                    }

                }
            });
        }

    }





}
