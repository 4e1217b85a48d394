/*
 * Shows a full-screen, non-cancelable dialog whose only button closes it and releases the audio
 * held by AudioCommonPlayerManager. showContext uses the app's current activity when that activity
 * is alive and is neither HomeExcessive nor EditExpressInfoActivity. Otherwise it uses the given
 * context and makes the window a system alert. The dialog and the activity looked up are kept in
 * fields, which dialogDismiss reads later.
 */
package com.normelin.royal.chat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.home.HomeExcessive;
import com.normelin.royal_home.R;
import com.elsabex.cityexpress.EditExpressInfoActivity;
import com.orhanobut.logger.Logger;
import com.alrevex.core.utils.medias.audios.AudioCommonPlayerManager;

public class DeliverVolumeDialog {
	private Activity activity = null;
    private Dialog tipsDialog;
    public void showContext(Context context){
        // Dismissing the previous dialog first means repeated calls leave only one on screen.
        if(tipsDialog != null)
        {
            tipsDialog.dismiss();
        }
        boolean isCrrentActivity = false;//是否使用当前界面
        activity = RoyalApplication.getInstance().getCurrentActivity();
        if (activity != null && !activity.isFinishing())
        {
            if (!(activity instanceof HomeExcessive) && !(activity instanceof EditExpressInfoActivity))
            {
                isCrrentActivity = true;
            } else
                Logger.t("DeliverVolumeDialog").d("--在发布同城快递收到快递员抢单通知（场景：自己是快递员又是商家，当自己发布同城快递收到快递员通知）--");
        }
        // Gives up when neither the current activity nor the given context can host the dialog.
        if (!isCrrentActivity && context == null)
        {
            return;
        }
        if (isCrrentActivity)
        {
            context = activity;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        View view = LayoutInflater.from(context).inflate(R.layout.takeaway_volume_dialog, null);
        Button clickbtn = (Button) view.findViewById(R.id.btn_click);
       tipsDialog = new Dialog(context, R.style.transparent_dialog);
       // The content is laid out 50 pixels wider than the screen and as tall as it.
       tipsDialog.setContentView(view, new LinearLayout.LayoutParams(windowManager.getDefaultDisplay().getWidth() + 50,
                windowManager.getDefaultDisplay().getHeight()));
        //点击其他区域不能取消对话框。
        tipsDialog.setCancelable(false);

        clickbtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               tipsDialog.dismiss();
                AudioCommonPlayerManager.getInstance().releaseAudio();
            }
        });
        // A dialog not tied to an activity needs a system window type to appear. On Android this
        // type requires the overlay permission.
        if (!isCrrentActivity)
            tipsDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        tipsDialog.show();
    }

    public void dialogDismiss(){
        // Only dismisses while the activity stored by the last showContext call is still alive.
        // That activity may not be the one hosting the dialog.
        if (tipsDialog != null && activity != null && !activity.isFinishing()){
            tipsDialog.dismiss();
        }
    }
}
