/*
 * Lets a merchant choose specification values for a goods item, grouped under the specifications
 * of a store category, and turns the choice into one price-and-stock row per combination. initData
 * reads the launching extras and starts a fetch. The fetch callback fills specs, puts a
 * custom-value entry at the front of each server-listed specification, marks earlier selections
 * and posts GET_SPEC_SUCCESS so the handler binds both list adapters. Each tap toggles a value in
 * selectMap, keyed by specification id, and generateResultRow then rebuilds selectSpec as the
 * cross product of the selected values, carrying price and stock over from rows whose combination
 * id survives. Adding or deleting specifications and values goes through ApiManager first and
 * changes the local lists only on success. The OK button returns result code 1 with the raw rows
 * in edit mode, or result code 3 with a validated "name|price|stock|id" string otherwise.
 */
package com.normelin.royal.activity.goods;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.goods.SettingSelectSpecificationsAdapter;
import com.normelin.royal.adapter.goods.SettingSelectSpecificationsOnceAdapter;
import com.normelin.royal.adapter.goods.SettingSelectSpecificationsOnceAdapter.TopGridViewItemListener;
import com.normelin.royal.adapter.goods.SettingSelectSpecificationsSecoundAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.ScrollListView;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.CenterTextInputDialog;
import com.normelin.ui.dialogs.CenterTextInputDialog.ClickCallBack;
import com.normelin.ui.dialogs.SpecificationBathSettingDialog;
import com.normelin.ui.dialogs.SpecificationBathSettingDialog.OnSpecSettingClickListener;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.goods.AddStoreCategorySpeciResponse;
import com.alrevex.bean.goods.AddStoreSpeciValueResponse;
import com.alrevex.bean.goods.GetStoreCategorySpeciResponse;
import com.alrevex.bean.goods.SpecificationCombinationBean;
import com.alrevex.bean.goods.SpecificationValuesBean;
import com.alrevex.bean.goods.SpecificationsListOnceAdapterBean;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import okhttp3.Request;

/**
 * 商品规格界面
 */
public class RleaseGoodsSpecActivity extends BaseActivity implements OnClickListener, TopGridViewItemListener {
	private String tag = RleaseGoodsSpecActivity.class.getSimpleName();
	private Gson gson = new Gson();
	private ScrollListView lv_selectSpecifications,lv_writeSpecifications;
	private Button btnOk;
	private SettingSelectSpecificationsOnceAdapter specAdapter;
	/**
	 * Every specification shown in the top list, each holding its own value list. Positions in
	 * this list are the parentPosition values the adapter callbacks pass back, so removing one
	 * shifts every later index.
	 */
	private List<SpecificationsListOnceAdapterBean> specs=new ArrayList<SpecificationsListOnceAdapterBean>();
	/**
	 * Current combination rows, one per product of selected values, and the list the price/stock
	 * adapter shows. generateResultRow clears and refills it in place rather than replacing it.
	 */
	private ArrayList<SpecificationCombinationBean> selectSpec=new ArrayList<SpecificationCombinationBean>();
	/**
	 * Snapshot of selectSpec taken just before each regeneration. It is used only to carry price
	 * and stock over to rows whose combination id is unchanged.
	 */
	private ArrayList<SpecificationCombinationBean> lastSelectSpec=new ArrayList<SpecificationCombinationBean>();
	private final int GET_SPEC_SUCCESS = 0;
	/**
	 * Selected values per specification, keyed by the specification id parsed as an int. add,
	 * remove and the delete callbacks drop a key once its list empties, so the map's size counts
	 * specifications with at least one selected value.
	 */
	HashMap<Integer,List<SpecificationValuesBean>> selectMap=new HashMap<Integer,List<SpecificationValuesBean>>();
	private SettingSelectSpecificationsSecoundAdapter selectSpecOfStoreAndPriceAdapter;
	/**
	 * Collects the OK result, one "name|price|stock|id" entry per row followed by a comma. check()
	 * appends to it too, which is why the OK handler empties it before building.
	 */
	private StringBuilder resultBuider;
	private Dialog confirmDialog;
	private String categoryId;
	private LoadingDialog loading;
	private CenterTextInputDialog addDialog;
	private TextView tv_specificationName;
	private SpecificationBathSettingDialog bathSettingDialog;
	private Button btnAllSet;//批量设置价格和库存
	/**
	 * Sum of all row stocks, rebuilt by the OK handler as a double; for example, stocks "3" and
	 * "2" give 5.0.
	 */
	private double acountStockNumber=0;//转换生成商品库存总数量
	private Button btn_ok,btn_allSetting;
	private LinearLayout rlGenerateTitle;//批量设置栏布局
	private TextView tvTip;//生成行布局提示 
	private ImageView ivSample;
	private View line;
	private boolean isFromEdit=false;//是否是从编辑页面进入
	private String goodsId;
	private HashMap<String, String> noChangeSelectMap;
	private CenterTextInputDialog addSpecTypeDialog;//规格类别
	private Dialog myDialog;//删除规格项dialog
	/**
	 * Combination rows passed in for editing. setSelectedSpec splits their ids to decide which
	 * values start out selected.
	 */
	ArrayList<SpecificationCombinationBean> fromEditlist;

	/**
	 * Binds the specification list after a fetch. It reads the fields rather than the message
	 * object, and it builds a new price/stock adapter only when selectSpec already has rows; with
	 * no rows, the adapter set in initData stays bound.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == GET_SPEC_SUCCESS) {
				int sizeNum = selectMap.size();
				specAdapter = new SettingSelectSpecificationsOnceAdapter(RleaseGoodsSpecActivity.this, specs);
				specAdapter.setTopGridViewItemListener(RleaseGoodsSpecActivity.this);
				lv_selectSpecifications.setAdapter(specAdapter);
				if (selectSpec!=null && selectSpec.size() > 0) {
					selectSpecOfStoreAndPriceAdapter = new SettingSelectSpecificationsSecoundAdapter(RleaseGoodsSpecActivity.this, selectSpec);
					lv_writeSpecifications.setAdapter(selectSpecOfStoreAndPriceAdapter);
				} 
				setTextViewTipVisible();
			}
		}
	};
	/**
	 * Index in specs of the specification whose custom entry was tapped, or -1. addDialog and
	 * addDefaultSpec read it, and the add-value request's onAfter resets it to -1.
	 */
	private int addSpecPosition=-1;//添加规格时候用

