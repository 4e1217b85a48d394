/*
 * Searches for Bluetooth printers, lists them, and connects to or disconnects from the one the
 * user taps. onCreate starts WorkService if its thread is null, takes the BluetoothService
 * singleton and starts a search when Bluetooth is on. It then registers a callback whose search
 * and open events drive showView through four state strings. A tap sets CONNECT_TAG and either
 * connects directly or first disconnects with needToConnect set. The EventBus subscribers finish
 * that sequence: updateData reconnects after a disconnect, and connectState marks the device,
 * updates the shared connectedDevice and Encoding, posts the list and finishes.
 */
package com.normelin.ui.activities.takeaways;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.BluetoothService;
import com.normelin.utils.WorkService;
import com.normelin.utils.WorkThread;
import com.orhanobut.logger.Logger;
import com.alrevex.bean.takeaway.beans.BluetoothDeviceInfo;
import com.alrevex.views.dialogs.OkCancelTipDialog;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 搜索蓝牙打印机
 */
public class SearchBluetoothActivity extends BaseActivity {

    /**
     * Adapts the same bluetoothDevices instance that showView refills, so a notifyDataSetChanged
     * call is enough to refresh the rows.
     */
    private QuickAdapter<BluetoothDeviceInfo> adapter;

    private TextView mSearchLoading;
    private TopView mTopbar;
    private TextView mTvBluetoothState;
    private TextView mTvBluetoothTips;
    private LinearLayout mLlBluetoothUnOpen;
    private Button mBtnOpenBluetooth;
    private LinearLayout mLlBluetoothNoDevice;
    private RelativeLayout mLlBluetoothSearching;
    private ListView mLvBluetoothList;
    private LoadingDialog loadingDialog;
    private TextView mTvSearchFinish;
    private TextView mTitle;
    /**
     * Refilled from the service in showView. The adapter, the click handler and both subscribers
     * index into it by position.
     */
    private ArrayList<BluetoothDeviceInfo> bluetoothDevices;
    private BluetoothService blueService;
    private OkCancelTipDialog tipDialog;
    /**
     * Set true when the tap targets a new device while another is connected. updateData then
     * connects to selectPosition once the disconnect is reported.
     */
    private boolean needToConnect;
    //蓝牙没开
    private final String BLUETOOTH_NOT_OPEN = "bluetooth_not_open";
    //正在搜索蓝牙
    private final String BLUETOOTH_IS_SEARCHING = "bluetooth_is_searching";
    //搜索完成并没有发现蓝牙设备
    private final String BLUETOOTH_SEARCH_FINISH_NO_DEVICE = "bluetooth_search_finish_no_device";
    //搜索完成并发现设备
    private final String BLUETOOTH_SEARCH_FINISH_HAS_DEVICE = "bluetooth_search_finish_has_device";

