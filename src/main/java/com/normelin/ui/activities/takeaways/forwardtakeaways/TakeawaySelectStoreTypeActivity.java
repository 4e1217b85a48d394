/*
 * Lets the user pick store categories from a two-level list, then either hands the picks back to
 * the caller or submits them to the server. On create, the level-two adapter is seeded with the
 * caller's earlier picks, and the level-one groups, each carrying its level-two children, are
 * loaded from the server. Clicking a level-one group swaps the level-two list through
 * onLevelOneSelect, and picks in that list refresh the summary text through onLevelTwoSelect. On
 * the next button, plain mode posts the picks on EventBus and closes. Upgrade or add-info mode
 * sends them through supplyStoreType, which opens OpenTakeawayStoreTwoActivity on success.
 */
package com.normelin.ui.activities.takeaways.forwardtakeaways;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;
import com.normelin.ui.adapters.takeaways.TakeawaySelectStoreTypeLevelOneAdapter;
import com.normelin.ui.adapters.takeaways.TakeawaySelectStoreTypeLevelTwoAdapter;
import com.normelin.utils.OpenTakeawayUtil;
import com.normelin.utils.ToastUtil;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.OpenTakeawayApi;
import com.alrevex.bean.takeaway.GetTakeawayStoreGoodsClassResponse;
import com.alrevex.bean.takeaway.SupplyStoreInfoDataResponse;
import com.alrevex.bean.takeaway.beans.TakeawayGoodsClassOne;
import com.alrevex.bean.takeaway.beans.TakeawayGoodsClassTwo;
import com.alrevex.utils.NavigationBarUtil;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * 选择店铺的类型
 */
@Deprecated
public class TakeawaySelectStoreTypeActivity extends BaseActivity implements View.OnClickListener, TakeawaySelectStoreTypeLevelOneAdapter.Callback, TakeawaySelectStoreTypeLevelTwoAdapter.Callback {

    private ListView mLevelOneListView;
    private ListView mLevelTwoListView;

    private TakeawaySelectStoreTypeLevelOneAdapter mLevelOneAdapter;
    private TakeawaySelectStoreTypeLevelTwoAdapter mLevelTwoAdapter;

    private TextView mSelectTextView;
    private TextView mTipTextView;

    private Button mNextBtn;

    // 从升级页面进入的标记
    private boolean mIsUpgrade = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transparent status bar is requested before super.onCreate, but the top spacer is
        // sized only after setContentView, since view_top must exist by then.
        boolean isSupportTranparent = NavigationBarUtil.supportTranparent();
        if (isSupportTranparent) {
            NavigationBarUtil.setStatusBarTranparent(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takeaway_select_storetype);
        if (isSupportTranparent) {
            NavigationBarUtil.setTopHeight(findViewById(R.id.view_top));
        }

        mIsUpgrade = OpenTakeawayUtil.isUpgrade();

        getViews();
        setViews();
        initData();
    }

    private void getViews() {
        mLevelOneListView = (ListView) findViewById(R.id.lv_level_one);
        mLevelTwoListView = (ListView) findViewById(R.id.lv_level_two);

        mSelectTextView = (TextView) findViewById(R.id.tv_select);
        mTipTextView = (TextView) findViewById(R.id.tv_tip);

        mNextBtn = (Button) findViewById(R.id.btn_next);
    }

    private void setViews() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        mNextBtn.setOnClickListener(this);

        // The level-two adapter is built before initData so the request callback can read its
        // seeded selection.
        mLevelTwoAdapter = new TakeawaySelectStoreTypeLevelTwoAdapter(this, this);
        mLevelTwoListView.setAdapter(mLevelTwoAdapter);

        // 已选的类型
        ArrayList<TakeawayGoodsClassTwo> selectedTypeList = (ArrayList<TakeawayGoodsClassTwo>) getIntent().getSerializableExtra("key_select_store_type_list");
        // Seeding the adapter here lets the first onLevelTwoSelect call and the choice of the
        // opening level-one group reflect the caller's earlier picks.
        mLevelTwoAdapter.setSelectedTypeList(selectedTypeList);

