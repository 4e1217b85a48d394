/*
 * Adds optional EventBus registration and runtime permission requests on top of the renamed lazy
 * hooks. When doRegisterEventBus returns true, the fragment registers in onMBaseCreateView and
 * unregisters in onMBaseDestroyView, so it is subscribed only between lazy initialization and view
 * destruction. Both post helpers check the same flag. Permission requests go through
 * AndPermission, and the granted and denied lists are handed to two overridable callbacks.
 */
package com.solveren.core.base.fragment.extend;

import android.content.Intent;
import android.os.Bundle;

import com.solveren.core.base.DefaultRationale;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;

import java.util.List;

import org.simple.eventbus.EventBus;

public class BaseExtendFragment extends MotherExtendFragment {

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        // The parent chain finishes its setup before registration. On destroy the order is
        // reversed: unregister first, then super.
        super.onMBaseCreateView(savedInstanceState);
        if (doRegisterEventBus()) {
            registerEventBus();
        }
    }

    @Override
    protected void onMBaseDestroyView() {
        if (doRegisterEventBus()) {
            unRegisterEventBus();
        }
        super.onMBaseDestroyView();
    }

    /*****************
     * EventBus
     *****************/
    /**
     * 注册事件总线
     **/
    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * 取消注册事件总线
     **/
    private void unRegisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * This must return the same value for the life of a view, because it is checked separately at
     * registration and unregistration. A value that changes in between would unregister without a
     * registration, or leave the fragment registered.
     */
    protected boolean doRegisterEventBus() {
        return false;
    }

    /**
     * 发送EventBus,默认无标签(注册者的方式接收以及使用Subscriber)
     **/
    protected void postEventBus(Object object) {
        // When registration is off, the event is dropped, not posted, even though other
        // subscribers might want it.
        if (doRegisterEventBus()) {
            EventBus.getDefault().post(object);
        }
    }

    /**
     * 发送EventBus,默认有标签(注册者的方式接收以及使用Subscriber)
     **/
    protected void postpostEventBus(Object object, String s) {
        // The string is passed to post as the event tag, so only subscribers using that tag
        // receive it.
        if (doRegisterEventBus()) {
            EventBus.getDefault().post(object, s);
        }
    }

    /**********
     * 获取权限
     ************/

    /**
     * 请求获取权限,使用默认配置
     **/
    protected void requestPermission(final String... permissions) {
        // Uses DefaultRationale as the rationale when the caller supplies none.
        requestPermission(new DefaultRationale(), permissions);
    }

    /**
     * 请求获取权限
     **/
    protected void requestPermission(final Rationale rationale, final String... permissions) {
        // Both callbacks receive the permission list that AndPermission reports for that outcome,
        // not necessarily the full requested list.
        AndPermission.with(BaseExtendFragment.this)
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
     * 获取权限成功
     **/
    protected void requestPermissionSucceed(List<String> permissions) {

    }

    /**
     * 获取权限失败
     **/
    protected void requestPermissionFailed(List<String> permissions) {

    }

    /***********
     * Activity 返回结果
     *****************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }



}
