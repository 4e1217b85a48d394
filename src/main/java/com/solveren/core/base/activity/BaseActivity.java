/*
 * Base activity on top of SwipeBackActivity. It ties EventBus registration to onCreate and
 * onDestroy when a subclass opts in through doRegisterEventBus. It also wraps AndPermission
 * requests so the granted and denied lists reach overridable callbacks. The posting helpers do
 * nothing unless the subclass has opted in.
 */
package com.solveren.core.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solveren.core.base.DefaultRationale;
import com.solveren.utils.StringUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * @des 从这个activity开始构建activity
 */

class BaseActivity  extends SwipeBackActivity {
    /**
     * Holds this activity itself, assigned in onCreate after super.onCreate returns.
     */
    protected Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // doRegisterEventBus is checked again in onDestroy, so it must return the same value at
        // both points for register and unregister to pair up.
        if (doRegisterEventBus()) {
            registerEventBus();
        }

        mContext = this;
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no events are delivered to the activity while it
        // is being torn down.
        if (doRegisterEventBus()) {
            unRegisterEventBus();
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private void registerEventBus(){
        EventBus.getDefault().register(this);
    }

    private void unRegisterEventBus(){
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event is silently dropped when the subclass has not opted in, because this activity is
     * then not registered.
     */
    protected void postEventBus(Object event){

        if (doRegisterEventBus())
        EventBus.getDefault().post(event);
    }

    /**
     * Same as postEventBus but posts with a tag, so only subscribers to that tag receive it.
     */
    protected void postpostEventBus(Object event, String tag){
        if (doRegisterEventBus())
        EventBus.getDefault().post(event, tag);
    }

    /**
     * Uses a new DefaultRationale on every call, so each request gets its own dialog.
     */
    protected void requestPermission(String... permissions) {
        requestPermission(new DefaultRationale(), permissions);
    }

    /**
     * The library calls onGranted or onDenied with the affected permissions, and these forward to
     * requestPermissionSucceed or requestPermissionFailed.
     */
    protected void requestPermission(Rationale rationale, String... permissions) {
        AndPermission.with(this)
                .permission(permissions)
                .rationale(rationale)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        requestPermissionSucceed(permissions);
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        requestPermissionFailed(permissions);
                    }
                })
                .start();
    }

    /**
     * Empty hook; subclasses override it to react to granted permissions.
     */
    protected void requestPermissionSucceed(List<String> permissions) {
    }

    /**
     * Empty hook; subclasses override it to react to denied permissions.
     */
    protected void requestPermissionFailed(List<String> permissions) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        getClass().getSimpleName();

        if(!StringUtils.isEmpty(getTalkingDataPageName())) {
            getTalkingDataPageName();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        getClass().getSimpleName();
        if(!StringUtils.isEmpty(getTalkingDataPageName())) {
            getTalkingDataPageName();
        }
    }

    /**
     * Defaults to false, so no subclass is registered with EventBus unless it overrides this.
     */
    protected boolean doRegisterEventBus() {
        return false;
    }


    /**
     * 获取统计页面名称
     */
    protected String getTalkingDataPageName() {
        // Empty by default, so the checks in onResume and onPause skip their inner call.
        return "";
    }
}