    /**
     * Stays -1 until a device is tapped for connection, and connectState only marks a device when
     * it is 0 or more.
     */
    private int selectPosition = -1;
    /**
     * Written by the adapter while binding, and holds the position of the last bound row whose
     * device is selected. It starts at 0.
     */
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_bluetooth);

        initView();
        initBluetoothSevice();
        // The screen opens in the searching state when Bluetooth is already on, and otherwise in
        // the not-open state.
        showView(BluetoothService.isOpen() ? BLUETOOTH_IS_SEARCHING : BLUETOOTH_NOT_OPEN);
    }

    private void initView() {
        mTopbar = (TopView) findViewById(R.id.topbar);
        mTvBluetoothState = (TextView) findViewById(R.id.tv_bluetooth_state);
        mTvSearchFinish = (TextView) findViewById(R.id.tv_search_finish);
        mTvBluetoothTips = (TextView) findViewById(R.id.tv_bluetooth_tips);
        mLlBluetoothUnOpen = (LinearLayout) findViewById(R.id.ll_bluetooth_unOpen);
        mBtnOpenBluetooth = (Button) findViewById(R.id.btn_open_bluetooth);
        mLlBluetoothNoDevice = (LinearLayout) findViewById(R.id.ll_bluetooth_finish);
        mLlBluetoothSearching = (RelativeLayout) findViewById(R.id.ll_bluetooth_searching);
        mTitle = findViewById(R.id.title);
        mLvBluetoothList = (ListView) findViewById(R.id.lv_bluetooth_list);
        mSearchLoading = findViewById(R.id.search_loading);

        bluetoothDevices = new ArrayList<>();
        loadingDialog = new LoadingDialog(this, "连接中...");
        adapter = new QuickAdapter<BluetoothDeviceInfo>(this, R.layout.item_bluetooth_item_view, bluetoothDevices) {
            @Override
            protected void convert(BaseAdapterHelper helper, BluetoothDeviceInfo deviceInfo, int pos) {
                // Only rows the list actually binds update currentPosition, so it reflects a
                // selected device that has been drawn.
                if (deviceInfo.isSelect) {
                    currentPosition = pos;
                }

                helper.setText(R.id.device_name, deviceInfo.deviceName);
                // The check mark stays hidden whenever Bluetooth is off, even for a device still
                // flagged as selected.
                if (BluetoothService.isOpen()) {
                    helper.setVisible(R.id.iv_selected, deviceInfo.isSelect);
                } else {
                    helper.setVisible(R.id.iv_selected, false);
                }
            }
        };

        mLvBluetoothList.setAdapter(adapter);
        mLvBluetoothList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (bluetoothDevices != null && bluetoothDevices.size() > 0) {
                    // A tap on an unselected device that has an address starts a connection.
                    if (!AppTools.isEmptyString(bluetoothDevices.get(position).deviceAddress) && !bluetoothDevices.get(position).isSelect) {//选择连接设备
                        selectPosition = position;
                        loadingDialog.setLoadtext("连接中...");
                        loadingDialog.show();
                        // This tag marks the connection as started from this screen, and both
                        // subscribers below act only while it is set.
                        BluetoothService.CONNECT_TAG = BluetoothService.connectTagInSearching;
                        Logger.d("连接的打印机：" + bluetoothDevices.get(position).deviceName);
                        // When a printer is already connected, the code disconnects it first. The
                        // actual connect to the tapped device then happens in updateData after the
                        // disconnect event.
                        if (WorkThread.isConnected()) {
                            needToConnect = true;
                            WorkService.workThread.disconnectBt();
                        } else {
                            BluetoothService.connectBluetooth(bluetoothDevices.get(position).deviceAddress);
                        }
                    } else if (!TextUtils.isEmpty(bluetoothDevices.get(position).deviceAddress) && bluetoothDevices.get(position).isSelect && WorkThread.isConnected()) {//断开连接
                        loadingDialog.setLoadtext("断开中...");
                        loadingDialog.show();
                        needToConnect = false;
                        WorkService.workThread.disconnectBt();
                        bluetoothDevices.get(position).isSelect = false;
                        TakeawayBluetoothSettingActivity.connectedDevice = null;
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        mTopbar.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog();
            }
        });
    }

    @Override
    public void onBackPressed() {
        exitDialog();
    }

    private void exitDialog() {
        // When nothing was found, the screen closes without asking.
        if (bluetoothDevices.size() == 0) {//没有搜索到设备，直接返回
            finish();
            return;
        }
        // The dialog is built once and reused on later back presses.
        if (tipDialog == null) {
            tipDialog = new OkCancelTipDialog.Builder(this)
                    .setCancelable(true)
                    .setOkString("去连接")
                    .setCancelString("确认返回")
                    .setTip("您还未选择需要连接的打印机，确定返回么？")
                    .setTitle("温馨提示")
                    .setBtnColor(getResources().getColor(R.color.color_666666))
                    .setOkClickListener(new View.OnClickListener() {//去连接
                        @Override
                        public void onClick(View v) {
                            // The "去连接" button only closes the dialog, which keeps the user on
                            // this screen.
                            tipDialog.dismiss();
                        }
                    }).setCancelClickListener(new View.OnClickListener() {//确认返回
                @Override
                public void onClick(View v) {
                    // Posts the current list on the same tag as a successful connection before
                    // leaving.
                    EventBus.getDefault().post(bluetoothDevices, "tag_takeaway_bluetooth_connected");
                    tipDialog.dismiss();
                    finish();
                }
            }).create();
        }
        tipDialog.show();
    }

    /**
     * 显示当前页面视图
     */
    private void showView(String state) {
        // The searching and finished-with-devices states both reload the list from the service,
        // and the latter also swaps the state texts for the finish label. An unknown state string
        // changes nothing.
        if (BLUETOOTH_NOT_OPEN.equals(state)) {
            mLlBluetoothUnOpen.setVisibility(View.VISIBLE);
            mLlBluetoothSearching.setVisibility(View.GONE);
            mLlBluetoothNoDevice.setVisibility(View.GONE);
            mTvSearchFinish.setVisibility(View.GONE);
            mTvBluetoothState.setText("蓝牙功能未打开");
            mTvBluetoothTips.setText("要连接打印机，请先打开手机的蓝牙功能");
        } else if (BLUETOOTH_IS_SEARCHING.equals(state) || BLUETOOTH_SEARCH_FINISH_HAS_DEVICE.equals(state)) {
            // clear followed by addAll keeps the list instance that the adapter holds.
            bluetoothDevices.clear();
            bluetoothDevices.addAll(blueService.getSearchDevices());

            mLlBluetoothUnOpen.setVisibility(View.GONE);
            mLlBluetoothSearching.setVisibility(View.VISIBLE);
            mLlBluetoothNoDevice.setVisibility(View.GONE);

            // With 3 devices found, the list is shown and the tips read "发现3台蓝牙打印机".
            if (bluetoothDevices.size() > 0) {
                mSearchLoading.setVisibility(View.GONE);
                mTitle.setVisibility(View.VISIBLE);

                mLvBluetoothList.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                mTvBluetoothTips.setText("发现" + bluetoothDevices.size() + "台蓝牙打印机");

            } else {
                mSearchLoading.setVisibility(View.VISIBLE);
                mTitle.setVisibility(View.GONE);
                mLvBluetoothList.setVisibility(View.GONE);
                mTvBluetoothTips.setText("搜索到的打印机会显示在下方");
            }

            if (BLUETOOTH_SEARCH_FINISH_HAS_DEVICE.equals(state)) {
                mTvSearchFinish.setVisibility(View.VISIBLE);
                mTvBluetoothState.setVisibility(View.GONE);
                mTvBluetoothTips.setVisibility(View.GONE);
            } else {
                mTvSearchFinish.setVisibility(View.GONE);
                mTvBluetoothState.setVisibility(View.VISIBLE);
                mTvBluetoothTips.setVisibility(View.VISIBLE);
                mTvBluetoothState.setText("正在搜索打印机");
            }
        } else if (BLUETOOTH_SEARCH_FINISH_NO_DEVICE.equals(state)) {
            mLlBluetoothUnOpen.setVisibility(View.GONE);
            mLlBluetoothSearching.setVisibility(View.GONE);
            mLlBluetoothNoDevice.setVisibility(View.VISIBLE);
            mTvSearchFinish.setVisibility(View.VISIBLE);
            mTvBluetoothState.setVisibility(View.GONE);
            mTvBluetoothTips.setVisibility(View.GONE);
        }
    }

    public void openBluetooth(View view) {
        blueService.openBluetooth(this);
    }

    /**
     * 初始化蓝牙服务
     */
    private void initBluetoothSevice() {
        mTopbar.setTitle("添加打印机");
        // WorkService is started only when its static workThread is null.
        if (WorkService.workThread == null) {
            startService(new Intent(this, WorkService.class));
        }

        blueService = BluetoothService.getInstance();
        // The singleton is given the application context rather than this activity.
        blueService.setContext(RoyalApplication.getInstance());

        // When Bluetooth is off, the search starts later, from openBluetoothAction, once Bluetooth
        // reports that it is on.
        if (BluetoothService.isOpen()) {
            blueService.searchDevices();
        }

        //设置蓝牙状态回调
        BluetoothService.setBluetoothStateCallBack(new BluetoothService.BluetoothStateCallBack() {
            @Override
            public void searchingAction(ArrayList<BluetoothDeviceInfo> data) {
                // Either branch shows the searching state. showView reads the list from the
                // service, not from data.
                if (data.size() > 0) {
                    showView(BLUETOOTH_IS_SEARCHING);
                } else {
                    showView(BLUETOOTH_IS_SEARCHING);
                }
            }

            @Override
            public void searchFinishAction(ArrayList<BluetoothDeviceInfo> data) {
                // Chooses the finished state from the service's list rather than from the data
                // argument.
                if (blueService.getSearchDevices().size() > 0) {
                    showView(BLUETOOTH_SEARCH_FINISH_HAS_DEVICE);
                } else {
                    showView(BLUETOOTH_SEARCH_FINISH_NO_DEVICE);
                }
            }

            @Override
            public void openBluetoothAction(boolean isOpen) {
                // The searching view is shown even when isOpen is false, but a search starts only
                // when it is true.
                showView(BLUETOOTH_IS_SEARCHING);
                if (isOpen) {
                    blueService.searchDevices();
                }
            }
        });
    }

    //连接状态
    @Subscriber(tag = "bluetooth_connect_state_success")
    private void connectState(boolean ispos) {
        // The loading dialog is closed on every event. The rest runs only for a connection started
        // here that is now up.
        loadingDialog.dismiss();
        if (BluetoothService.CONNECT_TAG == BluetoothService.connectTagInSearching && WorkThread.isConnected()) {
            if (selectPosition >= 0) {
                bluetoothDevices.get(selectPosition).isSelect = true;
                TakeawayBluetoothSettingActivity.connectedDevice = bluetoothDevices.get(selectPosition);
                // For example, if device 0 was selected and device 2 was tapped, device 2 becomes
                // selected and device 0 is cleared.
                if (currentPosition >= 0 && currentPosition != selectPosition) {
                    bluetoothDevices.get(currentPosition).isSelect = false;
                }
                // The connected device's encoding is copied into the shared BluetoothService
                // setting.
                BluetoothService.Encoding = bluetoothDevices.get(selectPosition).Encoding;
            }
            EventBus.getDefault().post(bluetoothDevices, "tag_takeaway_bluetooth_connected");
            finish();
        }
    }

    @Subscriber(tag = "tag_update_bluetooth_state")
    public void updateData(int tag) {
        loadingDialog.dismiss();

        //断开成功,再连接
        if (BluetoothService.CONNECT_TAG == BluetoothService.connectTagInSearching && needToConnect && tag == BluetoothService.BLUETOOTH_NOT_CONNCET_PRINTER) {
            BluetoothService.connectBluetooth(bluetoothDevices.get(selectPosition).deviceAddress);
        }
        // Rows are refreshed after every state update, which also shows a cleared selection.
        adapter.notifyDataSetChanged();
    }
}
