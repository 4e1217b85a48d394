/*
 * Runs the early-settlement bill generation for a store. A confirmation dialog comes first, then
 * an API request, with a progress dialog shown while it runs. showConfirmDialog saves the store
 * id. The confirm button calls generateAccount, which reports start and shows the progress dialog
 * only when the request parameters pass verification; otherwise it shows a toast with the
 * verification message. The request callback dismisses the progress dialog and hands either the
 * response body or the error text to the IAccountCreateInterface. Both dialogs are created on
 * first use and reused; destroyHelper dismisses them and clears every reference.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.GenerateAccountResponse;
import com.alrevex.dialog.common.MBaseSimpleDialog;

/**
 * 生成对账单帮助类
 *
 */
public class MallAccountCreateHelper {
    private Context mContext;
    /**
     * Each call on this listener is guarded by a null check, because destroyHelper sets it to null
     * while requests may still be running.
     */
    private IAccountCreateInterface mAccountCreateInterface;

    /**
     * Both showAccountCreatingDialog overloads share this dialog. Whichever runs first fixes its
     * message, and later calls reuse it without changing the text.
     */
    private MBaseSimpleDialog mAccountCreatingDialog;
    private MBaseSimpleDialog mConfirmDialog;
    private String mStoreId;

    public MallAccountCreateHelper(Context context, IAccountCreateInterface mAccountCreateInterface) {
        this.mContext = context;
        this.mAccountCreateInterface = mAccountCreateInterface;
    }

    public void showConfirmDialog(final String storeId) {

        // The dialog and its listener are built only once. The listener reads the storeId saved
        // by the latest call.
        mStoreId = storeId;
        if (mConfirmDialog == null) {
            mConfirmDialog = new MBaseSimpleDialog(mContext,
                    "温馨提示",
                    "提前结算会在当月生成账单，账单一旦生成将无法撤销，确定要生成账单提前结算吗？",
                    "取消", "确定");

            mConfirmDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                // The cancel button has no action in this listener.
                @Override
                public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {

                }

                @Override
                public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                    // 开始生成对账单
                    generateAccount(mStoreId);
                }
            });
        }

        if (!mConfirmDialog.isShowing()) {
            mConfirmDialog.show();
        }
    }

    /**
     * 显示正在生成对账单弹窗
     */
    private void showAccountCreatingDialog() {
        if (mAccountCreatingDialog == null) {
            // The title and both button labels are empty strings, so only the message is meant to
            // be seen.
            mAccountCreatingDialog = new MBaseSimpleDialog(mContext,
                    "", "正在生成账单\n请耐心等候...", "", "");

            mAccountCreatingDialog.getMessageTextView().setTextColor(UIUtil.getResources().getColor(R.color.white));
            // Stops a touch outside the dialog from closing it while the bill is being generated.
            mAccountCreatingDialog.setCanceledOnTouchOutsides(false);
            mAccountCreatingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // A repeat count of zero reports a held back key only once. Returning false
                    // leaves the key to the dialog's default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        if (mAccountCreateInterface != null) {
                            mAccountCreateInterface.onAccountCreatingBack();
                        }
                    }
                    return false;
                }
            });

            // The message parent is made transparent so that only the white message text stands
            // out.
            ViewGroup parentView = (ViewGroup) mAccountCreatingDialog.getMessageTextView().getParent();
            if (parentView != null) {
                parentView.setBackgroundColor(UIUtil.getResources().getColor(R.color.transparent));
            }
        }
        if (!mAccountCreatingDialog.isShowing()) {
            mAccountCreatingDialog.show();
        }
    }

    /**
     * 生成对账单
     * @param storeId
     */
    private void generateAccount(String storeId) {
        // The returned code is the synchronous parameter check. The callback handles the later
        // request outcome.
        int errorCode = StoreMarketApi.generateAccount(storeId, new BaseMetaCallBack<GenerateAccountResponse>() {
            @Override
            public void onSuccess(GenerateAccountResponse t, int id) {
                // Both outcomes dismiss the progress dialog before notifying the listener. The
                // null checks skip this work after destroyHelper.
                if (mAccountCreatingDialog != null) {
                    mAccountCreatingDialog.dismiss();
                }
                if (mAccountCreateInterface != null) {
                    mAccountCreateInterface.onAccountCreateSuccess(t.getBody());
                }
            }

            @Override
            public void onError(int errorCode, String errorStr, int id) {
                if (mAccountCreatingDialog != null) {
                    mAccountCreatingDialog.dismiss();
                }
                if (mAccountCreateInterface != null) {
                    mAccountCreateInterface.onAccountCreateError(errorStr);
                }
            }
        }, "generateAccount");
        // On a verification failure only a toast appears: the listener is not told a start
        // happened and no progress dialog opens.
        if (errorCode != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            ToastUtil.show(ParamVerifyCodeContainer.getErrorMsg(errorCode));
        } else {
            if (mAccountCreateInterface != null) {
                // The listener hears about the start before the progress dialog is shown.
                mAccountCreateInterface.onAccountCreateStart();
            }
            showAccountCreatingDialog();
        }
    }

    /**
     * 显示自定义对账单弹窗
     * @param message
     */
    public void showAccountCreatingDialog(String message) {
        // Matches the private overload but takes a caller message. That message is used only if
        // the dialog does not exist yet.
        if (mAccountCreatingDialog == null) {
            mAccountCreatingDialog = new MBaseSimpleDialog(mContext,
                    "", message, "", "");

            mAccountCreatingDialog.getMessageTextView().setTextColor(UIUtil.getResources().getColor(R.color.white));
            mAccountCreatingDialog.setCanceledOnTouchOutsides(false);
            mAccountCreatingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        if (mAccountCreateInterface != null) {
                            mAccountCreateInterface.onAccountCreatingBack();
                        }
                    }
                    return false;
                }
            });

            ViewGroup parentView = (ViewGroup) mAccountCreatingDialog.getMessageTextView().getParent();
            if (parentView != null) {
                parentView.setBackgroundColor(UIUtil.getResources().getColor(R.color.transparent));
            }
        }
        if (!mAccountCreatingDialog.isShowing()) {
            mAccountCreatingDialog.show();
        }
    }

    /**
     * 关闭正在生成对账单弹窗
     */
    public void dismiss() {
        // Closes only the progress dialog and keeps it for reuse. The confirmation dialog and the
        // listener are left unchanged.
        if (mAccountCreatingDialog != null && mAccountCreatingDialog.isShowing()) {
            mAccountCreatingDialog.dismiss();
        }
    }

    /**
     * 销毁帮助类
     */
    public void destroyHelper() {
        // Showing dialogs are dismissed here. Callbacks arriving later find null fields and skip
        // their work.
        if (mAccountCreatingDialog != null && mAccountCreatingDialog.isShowing()) {
            mAccountCreatingDialog.dismiss();
        }
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
        mAccountCreateInterface = null;
        mContext = null;
        mAccountCreatingDialog = null;
        mConfirmDialog = null;
    }

    /**
     * Implemented by the owning screen. Each method is called only while an instance is set, and
     * destroyHelper clears it.
     */
    public interface IAccountCreateInterface {
        /** 生成对账单开始 */
        void onAccountCreateStart();
        /** 生成对账单成功 */
        void onAccountCreateSuccess(GenerateAccountResponse.BodyBean body);
        /** 生成对账单失败 */
        void onAccountCreateError(String message);
        /** 生成对账单进程中返回键按下 */
        void onAccountCreatingBack();
    }
}
