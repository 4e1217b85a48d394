/*
 * Saves CMS responses as Gson JSON in the "CmsCacheFile" preference store and reads them back. A
 * boolean toggle in the same store controls the config and module readers. While the toggle is
 * false those readers return null even if data was written. Their writers store data whatever the
 * toggle says, and the main-tab pair ignores the toggle entirely. Config and module entries are
 * keyed per view id through two private mappers that know only the three tab view ids. Any other
 * id yields an empty key, so nothing is written or read for it. Parse failures are printed and
 * come back as null.
 */
package com.solveren.consumer.cms.util;

import com.google.gson.Gson;
import com.solveren.bean.cms.CmaMainTabResponse;
import com.solveren.bean.cms.CmsFrameResponse;
import com.solveren.bean.cms.CmsViewResponse;
import com.solveren.utils.PreferenceUtils;
import com.solveren.utils.StringUtils;
import com.alrevex.utils.StringUtil;

public class CmsCacheManager {

    /**
     * Defaults to false when nothing has been stored, so config and module reads start out
     * disabled.
     */
    public static boolean getCmsCacheToggle(){
        PreferenceUtils preferenceUtils = PreferenceUtils.getInstance("CmsCacheFile");
        return preferenceUtils.getBoolean("CmsCacheToggle", false);
    }

    public static void setCmsCacheToggle(boolean enableCache){
        PreferenceUtils preferenceUtils = PreferenceUtils.getInstance("CmsCacheFile");
        preferenceUtils.put("CmsCacheToggle", enableCache);
    }

    public static CmaMainTabResponse getMainTabCacheResponse(){
        PreferenceUtils preferenceUtils = PreferenceUtils.getInstance("CmsCacheFile");
        // A missing entry falls back to the default, which the emptiness check below turns into a
        // null result without parsing.
        String json = preferenceUtils.getString("CmsMainTab", "");
        CmaMainTabResponse tabResponse = null;
        if (!StringUtil.isStrictEmpty(json)){
            try {
                // Malformed or incompatible JSON throws, is caught and printed, and leaves the
                // result null.
                tabResponse = new Gson().fromJson(json, CmaMainTabResponse.class);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return tabResponse;
    }

    public static void cacheMainTabResponse(CmaMainTabResponse tabResponse){
        // Overwrites any earlier main-tab entry and does not consult the toggle.
        String json = new Gson().toJson(tabResponse);
        PreferenceUtils preferenceUtils = PreferenceUtils.getInstance("CmsCacheFile");
        preferenceUtils.put("CmsMainTab", json);
    }

    public static CmsFrameResponse getCmsConfigCacheResponse(String viewId){
        CmsFrameResponse response = null;
        // Only reads are gated by the toggle; cacheCmsConfigResponse writes regardless.
        if (getCmsCacheToggle()){
            String key = getCmsConfigCacheKey(viewId);
            // View ids outside the three known tabs map to an empty key and are never looked up.
            if (!StringUtils.isEmpty(key)){
                String json = PreferenceUtils.getInstance("CmsCacheFile").getString(key, "");
                try {
                    if (!StringUtils.isEmpty(json)){
                        response = new Gson().fromJson(json, CmsFrameResponse.class);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return response;
    }

    public static void cacheCmsConfigResponse(String viewId, CmsFrameResponse response){
        String key = getCmsConfigCacheKey(viewId);
        if (!StringUtils.isEmpty(key)){
            String json = new Gson().toJson(response);
            PreferenceUtils.getInstance("CmsCacheFile").put(key, json);
        }
    }

    /**
     * Maps each tab view id to its own key, e.g. CMS_CLASSIFY_VIEW_ID "1201000000" gives
     * "CmsTabConfigSecond". Because equals is called on the constant, a null or unknown id safely
     * gives an empty key.
     */
    private static String getCmsConfigCacheKey(String viewId){
        String key = "";
        if (CmsConstants.CMS_CITY_VIEW_ID.equals(viewId)){
            key = "CmsTabConfigOne";
        }else if (CmsConstants.CMS_CLASSIFY_VIEW_ID.equals(viewId)){
            key = "CmsTabConfigSecond";
        }else if (CmsConstants.CMS_EVENT_VIEW_ID.equals(viewId)){
            key = "CmsTabConfigThird";
        }
        return key;
    }

    /**
     * Same flow as getCmsConfigCacheResponse, but with the module keys and the CmsViewResponse
     * type.
     */
    public static CmsViewResponse getCmsModuleCacheResponse(String viewId){
        CmsViewResponse response = null;
        if (getCmsCacheToggle()){
            String key = getCmsModuleCacheKey(viewId);
            if (!StringUtils.isEmpty(key)){
                String json = PreferenceUtils.getInstance("CmsCacheFile").getString(key, "");
                try {
                    if (!StringUtils.isEmpty(json)){
                        response = new Gson().fromJson(json, CmsViewResponse.class);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return response;
    }

    public static void cacheCmsModuleResponse(String viewId, CmsViewResponse response){
        String key = getCmsModuleCacheKey(viewId);
        if (!StringUtils.isEmpty(key)){
            String json = new Gson().toJson(response);
            PreferenceUtils.getInstance("CmsCacheFile").put(key, json);
        }
    }

    /**
     * Module keys differ from config keys for the same view id, so a tab's config and module
     * responses are cached side by side without overwriting each other.
     */
    private static String getCmsModuleCacheKey(String viewId){
        String key = "";
        if (CmsConstants.CMS_CITY_VIEW_ID.equals(viewId)){
            key = "CmsTabModuleOne";
        }else if (CmsConstants.CMS_CLASSIFY_VIEW_ID.equals(viewId)){
            key = "CmsTabModuleSecond";
        }else if (CmsConstants.CMS_EVENT_VIEW_ID.equals(viewId)){
            key = "CmsTabModuleThird";
        }
        return key;
    }
}
