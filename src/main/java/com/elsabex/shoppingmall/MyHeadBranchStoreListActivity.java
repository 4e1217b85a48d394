/*
 * Shows the signed-in store's linked stores as a paged list, headed as branch stores when the
 * intent's "branch_type" is 2 and as head stores otherwise. requestData fetches one page for
 * mCurrPage and hands it to MyHeadBranchStoreListAdapter, replacing the list on page 1 and
 * appending on later pages. Pull-down resets mCurrPage to 1, and pull-up raises it before the
 * request; every failed or empty later page lowers it again. The options dialog opens screens to
 * add stores or batch-delete them, or switches the store to single mode, which requires an empty
 * list. Event-bus subscribers reload the list or drop one store when related screens report
 * changes.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.BranchAndHeadShopApi;
import com.alrevex.bean.shoppingmall.StoreBranchsBean;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.dialog.common.MBaseRightDialog;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

/**
 * 我的总店/我的分店管理页
 */
public class MyHeadBranchStoreListActivity extends MBaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	/**
	 * 1:总店，2：分店
	 */
	private int mBranchType;
	private View mLoadingErrorView;
	private PullToRefreshView mPullToRefreshView;
	private TextView mTvTitle;
	private ImageView mIvAddIcon;
	private TextView mTvEmptyTxt;
	private RecyclerView mRecyclerView;

	private MBaseRightDialog mOptionsDialog;
	private MBaseSimpleDialog mSwitchSingleDialog;
	private MBaseSimpleDialog mHasBindStoreDialog;

	private MyHeadBranchStoreListAdapter mStoreListAdapter;
	private int mCurrPage = 1;
	private final int PAGESIZE = 20;

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		// A missing extra yields -1, and the activity closes before inflating its layout, so no
		// view field is ever used with an unknown type.
		mBranchType = getIntent().getIntExtra("branch_type", -1);
		if (mBranchType == -1) {
			finish();
			return;
		}

		setContentView(R.layout.my_head_branch_store_list_activity);

		initView();
		initData();
	}

	private void initView() {
		mLoadingErrorView = findViewById(R.id.layout_net_error);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvTitle.setText(mBranchType == 2 ? "我的分店" : "我的总店");

		mIvAddIcon = (ImageView) findViewById(R.id.iv_add);
		mTvEmptyTxt = (TextView) findViewById(R.id.tv_empty_data_txt);

		mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

		mRecyclerView.setHasFixedSize(true);
		mStoreListAdapter = new MyHeadBranchStoreListAdapter(mBranchType);
		mRecyclerView.setAdapter(mStoreListAdapter);

		// The retry control on the error view reloads from page 1 with the wait dialog, the same
		// as the first load.
		findViewById(R.id.tv_loadingTip).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						initData();
					}
				});
	}

	/**
	 * Unlike onHeaderRefresh, this also shows the wait dialog, because no pull gesture is there to
	 * show progress.
	 */
	private void initData() {
		mCurrPage = 1;
		showMBaseWaitDialog();
		requestData();
	}

	/**
	 * 
	 * @Title: requestData
	 * @Description: 请求数据
	 * @return void 返回类型
	 */
	private void requestData() {
		BranchAndHeadShopApi.getStoreBranchs(com.normelin.royal.tools.AppTools.getStoreid(), String.valueOf(mBranchType),
				"", mCurrPage, PAGESIZE,
				new BaseMetaCallBack<StoreBranchsBean>() {

					@Override
					public void onSuccess(StoreBranchsBean response, int id) {
						// Responses that arrive after the activity began finishing are dropped, so
						// views and dialogs of a closing screen are not touched.
						if (isFinishing()) {
							return;
						}
						if (response != null && response.isSuccess()) {
							if (response.body != null) {
								// 分页相关设置
								mPullToRefreshView
										.setEnablePullLoadMoreDataStatus(!response.body.isLastPage);
								if (response.body.stores != null
										&& response.body.stores.size() > 0) {
									mTvEmptyTxt.setVisibility(View.GONE);
									mPullToRefreshView
											.setVisibility(View.VISIBLE);
									// Page 1 replaces the list and later pages append: a second
									// page of 20 stores after a first of 20 gives 40 rows.
									mStoreListAdapter.addData(
											response.body.stores,
											mCurrPage != 1);
								} else {
									// On an empty first page the adapter is also cleared, so
									// getCurrentDataAll reports zero stores to SwitchToSingleMode
									// and batchDelete. On an empty later page mCurrPage is rolled
									// back, so the next pull-up asks for the same page again.
									if (mCurrPage == 1) {
										showEmptyTxt();
										mStoreListAdapter.addData(
												new ArrayList<StoreInfoBean>(),
												false);
									} else {
										showToast("没有更多数据");
										--mCurrPage;
									}
								}
							} else {
								// A success without a body shows the server message on page 1, and
								// otherwise a "no more data" message.
								showToast(mCurrPage == 1 ? response.meta.msg
										: "没有更多数据");
							}
							mLoadingErrorView.setVisibility(View.GONE);
						} else {
							if (response != null) {
								showToast(response.meta.msg);
							}
							// Failing on page 1 swaps the list for the error view. Failing on a
							// later page keeps the rows already shown and undoes the increment
							// made by onFooterRefresh.
							if (mCurrPage == 1) {
								mLoadingErrorView.setVisibility(View.VISIBLE);
								mPullToRefreshView.setVisibility(View.GONE);
							} else {
								--mCurrPage;
							}
						}
						// Both refresh indicators are reset whichever gesture started the request,
						// because one callback serves both.
						closeMBaseWaitDialog();
						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView.onHeaderRefreshComplete();
					}

					@Override
					public void onError(int id, String msg, int code) {
						if (isFinishing()) {
							return;
						}
						closeMBaseWaitDialog();
						showToast(msg);
						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView.onHeaderRefreshComplete();
						// As in onSuccess, a network failure on page 1 shows the error view, and
						// on a later page it only rolls mCurrPage back.
						if (mCurrPage == 1) {
							mLoadingErrorView.setVisibility(View.VISIBLE);
							mPullToRefreshView.setVisibility(View.GONE);
						} else {
							--mCurrPage;
						}
					}
				});
	}

	/**
	 * 
	 * @Title: showEmptyTxt
	 * @Description: 显示空数据
	 * @return void 返回类型
	 */
	private void showEmptyTxt() {
		String mBracketTxt = getResources().getString(
				R.string.branch_store_bracket_txt);
		String mPromptTxt = getResources().getString(
				mBranchType == 2 ? R.string.has_no_branch_store_prompt
						: R.string.has_no_head_store_prompt);

		// Only the bracket part is greyed: the span starts at the prompt length and runs to the
		// end. For example, a 10-character prompt with a 4-character bracket colours the
		// characters at 10 to 13.
		SpannableString mStyleTxt = new SpannableString(String.format("%s%s", mPromptTxt,mBracketTxt));
		mStyleTxt.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)), mPromptTxt.length(), mStyleTxt.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		mTvEmptyTxt.setText(mStyleTxt);
		mTvEmptyTxt.setVisibility(View.VISIBLE);
		mPullToRefreshView.setVisibility(View.GONE);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Page 1 replaces the adapter's data in onSuccess, so a pull-down discards all appended
		// pages.
		mCurrPage = 1;
		requestData();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page is raised before the request. requestData lowers it again when the page fails
		// or comes back empty.
		++mCurrPage;
		requestData();
	}

	public void onBranchOptionsClick(View view) {
		// The first click builds the dialog, and initOptionsDialog itself shows it and rotates the
		// icon. Later clicks do the same only when the dialog is not already visible. The dismiss
		// listener rotates the icon back.
		if (mOptionsDialog == null) {
			initOptionsDialog();
		} else if (!mOptionsDialog.isShowing()) {
			openOptions(true);
			mOptionsDialog.show();
		}
	}

	/**
	 * 
	 * @Title: openOptions
	 * @Description: 开启或关闭头部图片点击动画
	 * @param open
	 *            true 开启 false 关闭
	 * @return void 返回类型
	 */
	private void openOptions(boolean open) {
		Animation lan = AnimationUtils.loadAnimation(this,
				open ? R.anim.rotate_right : R.anim.rotate_left);
		lan.setInterpolator(new LinearInterpolator());
		mIvAddIcon.startAnimation(lan);
	}

	/**
	 * 
	 * @Title: initOptionsDialog
	 * @Description: 初始化选项dialog
	 * @return void 返回类型
	 */
	private void initOptionsDialog() {
		mOptionsDialog = new MBaseRightDialog(this);
		mOptionsDialog.addItemView(mBranchType == 2 ? "添加分店" : "添加总店",
				R.drawable.mall_icon_add);
		// Item positions depend on the type. For type 2 they are 0 add, 1 batch delete, 2 single
		// mode. For other types they are 0 add, 1 single mode. The click switch relies on this
		// order.
		if (mBranchType == 2) {
			mOptionsDialog.addItemView("批量删除", R.drawable.mall_icon_delete);
		}
		mOptionsDialog.addItemView("单店模式", R.drawable.mall_icon_switch_mode);
		mOptionsDialog
				.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						openOptions(false);
					}
				});

		mOptionsDialog
				.setOnMBaseRightDialogItemOnClick(new MBaseRightDialog.OnMBaseRightDialogItemOnClick() {

					@Override
					public void mbaseRightDialogItemOnClick(
							AdapterView<?> parent, View view, int position,
							long id, Dialog dialog) {
						switch (position) {
						case 0:// 添加分店或总店
							Intent mIntentAdd = new Intent(
									MyHeadBranchStoreListActivity.this,
									AddHeadBranchShopActivity.class);
							mIntentAdd.putExtra("branchType", mBranchType);
							startActivity(mIntentAdd);
							break;
						case 1:
							openOptions(false);
							// Position 1 means single mode for type 1 and batch delete for type 2,
							// matching the items added above.
							if (mBranchType == 1) {// 跳转单店模式弹框
								SwitchToSingleMode();
							} else {// 跳转到分店删除页面
								batchDelete();
							}
							break;
						case 2:// 跳转到单店模式弹框
							openOptions(false);
							SwitchToSingleMode();
							break;

						default:
							break;
						}
					}
				});

		openOptions(true);
		mOptionsDialog.show();
	}

	/**
	 * 
	 * @Title: SwitchToSingleMode
	 * @Description: 切换到单店模式弹框
	 * @return void 返回类型
	 */
	private void SwitchToSingleMode() {
		// Only the stores loaded into the adapter are counted. An empty list leads to the confirm
		// dialog, and any loaded store leads to the dialog telling the user to unbind or delete
		// first.
		if (mStoreListAdapter.getCurrentDataAll().size() == 0) {
			if (mSwitchSingleDialog == null) {
				initSwitchToSingleModeDialog();
			}
			mSwitchSingleDialog.show();
		} else {
			if (mHasBindStoreDialog == null) {
				initHasBindStoreDialog();
			}
			mHasBindStoreDialog.show();
		}
	}

	/**
	 * 
	 * @Title: onSearchClick
	 * @Description: 跳转到搜索页面
	 * @return void 返回类型
	 */
	public void onSearchClick(View view) {
		Intent mIntent = new Intent(MyHeadBranchStoreListActivity.this,
				BranchStoreSearchActivity.class);
		mIntent.putExtra("branch_type", mBranchType);
		startActivity(mIntent);
	}

	/**
	 * 
	 * @Title: onBackClick
	 * @Description: 返回
	 * @return void 返回类型
	 */
	public void onBackClick(View view) {
		finish();
	}

	/**
	 * 
	 * @Title: batchDelete
	 * @Description:批量删除
	 * @return void 返回类型
	 */
	private void batchDelete() {
		if (mStoreListAdapter.getCurrentDataAll().size() == 0) {
			showToast("没有店铺");
			return;
		}
		Intent mIntent = new Intent(MyHeadBranchStoreListActivity.this,
				BatchDeleteBranchStoreActivity.class);
		// The adapter's own list is passed together with the branch type and the number of the
		// last page loaded.
		mIntent.putExtra("store_branchs", mStoreListAdapter.getCurrentDataAll());
		mIntent.putExtra("branch_type", mBranchType);
		mIntent.putExtra("current_page", mCurrPage);
		startActivity(mIntent);
	}

	/**
	 * 
	 * @Title: resetStoreType
	 * @Description: 还原店铺身份
	 * @return void 返回类型
	 */
	private void resetStoreType() {
		showMBaseWaitDialog();
		// A success sets the application-wide branch type to 0, opens the identity selection
		// screen and closes this one. A failure only shows the message.
		BranchAndHeadShopApi.resetStoreBranchType(com.normelin.royal.tools.AppTools.getStoreid(),
				String.valueOf(mBranchType), new BaseMetaCallBack<BaseMetaResponse>() {

					@Override
					public void onSuccess(BaseMetaResponse response,int id) {
						if (isFinishing()) {
							return;
						}
						closeMBaseWaitDialog();
						showToast(response.meta.msg);
						if (response.isSuccess()) {
							//单店模式，默认为0
							RoyalApplication.getInstance().setBranchType(0);
							//单店模式重新拉取选择界面
							Intent mIntent = new Intent(MyHeadBranchStoreListActivity.this,HeadAndBranchShopSelectActivity.class);
							startActivity(mIntent);
							finish();
						}
					}

					@Override
					public void onError(int id, String msg, int code) {
						if (isFinishing()) {
							return;
						}
						closeMBaseWaitDialog();
						showToast(msg);
					}
				});
	}

	/**
	 * 
	 * @Title: initSwitchToSingleModeDialog
	 * @Description: 初始化切换为单店模式dialog
	 * @return void 返回类型
	 */
	private void initSwitchToSingleModeDialog() {
		// The dialog text names the kind of pending request that becomes void: joining a head
		// store for type 1, and adding branches otherwise.
		String mContentTxt = String
				.format("确定切换回单店模式吗？切换回单店模式后，你可以重新选择身份开启总店与分店模式，但是当前发出的%s申请将全部失效。",
						mBranchType == 1 ? "加入总店" : "添加分店");

		// Built once and reused. The text depends only on mBranchType, which does not change after
		// onMBaseCreate. Only the right button acts, calling resetStoreType.
		mSwitchSingleDialog = new MBaseSimpleDialog(this, "", mContentTxt, "取消",
				"确定");
		mSwitchSingleDialog
				.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

					@Override
					public void mbaseSimpleDialogRightBtnClick(View view,
							Dialog dialog) {
						resetStoreType();
					}

					@Override
					public void mbaseSimpleDialogLeftBtnClick(View view,
							Dialog dialog) {
					}
				});
	}

	/**
	 * 
	 * @Title: initHasBindStoreDialog
	 * @Description: 初始化已绑定店铺弹框
	 * @return void 返回类型
	 */
	private void initHasBindStoreDialog() {
		String mContentTxt = String
				.format("当前店铺已绑定%s，如需切换单店模式，请先%s。", mBranchType == 1 ? "总店"
						: "分店", mBranchType == 1 ? "解除绑定的总店" : "删除所有的已绑定的分店");

		// Both button handlers are empty, so this dialog only informs the user.
		mHasBindStoreDialog = new MBaseSimpleDialog(this, "", mContentTxt, "",
				"确定");
		mHasBindStoreDialog
				.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

					@Override
					public void mbaseSimpleDialogRightBtnClick(View view,
							Dialog dialog) {
					}

					@Override
					public void mbaseSimpleDialogLeftBtnClick(View view,
							Dialog dialog) {
					}
				});
	}

	/**
	 * After a batch delete the list reloads from page 1, because rows across several pages may
	 * have gone.
	 */
	@Subscriber
	public void onBatchDeleteBranchsSuccess(BatchDeleteBranchsSuccessEvent event) {
		if (isFinishing()) {
			return;
		}
		initData();
	}

	@Subscriber
	public void onDeleteOrUnbindStoreSuccessEvent(
			DeleteOrUnbindStoreSuccessEvent event) {
		if (isFinishing()) {
			return;
		}
		// Removes the store by id. If that empties the list, it reloads from page 1 to show either
		// the remaining server pages or the empty text.
		mStoreListAdapter.deleteStore(event.mStoreId);
		if (mStoreListAdapter.getCurrentDataAll().size() == 0) {
			initData();// 重新拉取数据
		}
	}

	/**
	 * 
	 * @Title: agreeAddBranchOrHeadStore
	 * @Description:检测到有加入总店或者添加分店的信息则刷新列表
	 * @return void 返回类型
	 */
	@Subscriber(tag = "bus_add_branch_or_mainstroe_refresh")
	public void agreeAddBranchOrHeadStore(String bindOrUnbind) {
		if (isFinishing()) {
			return;
		}
		// Binding changes reload the list for either type. The unbind and delete-branch handlers
		// below reload only when the type is 1.
		if (mBranchType != -1) {
			initData();
		}
	}

	/**
	 * 
	 * @Title: agreeUnbindHeadStore
	 * @Description: 总店解除绑定分店申请
	 * @return void 返回类型
	 */
	@Subscriber(tag = "bus_unbunding_branch_mainstore_refresh")
	public void agreeUnbindHeadStore(String bindOrUnbind) {
		if (isFinishing()) {
			return;
		}
		// Only the head store list (type 1) reacts to this tag.
		if (mBranchType == 1) {
			initData();
		}
	}

	/**
	 * 
	 * @Title: headStoreDeleteBranch
	 * @Description: 总店删除分店
	 * @return void 返回类型
	 */
	@Subscriber(tag = "bus_mainstore_delete_branch_refresh")
	public void headStoreDeleteBranch(String bindOrUnbind) {
		if (isFinishing()) {
			return;
		}
		// Only the head store list (type 1) reacts to this tag.
		if (mBranchType == 1) {
			initData();
		}
	}

	/**
	 * 
	 * @Title: storeAgreeOrUnbind
	 * @Description: 总店建立绑定或者同意分店申请
	 * @return void 返回类型
	 */
	@Subscriber(tag = "bus_mainstore_agree_branch_refresh")
	public void storeAgreeOrUnbind(String bindOrUnbind) {
		if (isFinishing()) {
			return;
		}
		// As for bus_add_branch_or_mainstroe_refresh, either type reloads from page 1.
		if (mBranchType != -1) {
			initData();
		}
	}
}