        findViewById(R.id.rl_tip).setVisibility((OpenTakeawayUtil.isUpgrade() || OpenTakeawayUtil.isAddInfo()) ? View.VISIBLE : View.GONE);

        TextView titleTextView = (TextView) findViewById(R.id.tv_title);

        // The mode picks the labels: upgrade or add-info mode reads "下一步" and submits to the
        // server, while plain mode reads "保存" and only returns the picks.
        if (OpenTakeawayUtil.isUpgrade() || OpenTakeawayUtil.isAddInfo()) {
            findViewById(R.id.rl_tip).setVisibility(View.VISIBLE);
            titleTextView.setText("补充资料");
            mNextBtn.setText("下一步");
        } else {
            findViewById(R.id.rl_tip).setVisibility(View.GONE);
            titleTextView.setText("选择门店类型");
            mNextBtn.setText("保存");
        }

    }

    private void initData() {
        showLoadingDialog(true);
        // 获取门店的类型
        OpenTakeawayApi.getTakeawayStoreGoodsClass(new BaseMetaCallBack<GetTakeawayStoreGoodsClassResponse>() {
            @Override
            public void onSuccess(GetTakeawayStoreGoodsClassResponse response, int sCode) {
                // Skips all view work if the activity is already closing by the time the response
                // arrives.
                if (isFinishing()) {
                    return;
                }
                showLoadingDialog(false);
                // Renders the summary for the seeded selection before any user click.
                onLevelTwoSelect();

                // Runs before response.body is handed to the adapter and its childrens lists are
                // read below.
                response.initChild();

                mLevelOneAdapter = new TakeawaySelectStoreTypeLevelOneAdapter(TakeawaySelectStoreTypeActivity.this, response.body, TakeawaySelectStoreTypeActivity.this);
                mLevelOneListView.setAdapter(mLevelOneAdapter);

                if (mLevelTwoAdapter.getSelectedTypeList().size() > 0) {
                    // 存在已选择的门店类型
                    TakeawayGoodsClassTwo levelTwoBeanTemp = mLevelTwoAdapter.getSelectedTypeList().get(0);
                    // The first earlier pick decides which group opens: if its parentClassid
                    // belongs to body entry 2, setCurrentType returns 2 and body.get(2).childrens
                    // fills the level-two list.
                    int position = mLevelOneAdapter.setCurrentType(levelTwoBeanTemp.parentClassid);
                    mLevelTwoAdapter.setData(response.body.get(position).childrens);
                } else {
                    // With an empty body, the level-two list keeps no data.
                    if (mLevelOneAdapter.getCount() > 0) {
                        mLevelTwoAdapter.setData(response.body.get(0).childrens);
                    }
                }

            }

            @Override
            public void onError(int sCode, String message, int method) {
                if (isFinishing()) {
                    return;
                }
                // On failure only the dialog is hidden, so both lists stay empty.
                showLoadingDialog(false);
            }
        }, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_back) {
            finish();
        } else if (id == R.id.btn_next) {
            List<TakeawayGoodsClassTwo> selectedTypeList = mLevelTwoAdapter.getSelectedTypeList();
            // Stops here with a toast when nothing is picked.
            if (selectedTypeList.size() == 0) {
                ToastUtil.show("请选择店铺分类");
                return;
            }
            // Combines the upgrade flag cached at create time with a live isAddInfo() check.
            if (!mIsUpgrade && !OpenTakeawayUtil.isAddInfo()) {
                // The tag string must match the receiving subscriber's tag, or the picks are lost.
                EventBus.getDefault().post(selectedTypeList, "tags_takeaway_select_store_type");
                finish();
            } else {
                // 提交所选的门店类型
                supplyStoreType(selectedTypeList);
            }
        }
    }

    @Override
    public void onLevelOneSelect(TakeawayGoodsClassOne levelOneBean) {
        // A null group leaves the current level-two list unchanged.
        if (levelOneBean != null) {
            mLevelTwoAdapter.setData(levelOneBean.childrens);
        }
    }

    @Override
    public void onLevelTwoSelect() {
        // The summary shows at most two names: none gives the "at most 2" hint, one shows that
        // name, and two or more join only the first two with "、".
        List<TakeawayGoodsClassTwo> selectList = mLevelTwoAdapter.getSelectedTypeList();
        // 选择的类型
        if (selectList.size() == 0) {
            mTipTextView.setText("你的选择是：最多2个");
            mSelectTextView.setText("");
        } else {
            mTipTextView.setText("你的选择是：");
            if (selectList.size() == 1) {
                mSelectTextView.setText("" + selectList.get(0).name);
            } else {
                mSelectTextView.setText(selectList.get(0).name + "、" + selectList.get(1).name);
            }
        }
    }

    private void supplyStoreType(List<TakeawayGoodsClassTwo> selectList) {
        // A null or empty list only shows a toast and sends nothing.
        if (selectList != null && selectList.size() > 0) {
            StringBuilder levelOneClassidBuilder = new StringBuilder();
            StringBuilder levelTwoClassidBuilder = new StringBuilder();
            // Builds two parallel comma lists in pick order. For picks (parent 3, child 31) and
            // (parent 5, child 52), this gives "3,5" and "31,52". A parent id repeats when both
            // picks share a group.
            for (int i = 0; i < selectList.size(); i++) {
                levelOneClassidBuilder.append(selectList.get(i).parentClassid);
                levelTwoClassidBuilder.append(selectList.get(i).classid);
                if (i != selectList.size() - 1) {
                    levelOneClassidBuilder.append(",");
                    levelTwoClassidBuilder.append(",");
                }
            }

            Map<String, String> map = new HashMap<String, String>();
            map.put("classidLevelone", levelOneClassidBuilder.toString());
            map.put("classidLeveltwo", levelTwoClassidBuilder.toString());
            map.put("isOpenStore", "0");
            map.put("userid", OpenTakeawayUtil.getUserId());
            map.put("storeid", OpenTakeawayUtil.getStoreId());
            OpenTakeawayApi.supplyStoreInfoData(map, new BaseMetaCallBack<SupplyStoreInfoDataResponse>() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    // The loading dialog appears when the request starts, not when the list is
                    // built.
                    showLoadingDialog(true);
                }

                @Override
                public void onSuccess(SupplyStoreInfoDataResponse response, int sCode) {
                    if (isFinishing()) {
                        return;
                    }
                    showLoadingDialog(false);
                    SupplyStoreInfoDataResponse.Body body = response.body;
                    // Success requires a non-empty storeid. The step and the returned store id are
                    // saved before the next screen opens, and any other body only shows an error
                    // toast.
                    if (body != null && !StringUtil.isEmpty(body.storeid)) {
                        // 补充资料的进度
                        OpenTakeawayUtil.setCompleteStep(1);
                        // 保存门店的ID
                        OpenTakeawayUtil.setStoreId(body.storeid);

                        startActivity(new Intent(TakeawaySelectStoreTypeActivity.this, OpenTakeawayStoreTwoActivity.class));
                        finish();
                    } else {
                        ToastUtil.show("服务器返回数据错误");
                    }

                }

                @Override
                public void onError(int sCode, String message, int method) {
                    if (isFinishing()) {
                        return;
                    }
                    showLoadingDialog(false);
                    // An empty error message falls back to a generic network-error toast.
                    if (StringUtil.isEmpty(message)) {
                        ToastUtil.show("网络错误");
                    } else {
                        ToastUtil.show(message);
                    }
                }
            }, null);

        } else {
            ToastUtil.show("请选择门店分类");
        }
    }
}