	/**
	 * Shows the hint when specifications exist but no rows have been generated yet. Shows the
	 * sample image when there are no specifications or either adapter is still missing.
	 */
	private void setTextViewTipVisible() {
		if (selectSpecOfStoreAndPriceAdapter!=null && specAdapter!=null) {
			if (selectSpecOfStoreAndPriceAdapter.getCount()==0 && specAdapter.getCount()>0) {
				tvTip.setVisibility(View.VISIBLE);
			}else {
				tvTip.setVisibility(View.GONE);
			}
			if (specAdapter.getCount()==0) {
				ivSample.setVisibility(View.VISIBLE);
			}else {
				ivSample.setVisibility(View.GONE);
			}
		}else {
			ivSample.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * initView must run before initData, because initData writes to the views and lists that
	 * initView looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.release_goods_spec);
		initView();
		initData();
	}

	@SuppressWarnings("unchecked")
	private void initView() {
		setTitle("商品规格");
		
		// The top bar's right icon opens the dialog for a new specification name.
		topBar.getIv_right().setVisibility(View.VISIBLE);
		topBar.getIv_right().setBackgroundResource(R.drawable.release_goods_spec_add_blue);
		topBar.setRightImgVListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (addSpecTypeDialog!=null && !addSpecTypeDialog.isShowing()) {
					addSpecTypeDialog.show();
				}
			}
		});
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_allSetting = (Button) findViewById(R.id.btn_allSetting);
		tv_specificationName = (TextView) findViewById(R.id.tv_specificationName);
		lv_selectSpecifications = (ScrollListView) findViewById(R.id.lv_selectSpecifications);
		lv_writeSpecifications = (ScrollListView) findViewById(R.id.lv_writeSpecifications);
		// Item clicks on the specification list itself are switched off. Value taps reach this
		// activity through the adapter's TopGridViewItemListener callbacks instead.
		lv_selectSpecifications.setClickable(false);
		lv_selectSpecifications.setPressed(false);
		lv_selectSpecifications.setEnabled(false);
		
		loading = new LoadingDialog(RleaseGoodsSpecActivity.this, null);
		
		addDialog = new CenterTextInputDialog(this, R.style.info_dialog);
		addDialog.setContentMaxLength(10);
		addDialog.setTitle("自定义规格值");
		addDialog.et_specificationName.setHint("如:黄色、套餐一、S码");
		addDialog.setClickCallBack(new ClickCallBack() {
			/**
			 * 调用接口
			 */
			@Override
			public void okClick(String value) {
				// Rejects empty input, more than 10 characters, and a name already present in the
				// chosen specification. Only then is the server asked to create the value, and the
				// dialog hides without waiting for the reply.
				if (AppTools.isEmptyString(value)) {
					AppTools.showToast(getApplicationContext(), "请输入！");
				} else if (value.length() > 10) {
					AppTools.showToast(getApplicationContext(), "最大只能输入10个字！");
				} else {
					if (addSpecPosition!=-1) {
						for (SpecificationValuesBean specAdapterBean : specs.get(addSpecPosition).getSpeci_value_list()) {
							if (value.equals(specAdapterBean.getSpeci_value_name())) {
								AppTools.showToast(getApplicationContext(), "规格已经存在");
								return;
							}
						}
					}
					addDefaultSpec(value);
					addDialog.hide();
				}
			}
			
			@Override
			public void canclaClick() {
				addDialog.hide();
			}
		});
		addSpecTypeDialog = new CenterTextInputDialog(this, R.style.info_dialog);
		addSpecTypeDialog.setContentMaxLength(20);
		addSpecTypeDialog.setTitle("添加规格");
		addSpecTypeDialog.setClickCallBack(new ClickCallBack() {
			/**
			 * 调用接口
			 */
			@Override
			public void okClick(String value) {
				if (AppTools.isEmptyString(value)) {
					AppTools.showToast(getApplicationContext(), "请输入！");
				} else if (value.length() > 20) {
					AppTools.showToast(getApplicationContext(), "最大只能输入20个字！");
				} else {
					// Names are compared exactly against every loaded specification. A match shows
					// a toast and keeps the dialog open.
					boolean isExist = false;
					
					for (SpecificationsListOnceAdapterBean specAdapterBean : specs) {
						if (value.equals(specAdapterBean.getSpeci_name())) {
							isExist = true;
							break;
						}
					}
					
					if (isExist) {
						AppTools.showToast(getApplicationContext(), "已存在该规格！");
					} else {
						addSpecification(value);
						addSpecTypeDialog.hide();
					}
				}
			}
			
			@Override
			public void canclaClick() {
				addSpecTypeDialog.hide();
			}
		});
		btnAllSet=(Button) findViewById(R.id.btn_allSetting);
		btnAllSet.setOnClickListener(this);
		// Both fields of the batch dialog are optional; bathSettingSpecificatin leaves a field
		// alone wherever its input is blank.
		bathSettingDialog = new SpecificationBathSettingDialog(this, R.style.info_dialog);
		bathSettingDialog.setClickListener(new OnSpecSettingClickListener() {
			

			@Override
			public void clickOk(String price, String stock) {
				bathSettingSpecificatin(price,stock);
				bathSettingDialog.dialogDismiss();
			}

			@Override
			public void clickCancle() {
				bathSettingDialog.dialogDismiss();
			}
		});
		
		btnOk = (Button) findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(this);
		
		rlGenerateTitle = (LinearLayout) findViewById(R.id.rl_generate_title);
		line = findViewById(R.id.line);
		tvTip = (TextView) findViewById(R.id.tv_tip);
		ivSample = (ImageView) findViewById(R.id.iv_sample);
		
		// Built once here so back() and onKeyDown reuse the same dialog.
		initConfirmDialog();
	}
	/**
	 * Leaves at once when there are no rows. Otherwise check() validates every row: if one fails,
	 * the confirm dialog offers saving or discarding; if all pass, check() has already triggered
	 * the OK button before finish() runs here.
	 */
	private void back() {
		if(selectSpec != null && selectSpec.size() <= 0) {
			finish();
		}else {
			if(!check()) {
				if (confirmDialog!=null && !confirmDialog.isShowing()) {
					confirmDialog.show();
				}
			}else {
				finish();
			}
		}
	}


	//批量设置价格和库存操作
	private void bathSettingSpecificatin(String price,String number){
		// Applies the batch values to every row, skipping a field whose input is blank. For
		// example, price "9.9" with an empty stock sets every price to 9.9 and keeps each row's
		// stock.
		if (selectSpec!=null && selectSpec.size()>0) {
			for (SpecificationCombinationBean bean : selectSpec) {
				if (!AppTools.isEmptyString(price)) {
					bean.setCombinationPrice(price);;
				}
				if (!AppTools.isEmptyString(number)) {
					bean.setCombinationStock(number);
				}
			}
			// Only the price/stock list needs redrawing; selections are untouched.
			selectSpecOfStoreAndPriceAdapter.notifyDataSetChanged();
		}
	}

	@SuppressWarnings("unchecked")
	private void initData() {
		// Created before anything can call check() or the OK handler, both of which append to it.
		resultBuider = new StringBuilder();
		categoryId = getIntent().getStringExtra("categoryId");
		
		Bundle bundle = getIntent().getExtras();
		// isFromEdit decides both the layout (no batch button, no price/stock list) and which
		// fetch getSpecByStoreCategoryId runs.
		isFromEdit = bundle.getBoolean("isFromEdit");
		goodsId = bundle.getString("goodsId");
		
		// Bound to the current selectSpec list. The handler binds a new adapter after the fetch
		// when rows exist.
		selectSpecOfStoreAndPriceAdapter = new SettingSelectSpecificationsSecoundAdapter(RleaseGoodsSpecActivity.this, selectSpec,isFromEdit);
		lv_writeSpecifications.setAdapter(selectSpecOfStoreAndPriceAdapter);
		if (isFromEdit) {
			noChangeSelectMap = (HashMap<String, String>) bundle.getSerializable("noChangeSelectMap");
			rlGenerateTitle.setBackgroundColor(Color.parseColor("#ebebeb"));
			btn_allSetting.setVisibility(View.GONE);
			tv_specificationName.setText("");
			line.setVisibility(View.GONE);
			lv_writeSpecifications.setVisibility(View.GONE);
			setBatchTitleVisible();
			fromEditlist = (ArrayList<SpecificationCombinationBean>) bundle.getSerializable("list");
			// Shows the names of the rows being edited; for example, "红-S" and "蓝-S" give
			// "已选择:红-S,蓝-S". deleteCharAt drops the trailing comma, which exists because the list
			// is non-empty.
			if (fromEditlist!=null && fromEditlist.size() > 0) {
				StringBuffer bufferName = new StringBuffer();
				for (SpecificationCombinationBean bean : fromEditlist) {
					bufferName.append(bean.getCombinationName());
					bufferName.append(",");
				}
				bufferName.deleteCharAt(bufferName.length()-1);
				tv_specificationName.setText("已选择:"+bufferName.toString());
				selectSpec.addAll(fromEditlist);
			}
		}else {
			line.setVisibility(View.VISIBLE);
			rlGenerateTitle.setBackgroundColor(Color.parseColor("#ffffff"));
			btn_allSetting.setVisibility(View.VISIBLE);
			selectSpecOfStoreAndPriceAdapter.notifyDataSetChanged();
			tv_specificationName.setText("价格/库存");
		}
		// Restores an earlier selection and its rows when the caller passes them back, so
		// reopening the screen keeps what was chosen and priced.
		if (bundle!=null) {
			Serializable map = bundle.getSerializable("selectMap");
			Serializable selectSpecTemp = bundle.getSerializable("selectSpec");
			if (map!=null) {
				@SuppressWarnings("unused")
				HashMap<Integer,List<SpecificationValuesBean>> mapTemp=(HashMap<Integer,List<SpecificationValuesBean>>)map;
				selectMap = mapTemp;
			}
			if (selectSpecTemp!=null) {
				@SuppressWarnings("unused")
				ArrayList<SpecificationCombinationBean> mapTemp=(ArrayList<SpecificationCombinationBean>)selectSpecTemp;
				selectSpec = mapTemp;
			}
		}
		
		// Runs last, after selectMap and fromEditlist are in place, because setSelectedSpec in the
		// fetch callback reads them.
		getSpecByStoreCategoryId();
	}

	/**
	 * The batch title bar appears only while at least one row exists.
	 */
	private void setBatchTitleVisible() {
		if (selectSpec!=null && selectSpec.size() > 0) {
			rlGenerateTitle.setVisibility(View.VISIBLE);
		}else {
			rlGenerateTitle.setVisibility(View.GONE);
		}
	}
	
	private void initConfirmDialog() {
		View contentView = LayoutInflater.from(RleaseGoodsSpecActivity.this).inflate(R.layout.dialog_tv, null);
		TextView tip = (TextView) contentView.findViewById(R.id.tv_tishi);
		tip.setText("放弃系统将不保存您填写的信息");
		// The first listener triggers the OK button to save; the second closes the dialog and
		// leaves without saving.
		confirmDialog = DialogUtil.createOkCancleNoTitleDialog(contentView, RleaseGoodsSpecActivity.this, true, "放弃", "保存", new OnClickListener() {
			@Override
			public void onClick(View v) {
				btnOk.performClick();
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
				finish();
			}
		});
		// Not cancelable, so the user must press one of its two buttons.
		confirmDialog.setCancelable(false);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Swallows the back key while the confirm dialog is up. Together with
		// setCancelable(false), this keeps the dialog open until a button is pressed.
		if (keyCode == KeyEvent.KEYCODE_BACK && confirmDialog.isShowing()) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * Applies the same per-row rules as the OK handler: a row needs a price and a stock, the price
	 * must pass AppTools.isMoney, and the stock must parse above zero. The first failing row shows
	 * a toast naming it and returns false. When all rows pass, it triggers the OK button and
	 * returns true; it also returns true when there are no rows.
	 */
	private boolean check(){
		
		if (selectSpec!=null && selectSpec.size()>0) {
			for (SpecificationCombinationBean bean : selectSpec) {
				if (!AppTools.isEmptyString(bean.getCombinationPrice()) && !AppTools.isEmptyString(bean.getCombinationStock())) {
					if (!AppTools.isMoney(bean.getCombinationPrice())) {
						AppTools.showToast(getApplicationContext(), bean.getCombinationName()+",请填写正确的金额！");
						return false;
					}else {
						if (Double.parseDouble(bean.getCombinationStock())<=0) {
							AppTools.showToast(getApplicationContext(), bean.getCombinationName()+",库存必须大于零！");
							return false;
						}
						resultBuider.append(bean.getCombinationName());
						resultBuider.append("|");
						resultBuider.append(bean.getCombinationPrice());
						resultBuider.append("|");
						resultBuider.append(bean.getCombinationStock());
						resultBuider.append("|");
						resultBuider.append(bean.getCombinationId());
						resultBuider.append(",");
						try {
							acountStockNumber+=Double.parseDouble(bean.getCombinationStock());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}else {
					if (AppTools.isEmptyString(bean.getCombinationPrice())) {
						AppTools.showToast(getApplicationContext(), bean.getCombinationName()+",请填写价格！");
						return false;
					}
					if (AppTools.isEmptyString(bean.getCombinationStock())) {
						AppTools.showToast(getApplicationContext(), bean.getCombinationName()+",请填写库存！");
						return false;
					}
				}
			}
			btnOk.performClick();
		}
		return true;
	}
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.btn_allSetting) {
			//批量设置价格和库存
			if (selectSpec!=null && selectSpec.size()>0) {
				// Batch setting is offered only once rows exist.
				bathSettingDialog.dialogShow();
			}
		} else if (viewId == R.id.btn_ok) {
			// Nothing is validated in edit mode; the caller gets result code 1 with the selected
			// specification ids and the raw rows.
			if (isFromEdit) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				if (selectMap!=null && selectMap.size() > 0) {
					HashMap<String,String> selectMapTemp = new HashMap<String,String>();
					for (Map.Entry<Integer, List<SpecificationValuesBean>> entry : selectMap.entrySet()) {
						// Key and value are both the specification id as text, so 5 becomes "5" ->
						// "5".
						selectMapTemp.put(""+entry.getKey(), ""+entry.getKey());
					}
					bundle.putSerializable("selectSpecIdMap", selectMapTemp);
				}
				if (selectSpec!=null && selectSpec.size()>0) {
					bundle.putSerializable("combinationList", selectSpec);
				}
				intent.putExtras(bundle);
				setResult(1, intent);
				finish();
			}else {
				// Both accumulators are reset because check() may already have added to them.
				acountStockNumber=0;
				resultBuider.delete(0, resultBuider.length());
				if (selectSpec!=null && selectSpec.size()>0) {
					for (SpecificationCombinationBean bean : selectSpec) {
						// A row with both fields filled is checked for a money-format price and a
						// stock above zero. A row missing either field gets a toast naming what is
						// absent. Any failing row stops the whole save without a result.
						if (!AppTools.isEmptyString(bean.getCombinationPrice()) && !AppTools.isEmptyString(bean.getCombinationStock())) {
							if (!AppTools.isMoney(bean.getCombinationPrice())) {
								AppTools.showToast(getApplicationContext(), bean.getCombinationName()+",请填写正确的金额！");
								return;
							}else {
								if (Double.parseDouble(bean.getCombinationStock())<=0) {
									AppTools.showToast(getApplicationContext(), bean.getCombinationName()+",库存必须大于零！");
									return;
								}
								// Entry layout: row "红-S" with price "9.9", stock "3" and id "5-7"
								// gives "红-S|9.9|3|5-7,".
								resultBuider.append(bean.getCombinationName());
								resultBuider.append("|");
								resultBuider.append(bean.getCombinationPrice());
								resultBuider.append("|");
								resultBuider.append(bean.getCombinationStock());
								resultBuider.append("|");
								resultBuider.append(bean.getCombinationId());
								resultBuider.append(",");
								try {
									acountStockNumber+=Double.parseDouble(bean.getCombinationStock());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}else {
							if (AppTools.isEmptyString(bean.getCombinationPrice())) {
								AppTools.showToast(getApplicationContext(), bean.getCombinationName()+",请填写价格！");
								return;
							}
							if (AppTools.isEmptyString(bean.getCombinationStock())) {
								AppTools.showToast(getApplicationContext(), bean.getCombinationName()+",请填写库存！");
								return;
							}
						}
					}
					
					// Every row passed, so the builder ends in a comma, which is removed here. Two
					// rows give, for example, "红-S|9.9|3|5-7,蓝-S|8|2|6-7".
					if (resultBuider.length() > 0) {
						resultBuider.deleteCharAt(resultBuider.length() - 1);
						Intent intent = new Intent(RleaseGoodsSpecActivity.this, ReleaseGoodsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("specStr", resultBuider.toString());
						bundle.putDouble("acountStockNumber", acountStockNumber);
						// selectMap and selectSpec go back to the caller so a later launch can
						// restore them in initData.
						if (selectMap!=null && selectMap.size() > 0) {
							bundle.putSerializable("selectMap", selectMap);
						}
						if (selectSpec!=null && selectSpec.size()>0) {
							bundle.putSerializable("selectSpec", selectSpec);
						}
						intent.putExtras(bundle);
						setResult(3, intent);
						finish();
					}
				}else {
					// With no rows, the caller still gets result code 3, an empty spec string and
					// zero stock.
					Intent intent = new Intent(RleaseGoodsSpecActivity.this, ReleaseGoodsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("specStr", "");
					bundle.putInt("acountStockNumber",0 );
					if (selectMap!=null && selectMap.size() > 0) {
						bundle.putSerializable("selectMap", selectMap);
					}
					if (selectSpec!=null && selectSpec.size()>0) {
						bundle.putSerializable("selectSpec", selectSpec);
					}
					intent.putExtras(bundle);
					setResult(3, intent);
					finish();
				}

			}
		}
		
	}
	
	private void showLoading(){
		if (loading!=null && !loading.isShowing()) {
			loading.show();
		}
	}
	/**
	 * Puts a type-1 entry named "自定义" plus the specification name at index 0.
	 * OnTopGridViewItemListener treats type 1 as a button that opens addDialog rather than a
	 * selectable value. delSpeciValue treats a list of size one as holding only this entry.
	 */
	private void addDefaultData(List<SpecificationValuesBean> specValueList,String speName) {
		//为每个规格添加自定义规格值
		SpecificationValuesBean bean = new SpecificationValuesBean();
		bean.setSpeci_value_name("自定义"+speName);
		bean.setType(1);
		specValueList.add(0, bean);
	}

	/**
	 * Creates the specification on the server. Only when a non-empty id comes back is it appended
	 * locally, holding just its custom entry, so a new specification starts with nothing to
	 * select.
	 */
	private void addSpecification(final String speci_name) {
		ApiManager.addStoreCategorySpecification(categoryId, speci_name, new BaseMetaCallBack<AddStoreCategorySpeciResponse>() {

			@Override
			public void onSuccess(AddStoreCategorySpeciResponse response, int id) {
				// Stops here if the activity is closing, since its lists and views are no longer
				// shown.
				if (isFinishing()) {
					return;
				}
				if (response.body!=null && !StringUtil.isEmpty(response.body)){
					SpecificationsListOnceAdapterBean bean = new SpecificationsListOnceAdapterBean();
					ArrayList<SpecificationValuesBean> specValueList = new ArrayList<>();

					bean.setSpeci_id(response.body);
					bean.setSpeci_name(speci_name);
					bean.setIs_system("0");
					addDefaultData(specValueList, speci_name);
					bean.setSpeci_value_list(specValueList);
					specs.add(bean);
					if (specAdapter==null) {//为保险起见
						specAdapter = new SettingSelectSpecificationsOnceAdapter(RleaseGoodsSpecActivity.this, specs);
					}
					// The adapter is set again so the list shows specs even if the handler never
					// bound it.
					lv_selectSpecifications.setAdapter(specAdapter);
					specAdapter.notifyDataSetChanged();
					setTextViewTipVisible();
				}
			}

			@Override
			public void onError(int retCode, String showMsg, int id) {
				AppTools.showToast(getApplicationContext(), showMsg);
			}
		},this);
	}

	/**
	 * Expects addSpecPosition to point at the specification whose custom entry was tapped. The new
	 * value is appended after the existing ones with type 3 and the id the server returned. It is
	 * not selected, so rows are not regenerated.
	 */
	private void addDefaultSpec(final String specivalue_name) {

		ApiManager.addStoreSpecificationValue(specs.get(addSpecPosition).getSpeci_id(), specivalue_name, new BaseMetaCallBack<AddStoreSpeciValueResponse>() {

			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				if (loading!=null && !loading.isShowing()) {
					loading.show();
				}
			}

			@Override
			public void onSuccess(AddStoreSpeciValueResponse response, int id) {
				if (isFinishing()) {
					return;
				}
				if (response.body!=null && !StringUtil.isEmpty(response.body) ){
					//为自定义规格添加一个子项
					SpecificationValuesBean bean = new SpecificationValuesBean();
					bean.setSpeci_value_name(specivalue_name);
					bean.setType(3);
					bean.setSpeci_value_id(response.body);
					bean.setIs_system("0");
					specs.get(addSpecPosition).getSpeci_value_list().add(bean);
					specAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onAfter(int id) {
				if (isFinishing()) {
					return;
				}
				super.onAfter(id);
				addSpecPosition=-1;
				if (loading!=null && loading.isShowing()) {
					loading.dismiss();
				}
			}

			@Override
			public void onError(int retCode, String showMsg, int id) {
				AppTools.showToast(getApplicationContext(), showMsg);
			}
		},this);
	}
	/**
	 * Edit mode asks for the category's specifications together with goodsId; otherwise the goods
	 * id is empty.
	 */
	private void getSpecByStoreCategoryId() {
		if (isFromEdit) {
			getStoreGoodsSpeci();
		}else {
			getStoreCategorySpeci();
		}
	}
	
	private void getStoreGoodsSpeci() {
		ApiManager.getStoreCategorySpeci(categoryId, goodsId, new BaseMetaCallBack<GetStoreCategorySpeciResponse>() {

			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				showLoading();
			}

			// tbSpeciList entries are added as received, without a custom entry. speciList entries
			// first get a custom entry at index 0, with an empty list created when none came back,
			// and are appended after them.
			@Override
			public void onSuccess(GetStoreCategorySpeciResponse response, int id) {
				if (response.body != null && !isFinishing()) {
					if (response.body.tbSpeciList!=null && response.body.tbSpeciList!=null && response.body.tbSpeciList.size() > 0) {
						specs.addAll(response.body.tbSpeciList);
					}
					if (response.body.speciList!=null) {
						for (SpecificationsListOnceAdapterBean specificationsBean : response.body.speciList) {
							List<SpecificationValuesBean> specValueList = specificationsBean.getSpeci_value_list();
							if (specValueList == null) {
								specificationsBean.setSpeci_value_list(new ArrayList<SpecificationValuesBean>());
								specValueList = specificationsBean.getSpeci_value_list();
							}
							addDefaultData(specValueList, specificationsBean.getSpeci_name());
						}
						if (response.body.speciList!=null && response.body.speciList.size() > 0) {
							specs.addAll(response.body.speciList);
						}
					}
					// Selections are marked before the handler binds the adapters, so the first
					// draw already shows them.
					setSelectedSpec();
					handler.sendMessage(handler.obtainMessage(GET_SPEC_SUCCESS, specs));
				}
			}

			@Override
			public void onError(int retCode, String showMsg, int id) {
				AppTools.showToast(getApplicationContext(), showMsg);
			}

			// The loading dialog closes after success or error, unless the activity is finishing.
			@Override
			public void onAfter(int id) {
				if (isFinishing()) {
					return;
				}
				super.onAfter(id);
				loading.dismiss();
			}
		},this);
	}

	/**
	 * Same flow as getStoreGoodsSpeci but with an empty goods id, used when a new goods item is
	 * being released.
	 */
	private void getStoreCategorySpeci() {
		ApiManager.getStoreCategorySpeci(categoryId, "", new BaseMetaCallBack<GetStoreCategorySpeciResponse>() {

			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				showLoading();
			}

			@Override
			public void onSuccess(GetStoreCategorySpeciResponse response, int id) {
				if (response.body != null && !isFinishing()) {
					if (response.body.tbSpeciList != null && response.body.tbSpeciList != null && response.body.tbSpeciList.size() > 0) {
						specs.addAll(response.body.tbSpeciList);
					}
					if (response.body.speciList != null) {
						for (SpecificationsListOnceAdapterBean specificationsListOnceAdapterBean : response.body.speciList) {
							List<SpecificationValuesBean> specValueList = specificationsListOnceAdapterBean.getSpeci_value_list();
							if (specValueList == null) {
								specificationsListOnceAdapterBean.setSpeci_value_list(new ArrayList<SpecificationValuesBean>());
								specValueList = specificationsListOnceAdapterBean.getSpeci_value_list();
							}
							addDefaultData(specValueList, specificationsListOnceAdapterBean.getSpeci_name());
						}
						if (response.body.speciList != null && response.body.speciList.size() > 0) {
							specs.addAll(response.body.speciList);
						}
					}
					setSelectedSpec();
					handler.sendMessage(handler.obtainMessage(GET_SPEC_SUCCESS, specs));
				}
			}

			@Override
			public void onError(int retCode, String showMsg, int id) {
				AppTools.showToast(getApplicationContext(), showMsg);
			}

			@Override
			public void onAfter(int id) {
				if (isFinishing()) {
					return;
				}
				super.onAfter(id);
				loading.dismiss();
			}
		}, this);
	}

	/**
	 * In edit mode, rebuilds selectMap from fromEditlist: a value counts as selected when its id
	 * equals any dash-separated part of some row's combination id, so row "5-7" selects values 5
	 * and 7. Values without an id, such as custom entries, never match. Outside edit mode, it
	 * marks as selected those fetched values that appear in the restored selectMap.
	 */
	private void setSelectedSpec() {
		if (specs!=null && specs.size() > 0) {
			if (isFromEdit) {
				// Cleared so the map holds only selections derived from the edit rows.
				selectMap.clear();
				for (SpecificationsListOnceAdapterBean specificationsListOnceAdapterBean : specs) {
					for (SpecificationValuesBean specificationValuesBean : specificationsListOnceAdapterBean.getSpeci_value_list()) {
						if (fromEditlist!=null && fromEditlist.size() > 0) {
							for (SpecificationCombinationBean specificationCombinationBean : fromEditlist) {
								String comBinationId = specificationCombinationBean.getCombinationId();
								boolean temp = false;
								if (!TextUtils.isEmpty(comBinationId)) {
									String[] temArr = comBinationId.split("-");
									if (temArr!=null && temArr.length > 0) {
										for (String temp2 : temArr) {
											if (temp2.equals(specificationValuesBean.getSpeci_value_id())) {
												temp = true;
												break;
											}
										}
									}
								}
								if (!TextUtils.isEmpty(specificationCombinationBean.getCombinationId()) && !TextUtils.isEmpty(specificationValuesBean.getSpeci_value_id())) {
									if (temp) {
										specificationValuesBean.setWheatherSelect(1);
										if (selectMap.get(Integer.parseInt(specificationsListOnceAdapterBean.getSpeci_id())) == null) {
											List<SpecificationValuesBean> specValuesBeanlist = new ArrayList<>();
											specValuesBeanlist.add(specificationValuesBean);
											selectMap.put(Integer.parseInt(specificationsListOnceAdapterBean.getSpeci_id()), specValuesBeanlist);
										} else {
											selectMap.get(Integer.parseInt(specificationsListOnceAdapterBean.getSpeci_id())).add(specificationValuesBean);
										}
										// Stops at the first matching row so each value is added
										// to its list once.
										break;
									}
								}
							}
						}
					}
				}
			}else {
				for (Entry<Integer, List<SpecificationValuesBean>> entry : selectMap.entrySet()) {
					SpecificationsListOnceAdapterBean bean = findSpecById(entry.getKey());
					if (bean!=null) {
						for (SpecificationValuesBean value : entry.getValue()) {
							// Matching relies on SpecificationValuesBean.equals through contains
							// and indexOf. Only restored values equal to an entry in the fetched
							// list get marked.
							if (bean.getSpeci_value_list().contains(value)) {
								bean.getSpeci_value_list().get(bean.getSpeci_value_list().indexOf(value)).setWheatherSelect(1);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Parses each specification id as an int and returns the first match, or null when none
	 * matches.
	 */
	private SpecificationsListOnceAdapterBean findSpecById(int id) {
		for (SpecificationsListOnceAdapterBean bean : specs) {
			if (Integer.parseInt(bean.getSpeci_id())==id) {
				return bean;
			}
		}
		return null;
	}

	/**
	 * A tap on a type-1 entry remembers its specification and opens the custom value dialog. Any
	 * other tap flips the value between selected (1) and unselected (0) and updates selectMap to
	 * match. It then rebuilds rows and redraws both the inner grid adapter and the outer list
	 * adapter.
	 */
	@Override
	public void OnTopGridViewItemListener(SettingSelectSpecificationsAdapter adapter, int parentPosition, int childPosition, View view) {
		SpecificationValuesBean specBean = specs.get(parentPosition).getSpeci_value_list().get(childPosition);
		if (specBean.getType()==1) {//自定义
			addSpecPosition=parentPosition;
			addDialog.show();
		}else {
			if(specBean.getWheatherSelect() == 0 ){
				specBean.setWheatherSelect(1);
				add(parentPosition, specBean);
			}else{
				specBean.setWheatherSelect(0);
				remove(parentPosition, specBean);
			}
			refreshGenerateRow();
			adapter.notifyDataSetChanged();
			specAdapter.notifyDataSetChanged();
		}
	}

	/** 生成结果展示 */
	private void refreshGenerateRow() {
		// Rows are regenerated first, because the adapter refresh and the tip check both read
		// selectSpec.
		generateResultRow();
		selectSpecOfStoreAndPriceAdapter.notifyDataSetChanged();
		setTextViewTipVisible();
	}

	/**
	 * Appends the value under its specification's int id, creating the list on first selection.
	 */
	private void add(int parentPosition, SpecificationValuesBean specBean) {
		int id = Integer.parseInt(specs.get(parentPosition).getSpeci_id());
		if (selectMap.get(id)==null) {
			List<SpecificationValuesBean> specValueList = new ArrayList<SpecificationValuesBean>();
			specValueList.add(specBean);
			selectMap.put(id, specValueList);
		}else {
			selectMap.get(id).add(specBean);
		}
	}
	
	/**
	 * Drops the value, then drops the key once its list is empty. An empty list left in selectMap
	 * would make result() yield no combinations.
	 */
	private void remove(int parentPosition, SpecificationValuesBean specBean) {
		int id = Integer.parseInt(specs.get(parentPosition).getSpeci_id());
		if (selectMap.get(id)!=null) {
			selectMap.get(id).remove(specBean);
			if (selectMap.get(id).size() == 0) {
				selectMap.remove(id);
			}
		}
	}
	
	//每次点击选择规格的时候，生成新的规格行之后，要把原来规格行选好的价格和库存保存给新规格行
	private void setSelectedSpecValue(){
		// Copies price and stock from an old row to the new row with the same combination id. With
		// colour values 5 and 6 and size value 7, and the colour specification iterated first,
		// selecting 6 after pricing 5-7 keeps that price on 5-7 and leaves 6-7 blank. A row whose
		// id changes, as when a first size joins a lone colour ("5" becomes "5-7"), starts blank.
		if (lastSelectSpec==null || selectSpec==null || lastSelectSpec.size() == 0 || selectSpec.size() == 0) {
			return;
		}
		
		for (SpecificationCombinationBean bean : selectSpec) {
			for (SpecificationCombinationBean bean2 : lastSelectSpec) {
				if (bean!=null && !TextUtils.isEmpty(bean.getCombinationId()) && bean.getCombinationId().equals(bean2.getCombinationId())) {
					bean.setCombinationPrice(bean2.getCombinationPrice());
					bean.setCombinationStock(bean2.getCombinationStock());
					break;
				}
			}
		}
	}

	/**
	 * Rebuilds selectSpec from the cross product of selectMap, then updates the title text and
	 * batch bar. When two or more specifications are involved, each product entry's id and name
	 * end in a dash; the trailing dash is cut and doubled dashes collapse, so id "5-7--9-" becomes
	 * "5-7-9" and name "红-S--套餐-" becomes "红-S-套餐".
	 */
	private void generateResultRow() {
		if (selectMap.size()>0) {
			// Old rows are copied aside before clearing so setSelectedSpecValue can restore their
			// prices.
			lastSelectSpec.clear();
			lastSelectSpec.addAll(selectSpec);
			selectSpec.clear();
			for (SpecificationValuesBean bean : result(selectMap)) {
				SpecificationCombinationBean combinationBean = new SpecificationCombinationBean();
				// With one specification the entries are the value beans themselves, which
				// append() never touched, so their id text is filled from the value id here.
				if (TextUtils.isEmpty(bean.getSpeci_value_id_str())) {
					bean.setSpeci_value_id_str(bean.getSpeci_value_id()+"");
				}
				String str1 = bean.getSpeci_value_id_str().substring((bean.getSpeci_value_id_str().length()-1), bean.getSpeci_value_id_str().length());
				if (str1.equals("-")) {
					combinationBean.setCombinationId(bean.getSpeci_value_id_str().substring(0, bean.getSpeci_value_id_str().length()-1));
					combinationBean.setCombinationId(combinationBean.getCombinationId().replace("--", "-"));
				}else {
					combinationBean.setCombinationId(bean.getSpeci_value_id_str());
				}
				String str2 = bean.getSpeci_value_name().substring((bean.getSpeci_value_name().length()-1), bean.getSpeci_value_name().length());
				if (str2.equals("-")) {
					combinationBean.setCombinationName(bean.getSpeci_value_name().substring(0, bean.getSpeci_value_name().length()-1));
					combinationBean.setCombinationName(combinationBean.getCombinationName().replace("--", "-"));
				}else {
					combinationBean.setCombinationName(bean.getSpeci_value_name());
				}
				selectSpec.add(combinationBean);
			}

			setSelectedSpecValue();
			
			// Edit mode keeps the grey title bar and hides batch setting; otherwise the white bar
			// and batch button are shown.
			if (!isFromEdit) {
				rlGenerateTitle.setBackgroundColor(Color.parseColor("#ffffff"));
				btn_allSetting.setVisibility(View.VISIBLE);
				selectSpecOfStoreAndPriceAdapter.notifyDataSetChanged();
				tv_specificationName.setText("价格/库存");
			}else {
				rlGenerateTitle.setBackgroundColor(Color.parseColor("#ebebeb"));
				btn_allSetting.setVisibility(View.GONE);
			}
			
			// Lists every row name after "已选择:", separated by commas, with the final comma
			// removed.
			if (selectSpec!=null && selectSpec.size() > 0) {
				StringBuffer bufferName = new StringBuffer();
				for (SpecificationCombinationBean bean : selectSpec) {
					bufferName.append(bean.getCombinationName());
					bufferName.append(",");
				}
				bufferName.deleteCharAt(bufferName.length()-1);
				tv_specificationName.setText("已选择:"+bufferName.toString());
			}else {
				tv_specificationName.setText("");
			}
		}else {
			// Nothing is selected, so all rows go and the title is emptied.
			selectSpec.clear();
			selectSpecOfStoreAndPriceAdapter.notifyDataSetChanged();
			tv_specificationName.setText("");
		}
		setBatchTitleVisible();
		
		
	}

	/**
	 * Folds the map into a cross product: the first entry's list starts the result, and append()
	 * multiplies in each other entry. The map's iteration order sets the order of parts in every
	 * id and name. setSpecId writes each specification id onto its value beans, changing the beans
	 * held in specs and selectMap. An empty map returns null, which generateResultRow avoids by
	 * checking size first.
	 */
	public List<SpecificationValuesBean> result(Map<Integer, List<SpecificationValuesBean>> dimvalue) {
		Set<Entry<Integer, List<SpecificationValuesBean>>> set = dimvalue.entrySet();
		List<SpecificationValuesBean> result = null;
		int firstId=0;
		for (Entry<Integer, List<SpecificationValuesBean>> entry : set) {
			firstId=entry.getKey();
			result = entry.getValue();
			break;
		}

		List<SpecificationValuesBean> interim = new ArrayList<SpecificationValuesBean>();
		setSpecId(firstId, result);
		for (Entry<Integer, List<SpecificationValuesBean>> entry : set) {
			if (entry.getKey().equals(firstId)) {
				continue;
			}
			List<SpecificationValuesBean> existList = entry.getValue();
			setSpecId(entry.getKey(), existList);
			result = append(result, existList);
		}
		return result;
	}

	/**
	 * Stamps the specification id as text on each of its value beans.
	 */
	private void setSpecId(int id, List<SpecificationValuesBean> existList) {
		for (SpecificationValuesBean bean : existList) {
			bean.setSpeci_id(id+"");
		}
	}

	/**
	 * Pairs every entry of result with every entry of existList, so sizes 2 and 3 give 6 entries
	 * in result-major order. Each new entry's id and name text is left + "-" + right + "-": "5"
	 * and "7" give "5-7-", and folding in "9" next gives "5-7--9-". Missing id text on either side
	 * is first filled from the value id.
	 */
	public List<SpecificationValuesBean> append(List<SpecificationValuesBean> result, List<SpecificationValuesBean> existList) {
		List<SpecificationValuesBean> newList = new ArrayList<SpecificationValuesBean>(); // 存放最终结果的集合

		for (int k = 0; k < result.size(); k++) {
			for (int i = 0; i < existList.size(); i++) {
				SpecificationValuesBean specValueBean = new SpecificationValuesBean();
				specValueBean.setSpeci_id(result.get(k).getSpeci_id()+","+existList.get(i).getSpeci_id()+",");
				if (TextUtils.isEmpty(result.get(k).getSpeci_value_id_str())) {
					result.get(k).setSpeci_value_id_str(result.get(k).getSpeci_value_id()+"");
				}
				if (TextUtils.isEmpty(existList.get(i).getSpeci_value_id_str())) {
					existList.get(i).setSpeci_value_id_str(existList.get(i).getSpeci_value_id()+"");
				}
				specValueBean.setSpeci_value_id_str(result.get(k).getSpeci_value_id_str()+"-"+existList.get(i).getSpeci_value_id_str()+"-");
				specValueBean.setSpeci_value_name(result.get(k).getSpeci_value_name() + "-"+existList.get(i).getSpeci_value_name()+"-");
				newList.add(specValueBean);
			}
		}
		return newList;
	}

	/**
	 * This overload does nothing; taps are handled by the four-argument version.
	 */
	@Override
	public void OnTopGridViewItemListener(SettingSelectSpecificationsAdapter adapter, int parentPosition, int childPosition) {
	}

	/**
	 * Deletes the tapped value on the server; local lists change only in the success callback.
	 */
	@Override
	public void OnTopGridViewRemoveListener(SettingSelectSpecificationsAdapter adapter, int parentPosition,
			int childPosition) {
		SpecificationValuesBean specBean = specs.get(parentPosition).getSpeci_value_list().get(childPosition);
		delSpeciValue(specBean, parentPosition, childPosition);
	}

	/**
	 * Asks for confirmation before deleting a specification and all its values.
	 */
	@Override
	public void removeSpec(int position, String specId) {
		showDeleteDailog("你确定要删除本规格和所对应的规格值吗？", position,specId);
	}

	/**
	 * Any earlier delete dialog is dismissed first so myDialog refers to the one now shown. Its
	 * confirm listener starts the delete, and the dialog closes when that request finishes.
	 */
	private void showDeleteDailog(String msg, final int position, final String specId) {
		if (myDialog!=null) {
			myDialog.dismiss();
		}
		
		View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_tv, null);
		TextView tip = (TextView) contentView.findViewById(R.id.tv_tishi);
		tip.setText(msg);
		myDialog = DialogUtil.createOkCancleDialog2(contentView, this, "提示", new OnClickListener() {

			@Override
			public void onClick(View v) {
				delSpec(position, specId);
			}
		}, new OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		
		myDialog.show();
		
	}

	/**
	 * On success, removes the bean from its specification's list and then clears it from
	 * selectMap. If only the custom entry remains, the whole specification key goes; otherwise the
	 * selected entry with the same value id is removed. Rows are then regenerated.
	 */
	private void delSpeciValue(final SpecificationValuesBean bean,
			final int parentPosition, int childPosition) {
		//删除自定义规格值项
		ApiManager.deleteStoreSpecificationValue(bean.getSpeci_value_id(), new BaseMetaCallBack<BaseMetaResponse>() {

			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				if (loading!=null ) {
					loading.show();
				}
			}

			@Override
			public void onSuccess(BaseMetaResponse response, int id) {
				if (isFinishing()) {
					return;
				}
				//删除成功
				specs.get(parentPosition).getSpeci_value_list().remove(bean);

				// A size of one means only the custom entry is left, so nothing of this
				// specification can stay selected.
				if (specs.get(parentPosition).getSpeci_value_list().size()==1) {//只剩下自定义，把改数据从集合中移除
					int specId = Integer.parseInt(specs.get(parentPosition).getSpeci_id());
					selectMap.remove(specId);
				}else {//如果该项被选中则从selectMap中清除
					int specId = Integer.parseInt(specs.get(parentPosition).getSpeci_id());
					List<SpecificationValuesBean> valueList = selectMap.get(specId);
					if (valueList != null) {
						for (SpecificationValuesBean specificationValuesBean : valueList) {
							if (TextUtils.isEmpty(bean.getSpeci_value_id())) {
								break;
							}
							if (bean.getSpeci_value_id().equals(specificationValuesBean.getSpeci_value_id())) {
								// The loop breaks right after removing, so iteration does not
								// continue over the changed list.
								selectMap.get(specId).remove(specificationValuesBean);
								if (valueList.isEmpty()) {
									selectMap.remove(specId);
								}
								break;
							}
						}
					}
				}
				refreshGenerateRow();
				specAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(int retCode, String showMsg, int id) {
				AppTools.showToast(RleaseGoodsSpecActivity.this, showMsg);
			}

			@Override
			public void onAfter(int id) {
				super.onAfter(id);
				if (loading!=null && loading.isShowing()) {
					loading.dismiss();
				}
			}
		}, this);
	}

	/**
	 * On success, drops the specification's key from selectMap and the specification from specs,
	 * which shifts later positions, then regenerates rows.
	 */
	private void delSpec(final int position, final String specId) {
		ApiManager.deleteStoreCategorySpecification(specId, new BaseMetaCallBack<BaseMetaResponse>() {

			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				if (loading!=null ) {
					loading.show();
				}
			}

			@Override
			public void onSuccess(BaseMetaResponse response, int id) {
				if (isFinishing()) {
					return;
				}
				int specId = Integer.parseInt(specs.get(position).getSpeci_id());
				selectMap.remove(specId);
				specs.remove(position);
				refreshGenerateRow();
				specAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(int retCode, String showMsg, int id) {
				AppTools.showToast(RleaseGoodsSpecActivity.this, showMsg);
			}

			@Override
			public void onAfter(int id) {
				if (isFinishing()) {
					return;
				}
				super.onAfter(id);
				if (loading!=null && loading.isShowing()) {
					loading.dismiss();
				}
				// The confirm dialog closes only once the request has finished, whether it
				// succeeded or failed.
				myDialog.dismiss();
			}
		},this);
	}
	

}
