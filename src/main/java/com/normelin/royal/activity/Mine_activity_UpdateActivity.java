/*
 * Shows the installed version, asks the server whether a newer one exists, and lets the user start
 * the download. checkUpdateVersion fills downUrl, the version and notes text, and enables submit
 * only when the reply says an update is needed. Until then downUrl stays null, so submit does
 * nothing beyond the permission check. Submitting asks for write-storage permission if needed, and
 * asks for confirmation on a non-Wi-Fi connection. It then passes the URL to AppUpdateManager and
 * relabels the button.
 */
package com.normelin.royal.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.apkupdate.manager.AppUpdateManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.NetManager;
import com.normelin.royal_home.R;
import com.solveren.bean.login.AppUpgradeResponse;
import com.solveren.utils.ToastUtils;
import com.alrevex.api.ApiManager;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.zhy.http.okhttp.callback.BeanCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/***
 * 软件升级
 *
 *
 */
public class Mine_activity_UpdateActivity extends BaseActivity implements
        View.OnClickListener {
    private TextView tv_version;
    private TextView tv_newverson;
    private TextView tv_content;
    private TextView tv_submit;
    /**
     * Null until a reply with isNeedUpdate() true sets it; the download paths in onClick are
     * skipped while it is empty.
     */
    private String downUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_updateactivity);
        init();
    }

    private void init() {
        setTitle("检查更新");
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_newverson = (TextView) findViewById(R.id.tv_new_version);
        tv_content = (TextView) findViewById(R.id.tv_udapyer_content);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        PackageManager manager = getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
            // If the package lookup fails, the current-version label keeps its layout text.
            tv_version.setText("当前版本：V" + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The request runs asynchronously; both callbacks hide the loading dialog shown on the
        // next line.
        checkUpdateVersion();
        showLoadingDialog(true);
    }

    @Override
    public void onClick(final View v) {
        int i = v.getId();
        if (i == R.id.tv_submit) {

            // The permission request does not block; the code below runs in the same click without
            // waiting for the user's answer.
            checkPermissions(needPermissions);
            try {
                if (!AppTools.isEmptyString(downUrl)) {
                    // Only a connected, non-Wi-Fi network gets the confirmation dialog; on Wi-Fi,
                    // or when isNetworkConnected() is false, the download starts directly.
                    if (NetManager.instance().isNetworkConnected() && !NetManager.instance().isWifi()) {
                        MBaseSimpleDialog dialog = new MBaseSimpleDialog(this);
                        dialog.setTitle(R.string.common_dialog_title);
                        dialog.setMessage(getString(R.string.app_update_download_nowifi_tips));
                        dialog.setLeftBtnText(getString(R.string.dialog_cancel));
                        dialog.setRightBtnText(getString(R.string.dialog_ok));
                        dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

                            @Override
                            public void mbaseSimpleDialogRightBtnClick(View convertView, Dialog dialog) {
                                // Same call as the direct path below; the button text changes only
                                // after the user confirms.
                                AppUpdateManager.getInstance().startDownloadApk(downUrl, "", false, false, false);
                                if (v instanceof TextView)
                                    ((TextView) v).setText(R.string.app_update_updating);
                            }

                            @Override
                            public void mbaseSimpleDialogLeftBtnClick(View convertView, Dialog dialog) {
                            }
                        });
                        dialog.show();
                        // The dialog cannot be dismissed by back or an outside touch, so the user
                        // must press one of its two buttons.
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                    } else {
                        AppUpdateManager.getInstance().startDownloadApk(downUrl, "", false, false, false);
                        if (v instanceof TextView)
                            ((TextView) v).setText(R.string.app_update_updating);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (i == R.id.iv_back) {
            finish();

        }
    }

    /**
     * @方法说明 检查软件版本更新
     */
    private void checkUpdateVersion() {

        ApiManager.checkVersionUpdate(new BeanCallBack<AppUpgradeResponse>() {

            @Override
            public void onError(Call call, Exception e, int id) {
                showLoadingDialog(false);
            }

            @Override
            public void onResponse(AppUpgradeResponse response, int id) {
                showLoadingDialog(false);
                // The reply is dropped when it is empty or the activity is finishing, so views of
                // a closing screen are not updated.
                if (response == null || response.body == null || isFinishing()) {
                    return;
                }

                if (response.body.isNeedUpdate()) {
                    System.out.println("当前版本"+AppTools.getVersionCode(Mine_activity_UpdateActivity.this));
                    System.out.println("最新版本"+response.body.viewVersion);
                    downUrl = response.body.url;
                    tv_newverson.setText("最新版本：V" + response.body.viewVersion);
                    tv_content.setText("更新内容\n" + response.body.tipsContent);
                    // Submit is enabled only here, once a download URL is known.
                    tv_submit.setEnabled(true);
                } else {
                    ToastUtils.showShort("已经是最新版本");
                }

                int isShowPointsWindow = response.body.isShowPointsWindow;


            }
        },this);
    }

    /**
     * Request code passed to ActivityCompat.requestPermissions.
     */
    private static final int PERMISSON_REQUESTCODE = 1;

    /**
     * 所需的全部权限
     */
    protected String[] needPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,

    };

    /**
     * 检查是否拥有指定的所有权限
     */
    private void checkPermissions(String... permissions) {
        // Permission is requested only for entries that findDeniedPermissions returns; an empty
        // list skips the request.
        List<String> needRequestPermissonList = findDeniedPermissions(permissions);
        if (null != needRequestPermissonList
                && needRequestPermissonList.size() > 0) {
            ActivityCompat.requestPermissions(this,
                    needRequestPermissonList.toArray(
                            new String[needRequestPermissonList.size()]),
                    PERMISSON_REQUESTCODE);
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<String>();
        for (String perm : permissions) {
            // A permission is listed when it is not granted, or when the system says a rationale
            // should be shown, even if it is granted.
            if (ContextCompat.checkSelfPermission(this,
                    perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(
                    this, perm)) {
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }
}
