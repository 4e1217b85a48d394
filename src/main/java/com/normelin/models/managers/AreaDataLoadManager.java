/*
 * Loads province, city and area data on a background thread and reports the result over EventBus.
 * The thread first reads provinces from the local database. If there are none, it posts to the
 * china.php endpoint, saves the response with its BOM removed and reads the database again. A
 * non-empty list is posted under tags_area_province_data_success. An empty result or any exception
 * posts an empty string under tags_area_province_data_error. Constructing the manager starts the
 * work.
 */
package com.normelin.models.managers;

import com.normelin.models.storages.dbs.AreaDBUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.SendPost;
import com.orhanobut.logger.Logger;
import com.alrevex.bean.areas.ProvinceItem;
import com.alrevex.core.storages.sharedprefer.StoreRegisterIdSharedPrefer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 地区数据的加载
 */
public class AreaDataLoadManager {

    /**
     * This is an instance field, so it is always null when the constructor checks it, and every
     * new manager starts its own thread.
     */
    private DownThread sDownThread;

    public AreaDataLoadManager() {
        if (sDownThread == null || !sDownThread.isRunning) {
            sDownThread = new DownThread();
            sDownThread.start();
        }
    }

    public class DownThread extends Thread {
        /**
         * Set true while run executes and false again in its finally block, whether it succeeds or
         * fails.
         */
        public boolean isRunning = false;

        @Override
        public void run() {
            super.run();
            try {
                isRunning = true;
                List<ProvinceItem> provinceList = AreaDBUtil.getProvinceList();
                if (provinceList != null && provinceList.size() > 0) {
                    noticeData(provinceList);
                } else {
                    loadData();
                }


            } catch (Exception e) {
                // Any exception from the database read, the request or the save ends here,
                // including one thrown inside loadData.
                noticeDataError();
            } finally {
                isRunning = false;
            }
        }

        private void loadData() throws Exception {
            //省份加载
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            ArrayList<String> files = new ArrayList<String>();
            // The stored last update time defaults to "0", and a value that AppTools.isEmpty
            // treats as empty is also sent as "0".
            String provinceLastUpdateTime = StoreRegisterIdSharedPrefer.getInstance().getString("key_province_city_area_update_time", "0");
            params.put("update_time", AppTools.isEmpty(provinceLastUpdateTime) ? "0" : provinceLastUpdateTime);
            params.put("ver", Constants_Register.VersionCode + "");
            params.put("dvt", "2");

            String json = SendPost.sendPostRequest(params, files, "china.php", "china", false);
            Logger.d("--AreaDataLoadManager--接口加载省市区数据--");
            AreaDBUtil.saveProvince(AppTools.removeUtf8_BOM(json));

            // The list is read back from the database rather than parsed from json, so the event
            // carries what saveProvince stored.
            List<ProvinceItem> provinceList = AreaDBUtil.getProvinceList();
            if (provinceList != null && provinceList.size() > 0) {
                noticeData(provinceList);
            } else {
                noticeDataError();
            }
        }


        private void noticeData(List<ProvinceItem> provinceList) {
            EventBus.getDefault().post(provinceList, "tags_area_province_data_success");
        }

        private void noticeDataError() {
            EventBus.getDefault().post("", "tags_area_province_data_error");
        }
    }
}
