/*
 * Shows a form for adding a takeaway goods category or for renaming or deleting an existing one.
 * The mode comes from two intent extras: a class id other than -1 together with a non-empty name
 * means edit mode, which pre-fills the name and shows the delete button. Add, edit and delete each
 * call TakeAwayGoodsManageApi with this activity as the tag. On success each one posts an EventBus
 * event under its own tag string and finishes; on error it shows the returned message. Leaving
 * through the back key or onFinishActivity first asks for confirmation, and onDestroy cancels the
 * requests tagged with this activity.
 */
package com.normelin.ui.activities.takeaways;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.elsabex.store.vip.manager.EmotionInputFilter;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;

import org.simple.eventbus.EventBus;

public class TakeAwayAddOrCompileCategoryActivity extends MBaseActivity implements View.OnClickListener {

    private TextView mTvTitle;

    private Button mBtnSaveCategory;

    private Button mBtnDeleteCategory;

    private EditText mEditText;

    private MBaseSimpleDialog mDeleteDialog;

    private MBaseSimpleDialog mConfirmDialog;

    /**
     * -1 means no existing category; it is sent as a string in the edit and delete requests.
     */
    private int mClassId;

    private String mClassName;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        mClassId = getIntent().getIntExtra("key_bundle_data_1", -1);
        mClassName = getIntent().getStringExtra("key_bundle_data_2");
        setContentView(R.layout.activity_take_away_add_or_compile_category);
        initView();
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mBtnDeleteCategory = (Button) findViewById(R.id.btn_delete_category);
        mBtnSaveCategory = (Button) findViewById(R.id.btn_save_category);
        mBtnSaveCategory.setOnClickListener(this);
        mBtnDeleteCategory.setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.edt_category_name);
        // Emoji are filtered first and the length is then capped at 20 characters. These filters
        // also apply to the setText below, so a longer pre-filled name is cut to 20.
        mEditText.setFilters(new InputFilter[]{new EmotionInputFilter(), new InputFilter.LengthFilter(20)});
        // Both conditions are required: id 5 with an empty name still shows the add title and
        // hides delete.
        boolean isCompileCategory = mClassId != -1 && !StringUtil.isEmpty(mClassName);
        mTvTitle.setText(isCompileCategory ? "编辑分类" : "添加分类");
        mBtnDeleteCategory.setVisibility(isCompileCategory ? View.VISIBLE : View.GONE);

        mEditText.setText(isCompileCategory ? mClassName : "");
        // Puts the cursor after the pre-filled name so typing continues from its end.
        mEditText.setSelection(mEditText.length());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_save_category) {
            onSaveCategory(v);

        } else if (id == R.id.btn_delete_category) {
            // The dialog is built once and reused; only its right button acts, and the left
            // button's handler is empty.
            if (mDeleteDialog == null) {
                mDeleteDialog = new MBaseSimpleDialog(this, "您确定删除该分类吗？", "删除分类同时会把该分类下面的商品，移到\"未分类商品\"分类中", "取消", "确定");
                mDeleteDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                    @Override
                    public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

                    }

                    @Override
                    public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                        deleteCategory();
                    }
                });
            }
            mDeleteDialog.show();
        }
    }

    /**
     * 保存分类
     *
     * @param view 源界面
     */
    public void onSaveCategory(View view) {
        // Trimming makes a whitespace-only name count as empty and feeds the trimmed text to the
        // unchanged check below. For example, an original "Tea" and an input " Tea " compare
        // equal, so the screen finishes without a request.
        String categoryName = mEditText.getText().toString().trim();
        if (StringUtil.isEmpty(categoryName)) {
            showToast("分类名称不能为空");
            return;
        }

        // The request type depends on mClassName alone: an empty name means add, otherwise the
        // category is edited by mClassId.
        if (StringUtil.isEmpty(mClassName)) {  // 新增分类
            showMBaseWaitDialog();
            TakeAwayGoodsManageApi.addTakeAwayGoodsCategory(categoryName, new BaseMetaCallBack<BaseMetaResponse>() {
                @Override
                public void onSuccess(BaseMetaResponse response, int stateCode) {
                    // If the activity is already closing when the response arrives, the dialog,
                    // event and finish are all skipped.
                    if (isFinishing()) {
                        return;
                    }
                    closeMBaseWaitDialog();
                    // Listeners subscribed to this tag receive an event with an empty payload as
                    // the add signal; edit and delete use their own tags.
                    EventBus.getDefault().post(new MBaseEvent(""), "tag_take_away_category_add_success");
                    finish();
                }

                @Override
                public void onError(int errCode, String errMsg, int stateCode) {
                    if (isFinishing()) {
                        return;
                    }
                    closeMBaseWaitDialog();
                    showToast(errMsg);
                }
            }, this);
        } else if (categoryName.equals(mClassName)) {  // 不修改直接返回列表
            finish();
        } else { // 编辑分类
            showMBaseWaitDialog();
            TakeAwayGoodsManageApi.editTakeAwayGoodsCategory(categoryName, String.valueOf(mClassId), new BaseMetaCallBack<BaseMetaResponse>() {
                @Override
                public void onSuccess(BaseMetaResponse response, int stateCode) {
                    if (isFinishing()) {
                        return;
                    }
                    closeMBaseWaitDialog();
                    EventBus.getDefault().post(new MBaseEvent(""), "tag_take_away_category_edit_success");
                    finish();
                }

                @Override
                public void onError(int errCode, String errMsg, int stateCode) {
                    if (isFinishing()) {
                        return;
                    }
                    closeMBaseWaitDialog();
                    showToast(errMsg);
                }
            },this);
        }
    }

    /**
     * 删除分类
     */
    private void deleteCategory() {
        // Runs only from the delete dialog's right button. It deletes by mClassId and, on success,
        // posts the delete tag and finishes.
        TakeAwayGoodsManageApi.deleteTakeAwayGoodsCategory(String.valueOf(mClassId), new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int stateCode) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                EventBus.getDefault().post(new MBaseEvent(""), "tag_take_away_category_delete_success");
                finish();
            }

            @Override
            public void onError(int errCode, String errMsg, int stateCode) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                showToast(errMsg);
            }
        },this);
    }

    /**
     * back 点击事件
     *
     * @param view 源界面
     */
    public void onFinishActivity(View view) {
        // Reached from the back control; it goes through the same confirmation as the hardware
        // back key.
        exitActivityConfirm();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and opens the confirmation only while that dialog is not already
            // showing; otherwise the default key handling runs.
            if (mConfirmDialog == null || !mConfirmDialog.isShowing()) {
                exitActivityConfirm();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitActivityConfirm() {
        if (mConfirmDialog == null) {
            // Created lazily and reused; only the right button finishes the activity.
            mConfirmDialog = new MBaseSimpleDialog(this, "", "您确定要退出编辑？", "取消", "确定");
            mConfirmDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

                }

                @Override
                public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                    finish();
                }
            });
        }
        mConfirmDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the API requests registered under this activity, so their callbacks are not
        // expected after destruction.
        TakeAwayGoodsManageApi.cancel(this);
    }
}
