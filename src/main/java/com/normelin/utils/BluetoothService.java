/*
 * Manages Bluetooth printer discovery and connection state through one process-wide instance.
 * setContext registers the broadcast receiver and fetches the default adapter, and searchDevices
 * clears the shared deviceList and restarts discovery. The receiver filters found devices by major
 * class, turns each into a BluetoothDeviceInfo with a chosen text encoding, and removes duplicates
 * by address. It reports the list through the static callback and posts adapter and link state
 * codes to the event bus under the tag "tag_update_bluetooth_state". checkBlueConnectState prompts
 * the user to open the printer settings, and a persisted ignore flag suppresses the prompt until
 * clearBlueToothService resets it.
 */
package com.normelin.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.ui.activities.takeaways.TakeawayBluetoothSettingActivity;
import com.normelin.ui.dialogs.takeaway.TakeawayNewTipDialog;
import com.orhanobut.logger.Logger;
import com.alrevex.bean.takeaway.beans.BluetoothDeviceInfo;
import com.alrevex.core.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class BluetoothService
{
	/**
	 * volatile is needed so double-checked locking in getInstance never publishes a partly built
	 * instance to another thread.
	 */
	private static volatile BluetoothService service = null;
	public BluetoothAdapter bluetoothAdapter = null;
	/**
	 * Static, so the callback outlives any one instance and survives clearBlueToothService; a
	 * later setBluetoothStateCallBack call replaces it.
	 */
	public static BluetoothStateCallBack callBack;
	public BluetoothBroadcastReceiver receiver;
	public static final int REQUEST_CODE_BLUETOOTH_ON = 1;

	public static final int connectTagInSearching = 0;
	public static final int connectTagInSetting = 1;
	public static final int connectTagNewOrderList = 2;
	public static final int connectTagOrderQueryList = 3;

	/**
	 * Starts equal to connectTagInSetting and is static and mutable, so any code can change it.
	 */
	public static int CONNECT_TAG = 1;

	private BluetoothService()
	{
	}

	public static BluetoothService getInstance()
	{
		if(service == null)
		{
			synchronized(BluetoothService.class)
			{
				if(service == null)
				{
					service = new BluetoothService();
				}
			}
		}
		return service;
	}

	/**
	 * Default text encoding; addToDeviceList chooses a per-device encoding instead.
	 */
	public static String Encoding = "GB18030";

	public void clearBlueToothService()
	{
		// Clearing the singleton first makes the next getInstance build a fresh object with no
		// receiver or adapter, so setContext must run again before discovery results arrive.
		service = null;
		unRegisterReceiver(RoyalApplication.getInstance());
		if (bluetoothAdapter != null)
		{
			bluetoothAdapter.cancelDiscovery();
		}
		bluetoothAdapter = null;
		// Resetting the flag lets checkBlueConnectState show its reminder dialog again.
		SPUtils.getInstance().setBoolean("ignore_setting_bluetooth_key", false);
	}

	public void setContext(Context context)
	{
		initIntentFilter(context);
		if(bluetoothAdapter == null)
		{
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		}
	}

	public static void setBluetoothStateCallBack(BluetoothStateCallBack callBack)
	{
		BluetoothService.callBack = callBack;
	}

	public void initIntentFilter(Context context)
	{
		// Reusing one receiver object keeps unRegisterReceiver pointed at the instance that was
		// registered.
		if(receiver == null)
		{
			receiver = new BluetoothBroadcastReceiver();
		}
		try
		{
			IntentFilter intent = new IntentFilter();
			intent.addAction(BluetoothDevice.ACTION_FOUND);// 用BroadcastReceiver来取得搜索结果
			intent.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
			intent.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			intent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			intent.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
			intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
			context.registerReceiver(receiver, intent);
		} catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public static boolean isBluetoothSupported()
	{
		return BluetoothAdapter.getDefaultAdapter() == null ? false : true;
	}

	public void openBluetooth(Activity activity)
	{
		Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		// The outcome arrives in the activity's onActivityResult with request code 1.
		activity.startActivityForResult(enableIntent, REQUEST_CODE_BLUETOOTH_ON);
	}

	public void cancelBluetooth()
	{
		if(bluetoothAdapter != null)
		{
			if(bluetoothAdapter.isDiscovering())
			{
				bluetoothAdapter.cancelDiscovery();
			}
		}
	}

	/**
	 * @return 判断本地蓝牙设备是否开启
	 */
	public static boolean isOpen()
	{
		// Requires an adapter: getDefaultAdapter returns null on devices without Bluetooth, which
		// isBluetoothSupported reports.
		return BluetoothAdapter.getDefaultAdapter().isEnabled();
	}

	/**
	 * The same list is handed to callbacks and returned by getSearchDevices, so callers see it
	 * change as results arrive.
	 */
	public ArrayList<BluetoothDeviceInfo> deviceList = new ArrayList<>();

	public void searchDevices()
	{
		deviceList.clear();
		if(bluetoothAdapter == null)
		{
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		}

		// 搜索蓝牙设备
		if(bluetoothAdapter.isDiscovering())
		{
			// Cancelling a running scan first makes startDiscovery begin a fresh scan and not
			// continue the old one.
			bluetoothAdapter.cancelDiscovery();
		}
		bluetoothAdapter.startDiscovery();
	}

	public void addBandDevices(BluetoothDeviceInfo bdi)
	{
		// Despite its name, the flag is set when the address is already listed, and the device is
		// added only while it stays false, so repeated found events for one address yield a single
		// entry. The address comparison is case-sensitive.
		boolean isNewDevice = false;
		for(int i = 0; i < deviceList.size(); i++)
		{
			if(deviceList.get(i).deviceAddress.equals(bdi.deviceAddress))
			{
				isNewDevice = true;
				break;
			}
		}
		if(!isNewDevice)
		{
			deviceList.add(bdi);
		}
	}

	public ArrayList<BluetoothDeviceInfo> getSearchDevices()
	{
		return deviceList;
	}

	private void addToDeviceList(BluetoothDevice device)
	{
		BluetoothDeviceInfo info = new BluetoothDeviceInfo();
		if(!AppTools.isEmptyString(device.getName()))
			info.deviceName = device.getName();
		else
			info.deviceName = "未知打印机";

		// Names starting with "DP-HT" get GB18030, other names starting with "DP" get UTF-8, and
		// all remaining names get GB18030. Devices reaching this from the receiver always have a
		// non-empty name.
		if(device.getName().startsWith("DP"))
		{
			info.Encoding = "UTF-8";
			if(device.getName().startsWith("DP-HT"))
			{
				info.Encoding = "GB18030";
			}
		}
		else
		{
			info.Encoding = "GB18030";
		}
		if(TakeawayBluetoothSettingActivity.connectedDevice != null)
		{
			// Marks the entry selected when its address matches the connected device, ignoring
			// case; a non-matching device keeps its default value.
			if(TakeawayBluetoothSettingActivity.connectedDevice.deviceAddress.equalsIgnoreCase(device.getAddress()))
			{
				info.isSelect = true;
			}
		}
		else
			info.isSelect = false;
		info.deviceAddress = device.getAddress();
		info.deviceBondState = device.getBondState();
		addBandDevices(info);
	}

	public interface BluetoothStateCallBack
	{
		public void openBluetoothAction(boolean isTrue);

		public void searchFinishAction(ArrayList<BluetoothDeviceInfo> devices);

		public void searchingAction(ArrayList<BluetoothDeviceInfo> devices);

	}

	/**
	 * BroadcastReceiver for receiving the information of discovered bluetooth
	 */
	public class BluetoothBroadcastReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			// Read for every action; it is null for adapter-level broadcasts such as state
			// changes.
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if(BluetoothDevice.ACTION_FOUND.equals(action))
			{// found device
				if(device != null)
				{
					if(TextUtils.isEmpty(device.getName()))
					{
						return;
					}
					Logger.d("搜到的设备名称：" + device.getName() + "  address = " + device.getAddress());
					Logger.d("搜到的设备MajorDeviceClass常量值：" + (device.getBluetoothClass() != null ? String.valueOf(device.getBluetoothClass().getMajorDeviceClass()) : "null"));
					Logger.d("搜到的设备TYPE：" + device.getType());
					if(device.getBluetoothClass() != null)
					{
						// imaging devices or uncategorized devices
						int majorclass = device.getBluetoothClass().getMajorDeviceClass();
						// Devices with no Bluetooth class or with any other major class are
						// dropped silently.
						if(majorclass == 0x0600 || majorclass == 0x1F00)
						{
							addToDeviceList(device);
							if(callBack != null)
							{
								// Fires once per accepted device and passes the whole accumulated
								// list, not just the new entry.
								callBack.searchingAction(deviceList);
							}
						}
					}
				}
			}
			else if(BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action))
			{
				if(callBack != null)
				{
					callBack.searchingAction(deviceList);
				}
				Logger.d("设备搜索开始");
			}
			else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action))
			{
				if(callBack != null)
				{
					callBack.searchFinishAction(deviceList);
				}
				Logger.d("设备搜索完毕");
			}
			else if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED))
			{
				// A missing state extra yields ERROR and falls to the default branch, so nothing
				// is posted.
				switch(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR))
				{
					case BluetoothAdapter.STATE_ON:
						if(callBack != null)
						{
							callBack.openBluetoothAction(true);
						}
						// Once the adapter is on, no printer link exists yet, so the code posted
						// is "not connected" and not "connected".
						EventBus.getDefault().post(BLUETOOTH_NOT_CONNCET_PRINTER, "tag_update_bluetooth_state");
						break;
					case BluetoothAdapter.STATE_OFF:
						// Drops the printer link held by the worker thread, if one exists, before
						// reporting that the adapter is off.
						if(WorkService.workThread != null)
							WorkService.workThread.disconnectBt();
						if (callBack != null)
						{
							callBack.openBluetoothAction(false);
						}
						EventBus.getDefault().post(BLUETOOTH_NOT_OPEN, "tag_update_bluetooth_state");
						break;
					default:
						break;
				}
			}
			else if(BluetoothDevice.ACTION_ACL_CONNECTED.equals(action))
			{
				// Posted for an ACL connection to any remote device, not only to a listed printer.
				EventBus.getDefault().post(BLUETOOTH_CONNCET_PRINTER, "tag_update_bluetooth_state");
				Logger.e("蓝牙设备连接成功");
			}
			else if(BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action))
			{
				Logger.e("蓝牙设备已断开");
				for (BluetoothDeviceInfo ppr : TakeawayBluetoothSettingActivity.bluetoothDevices)
				{
					// Clears the selection on every device shown in the settings list and forgets
					// the connected device, so the next search marks nothing as selected.
					ppr.isSelect = false;
				}
				TakeawayBluetoothSettingActivity.connectedDevice = null;
				EventBus.getDefault().post(BLUETOOTH_NOT_CONNCET_PRINTER, "tag_update_bluetooth_state");
			}
		}
	}

	public static final String BLUETOOTH_CONNECT_STATE_SUCCESS = "bluetooth_connect_state_success";
	/**
	 * Integer codes posted with the tag "tag_update_bluetooth_state"; the string constant above is
	 * not posted by this class.
	 */
	public static final int BLUETOOTH_NOT_OPEN = 0;
	public static final int BLUETOOTH_NOT_CONNCET_PRINTER = 1;
	public static final int BLUETOOTH_CONNCET_PRINTER = 2;


	/**
	 * unregister BroadcastReceiver
	 *
	 */
	public void unRegisterReceiver(Context context)
	{
		try
		{
			// Unregistering a receiver that is not registered throws IllegalArgumentException,
			// which is caught and only logged here.
			context.unregisterReceiver(receiver);
		} catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void connectBluetooth(final String address)
	{
		Logger.d("开始连接" + address);
		// Starts a connection only when the worker thread reports no active link, so an existing
		// connection is never replaced.
		if(!WorkThread.isConnected())
		{
			WorkService.workThread.connectBt(address, 100005);
		}
	}

	public static boolean isClsRunning(String pkgName, String clsName, Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
		// Checks only the top activity of the most recent task and compares both its package name
		// and class name.
		List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
		ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);
		if (runningTaskInfo !=null){
			return TextUtils.equals(runningTaskInfo.topActivity.getPackageName(),pkgName)
					&&TextUtils.equals(runningTaskInfo.topActivity.getClassName(),clsName);
		}
		return false;
	}


	public static void checkBlueConnectState(Context context, boolean isCheck)
	{
		// The prompt applies when the adapter is off or no printer is connected, and only when
		// isCheck is true.
		if(!isOpen() || !WorkThread.isConnected())
		{
			if(isCheck)
			{
				if(!SPUtils.getInstance().getBoolean("ignore_setting_bluetooth_key", false))
				{
					TakeawayNewTipDialog.showTakeawayNewTipDialog(context, 3, new TakeawayNewTipDialog.TakeawayNewTipCallback()
					{
						@Override
						public void TakeawayConfirm()
						{
							context.startActivity(new Intent(context, TakeawayBluetoothSettingActivity.class));

						}

						@Override
						public void TakeawayCancle()
						{
							// Stored in shared preferences, so after a cancel the prompt stays
							// hidden across launches until clearBlueToothService resets the flag.
							SPUtils.getInstance().setBoolean("ignore_setting_bluetooth_key", true);
						}
					});
				}
			}
		}
	}
}
