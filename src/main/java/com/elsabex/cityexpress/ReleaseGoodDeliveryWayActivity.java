/*
 * Lets a seller choose which shipping methods apply to a goods listing and set a fare or fare
 * template for each, then hands the choices back to the calling screen as a result. On create it
 * reads templates, earlier choices and an optional store method list from the intent. It then
 * builds one inflated panel per method, either straight from that list or after fetching the list
 * from the server. Each panel's checkboxes are kept in fields, and boxes maps each panel
 * checkbox's view id to the method's swayid. submitData validates the checked panels, collects
 * ShipJsonData entries plus a name string, and finishes with RESULT_OK, while event-bus
 * subscribers refresh the template spinner or rebuild every panel.
 */
package com.elsabex.cityexpress;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.goods.ReleaseGoodsActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.deliver.DeliverWayApi;
import com.alrevex.bean.areas.ShipJsonData;
import com.alrevex.bean.cityexpress.AllShippingListResponse;
import com.alrevex.bean.cityexpress.AllShippingListResponse.WayList;
import com.alrevex.bean.cityexpress.TemplatesResponse;
import com.alrevex.bean.cityexpress.TemplatesResponse.Body;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 发布/修改商品的确定配送方式
 */
public class ReleaseGoodDeliveryWayActivity extends MBaseActivity implements
		View.OnClickListener {
	/**
	 * Template picked for the express panel; set by the spinner listener or by addDeliver when a
	 * saved template id matches, and read as the template id on submit.
	 */
	private TemplatesResponse.Body choseTemplate;
	private CheckBox cbSelf;
	private RelativeLayout takeAwaySelfSet;
	private CheckBox cbDoorToDoor;
	private CheckBox cbDeliver;
	private CheckBox cbDoorBasic;
	private CheckBox cbDoorFreeShip;

	private EditText etDoorToDoor;
	private EditText etDeliver;
	private EditText etSelf;
	private TextView rvSubmit, tip;
	private LinearLayout content;
	private TopView topbar;
	private StringBuilder fares;
	private StringBuilder smIds;
	/**
	 * Templates from the intent, replaced wholesale by getStoreTemplateList; the spinner lists
	 * their names after a placeholder at position 0, and the listener reads this list at position
	 * minus one.
	 */
	private ArrayList<TemplatesResponse.Body> templateList;
	/**
	 * Choices passed back in from an earlier visit; resetChoseData copies fare, template id and
	 * selection flags from the entry whose swayid matches a cell.
	 */
	private ArrayList<ShipJsonData> choseJsonDataList;
	/**
	 * Methods supplied by the caller; when non-null, panels are built from it without a fetch, and
	 * the express and door panels skip their preset option only when both this and
	 * choseJsonDataList are null.
	 */
	private ArrayList<AllShippingListResponse.WayList> storeSendWayList;
	/**
	 * Maps a panel checkbox's view id to its method's swayid; a checked panel produces an entry
	 * only when its id maps to a non-empty swayid here. Recreated on every panel build.
	 */
	private SparseArray<String> boxes;
	private TextView tvSelf;
	/**
	 * Names of the included methods, each followed by a comma except the dispense name, which is
	 * appended last without one.
	 */
	private String swayNames = "";
	private boolean releaseGood = false;// 是否发布商品，否则修改配送方式
	private EditText etDispense;
	private TextView tvDispense;
	private TextView tvDoor;
	private TextView tvSelfDes;
	private TextView tvDeliver;
	private CheckBox cbDeliverUnify;
	private CheckBox cbDeliverTemplate;
	private CheckBox cbDeliverSeller;
	private CheckBox cbDispense;
	private Spinner spinner;
	/**
	 * Entries built by submitData; cleared at its start so repeated taps after a failed validation
	 * do not duplicate entries.
	 */
	private ArrayList<ShipJsonData> jsonDataList = new ArrayList<>();
	/**
	 * Entries for panels already checked when they are built; cleared before each build.
	 */
	private ArrayList<ShipJsonData> defaultJsonDataList = new ArrayList<>();

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.activity_default_delivery_way);
		// Extras are read before initView because initView picks the title from releaseGood.
		if (getIntent() != null) {
			templateList = getIntent().getParcelableArrayListExtra(
					"templateList");
			choseJsonDataList = getIntent().getParcelableArrayListExtra(
					"choseJsonDataList");
			storeSendWayList = getIntent().getParcelableArrayListExtra(
					"storeSendWayList");
			releaseGood = getIntent().getBooleanExtra("releaseGood", false);
		}
		initView();
		// A supplied list builds panels at once; otherwise the panels appear only after the fetch
		// succeeds.
		if (storeSendWayList != null) {
			setEditData();
		} else {
			getStoreGoodsList();
		}
	}

	/*
	 * 修改配送方式
	 */
	private void setEditData() {
		// Unlike showDeliver, every cell with one of the four known smids gets a panel whatever
		// its isSelected flag. Each add call overwrites the panel fields, so for a repeated smid
		// the later panel's views are the ones read on submit.
		defaultJsonDataList.clear();
		boxes = new SparseArray<String>();
		if (storeSendWayList != null && storeSendWayList.size() > 0) {
			for (WayList cell : storeSendWayList) {
				// 无需配送
				if ("27".equals(cell.getSmid())) {
					resetChoseData(cell);
					addDispense(cell);
				}
				// 快递发货
				else if ("24".equals(cell.getSmid())) {
					resetChoseData(cell);
					addDeliver(cell);
				}
				// 到店自提
				else if ("25".equals(cell.getSmid())) {
					resetChoseData(cell);
					addSelfDeliver(cell);
				}
				// 送货上门
				else if ("1".equals(cell.getSmid())) {
					resetChoseData(cell);
					addDoorToDoor(cell);
				}
			}
		}
	}

	/**
	 * Builds the same entries submitData would, but without any validation or toasts, so an
	 * unfilled fare stays an empty string. Door fare is "0" unless the basic option is checked;
	 * express uses the unify text, "0" for seller-pays, or the chosen template's id. Returns a
	 * fresh list each call.
	 */
	private ArrayList<ShipJsonData> getCurrentData() {
		ArrayList<ShipJsonData> dataList = new ArrayList<>();
		if (cbDoorToDoor != null && cbDoorToDoor.isChecked()) {
			if (!AppTools.isEmpty(boxes.get(cbDoorToDoor.getId()))) {
				String shipFare = "0";
				if (cbDoorBasic != null && cbDoorBasic.isChecked()) {
					shipFare = etDoorToDoor.getText().toString().trim();
				}
				ShipJsonData data = new ShipJsonData(
						boxes.get(cbDoorToDoor.getId()), shipFare, "");
				dataList.add(data);
			}
		}
		if (cbDeliver != null && cbDeliver.isChecked()) {
			if (!AppTools.isEmpty(boxes.get(cbDeliver.getId()))) {
				String shipFare = "0";
				String templateId = "";
				if (cbDeliverUnify != null && cbDeliverUnify.isChecked()) {
					shipFare = etDeliver.getText().toString().trim();
				} else if (cbDeliverSeller != null
						&& cbDeliverSeller.isChecked()) {
					// 卖家承担 shipFare templateId：。
				} else if (cbDeliverTemplate != null
						&& cbDeliverTemplate.isChecked()
						&& choseTemplate != null) {
					templateId = choseTemplate.getShipTemplateId() + "";
				}

				ShipJsonData data = new ShipJsonData(
						boxes.get(cbDeliver.getId()), shipFare, templateId);
				dataList.add(data);
			}
		}
		// 到店自提
		if (cbSelf != null && cbSelf.isChecked()) {
			if (!AppTools.isEmpty(boxes.get(cbSelf.getId()))) {
				ShipJsonData data = new ShipJsonData(
						boxes.get(cbSelf.getId()), etSelf.getText().toString()
								.trim(), "");
				dataList.add(data);
			}
		}
		if (cbDispense != null && cbDispense.isChecked()) {
			// 无需配送
			if (!AppTools.isEmpty(boxes.get(cbDispense.getId()))) {
				ShipJsonData data = new ShipJsonData(
						boxes.get(cbDispense.getId()), etDispense.getText()
								.toString().trim(), "");
				dataList.add(data);
			}
		}
		return dataList;
	}

	// 完成
	private void submitData() {
		// Reset first so each tap starts from empty output.
		smIds.delete(0, smIds.length());
		fares.delete(0, fares.length());
		jsonDataList.clear();
		swayNames = "";
		// Validation runs in a fixed order: door, express, self pickup, dispense. The first
		// failure shows a toast and returns, leaving the screen open.
		if (cbDoorToDoor != null && cbDoorToDoor.isChecked()) {
			// Door delivery needs exactly one sub-option; the basic option also needs a fare,
			// while free shipping sends "0".
			if (cbDoorBasic != null && !cbDoorBasic.isChecked()) {
				if (cbDoorFreeShip != null && !cbDoorFreeShip.isChecked()) {
					showToast("\u8bf7\u5728\u9001\u8d27\u4e0a\u95e8\u6a21\u5757\u5904\u52fe\u9009\u7edf\u4e00\u8fd0\u8d39\u6216\u8005\u5356\u5bb6\u627f\u62c5\u8fd0\u8d39");
					return;
				}
			}
			// 勾选了统一费用但是没有填写 shipFare
			if (cbDoorBasic != null && cbDoorBasic.isChecked()
					&& AppTools.isEmpty(etDoorToDoor.getText().toString().trim())) {
				showToast("\u8bf7\u5728\u9001\u8d27\u4e0a\u95e8\u6a21\u5757\u5904\u586b\u5199\u7edf\u4e00\u8fd0\u8d39");
				return;
			}

			if (!AppTools.isEmpty(boxes.get(cbDoorToDoor.getId()))) {
				String shipFare = "0";
				if (cbDoorBasic != null && cbDoorBasic.isChecked()) {
					shipFare = etDoorToDoor.getText().toString().trim();// 送货上门统一运费
				}
				ShipJsonData data = new ShipJsonData(
						boxes.get(cbDoorToDoor.getId()), shipFare, "");
				jsonDataList.add(data);
				swayNames += tvDoor.getText().toString();
				swayNames += ",";
			}
		}

		// Express needs one of its three sub-options checked before anything else is read.
		if (cbDeliver != null && cbDeliver.isChecked()) {
			if (cbDeliverUnify != null && !cbDeliverUnify.isChecked()
					&& cbDeliverSeller != null && !cbDeliverSeller.isChecked()
					&& cbDeliverTemplate != null
					&& !cbDeliverTemplate.isChecked()) {
				showToast("\u8bf7\u5728\u5feb\u9012\u6a21\u5757\u5904\u52fe\u9009\u5176\u4e2d\u4e00\u9879");
				return;
			}

			if (!AppTools.isEmpty(boxes.get(cbDeliver.getId()))) {
				String shipFare = "0";
				String templateId = "";
				if (cbDeliverUnify != null && cbDeliverUnify.isChecked()) {
					if (AppTools.isEmpty(etDeliver.getText().toString().trim())) {
						showToast("\u8bf7\u586b\u5199\u7edf\u4e00\u8fd0\u8d39");
						return;
					}
					shipFare = etDeliver.getText().toString().trim();
				} else if (cbDeliverSeller != null
						&& cbDeliverSeller.isChecked()) {
					// 卖家承担 shipFare templateId：。
				} else if (cbDeliverTemplate != null
						&& cbDeliverTemplate.isChecked()) {
					// With no template chosen, the toast differs by whether any template exists,
					// and the template box is unchecked so the user must pick again.
					if (choseTemplate != null
							&& !AppTools.isEmpty(choseTemplate
									.getShipTemplateId() + ""))
						templateId = choseTemplate.getShipTemplateId() + "";
					else {
						if (templateList != null && templateList.size() > 0)
							showToast("\u8bf7\u5148\u9009\u62e9\u8fd0\u8d39\u6a21\u677f");
						else
							showToast("\u6ca1\u6709\u8fd0\u8d39\u6a21\u677f\uff0c\u8bf7\u5148\u521b\u5efa");
						cbDeliverTemplate.setChecked(false);
						return;
					}
				}

				ShipJsonData data = new ShipJsonData(
						boxes.get(cbDeliver.getId()), shipFare, templateId);
				jsonDataList.add(data);
				swayNames += tvDeliver.getText().toString();
				swayNames += ",";
			}
		}

		// 到店自提
		if (cbSelf != null && cbSelf.isChecked()) {
			// Self pickup requires a non-empty fare. Its name is appended even when boxes has no
			// swayid for it.
			if (AppTools.isEmpty(etSelf.getText().toString().trim())) {
				showToast("\u8bf7\u5728\u5230\u5e97\u81ea\u63d0\u6a21\u5757\u5904\u586b\u5199\u7edf\u4e00\u8fd0\u8d39");
				return;
			}
			if (!AppTools.isEmpty(boxes.get(cbSelf.getId()))) {
				ShipJsonData data = new ShipJsonData(
						boxes.get(cbSelf.getId()), etSelf.getText().toString()
								.trim(), "");
				jsonDataList.add(data);
			}
			swayNames += tvSelf.getText().toString();
			swayNames += ",";
		}
		// 无需配送
		if (cbDispense != null && cbDispense.isChecked()) {
			// Dispense likewise requires a fare, and its name closes the string without a trailing
			// comma.
			if (AppTools.isEmpty(etDispense.getText().toString().trim())) {
				showToast("\u8bf7\u5728\u65e0\u9700\u914d\u9001\u6a21\u5757\u5904\u586b\u5199\u7edf\u4e00\u8fd0\u8d39");
				return;
			}
			if (!AppTools.isEmpty(boxes.get(cbDispense.getId()))) {
				ShipJsonData data = new ShipJsonData(
						boxes.get(cbDispense.getId()), etDispense.getText()
								.toString().trim(), "");
				jsonDataList.add(data);
				swayNames += tvDispense.getText().toString();
			}
		}
		// The intent names a target class, but setResult delivers it to whichever activity started
		// this one for a result.
		Intent intent = new Intent(ReleaseGoodDeliveryWayActivity.this,
				ReleaseGoodsActivity.class);
		intent.putParcelableArrayListExtra("jsonDataList", jsonDataList);
		intent.putExtra("swayNames", swayNames);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Fetches the store's shipping list; on success showDeliver builds the panels, and on error
	 * the server message is shown, or fixed text when that message is empty.
	 */
	private void getStoreGoodsList() {
		DeliverWayApi.getStoreShippingList("getStoreGoodsList",
				new BaseMetaCallBack<AllShippingListResponse>() {

					@Override
					public void onSuccess(AllShippingListResponse response,
							int id) {
						// On failure the list stays empty and a toast is shown.
						if (response.body != null) {
							showDeliver(response.body.getList());
						}
					}

					@Override
					public void onError(int code, String message, int id) {
						showToast(AppTools.isEmpty(message) ? "\u83b7\u53d6\u914d\u9001\u65b9\u5f0f\u5931\u8d25"
								: message);
					}
				});
	}

	/**
	 * The StringBuilders are created here so submitData's delete calls always have objects. The
	 * right top-bar text opens the template list screen.
	 */
	private void initView() {
		smIds = new StringBuilder();
		fares = new StringBuilder();

		topbar = (TopView) findViewById(R.id.topbar);
		rvSubmit = (TextView) findViewById(R.id.rv_submit);
		tip = (TextView) findViewById(R.id.tip);
		// The tip view is hidden on this screen.
		tip.setVisibility(View.GONE);
		content = (LinearLayout) findViewById(R.id.content);
		if (releaseGood) {
			topbar.setTitle("\u914d\u9001\u65b9\u5f0f");
		} else {
			topbar.setTitle("\u4fee\u6539\u914d\u9001\u65b9\u5f0f");
		}
		topbar.getTv_right().setText("\u8fd0\u8d39\u6a21\u677f");
		// The top-left button finishes directly, skipping the discard dialog that the back key
		// shows.
		topbar.setLeftImgVListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topbar.getTv_right().setVisibility(View.VISIBLE);
		topbar.getTv_right().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityJumpManager.toCityExpressMyTemplatesActivity(
						ReleaseGoodDeliveryWayActivity.this, true);
			}

		});
		rvSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the submit view is registered with this listener.
		switch (v.getId()) {
		case R.id.rv_submit: // 点击完成

			submitData();

			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the screen closes only if the user confirms in
		// the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void back() {
		getCurrentData();
		showBackDialog();
	}

	/**
	 * Kept in a field so the button listeners can dismiss it and onDestroy can close it if it is
	 * still showing.
	 */
	private Dialog backDialog;

	/**
	 * 显示是否放弃本次编辑的确认对话框
	 */
	private void showBackDialog() {
		View dig_view = getLayoutInflater().inflate(R.layout.dialog_tv, null);
		TextView tv = (TextView) dig_view.findViewById(R.id.tv_tishi);
		tv.setGravity(Gravity.CENTER);
		tv.setText("\u662f\u5426\u653e\u5f03\u672c\u6b21\u7f16\u8f91\uff1f");
		// The first listener dismisses and finishes; the second only dismisses, so editing
		// continues.
		backDialog = DialogUtil.createOkCancleNoTitleDialog(dig_view, this,
				"\u53d6\u6d88", "\u786e\u8ba4", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						backDialog.dismiss();
						finish();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						backDialog.dismiss();

					}
				});

		if (backDialog != null)
			backDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a showing dialog from outliving the activity's window.
		if (backDialog != null) {
			if (backDialog.isShowing())
				backDialog.dismiss();
			backDialog = null;
		}
	}

	/**
	 * 有选择数据就重置为选择状态，没有选择数据则重置默认选择状态
	 * 
	 * @param cell
	 */
	private void resetChoseData(AllShippingListResponse.WayList cell) {
		if (choseJsonDataList != null && choseJsonDataList.size() > 0) {
			for (ShipJsonData chose : choseJsonDataList) {
				if (cell.getSwayid().equals(chose.getSwayid())) {
					cell.setShipFare(chose.getShip_fare());
					cell.setIsSelected("1");
					cell.setIsSelect("1");
					cell.setShip_template_id(chose.getShip_template_id());
					break;
				} else {
					cell.setIsSelected("0");
					cell.setIsSelect("0");
				}
			}
		}
	}

	/**
	 * 展示配送方式列表
	 * 
	 * @param list
	 */
	private void showDeliver(List<WayList> list) {
		defaultJsonDataList.clear();
		boxes = new SparseArray<String>();
		if (list != null && list.size() > 0) {
			for (WayList cell : list) {
				// 无需配送
				if ("27".equals(cell.getSmid())
						&& "1".equals(cell.getIsSelected())) {
					resetChoseData(cell);
					addDispense(cell);
				}
				// 快递发货
				else if ("24".equals(cell.getSmid())
						&& "1".equals(cell.getIsSelected())) {
					resetChoseData(cell);
					addDeliver(cell);
				}
				// 到店自提
				else if ("25".equals(cell.getSmid())
						&& "1".equals(cell.getIsSelected())) {
					resetChoseData(cell);
					addSelfDeliver(cell);
				}
				// 送货上门
				else if ("1".equals(cell.getSmid())
						&& "1".equals(cell.getIsSelected())) {
					resetChoseData(cell);
					addDoorToDoor(cell);
				}
			}
		}
	}

	/**
	 * The fare field prefers shipFare and falls back to fare. The checkbox is checked when the
	 * cell is selected.
	 */
	private void addDispense(final AllShippingListResponse.WayList cell) {
		View content = LayoutInflater.from(this).inflate(
				R.layout.layout_dispense_deliver, null);// 无需配送
		cbDispense = (CheckBox) content.findViewById(R.id.cbDispense);
		etDispense = (EditText) content.findViewById(R.id.etDispense);
		// Keyed by the layout id, which matches cbDispense.getId() used when reading entries back.
		boxes.put(R.id.cbDispense, cell.getSwayid());
		tvDispense = (TextView) content.findViewById(R.id.tvDispense);
		TextView tvDefault = (TextView) content.findViewById(R.id.tvDefault);
		RelativeLayout rlDeliver = (RelativeLayout) content
				.findViewById(R.id.rl_deliver);
		if (!AppTools.isEmpty(cell.getShipFare())) {
			etDispense.setText(cell.getShipFare());
		} else if (!AppTools.isEmpty(cell.getFare())) {
			etDispense.setText(cell.getFare());
		}

		if (!AppTools.isEmpty(cell.getShipping())) {
			tvDispense.setText(cell.getShipping());
		}

		if ("1".equals(cell.getIsSelected())) {
			cbDispense.setChecked(true);// 系统自动选中选中
		}
		if ("1".equals(cell.getIsDef())) {
			tvDefault.setVisibility(View.VISIBLE);
		} else {
			tvDefault.setVisibility(View.GONE);
		}
		rlDeliver.setTag(cell.getSwayid());
		if (cbDispense.isChecked()) {
			ShipJsonData spData = new ShipJsonData(
					boxes.get(cbDispense.getId()), etDispense.getText()
							.toString().trim(), "");
			defaultJsonDataList.add(spData);
		}
		// The local content view shadows the field, so this.content names the activity's
		// container; panels stack in call order.
		this.content.addView(content);
	}

	/**
	 * The listeners below keep the three sub-options mutually exclusive. Checking any sub-option
	 * also checks the express box, and unchecking the express box clears all three. They are set
	 * before the presets further down, so those presets run the same cascade.
	 */
	private void addDeliver(AllShippingListResponse.WayList cell) {
		View content = LayoutInflater.from(this).inflate(
				R.layout.layout_default_delivery_way_express_release, null);// 快递
		cbDeliver = (CheckBox) content.findViewById(R.id.cbDeliver);
		cbDeliverUnify = (CheckBox) content.findViewById(R.id.cbDeliverUnify);
		cbDeliverSeller = (CheckBox) content
				.findViewById(R.id.cbDeliverSeller);
		cbDeliverTemplate = (CheckBox) content
				.findViewById(R.id.cbDeliverTemplate);
		etDeliver = (EditText) content.findViewById(R.id.etDeliver);
		cbDeliverSeller.setVisibility(View.VISIBLE);
		cbDeliverUnify.setVisibility(View.VISIBLE);
		cbDeliverTemplate.setVisibility(View.VISIBLE);
		cbDeliver
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (!isChecked) {
							cbDeliverUnify.setChecked(false);
							cbDeliverTemplate.setChecked(false);
							cbDeliverSeller.setChecked(false);
						}
					}
				});
		cbDeliverSeller
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							cbDeliverUnify.setChecked(false);
							cbDeliverTemplate.setChecked(false);
							cbDeliver.setChecked(true);
						}
					}
				});
		cbDeliverUnify
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							cbDeliverSeller.setChecked(false);
							cbDeliverTemplate.setChecked(false);
							cbDeliver.setChecked(true);
						}
					}
				});
		cbDeliverTemplate
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							cbDeliverSeller.setChecked(false);
							cbDeliverUnify.setChecked(false);
							cbDeliver.setChecked(true);
						}
					}
				});
		// Must be checked before the fare and template presets, which apply only when the express
		// box is checked.
		if ("1".equals(cell.getIsSelected())) {
			cbDeliver.setChecked(true);// 系统自动选中选中
		}
		tvDeliver = (TextView) content.findViewById(R.id.tvDeliver);
		TextView tvDefault = (TextView) content.findViewById(R.id.tvDefault);
		RelativeLayout rlDeliver = (RelativeLayout) content
				.findViewById(R.id.rl_deliver);
		spinner = (Spinner) content.findViewById(R.id.spinner_payType);
		if (!AppTools.isEmpty(cell.getShipping())) {
			tvDeliver.setText(cell.getShipping());
		}
		if ("1".equals(cell.getIsDef())) {
			tvDefault.setVisibility(View.VISIBLE);
		} else {
			tvDefault.setVisibility(View.GONE);
		}
		rlDeliver.setTag(cell.getSwayid());
		List<String> rspinner = new ArrayList<String>();
		// Position 0 is a placeholder, so real templates start at position 1.
		rspinner.add("\u8bf7\u9009\u62e9\u6a21\u677f");
		if (templateList != null && templateList.size() > 0) {
			for (Body cel : templateList) {
				if (cel != null && !AppTools.isEmpty(cel.getTemplateName())) {
					rspinner.add(cel.getTemplateName());
				}
			}
		}

		final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, rspinner);
		dataAdapter
				.setDropDownViewResource(R.layout.item_spinner_text);
		spinner.setAdapter(dataAdapter);
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Selecting the placeholder leaves choseTemplate unchanged.
				if (position > 0) {
					if (dataAdapter != null && dataAdapter.getCount() >= position
							&& templateList != null
							&& templateList.size() >= position) {
						choseTemplate = templateList.get(position - 1);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		if (!AppTools.isEmpty(cell.getShipFare())) {
			// A shipFare of zero means seller-pays: the field shows the plain fare and the seller
			// option is set. A non-zero value, say "8", goes into the field and sets the unify
			// option. A non-numeric shipFare would throw NumberFormatException here.
			if (Double.parseDouble(cell.getShipFare()) == 0) {
				if (!AppTools.isEmpty(cell.getFare())) {
					etDeliver.setText(cell.getFare());// 取此运费
				}
				if (cbDeliver.isChecked())
					cbDeliverSeller.setChecked(true);
			} else {
				etDeliver.setText(cell.getShipFare());
				if (cbDeliver.isChecked())
					cbDeliverUnify.setChecked(true);
			}

		} else if (!AppTools.isEmpty(cell.getFare())) {
			etDeliver.setText(cell.getFare());// 取此运费
		}

		if (!AppTools.isEmpty(cell.getShip_template_id())) {
			if (templateList != null && templateList.size() > 0) {
				// index counts entries up to and including the match, so the first template gives
				// 1, which is its spinner position after the placeholder. The local boolean
				// shadows the field, hence this.choseTemplate.
				int index = 0;
				boolean choseTemplate = false;
				for (Body cel : templateList) {
					index++;
					if (cel != null
							&& (cel.getShipTemplateId() + "").equals(cell
									.getShip_template_id())) {
						this.choseTemplate = cel;
						choseTemplate = true;
						break;
					}
				}
				if (choseTemplate) {
					spinner.setSelection(index);// 显示选择框
					// Runs after the fare presets, so when both apply the template option wins,
					// because its listener clears the other two.
					if (cbDeliver.isChecked())
						cbDeliverTemplate.setChecked(true);
				}
			}
		}

		boxes.put(R.id.cbDeliver, cell.getSwayid());
		if (cbDeliver.isChecked()) {
			// The fare is "0" for seller-pays, else the field text. The template id is used only
			// when the template box is checked, a template is chosen and its id is non-zero.
			ShipJsonData spData = new ShipJsonData(
					boxes.get(cbDeliver.getId()), cbDeliverSeller.isChecked() ? "0" : etDeliver.getText().toString().trim(), cbDeliverTemplate.isChecked() ? (this.choseTemplate == null? "":(choseTemplate.getShipTemplateId() != 0 ? this.choseTemplate.getShipTemplateId() + "":""))
							: "");
			defaultJsonDataList.add(spData);
		}
		// With neither earlier choices nor a supplied list, unify is preset, and its listener also
		// checks the express box. This runs after the default entry above is recorded.
		if (choseJsonDataList == null && storeSendWayList == null) {
			cbDeliverUnify.setChecked(true);
		}
		this.content.addView(content);
	}

	private void addSelfDeliver(final AllShippingListResponse.WayList cell) {
		View content = LayoutInflater.from(this).inflate(
				R.layout.layout_self_deliver, null);// 到店自提
		cbSelf = (CheckBox) content.findViewById(R.id.cbSelf);
		takeAwaySelfSet = (RelativeLayout) content
				.findViewById(R.id.takeAway_yourself_set);
		etSelf = (EditText) content.findViewById(R.id.etSelf);
		tvSelf = (TextView) content.findViewById(R.id.tvSelf);
		// Opens the self-pickup settings with this method's smid; getDefaultStoreSendWayList
		// rebuilds all panels when the deliver_update_self_setting event arrives with true.
		takeAwaySelfSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						ReleaseGoodDeliveryWayActivity.this,
						TakeAwaySelfSettingActivity.class);
				intent.putExtra("key_sendway_id", cell.getSmid());
				intent.putExtra("key_isfrom_publish_id", true);
				startActivity(intent);
			}
		});
		tvSelfDes = (TextView) content.findViewById(R.id.tvSelfDes);
		tvSelfDes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The description text opens a help page in the in-app HTML viewer.
				ActivityJumpManager.toLoadHtmlActivity(
						ReleaseGoodDeliveryWayActivity.this,
						UrlContainer.getTakeAwaySelfTeachUrl(), false, true);
			}
		});
		if (!AppTools.isEmpty(cell.getShipping())) {
			tvSelf.setText(cell.getShipping());
		}
		// Same fare preference as the dispense panel: shipFare, then fare.
		if (!AppTools.isEmpty(cell.getShipFare())) {
			etSelf.setText(cell.getShipFare());
		} else if (!AppTools.isEmpty(cell.getFare())) {
			etSelf.setText(cell.getFare());
		}
		if ("1".equals(cell.getIsSelected())) {
			cbSelf.setChecked(true);// 系统自动选中选中
		}

		TextView tvDefault = (TextView) content.findViewById(R.id.tvDefault);
		if ("1".equals(cell.getIsDef())) {
			tvDefault.setVisibility(View.VISIBLE);
		} else {
			tvDefault.setVisibility(View.GONE);
		}
		RelativeLayout rlDeliver = (RelativeLayout) content
				.findViewById(R.id.rl_deliver);
		rlDeliver.setTag(cell.getSwayid());
		// Registered after the checkbox state is set; both must be in place before the default
		// entry below.
		boxes.put(R.id.cbSelf, cell.getSwayid());
		if (cbSelf.isChecked()) {
			ShipJsonData sjData = new ShipJsonData(
					boxes.get(cbSelf.getId()), etSelf.getText().toString()
							.trim(), "");
			defaultJsonDataList.add(sjData);
		}
		this.content.addView(content);
	}

	/**
	 * Basic fare and free shipping exclude each other, and either one checks the door box;
	 * unchecking the door box clears both. The listeners are set before the presets so those
	 * presets cascade too.
	 */
	private void addDoorToDoor(AllShippingListResponse.WayList cell) {
		View content = LayoutInflater.from(this).inflate(
				R.layout.layout_default_delivery_way_express_door_to_door, null);// 送货上门
		cbDoorToDoor = (CheckBox) content.findViewById(R.id.cbDoorToDoor);
		cbDoorBasic = (CheckBox) content.findViewById(R.id.cbDoorBasic);
		cbDoorFreeShip = (CheckBox) content.findViewById(R.id.cbDoorFreeShip);
		tvDoor = (TextView) content.findViewById(R.id.tvDoor);
		if (!AppTools.isEmpty(cell.getShipping())) {
			tvDoor.setText(cell.getShipping());
		}
		cbDoorToDoor
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (!isChecked) {
							cbDoorFreeShip.setChecked(false);
							cbDoorBasic.setChecked(false);
						}
					}
				});
		cbDoorBasic
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							cbDoorFreeShip.setChecked(false);
							cbDoorToDoor.setChecked(true);
						}
					}
				});
		cbDoorFreeShip
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							cbDoorBasic.setChecked(false);
							cbDoorToDoor.setChecked(true);
						}
					}
				});
		if ("1".equals(cell.getIsSelected())) {
			cbDoorToDoor.setChecked(true);// 系统自动选中选中
		}

		cbDoorBasic.setVisibility(View.VISIBLE);
		cbDoorFreeShip.setVisibility(View.VISIBLE);
		etDoorToDoor = (EditText) content.findViewById(R.id.etDoorToDoor);
		if (!AppTools.isEmpty(cell.getShipFare())) {
			// Same zero rule as express: a zero shipFare selects free shipping with the plain fare
			// in the field, and any other value selects the basic fare with shipFare shown.
			if (Double.parseDouble(cell.getShipFare()) == 0) {
				if (!AppTools.isEmpty(cell.getFare())) {
					etDoorToDoor.setText(cell.getFare());
				}
				if (cbDoorToDoor.isChecked())
					cbDoorFreeShip.setChecked(true);
			} else {
				etDoorToDoor.setText(cell.getShipFare());
				if (cbDoorToDoor.isChecked())
					cbDoorBasic.setChecked(true);
			}

		} else if (!AppTools.isEmpty(cell.getFare())) {
			etDoorToDoor.setText(cell.getFare());
		}

		TextView tvDefault = (TextView) content.findViewById(R.id.tvDefault);
		if ("1".equals(cell.getIsDef())) {
			tvDefault.setVisibility(View.VISIBLE);
		} else {
			tvDefault.setVisibility(View.GONE);
		}
		RelativeLayout rlDeliver = (RelativeLayout) content
				.findViewById(R.id.rl_deliver);
		rlDeliver.setTag(cell.getSmid());
		boxes.put(R.id.cbDoorToDoor, cell.getSwayid());
		if (cbDoorToDoor.isChecked()) {
			// Free shipping records "0" whatever the field holds.
			ShipJsonData spData = new ShipJsonData(
					boxes.get(cbDoorToDoor.getId()), cbDoorFreeShip.isChecked() ? "0"
							: etDoorToDoor.getText().toString().trim(), "");
			defaultJsonDataList.add(spData);
		}
		// Basic fare is preset only when neither earlier choices nor a supplied list exist; its
		// listener also checks the door box.
		if (choseJsonDataList == null && storeSendWayList == null) {
			cbDoorBasic.setChecked(true);
		}
		this.content.addView(content);

	}

	/**
	 * Runs on the deliver_update_template event; the boolean is ignored. It replaces templateList,
	 * refills the express spinner with the placeholder plus names, and resets it to the
	 * placeholder. choseTemplate is not cleared by this. With no express panel the spinner is null
	 * and only the list changes. Error code 201 is silent.
	 */
	@Subscriber(tag = "deliver_update_template")
	public void getStoreTemplateList(boolean isRefreshData) {
		DeliverWayApi.getStoreTemplateList("getStoreTemplateList",
				new BaseMetaCallBack<TemplatesResponse>() {
					@Override
					public void onSuccess(TemplatesResponse response, int id) {
						if (response.getBody() != null) {
							templateList = response.getBody();

							if (spinner != null) {
								((ArrayAdapter<String>) spinner.getAdapter())
										.clear();
								List<String> rspinner = new ArrayList<String>();
								rspinner.add("\u8bf7\u9009\u62e9\u6a21\u677f");
								if (templateList != null
										&& templateList.size() > 0) {
									for (Body cel : templateList) {
										if (cel != null
												&& !AppTools
														.isEmpty(cel
																.getTemplateName())) {
											rspinner.add(cel.getTemplateName());
										}
									}
								}
								((ArrayAdapter<String>) spinner.getAdapter())
										.addAll(rspinner);
								((ArrayAdapter<String>) spinner.getAdapter())
										.notifyDataSetChanged();
								spinner.setSelection(0);
							}
						}
					}

					@Override
					public void onError(int code, String message, int id) {
						if (code != 201) {
							showToast("\u83b7\u53d6\u8fd0\u8d39\u6a21\u677f\u5931\u8d25");
						}
					}
				});
	}

	@Subscriber(tag = "deliver_update_self_setting")
	public void getDefaultStoreSendWayList(boolean isRefreshData) {
		if (isRefreshData) {
			// Old panels are removed before the fetch so the rebuild does not stack a second set;
			// showDeliver recreates boxes. The fetch runs even when a list was supplied through
			// the intent.
			content.removeAllViews();
			getStoreGoodsList();
		}
	}

}
