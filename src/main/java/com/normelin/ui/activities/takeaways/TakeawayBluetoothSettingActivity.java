/*
 * Manages the Bluetooth printer list and the connection to the chosen printer. The device list and
 * the connected device are static, so they outlive this activity and are restored into the list
 * each time it is created. Tapping an unselected device connects to it; if a connection already
 * exists, that connection is dropped first and the new one is made once the disconnected state
 * arrives. Tapping the selected device disconnects it. EventBus subscribers merge newly found
 * devices and handle connect and state events, acting only while BluetoothService.CONNECT_TAG
 * equals connectTagInSetting, which this screen sets before it connects.
 */
package com.normelin.ui.activities.takeaways;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.LoadHtmlActivity;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.BluetoothService;
import com.normelin.utils.WorkService;
import com.normelin.utils.WorkThread;
import com.alrevex.bean.takeaway.beans.BluetoothDeviceInfo;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 外卖蓝牙设置界面
 */
public class TakeawayBluetoothSettingActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Kept across activity instances; initData uses it to re-tick the matching device, and it is
	 * set to null when the selected device is tapped again.
	 */
	public static BluetoothDeviceInfo connectedDevice;
	private TopView mTopbar;
	/**
	 * Set to true when a tap must first drop the current connection; updateData then connects the
	 * device at selectPosition once the not-connected state arrives.
	 */
	private boolean needToConnect;
	private LinearLayout mLlPrintStyle,mLlOtherQuestion;
	private LinearLayout mAddNewBluetooth;
	private ListViewInScrollView mSearchBluetoothList;
	private LoadingDialog loadingDialog;
	private QuickAdapter<BluetoothDeviceInfo> adapter;
	/**
	 * Index of the previously selected row, recorded by convert while rows are drawn; -1 means
	 * none.
	 */
	private int currentPosition;
	/**
	 * Index of the tapped device waiting for a connection result; -1 until a tap.
	 */
	private int selectPosition;
	/**
	 * Static list shared with the adapter, so the subscribers change it in place and then call
	 * notifyDataSetChanged.
	 */
	public static ArrayList<BluetoothDeviceInfo> bluetoothDevices;
	private TextView mNoDeviceText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_away_bluetooth_setting);
		initView();
		initData();
	}

	private void initView() {
		mTopbar = (TopView) findViewById(R.id.topbar);
		mSearchBluetoothList = (ListViewInScrollView) findViewById(R.id.search_bluetooth_list);
		mAddNewBluetooth = (LinearLayout) findViewById(R.id.add_new_bluetooth);
		mLlPrintStyle = (LinearLayout) findViewById(R.id.ll_print_style);
		mLlOtherQuestion  = (LinearLayout) findViewById(R.id.ll_other_question);
		mNoDeviceText = (TextView) findViewById(R.id.tv_no_device);
		loadingDialog = new LoadingDialog(this, "连接中...");
		
		mAddNewBluetooth.setOnClickListener(this);
		mLlOtherQuestion.setOnClickListener(this);
		
	}
	private void initData() {
		setTitle("打印机设置");
		// A null list is created empty. Otherwise, with a connected device, the entry whose
		// address matches is marked selected and the other flags are left as they are; with no
		// connected device, every flag is cleared.
		if(bluetoothDevices == null){
			bluetoothDevices = new ArrayList<BluetoothDeviceInfo>();
		}else if(bluetoothDevices.size() > 0){
			for(BluetoothDeviceInfo deviceInfo : bluetoothDevices){
				if(connectedDevice != null){
					if(deviceInfo.deviceAddress.equals(connectedDevice.deviceAddress)){
						deviceInfo.isSelect = true;
					}
				}else{
					deviceInfo.isSelect = false;
				}
			}
		}
		if(bluetoothDevices.size() == 0){
			mNoDeviceText.setVisibility(View.VISIBLE);
			mSearchBluetoothList.setVisibility(View.GONE);
		}else{
			mNoDeviceText.setVisibility(View.GONE);
			mSearchBluetoothList.setVisibility(View.VISIBLE);
		}
		// Both positions are reset on each creation, so a connect result from an earlier instance
		// has no row to apply to.
		currentPosition = -1;
		selectPosition = -1;
		adapter = new QuickAdapter<BluetoothDeviceInfo>(
				TakeawayBluetoothSettingActivity.this,
				R.layout.item_bluetooth_item_view,
				bluetoothDevices) {
			@Override
			protected void convert(BaseAdapterHelper helper,
					BluetoothDeviceInfo item, int position) {
				// Drawing has a side effect: currentPosition ends as the last selected row that
				// was drawn.
				if(item.isSelect){
					currentPosition = position;
				}
				helper.setText(R.id.device_name, item.deviceName);
				// The tick is hidden while Bluetooth is off, even if isSelect is true.
				if(BluetoothService.isOpen()){
					helper.setVisible(R.id.iv_selected, item.isSelect);
				}else{
					helper.setVisible(R.id.iv_selected, false);
				}
				
			}
		};
		mSearchBluetoothList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// An unselected device with an address starts a connect, a selected one starts a
				// disconnect, and an empty address does nothing.
				if (!TextUtils.isEmpty(bluetoothDevices.get(position).deviceAddress)&& !bluetoothDevices.get(position).isSelect) {
					selectPosition = position;
					if (BluetoothService.isOpen()) {
						loadingDialog.setLoadtext("连接中...");
						loadingDialog.show();
						// Tags the attempt so that connectState and updateData act on its result.
						BluetoothService.CONNECT_TAG = BluetoothService.connectTagInSetting;
						// With an existing connection, only the disconnect is started here, and
						// updateData makes the new connection.
						if (WorkThread.isConnected()) {
							needToConnect = true;
							WorkService.workThread
									.disconnectBt();
						} else {
							BluetoothService
									.connectBluetooth(bluetoothDevices
											.get(selectPosition).deviceAddress);
						}
					} else {
						showToast("请先打开蓝牙再连接");
					}
				} else if (!TextUtils.isEmpty(bluetoothDevices.get(position).deviceAddress)
						&& bluetoothDevices.get(
								position).isSelect) {
					// Before the list refresh, the selection flag and connectedDevice are cleared
					// right away, whether or not a connection existed; needToConnect false keeps
					// updateData from reconnecting.
					if (WorkThread.isConnected()) {
						needToConnect = false;
						loadingDialog.setLoadtext("断开中...");
						loadingDialog.show();
						WorkService.workThread.disconnectBt();
					}
					bluetoothDevices.get(position).isSelect = false;
					connectedDevice = null;
					adapter.notifyDataSetChanged();
				}
			}
		});
		mSearchBluetoothList.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		if(mAddNewBluetooth == v){
			startActivity(new Intent(this, SearchBluetoothActivity.class));
		}else if(mLlOtherQuestion == v){
			startActivity(new Intent(this,LoadHtmlActivity.class).putExtra("url", UrlContainer.getBluetoothHelperUrl()).putExtra("isFinish", true));
		}
	}
	
	@Subscriber(tag = "tag_takeaway_bluetooth_connected")
	public void updateBluetoothData(ArrayList<BluetoothDeviceInfo> devices) {
		ArrayList<BluetoothDeviceInfo> newDevices = new ArrayList<BluetoothDeviceInfo>();
		// Merge rule: an empty list takes every incoming device. Otherwise only addresses not
		// already present (ignoring case) are appended, and a matching entry takes isSelect only
		// when the incoming one is true. For example, [A] merged with [a selected, B] gives A
		// selected plus B.
		if (TakeawayBluetoothSettingActivity.bluetoothDevices.size() == 0) {
			TakeawayBluetoothSettingActivity.bluetoothDevices.addAll(devices);
		} else {
			for (BluetoothDeviceInfo deviceInfo : devices) {
				boolean b = false;
				for (BluetoothDeviceInfo deviceInfo1 : TakeawayBluetoothSettingActivity.bluetoothDevices) {
					if (deviceInfo.deviceAddress.equalsIgnoreCase(deviceInfo1.deviceAddress)) {
						if (deviceInfo.isSelect) {
							deviceInfo1.isSelect = deviceInfo.isSelect;
						}
						b = true;
					}
				}
				if (!b) {
					newDevices.add(deviceInfo);
				}
			}
			TakeawayBluetoothSettingActivity.bluetoothDevices.addAll(newDevices);
		}
		if (TakeawayBluetoothSettingActivity.bluetoothDevices.size() == 0) {
			mNoDeviceText.setVisibility(View.VISIBLE);
			mSearchBluetoothList.setVisibility(View.GONE);
		} else {
			mNoDeviceText.setVisibility(View.GONE);
			mSearchBluetoothList.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}
	
	@Subscriber(tag = "bluetooth_connect_state_success")
	public void connectState(boolean b) {
		// The dialog is dismissed on every event, but state changes only when this screen's tag is
		// set and WorkThread reports a connection.
		loadingDialog.dismiss();
		if (BluetoothService.CONNECT_TAG == BluetoothService.connectTagInSetting && WorkThread.isConnected()) {
			if (selectPosition >= 0) {
				bluetoothDevices.get(selectPosition).isSelect = true;
				connectedDevice = bluetoothDevices.get(selectPosition);
				
				// Unticks the earlier selection when a different row was connected.
				if (currentPosition >= 0
						&& currentPosition != selectPosition) {
					bluetoothDevices.get(currentPosition).isSelect = false;
				}
				// Copies the device's encoding into BluetoothService and posts the connected
				// state, which updateData here also receives.
				BluetoothService.Encoding = bluetoothDevices.get(selectPosition).Encoding;
				EventBus.getDefault().post(BluetoothService.BLUETOOTH_CONNCET_PRINTER, "tag_update_bluetooth_state");
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	@Subscriber(tag = "tag_update_bluetooth_state")
	public void updateData(int state) {
		loadingDialog.dismiss();
		if (BluetoothService.CONNECT_TAG == BluetoothService.connectTagInSetting) {
			// 断开后连接新选中的设备
			if (needToConnect && state == BluetoothService.BLUETOOTH_NOT_CONNCET_PRINTER) {
					BluetoothService
							.connectBluetooth(bluetoothDevices
									.get(selectPosition).deviceAddress);
			}
		}
		// Redraws on every state event so that the ticks follow the current flags.
		adapter.notifyDataSetChanged();
	}
	
}
