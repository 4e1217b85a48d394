/*
 * Shows an upgrade prompt built from an AppUpgradeInfoBean, and is created only through
 * showUpdateDialog, which constructs it and calls show. The constructor inflates the layout,
 * routes all three buttons to this class's onClick and fills in the texts from the bean. Close and
 * ignore both go to the listener's closeUpdateDialog. Download first checks external storage write
 * permission on the application's current activity: it calls updateDownLoad when the permission is
 * granted and requests it otherwise. The dialog never dismisses itself; it passes itself to the
 * listener, and a forced update hides the close and ignore buttons and blocks cancelling.
 */
package com.normelin.royal.apkupdate.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal_home.R;
import com.solveren.bean.login.AppUpgradeInfoBean;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    private AppUpgradeInfoBean versionInfoBean;//后台返回的需要提示的版本更新信息

    private TextView tvVersionName;
    private ImageButton btnCloseUpdateDialog;
    private TextView tvUpdateTitle;// 标题
    private TextView tvUpdateContent;//这个是更新内容的文字简介
    private Button btnUpdateDownLoad, btnUpdateIngore;
    private Activity activity = null;

    //回调监听
    private IUpdateDialogListener iUpdateDialogListener;

    /**
     * With a null context no dialog is created, and callers get null back instead of a shown
     * dialog.
     */
    public static Dialog showUpdateDialog(Context context, AppUpgradeInfoBean versionInfoBean, IUpdateDialogListener iUpdateDialogListener) {
        if (context == null) {
            return null;
        }

        UpdateDialog updateDialog = new UpdateDialog(context, versionInfoBean, iUpdateDialogListener);

        updateDialog.show();
        return updateDialog;
    }

    private UpdateDialog(Context context, AppUpgradeInfoBean versionInfoBean, IUpdateDialogListener iUpdateDialogListener) {
        this(context, R.style.Translucent_NoTitle, versionInfoBean, iUpdateDialogListener);
    }

    /**
     * Every instance uses the Translucent_NoTitle theme through the two-argument constructor, and
     * the listener is stored before initDialog so the button handlers can reach it.
     */
    private UpdateDialog(Context context, int themeResId, AppUpgradeInfoBean versionInfoBean, IUpdateDialogListener iUpdateDialogListener) {
        super(context, themeResId);
        this.iUpdateDialogListener = iUpdateDialogListener;
        initDialog(context, versionInfoBean);
    }

    private void initDialog(Context context, AppUpgradeInfoBean versionInfoBean) {
        this.versionInfoBean = versionInfoBean;
        View contentView = View.inflate(context, R.layout.update_dialog, null);
        tvVersionName = (TextView) contentView.findViewById(R.id.tvVersionName);
        btnCloseUpdateDialog = (ImageButton) contentView.findViewById(R.id.btnCloseUpdateDialog);
        tvUpdateTitle = (TextView) contentView.findViewById(R.id.tvUpdateTitle);
        tvUpdateContent = (TextView) contentView.findViewById(R.id.tvUpdateContent);
        btnUpdateDownLoad = (Button) contentView.findViewById(R.id.btnUpdateDownLoad);
        btnUpdateIngore = (Button) contentView.findViewById(R.id.btnUpdateIgnore);

        //添加按钮的点击事件
        btnCloseUpdateDialog.setOnClickListener(this);
        btnUpdateDownLoad.setOnClickListener(this);
        btnUpdateIngore.setOnClickListener(this);
        tvUpdateContent.setMovementMethod(new ScrollingMovementMethod());

        // Touching outside the dialog never closes it. Whether back closes it is decided by
        // setCancelable below.
        this.setCanceledOnTouchOutside(false);
        // The content fills the dialog's width, and its height wraps the content.
        this.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        //赋值相关信息
        if (versionInfoBean != null) {
            tvUpdateTitle.setText(versionInfoBean.tipsTitle);
            tvUpdateContent.setText(versionInfoBean.tipsContent);
            btnUpdateIngore.setText(versionInfoBean.cancelText);
            btnUpdateDownLoad.setText(versionInfoBean.okText);
            tvVersionName.setText("我连网" + versionInfoBean.viewVersion + "版本");
            // A forced update makes the dialog non-cancelable by back and hides both ways to close
            // it, which leaves download as the only action.
            setCancelable(!versionInfoBean.isForceUpdate());
            btnCloseUpdateDialog.setVisibility(versionInfoBean.isForceUpdate() ? View.GONE :View.VISIBLE);
            btnUpdateIngore.setVisibility(versionInfoBean.isForceUpdate() ? View.GONE :View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Close and ignore are handled the same way; the listener alone decides whether the dialog
        // goes away.
        if (i == R.id.btnCloseUpdateDialog || i == R.id.btnUpdateIgnore) {
            if (iUpdateDialogListener != null) {
                iUpdateDialogListener.closeUpdateDialog(versionInfoBean, this);
            }
        } else if (i == R.id.btnUpdateDownLoad) {
            // The permission check and request use the activity reported by RoyalApplication, not
            // the dialog's own context.
            activity = RoyalApplication.getInstance().getCurrentActivity();
            //动态申请SD卡写权限
            if (ContextCompat.checkSelfPermission(this.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (iUpdateDialogListener != null) {
                    iUpdateDialogListener.updateDownLoad(versionInfoBean, btnUpdateDownLoad, this);
                }
            } else {
                // The request uses code 100, and the result goes to that activity. This click does
                // not call updateDownLoad; a tap made after the permission is granted reaches the
                // branch above.
                ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},100);
            }
        }
    }

    /**
     * Both callbacks receive the bean and the dialog, so the implementer can dismiss it, and
     * updateDownLoad also receives the download button.
     */
    public interface IUpdateDialogListener {

        void closeUpdateDialog(AppUpgradeInfoBean dialog, Dialog dialog1);

        void updateDownLoad(AppUpgradeInfoBean dialogInfoBean, View view, Dialog dialog);

    }
}
