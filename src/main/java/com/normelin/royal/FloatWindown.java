package com.normelin.royal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.normelin.royal.home.Home;

/**
 * 悬浮窗: 在其他应用之上显示未读消息数, 点击回到应用
 */
public class FloatWindown {

    private static FloatWindown intance;

    private final Context mContext;
    private final WindowManager mWindowManager;
    private TextView mFloatView;
    private int msgNum = 0;

    private FloatWindown(Context context) {
        mContext = context.getApplicationContext();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    public static synchronized FloatWindown getIntance(Context context) {
        if (intance == null) {
            intance = new FloatWindown(context);
        }
        return intance;
    }

    public void createFloatView() {
        if (mFloatView != null || mWindowManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(mContext)) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        mFloatView = new TextView(mContext);
        mFloatView.setBackgroundColor(Color.parseColor("#CCFF5000"));
        mFloatView.setTextColor(Color.WHITE);
        mFloatView.setPadding(20, 10, 20, 10);
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Home.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        try {
            mWindowManager.addView(mFloatView, params);
        } catch (Exception e) {
            mFloatView = null;
            return;
        }
        showMsg();
    }

    /**
     * 修改未读消息数; 负数表示只按已有的数刷新显示
     */
    public void changeMsg(int num) {
        if (num >= 0) {
            msgNum = num;
        }
        showMsg();
    }

    private void showMsg() {
        if (mFloatView == null) {
            return;
        }
        mFloatView.setText(msgNum > 99 ? "99+" : String.valueOf(msgNum));
        mFloatView.setVisibility(msgNum > 0 ? View.VISIBLE : View.GONE);
    }

    public void removeWindown() {
        if (mFloatView != null && mWindowManager != null) {
            try {
                mWindowManager.removeView(mFloatView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mFloatView = null;
    }
}
