/*
 * Supplies the dialog that the AndPermission library shows when a permission request needs an
 * explanation. The left button cancels the pending request through its RequestExecutor and the
 * right button resumes it. One dialog is built lazily per instance and reused on later calls.
 */
package com.solveren.core.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.solveren.dialog.MBaseSimpleDialog;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public class DefaultRationale implements Rationale{
    /**
     * Built on the first showRationale call and then kept, so its context, texts and button
     * listener all come from that first call.
     */
    private MBaseSimpleDialog mBaseSimpleDialog = null;
    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        // Setup runs only once; later calls skip straight to showing the existing dialog.
        if(mBaseSimpleDialog==null){
            mBaseSimpleDialog = new MBaseSimpleDialog(context);

            mBaseSimpleDialog.setTitle("温馨提示");
            mBaseSimpleDialog.setMessage("必要权限被禁止，可能导致程序部分功能无法正常使用，请授权给我们");
            mBaseSimpleDialog.setLeftBtnText("下次再说");
            mBaseSimpleDialog.setRightBtnText("授权");
            mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
                    // Cancelling ends the pending request, which the library then reports as
                    // denied.
                    executor.cancel();
                }

                @Override
                public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                    executor.execute();
                }
            });

            if (!(context instanceof Activity) && mBaseSimpleDialog.getWindow() != null) {
                // Outside an activity, an overlay window type lets the dialog appear above other windows.
                mBaseSimpleDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }

        // Prevents a second show call while the dialog is already visible.
        if (!mBaseSimpleDialog.isShowing())
            mBaseSimpleDialog.show();

    }
}
