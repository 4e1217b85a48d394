/*
 * Resolves service addresses at run time by asking NavigationUtils for a navigation result tied to
 * the signed-in account. On success the first usable entry of each server type is written both
 * into static Constants fields and into UrlContainer's base host, and the result is passed to
 * Callback. On failure the request is retried. The first three attempts use the configured
 * navigation address; the next three use the IP form; after that null is reported.
 * mNavigationCount and mWhitePhone carry state across those attempts, and startNavigation starts a
 * new run.
 */
package com.normelin.models.managers;

import android.content.Context;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.bean.navigation.NavigationBean;
import com.normelin.royal.bean.navigation.ServerType;
import com.normelin.royal.home.Home;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.Constants_ShopDetail;
import com.normelin.royal.util.NavigationUtils;
import com.alrevex.bean.factories.FactoryBean;
import com.alrevex.bean.login.CustomBean;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;

/**
 * url 地址管理类
 */

public class UrlNavigationManager {

  private final String TAG = "url_navigation";
  private Context context;
  /**
   * Receives the final result; setBack checks it for null, so it may be absent.
   */
  private Callback mCallback;
  /**
   * Requests made in the current run; the first request sets it to 1, and OnFailCallBack uses it
   * to choose between a plain retry, an IP retry and giving up.
   */
  private int mNavigationCount = 0;
  /**
   * Sent with every request in a run; it is only overwritten when the source bean has a non-empty
   * value, so an earlier run's value can remain.
   */
  private String mWhitePhone = "";
  public UrlNavigationManager(Context context, Callback callback){
    this.context = context;
    this.mCallback = callback;
  }

  /**
   * Resetting the counter gives each run the full six attempts.
   */
  public void startNavigation(){
    mNavigationCount = 0;
    navigation();
  }

