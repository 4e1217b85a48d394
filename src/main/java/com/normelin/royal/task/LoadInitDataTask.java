/*
 * Fetches province, city and area data from the server and stores it locally, through an AsyncTask
 * whose background step only starts an asynchronous HTTP post. When the response string arrives,
 * an RxJava chain hands it to ProvinceCityService.loadProvince on an IO thread and sets the
 * "initdone" setting. It then notifies the optional finish listener on the main thread. Request
 * failures are ignored and storage failures are only logged, and in both cases the listener is not
 * called.
 */
package com.normelin.royal.task;

import android.os.AsyncTask;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.service.ProvinceCityService;
import com.normelin.royal.service.impl.ProviceCityServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.orhanobut.logger.Logger;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.SettingSharedPrefer;
import com.alrevex.core.storages.sharedprefer.StoreRegisterIdSharedPrefer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class LoadInitDataTask extends AsyncTask<String, Integer, Boolean> {

    public interface LoadCityInfoFinishListener {
        void loadInfoFinishCallBack();
    }

    /**
     * This is created in the constructor, so it exists before execute; the IO-thread step uses it
     * to write the response.
     */
    private ProvinceCityService provinceCityService;

    private LoadCityInfoFinishListener loadCityInfoFinishListener;

    public LoadInitDataTask() {
        super();
        initParams();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // 到服务段请求省市区数据
        loadCityInfo();
        // The result is always true and says nothing about the download, because loadCityInfo only
        // enqueues the request and returns before any data is stored.
        return true;
    }

    /**
     * Completion is not reported here, since this runs before the data is written;
     * loadCityInfoFinishListener is the signal instead.
     */
    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
    }

    private void initParams() {
        provinceCityService = new ProviceCityServiceImpl();
    }

    // 请求省市区数据并写入本地数据库
    private void loadCityInfo() {
        String cityCodeUrl = UrlContainer.getBaseHost().getServerUrl()
                + "china.php";

        Map<String, String> param = new HashMap<String, String>();
        String update_time = StoreRegisterIdSharedPrefer.getInstance().getString(
                "key_province_city_area_update_time",
                "0");
        // A missing value defaults to "0" and an empty stored value is also replaced by "0", so
        // the server always gets a value.
        if (AppTools.isEmpty(update_time)) {
            update_time = "0";
        }
        param.put("action", "china");
        param.put("update_time", update_time);
        param.put("ver", "" + Constants_Register.VersionCode);
        param.put("dvt", "2");

        OkHttpClientManager.postAsyn(cityCodeUrl, new OkHttpClientManager.ResultCallback<String>() {

            // On a request error the listener is not called and "initdone" keeps its previous
            // value.
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(final String response) {
                // Parsing and writing run on Schedulers.io, and the result is observed on the main
                // thread so the listener runs there.
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> observableEmitter) throws Exception {
                        Logger.d("-----初始化省市区数据-----");
                        provinceCityService.loadProvince(response);
                        // The flag is set only after loadProvince returns; if loadProvince throws,
                        // the error consumer logs it, the flag stays unset and the listener is
                        // skipped.
                        SettingSharedPrefer.getInstance().setBoolean(
                                "initdone",
                                true);
                        observableEmitter.onNext("--LoadInitDataTask into db is ok--");
                        observableEmitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String msg) throws Exception {
                                Logger.d(msg);
                                // The field is read only at this point, so a listener set after
                                // storage finishes is never called.
                                if (loadCityInfoFinishListener != null) {
                                    loadCityInfoFinishListener.loadInfoFinishCallBack();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Logger.e(throwable, "--LoadInitDataTask into db failed--");
                            }
                        });

            }
        }, param);

    }

    /**
     * @param loadCityInfoFinishListener the loadCityInfoFinishListener to set
     */
    public void setLoadCityInfoFinishListener(LoadCityInfoFinishListener loadCityInfoFinishListener) {
        this.loadCityInfoFinishListener = loadCityInfoFinishListener;
    }

}
