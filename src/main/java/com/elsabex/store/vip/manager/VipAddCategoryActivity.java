/*
 * Lets the user tick member categories (labels) for the members whose ids arrive in the
 * "MemberIdsKey" extra, add new labels, and save the assignment. On create it loads all of the
 * store's labels into labels, which VipAddCategoryAdapter shows and toggles in place. Saving turns
 * the ticked labels into ids through VipUtil.getLableIds and sends them with memberids to
 * setMemberLabel, and the activity closes on success. A label added through the dialog is posted,
 * and then the list is reloaded with existing ticks carried over.
 */
package com.elsabex.store.vip.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.vipmanager.LableBean;
import com.alrevex.bean.vipmanager.MemberLabelsBean;
import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;
import java.util.List;

public class VipAddCategoryActivity extends MBaseActivity implements View.OnClickListener{
	private ListView list_vipCategory;
	/**
	 * Shared with the adapter, which flips each item's isSelect. The same list object is cleared
	 * and refilled, never replaced, so the adapter keeps seeing it.
	 */
	List<MemberLabelsBean.Lable> labels = new ArrayList<MemberLabelsBean.Lable>();
	private VipAddCategoryAdapter adapter;
	private String memberids;
	/**
	 * Set only at save time, from the ticked labels.
	 */
	String labelids;

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.vip_addcategory_activity);
		findViewById(R.id.tv_addVip).setOnClickListener(this);
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.tv_save).setOnClickListener(this);
		list_vipCategory = (ListView) findViewById(R.id.list_vipCategory);
		adapter = new VipAddCategoryAdapter(this,R.layout.vip_addcategory_item,labels);
		list_vipCategory.setAdapter(adapter);
		if(getIntent() != null){
			memberids = getIntent().getStringExtra("MemberIdsKey");
		}
		getMemberLabels();
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_left) {
			finish();
		} else if (id == R.id.tv_save) {
			//保存
			if(TextUtils.isEmpty(memberids)){
				// Without member ids from the caller there is nothing to save, so no request is
				// sent.
				showToast("请选择会员");
				return;
			}
			// An empty result means no label is ticked.
			labelids = VipUtil.getLableIds(labels);
			if(TextUtils.isEmpty(labelids)){
				showToast("请选择分类");
				return;
			}
			showMBaseWaitDialog();
			VipManagerApi.setMemberLabel(com.normelin.royal.tools.AppTools.getStoreid(), memberids,labelids, new BaseMetaCallBack<BaseMetaResponse>() {
				@Override
				public void onSuccess(BaseMetaResponse t, int id) {
					if (isFinishing()) {
						return;
					}
					closeMBaseWaitDialog();
					showToast(R.string.setMemeber_success);
					// Closes only after the server accepts the assignment. On error the screen
					// stays open so the user can retry.
					finish();
				}

				@Override
				public void onError(int errorCode, String errorMsg, int id) {
					if (isFinishing()) {
						return;
					} else {
						showToast(errorMsg);
						closeMBaseWaitDialog();
					}
				}
			});
		} else if (id == R.id.tv_addVip) {
			showAddCategoryDialog();
		}
	}

	private void getMemberLabels() {
		showMBaseWaitDialog();
		// Page 1 with Integer.MAX_VALUE as the page size, so one request asks for every label.
		VipManagerApi.getMemberLabels(com.normelin.royal.tools.AppTools.getStoreid(), 1, Integer.MAX_VALUE,
				new BaseMetaCallBack<MemberLabelsBean>() {
					@Override
					public void onSuccess(MemberLabelsBean t, int id) {
						if (isFinishing()) {
							return;
						}
						closeMBaseWaitDialog();
						//标记上以前选中状态
						for (MemberLabelsBean.Lable lable : labels) {
							// Ticks from the current list are copied onto matching items of the
							// fresh list before it replaces the old one, so a reload after adding
							// a label keeps the user's choices. Matching uses contains and
							// indexOf, that is, Lable's equals.
							if (lable != null && lable.isSelect) {
								List<MemberLabelsBean.Lable> lables = t.body;
								if (lables != null && lables.contains(lable)) {
									lables.get(t.body.indexOf(lable)).isSelect = true;
								}
							}
						}
						// Refilled in place so the adapter's reference stays valid.
						labels.clear();
						if (t.body != null) {
							labels.addAll(t.body);
						}
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onError(int errorCode, String errorMsg, int id) {
						if (isFinishing()) {
							return;
						} else {
							showToast(errorMsg);
							closeMBaseWaitDialog();
						}

					}
				});
	}

	/**
	 * 显示自定义分类dialog
	 */
	private void showAddCategoryDialog() {
		VipAddCategoryDialog dialog = new VipAddCategoryDialog(this, "新添分类",
				"请输入你新增的会员分类", "输入分类名称", "取消", "确定", new VipAddCategoryDialog.IDialogCallBack() {
					@Override
					public void dialogConfirm(String edtContent) {
						showMBaseWaitDialog();
						// Posts the trimmed name from the dialog. On success the labels are
						// reloaded, which keeps the current ticks.
						VipManagerApi.addLabel(com.normelin.royal.tools.AppTools.getStoreid(), edtContent, new BaseMetaCallBack<LableBean>() {
							@Override
							public void onSuccess(LableBean t, int id) {
								if (isFinishing()) {
									return;
								}
								closeMBaseWaitDialog();
								showToast(R.string.addLable_success);
								getMemberLabels();
							}
							@Override
							public void onError(int errorCode, String errorMsg, int id) {
								if (isFinishing()) {
									return;
									}
								closeMBaseWaitDialog();
								showToast(errorMsg);
							}
						});
					}

					@Override
					public void dialogCancle() {
					}
				});
		dialog.show();
	}
}