  private void navigation(){
    // loginType is dereferenced with equals, so it must be non-null here.
    String userType = Home.loginType;
    // "custom" sends the custom account, "enterprise" the factory name, and any other type the
    // user's phone.
    if (userType.equals("custom")) {
      CustomBean customBean =  RoyalApplication.getInstance().getCustomBean();
      if (customBean != null && !AppTools.isEmptyString(customBean.getCustom_account())) {
        mWhitePhone = customBean.getCustom_account();
      }
    } else if (userType.equals("enterprise")) {
      FactoryBean factoryBean = RoyalApplication.getInstance().getFactoryBean();
      if (factoryBean != null && !AppTools.isEmptyString(factoryBean.getName())) {
        mWhitePhone = factoryBean.getName();
      }
    } else {
      UserInfoBean userBean = RoyalApplication.getInstance().getUserInfoBean();
      if (userBean != null && !AppTools.isEmptyString(userBean.getPhone())) {
        mWhitePhone = userBean.getPhone();
      }
    }

    boolean isGetUrlSuccess = false;
    // One NavigationUtils per run; its listener shares mWhitePhone and mNavigationCount with this
    // manager across retries.
    final NavigationUtils navigationUtils = new NavigationUtils(context);
    // With navigation switched off no request is made, isGetUrlSuccess stays false and null is
    // reported below.
    if(UrlContainer.openNavigation()){
      //导航地址获取
      isGetUrlSuccess = navigationUtils.navigationUrlApi(mWhitePhone);
    }
    // Counts the request just made.
    mNavigationCount = mNavigationCount + 1;
    navigationUtils.setCallBackListener(new NavigationUtils.OnNavigationCallBackListener(){
      @Override
      public void OnCallBack(final NavigationBean resultNavigationBean) {
        if (resultNavigationBean != null) {
          // The callback runs before the addresses below are written, so a caller that reads
          // Constants synchronously inside it still sees the earlier values.
          setBack(resultNavigationBean);
          if (resultNavigationBean.getServerType_6() != null) {
            // Only the first entry with a non-empty IP is used; that IP, trimmed, is the whole
            // base URL, and "v2/index.php" is appended to it without a separator.
            for (ServerType bean : resultNavigationBean.getServerType_6()) {
              if (!AppTools.isEmptyString(bean.getServerIp())) {
                Constants.serverUrl = bean.getServerIp().trim();
                Constants.indexPhpUrl = Constants.serverUrl + "v2/index.php";
                Constants.updateUrl(Constants.serverUrl);
                Constants_Register.updateUrl(Constants.serverUrl);
                Constants_ShopDetail.updateUrl(Constants.serverUrl);
                ConstantsShopping.updateUrl(Constants.serverUrl);
                com.elsabex.UrlContainer.updateUrl(Constants.serverUrl);

                // The bucket name depends only on UrlContainer's server type, not on the
                // navigation result.
                if(UrlContainer.getServerType() != 3){
                  Constants.IMBUCKETNAME = "uat-alrevex-im";
                } else{
                  Constants.IMBUCKETNAME = "alrevex-im";
                }
                // Each address is kept in two places, a static Constants field and UrlContainer's
                // base host, and every block sets both.
                UrlContainer.getBaseHost().setServerUrl(bean.getServerIp().trim());
                break;
              }
            }
          }
          if (resultNavigationBean.getServerType_19() != null) {
            for (ServerType bean : resultNavigationBean.getServerType_19()) {
              if (!AppTools.isEmptyString(bean.getServerIp()) && !AppTools.isEmptyString(bean.getServerPort())){
                /******STS令牌地址******/
                Constants.StsTokenUrl = "http://" + bean.getServerIp().trim() + ":"
                    + bean.getServerPort().trim() + "/fileserver";
                UrlContainer.getBaseHost().setStsTokenUrl("http://"+bean.getServerIp().trim()+":"+bean.getServerPort().trim()+"/fileserver");
                break;
              }
            }
          }
          if (resultNavigationBean.getServerType_1011() != null) {
            for (ServerType bean : resultNavigationBean.getServerType_1011()) {
              if (!AppTools.isEmptyString(bean.getServerIp()) && !AppTools.isEmptyString(bean.getServerPort())){
                /******红包服务******/
                Constants.RedPageServerUrl = "http://" + bean.getServerIp().trim() + ":"
                    + bean.getServerPort().trim() + "/wlw_redpacketserver/";
                UrlContainer.getBaseHost().setRedPageServerUrl("http://" + bean.getServerIp().trim() + ":"
                    + bean.getServerPort().trim() + "/wlw_redpacketserver/");
                break;
              }
            }
          }
          if (resultNavigationBean.getServerType_1012() != null) {
            for (ServerType bean : resultNavigationBean.getServerType_1012()) {
              if (!AppTools.isEmptyString(bean.getServerIp()) && !AppTools.isEmptyString(bean.getServerPort())){
                /******提现服务******/
                Constants.WithdrawalsUrl = "http://" + bean.getServerIp().trim() + ":"
                    + bean.getServerPort().trim() + "/wlw_appserver/";
                UrlContainer.getBaseHost().setWithdrawalsUrl("http://" + bean.getServerIp().trim() + ":"
                    + bean.getServerPort().trim() + "/wlw_appserver/");
                break;
              }
            }
          }
          if (resultNavigationBean.getServerType_1013() != null) {
            for (ServerType bean : resultNavigationBean.getServerType_1013()) {
              if (!AppTools.isEmptyString(bean.getServerIp()) && !AppTools.isEmptyString(bean.getServerPort())){
                /******工厂服务******/
                Constants.factoryUrl = "http://" + bean.getServerIp().trim() + ":"
                    + bean.getServerPort().trim() + "/factory_account/";
                UrlContainer.getBaseHost().setFactoryUrl("http://" + bean.getServerIp().trim() +
                    ":" + bean.getServerPort().trim() + "/factory_account/");
                break;
              }
            }
          }
          if (resultNavigationBean.getServerType_1016() != null) {
            for (ServerType bean : resultNavigationBean.getServerType_1016()) {
              if (!AppTools.isEmptyString(bean.getServerIp()) && !AppTools.isEmptyString(bean.getServerPort())){
                /******MSG_WebServer服务******/
                Constants.CHAT_MSG_WEB_SERVER = "http://" + bean.getServerIp().trim() + ":"
                    + bean.getServerPort().trim() + "/msgWebServer/";
                UrlContainer.getBaseHost().setChatMsgWebServer("http://" + bean.getServerIp().trim() + ":"
                    + bean.getServerPort().trim() + "/msgWebServer/");
                break;
              }
            }
          }
          if (resultNavigationBean.getServerType_18() != null) {
            for (ServerType bean : resultNavigationBean.getServerType_18()) {
              // This service's address is built with https, while the other ported services use
              // http.
              if (!AppTools.isEmptyString(bean.getServerIp()) && !AppTools.isEmptyString(bean.getServerPort())){
                /******充值服务******/
                Constants.URL_MOBILE_RECHARGE = "https://" + bean.getServerIp().trim() + ":"
                    + bean.getServerPort().trim() + "/wlw_otherserver/";
                UrlContainer.getBaseHost().setMobileRechargeUrl("https://" + bean.getServerIp().trim() + ":"
                    + bean.getServerPort().trim() + "/wlw_otherserver/");
                break;
              }
            }
          }
          if (resultNavigationBean.getServerType_1018() != null) {
            for (ServerType bean : resultNavigationBean.getServerType_1018()) {
              if (!AppTools.isEmptyString(bean.getServerIp()) && !AppTools.isEmptyString(bean.getServerPort())){
                /******搜索服务******/
                Constants.SearchUrl = "http://" + bean.getServerIp().trim() + ":" + bean.getServerPort().trim();
                UrlContainer.getBaseHost().setSearchUrl("http://" + bean.getServerIp().trim() + ":" + bean.getServerPort().trim());
                break;
              }
            }
          }
          if (resultNavigationBean.getServerType_1019() != null) {
            for (ServerType bean : resultNavigationBean.getServerType_1019()) {
              // The port is optional here: without it FACTORY_RECOMMEND is left alone, but the
              // index, Java server and recent-visitor addresses are still set from the IP alone.
              if (!AppTools.isEmptyString(bean.getServerIp())){
                /******推荐工厂服务******/
                if (!AppTools.isEmptyString(bean.getServerPort())) {
                  Constants.FACTORY_RECOMMEND = "http://" + bean.getServerIp().trim() + ":" + bean.getServerPort().trim();
                  UrlContainer.getBaseHost().setFactoryRecommend("http://" + bean.getServerIp().trim() + ":" + bean.getServerPort().trim());
                }
                Constants.INDEX_STAR_URL = "http://" + bean.getServerIp().trim();
                Constants.JAVA_serverUrl = "http://" + bean.getServerIp().trim() + "/web_server";
                UrlContainer.getBaseHost().setIndexStarUrl("http://" + bean.getServerIp().trim());
                UrlContainer.getBaseHost().setJavaServerUrl("http://" + bean.getServerIp().trim() + "/web_server");
                UrlContainer.getBaseHost().setRecentVisitors("http://" + bean.getServerIp().trim());
                break;
              }
            }
          }
        } else {
          // A null result is passed on unchanged.
          setBack(null);
        }
      }

      @Override
      public void OnFailCallBack() {
        // The first request counts 1. Failures at 1 and 2 retry the same address (count 2, 3);
        // failures at 3, 4 and 5 retry with the IP address (count 4, 5, 6); a failure at 6 reports
        // null, so at most six requests are made.
        if (mNavigationCount < 3) {
          mNavigationCount = mNavigationCount + 1;
          try {
            // Blocks whichever thread delivers this callback for 200 ms before the retry.
            Thread.sleep(200);
          } catch (Exception e) {
            e.printStackTrace();
          }
          //重试导航请求
          if (UrlContainer.openNavigation()) {
            navigationUtils.navigationUrlApi(mWhitePhone);
          }
        } else if (mNavigationCount >= 3 && mNavigationCount < 6) {
          // 改用 IP 形式的导航地址重试
          Constants.navigationUrl = Constants.navigationUrlIP;
          mNavigationCount = mNavigationCount + 1;
          try {
            Thread.sleep(200);
          } catch (Exception e) {
            e.printStackTrace();
          }
          // This phase retries without checking openNavigation.
          navigationUtils.navigationUrlApi(mWhitePhone);
        } else {
          setBack(null);
        }
      }
    });
    // Only the first request's return value is checked here; false reports null at once.
    if (!isGetUrlSuccess) {
      setBack(null);
    }

  }

  private void setBack(NavigationBean resultNavigationBean){
    if(mCallback != null){
      mCallback.onNavifationCallback(resultNavigationBean);
    }
  }

  public interface Callback{
    /**
     * Gets the navigation result, or null when navigation is off, the first request returned
     * false, the result was null or all retries failed.
     */
    void onNavifationCallback(NavigationBean resultNavigationBean);
  }

}
