/*
 * Static helpers that open screens reached from the chat view: a user's profile, a store page, and
 * the same-city express history, list and store-address screens. Each returns silently when
 * context is null. Otherwise it builds an explicit Intent, puts the ids in as string extras and
 * calls startActivity.
 */
package com.normelin.royal.chat.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.normelin.royal.chat.activity.PeopleInformationActivity;
import com.elsabex.cityexpress.CityExpressListOfStoreActivity;
import com.elsabex.cityexpress.ExpressHistoryActivity;
import com.elsabex.cityexpress.ExpressListActivity;
import com.elsabex.shoppingmall.StoreMaketIndexActivity;

public class ChattingActivityJumpManager {
    /**
     * 方法说明：进入好友信息界面
     * @param context
     * @param otherUserId
     */
    public static void  toPeopleInformationActivity(Context context ,String otherUserId){
        if (context == null) return;
        // PeopleInformationActivity.obtainIntent builds the Intent, so which extras are set
        // depends on that method.
        context.startActivity(PeopleInformationActivity.obtainIntent(context, otherUserId));
    }
    /**
     * 方法说明：进入商店界面
     * @param context
     * @param storeId
     */
    public static void  toStoreMaketIndexActivity(Context context ,String storeId){
        if (context == null) return;
        Intent intent = new Intent(context, StoreMaketIndexActivity.class);
        intent.putExtra("store_id", storeId);
        context.startActivity(intent);
    }
    /**
     * 方法说明：进入同城寄件记录界面
     * @param context
     * @param user_id
     */
    public static void  toExpressHistoryActivity(Context context ,String user_id){
        if (context == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("user_id", user_id);
        Intent intent = new Intent(context, ExpressHistoryActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }
    /**
     * 方法说明：进入同城列表界面
     * @param context
     * @param user_id
     * @param model
     */
    public static void  toExpressListActivity(Context context ,String user_id,String model){
        if (context == null) return;
        Intent expressListIntent = new Intent(context, ExpressListActivity.class);
        Bundle extras = new Bundle();
        extras.putString("user_id", user_id);
        // The model argument is stored under the key "store_id", not under a key named model.
        extras.putString("store_id", model);
        expressListIntent.putExtras(extras);
        context.startActivity(expressListIntent);
    }
    /**
     * 方法说明：进入同城商家可寄件地址界面
     * @param context
     */
    public static void  toCityExpressListOfStoreActivity(Context context){
        if (context == null) return;
        Intent cityExpressListOfStore = new Intent(context, CityExpressListOfStoreActivity.class);
        context.startActivity(cityExpressListOfStore);
    }
}
