/*
 * Answers network-state questions through ConnectivityManager using a stored context, and keeps a
 * map from shop category id to map POI type names. loadAmapType fills the map from the server,
 * while both getAmapType methods fill it with built-in defaults when it is empty. Whichever runs
 * first decides the contents, because loadAmapType does nothing once the map has entries; server
 * results arriving after defaults overwrite matching keys.
 */
package com.normelin.royal.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.bean.citywide.CityWideAmapBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetManager {

	static NetManager s_m;
	
	private Gson gson = new Gson();
	/**
	 * Keys are category ids; values are up to three type names joined by "|".
	 */
	private HashMap<String, String> amapType = new HashMap<String, String>();
	
	private NetManager() {
	}

	/**
	 * Starts as the application context and init can replace it; with a null context every check
	 * returns false or -1.
	 */
	private Context context = RoyalApplication.getInstance();

	public void init(Context context) {
		this.context = context;
	}

	public synchronized static NetManager instance() {
		if (s_m == null) {
			s_m = new NetManager();
		}
		return s_m;
	}

    /**
     * @Description: 检查网络是否可用
     */
    public boolean isNetworkConnected() {

    	if(context ==null){
    		return false;
    	}
    		
        
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm == null){
        	return false;
        }
        
        // True when any network, not only the active one, reports CONNECTED.
        NetworkInfo[] tempNetworkInfo = cm.getAllNetworkInfo();
        
        if(tempNetworkInfo != null) {
            for(int i = 0; i < tempNetworkInfo.length; i++) {
                if(tempNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
	
	// 判断wifi是否连接状态
	public boolean isWifiConnected() {
		// Checks the WiFi network itself for an established connection, whether or not it is the
		// active network.
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo nw = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (nw == null) {
				return false;
			} else {
				// This reports an active connection, not only availability.
				return nw.isConnected();
			}
		} else {
			return false;
		}
	}
	
	public boolean isWifi(){
		if (context != null) {
			try{
				NetworkInfo activeNetInfo = null;
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	            if (cm  != null) {
	                  activeNetInfo = cm.getActiveNetworkInfo();
	            }
	            // Unlike isWifiConnected, this only asks whether the active network is WiFi; any
	            // Throwable gives false.
	            return (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI);

			}catch(Throwable e){
				return false;
			}
		} 
		return false;
	}
	
	// 判断移动网络是否可用
	public boolean isMobileConnected() {
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo nw = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (nw == null) {
				return false;
			} else {
				// isAvailable means a mobile connection is possible, not that one is established.
				return nw.isAvailable();
			}
		} else {
			return false;
		}

	}

	public int getConnectedType() {
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo aNet = cm.getActiveNetworkInfo();
			// Returns a ConnectivityManager TYPE_ constant for the active network, such as
			// TYPE_WIFI, or -1 when there is none or it is unavailable.
			if (aNet != null && aNet.isAvailable()) {
				return aNet.getType();
			} else {
				return -1;
			}
		}
		return -1;
	}
	
	public void loadAmapType(){
		// Any entries, including defaults filled by getAmapType, stop the request.
		if(amapType.size() != 0){
			return;
		}
		String url =UrlContainer.getBaseHost().getServerUrl()+ "v2/index.php/Shop/City/getAmapType";

		Map<String, String> params =new HashMap<String, String>();
		params.put("cat_id", "0");
		params.put("ver", Constants_Register.VersionCode + "");
		params.put("dvt", "2");
		Util.generateKey(params);
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			// An error leaves the map unchanged, so a later call while it is still empty sends the
			// request again.
			@Override
			public void onError(Request request, Exception e) {

			}

			@Override
			public void onResponse(String response) {
				JSONObject louoNObj;
				try {
					louoNObj = new JSONObject(response);
					if (!louoNObj.isNull("meta")) {
						// 解析meta
						ResponMetaBean meta = gson.fromJson(louoNObj.getString("meta"), ResponMetaBean.class);
						// The body is read only when meta is present with code 200.
						if (meta.getCode() != null && meta.getCode().intValue() == 200) {
							// 解析body
							if (!louoNObj.isNull("body")) {
								JSONArray body = louoNObj.optJSONArray("body");
								for (int i = 0; i < body.length(); i++) {
									CityWideAmapBean info = gson.fromJson(body.getString(i), CityWideAmapBean.class);
									String str_amap = info.getAmap_type();
									
									// Categories with an empty type string get no entry.
									if (!AppTools.isEmptyString(str_amap)) {
										// 最多取前3个类型, 以"|"连接
										if(str_amap.contains(";")){
											// Example: "a;b;c;d" splits into four parts,
											// amapLength is 3 and the result is "a|b|c"; "a;b"
											// becomes "a|b"; a value without ";" is stored as is.
											String [] tempStr = str_amap.split(";");
											int amapLength =Math.min(tempStr.length, 3);
											str_amap = "";
											for(int j = 0;j < amapLength;j++){
												str_amap += tempStr[j];
												if(j < amapLength - 1){
													str_amap += "|";
												}
											}
										}
										// A repeated category id keeps the last value.
										amapType.put(info.getS_catid(), str_amap);
									}
								}
							}
						}
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, params);
	}
	
	/**
	 * Also true after defaults were filled, not only after a server load.
	 */
	public boolean isAmapLoaded(){
		return amapType.size() != 0;
	}
	
	private void initAmap(){
		amapType.put("1", "购物服务");
		amapType.put("3", "餐饮服务");
		amapType.put("4", "医疗保健服务");
		amapType.put("7", "住宿服务|商务住宅");
		amapType.put("8", "购物服务|生活服务");
		amapType.put("9", "生活服务");
		amapType.put("10", "汽车服务|汽车维修|汽车销售");
		amapType.put("11", "住宿服务|交通设施服务|汽车服务");
		amapType.put("17", "生活服务|购物服务");
		amapType.put("14", "购物服务");
		amapType.put("15", "购物服务");
		amapType.put("16", "购物服务");
		amapType.put("18", "购物服务");
	}
	
	public String getAmapType(String cat_id){
		if(amapType.size() == 0){
			initAmap();
		}
		// null for an id not in the map.
		return amapType.get(cat_id);
	}
	
	public HashMap<String, String> getAmapType(){
		if(amapType.size() == 0){
			initAmap();
		}
		// Returns the live map, so a caller's changes alter every later lookup.
		return amapType;
	}

}
