/*
 * Shows an app-update prompt as an activity styled like a dialog. The intent extras give a URL or
 * a local file path plus an MD5 value, and the description comes from JSON saved in shared
 * preferences under KEY_APP_UPDATE_CONTENT. Confirming either starts a background download, when
 * the path begins with "http", or opens the system package installer on the local file. Cancelling
 * finishes the activity. A forced update level hides the cancel button, and back presses are
 * consumed, so the prompt can't be left with the back key.
 */
package com.normelin.royal.apkupdate.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.apkupdate.bean.AppUpdateBean;
import com.normelin.royal.apkupdate.common.Const;
import com.normelin.royal.apkupdate.manager.AppUpdateManager;
import com.normelin.royal.apkupdate.manager.DeviceInfo;
import com.normelin.royal_home.R;
import com.alrevex.core.storages.sharedprefer.AlrevexSharedPrefer;

import java.io.File;

/**
 * @Description: 更新策略dialog
 */
public class DialogActivity extends BaseActivity implements View.OnClickListener {

    private String mFilePath;
    private String mMD5Value;
    private TextView mTvUpdateContent, mTvVersionName;
    //更新的级别,决定是否可以点击忽略,强制点击更新
    private boolean needForceUpgrade;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, which is why it comes ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_app_update);
        mFilePath = getIntent().getStringExtra(Const.KEY_JUMP_BASE_DATA1);
        mMD5Value = getIntent().getStringExtra(Const.KEY_JUMP_BASE_DATA2);
        // Without a path there is nothing to download or install, so the activity closes, and the
        // return skips the rest of the setup.
        if (mFilePath == null || mFilePath.length() == 0) {
            this.finish();
            return;
        }

        //dialog的宽度为屏幕宽度的0.8
        Window win = getWindow();
        // The dialog takes 80% of the screen width; on a 1080 px wide screen that gives (int)
        // 864.0 = 864 px, with the height wrapping the content.
        win.setLayout((int) (0.8 * DeviceInfo.ScreenWidthPixels), WindowManager.LayoutParams.WRAP_CONTENT);

        mTvUpdateContent = (TextView) findViewById(R.id.tv_update_context_des);
        // ScrollingMovementMethod lets long release notes scroll inside the fixed-size TextView.
        mTvUpdateContent.setMovementMethod(new ScrollingMovementMethod());
        mTvVersionName = (TextView) findViewById(R.id.tv_version_number);
        findViewById(R.id.tv_update_confirm).setOnClickListener(this);
        findViewById(R.id.tv_update_cancle).setOnClickListener(this);

        initData();
    }

    private void initData() {
        // With no saved JSON the default "" makes Gson return null, and the null check below then
        // leaves the views untouched.
        String jsonString = AlrevexSharedPrefer.getInstance().getString(Const.KEY_APP_UPDATE_CONTENT, "");
        AppUpdateBean appUpdateBean = new Gson().fromJson(jsonString, AppUpdateBean.class);
        if (appUpdateBean != null && appUpdateBean.getBody() != null) {
            AppUpdateBean.BodyBean body = appUpdateBean.getBody();
            mTvUpdateContent.setText(body.getDetail_text());
            mTvVersionName.setText("我连网" + body.getVersion_name() + "版本");
            // Only an update level of "2" counts as forced; in that case the cancel button is
            // hidden, so confirm is the only button shown.
            needForceUpgrade = "2".equals(appUpdateBean.getBody().getUpdate_level());
            findViewById(R.id.tv_update_cancle).setVisibility(needForceUpgrade?View.GONE:View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_update_confirm) {
            // Records in the shared static flag that the user chose to download.
            Const.isClickDownLoad = true;
            // The prefix test also matches "https" addresses. A remote file is handed to the
            // download manager and the prompt closes; a local file is opened for install and the
            // prompt stays.
            if (mFilePath.startsWith("http")) {
                // 如果返回的是地址进入到后台下载
                AppUpdateManager.getInstance().startDownloadApk(mFilePath, mMD5Value, false, false);
                finish();
            } else {
                // 构造安装意图并打开安装
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri contentUri = FileProvider.getUriForFile(this, "com.normelin.royal_home.provider", new File(mFilePath));
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    // setFlags replaces all flags, so the read grant has to be added after it with
                    // addFlags.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    // Before N, the installer is given a plain file URI built from the path.
                    intent.setDataAndType(Uri.parse("file://" + mFilePath), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivity(intent);
            }

        } else if (i == R.id.tv_update_cancle) {
            finish();

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 监听返回键
        // Only the key-down of back is consumed. KeyEvent and MotionEvent both define ACTION_DOWN
        // as 0, so this test matches the key press, while the key-up still goes to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&&event.getAction()== MotionEvent.ACTION_DOWN) {
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch event that reaches the activity itself.
        return true;
    }
}
