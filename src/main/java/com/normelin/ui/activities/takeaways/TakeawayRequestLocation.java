package com.normelin.ui.activities.takeaways;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.home.Home;
import com.normelin.royal.tools.AppTools;
import com.orhanobut.logger.Logger;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class TakeawayRequestLocation {

    private static TakeawayRequestLocation takeawayResponseLocation;
    private static final String UPDATE_STOREINFO_TYPE = "update_storeinfo";

    private TakeawayRequestLocation(){}

    public static TakeawayRequestLocation getInstance(){
        if (takeawayResponseLocation == null){
            synchronized (TakeawayRequestLocation.class){
                if (takeawayResponseLocation == null){
                    takeawayResponseLocation = new TakeawayRequestLocation();
                }
            }
        }
        return takeawayResponseLocation;
    }

    public void requestLocation(SendMsgBeanNew newChatMsgBean){
        if (newChatMsgBean == null){
            return;
        }
        if(UPDATE_STOREINFO_TYPE.equals(newChatMsgBean.getMsgtype())){
            if(!StringUtil.isEmpty(newChatMsgBean.getExtJson())){
                try {
                    JSONObject jsonObject = new JSONObject(newChatMsgBean.getExtJson());
                    if(!jsonObject.isNull("update_type")){
                        int update_type = jsonObject.getInt("update_type");
                        if(1 == update_type){
                            EventBus.getDefault().post(update_type, "tag_refresh_take_away_store_status");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        if (StringUtil.isEmpty(newChatMsgBean.getExtJson())){
            return;
        }

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        LocationExtBean locationExtBean= gson.fromJson(newChatMsgBean.getExtJson(),LocationExtBean.class);

        if (locationExtBean == null){
            return;
        }
        TakeawayApi.getLocation(locationExtBean.getIp(),locationExtBean.getKey(), Home.latitude, Home.longitude, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse baseMetaResponse, int id) {
                if (baseMetaResponse.isSuccess()) {
                    Logger.t("TakeawayRequestLocation").d("6666后台上传经纬度成功");
                }
            }

            @Override
            public void onError(int code, @Nullable String message, int id) {
                AppTools.showToast(message);
            }
        });

    }

    public class LocationExtBean{
        private String ip;

        private String key;

        private String userId;

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
