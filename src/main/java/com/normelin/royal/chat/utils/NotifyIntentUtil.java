/*
 * Builds the tap target and the system notification for incoming chat, order, system, takeaway and
 * delivery messages. getPendingIntent maps a message type to the activity to open. topNotification
 * wraps that intent in a PendingIntent and shows a max-priority, auto-cancelling notification with
 * vibration, posting at most one every three seconds. The throttle timestamp is an instance field,
 * so it only spans calls made on the same instance, such as the one returned by getIntance.
 */
package com.normelin.royal.chat.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.normelin.royal.chat.fragment.WoXinActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeawayMerchantCenterActivity;
import com.elsabex.cityexpress.ExpressListActivity;

public class NotifyIntentUtil {

    private NotifyIntentUtil(){
    }
    private static NotifyIntentUtil notifyIntentUtil = null;
    public static NotifyIntentUtil getIntance(){
        if(notifyIntentUtil == null){
            synchronized (NotifyIntentUtil.class){
                if(notifyIntentUtil == null){
                    notifyIntentUtil = new NotifyIntentUtil();
                }
            }
        }
        return notifyIntentUtil;
    }

    /**
     * 聊天消息通知
     */
    public static final int CHATTING_MSG_TYPE = 1;
    /**
     * 订单消息通知
     */
    public static final int ORDER_MSG_TYPE = 2;
    /**
     * 系统消息通知
     */
    public static final int SYSTEM_MSG_TYPE = 3;
    /**
     * 外卖消息通知
     */
    public static final int TAKEAWAY_ORDER_MSG_TYPE = 4;
    /**
     * 到店订单消息通知
     */
    public static final int DELIVER_ORDER_MSG_TYPE = 5;

    /**
     * Types 1 to 3 open WoXinActivity with the type as msgType. Type 4 opens the takeaway merchant
     * center, and type 5 opens the express list with the login id and data as store_id. data is
     * used only for type 5. A null context or any other type returns null.
     */
    public Intent getPendingIntent(Context context, int action, String data){
        Intent intent = null;
        if(context != null){
            if(action == CHATTING_MSG_TYPE || action == ORDER_MSG_TYPE || action == SYSTEM_MSG_TYPE){
                intent = new Intent(context, WoXinActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing WoXinActivity in
                // the task instead of stacking a new copy over them.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("msgType", action);
            } else if(action == TAKEAWAY_ORDER_MSG_TYPE){
                intent = new Intent(context, TakeawayMerchantCenterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else if(action == DELIVER_ORDER_MSG_TYPE){
                intent = new Intent(context, ExpressListActivity.class);
                intent.putExtra("user_id", AppTools.getLoginId());
                intent.putExtra("store_id", data);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
            }
        }
        return intent;
    }

    /**
     * Starts at 0, so the first notification is always shown.
     */
    long notificationTime = 0l;
    public void topNotification(NotificationManager notificationManager, Context context, String contentStr, int msgType, String data){
        if(notificationManager == null){
            return ;
        }
        // For example, if the last notification was shown at 10 000 ms, a call at 12 500 is
        // dropped (a 2 500 ms gap) and a call at 13 000 is shown. Dropped calls do not move the
        // timestamp.
        if(System.currentTimeMillis() - notificationTime < 3000){ //3秒内的通知不重复显示
            return;
        }
        NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(context);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for matching intents
        // and replaces its extras with the newest ones.
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0, NotifyIntentUtil.getIntance().getPendingIntent(context, msgType, data),PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        notifBuilder.setSmallIcon(R.drawable.wolian_icon);
        // Concatenating with "" turns a null contentStr into the text "null".
        notifBuilder.setTicker(Html.fromHtml("" + contentStr));
        notifBuilder.setContentTitle("我连网");
        notifBuilder.setContentText(Html.fromHtml("" + contentStr));
        notifBuilder.setContentIntent(mPendingIntent);
        notifBuilder.setLargeIcon(largeIcon);
        notifBuilder.setWhen(System.currentTimeMillis());
        notifBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        notifBuilder.setAutoCancel(true);
        Notification notify2 = notifBuilder.build();
        // Defaults are set on the built notification and include vibration only, with no default
        // sound or lights.
        notify2.defaults = Notification.DEFAULT_VIBRATE;// 设置震动
        // The fixed id 100 replaces the previous notification instead of adding another one.
        notificationManager.notify(100, notify2);
        // Recorded only after posting, so the three-second window counts from the last
        // notification actually shown.
        notificationTime = System.currentTimeMillis();
    }

}
