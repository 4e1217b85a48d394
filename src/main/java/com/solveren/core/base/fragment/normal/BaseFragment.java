/*
 * Adds optional EventBus subscription and a permission request helper on top of the MotherFragment
 * lifecycle hooks. A subclass opts in to EventBus by overriding doRegisterEventBus to return true.
 * The fragment then registers in onMBaseCreateView and unregisters in onMBaseDestroyView, and only
 * in that case do the post helpers send anything. Permission requests go through AndPermission and
 * report back through the overridable succeed and failed hooks.
 */
package com.solveren.core.base.fragment.normal;

import android.content.Intent;
import android.os.Bundle;

import com.solveren.core.base.DefaultRationale;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 不懒加载的Fragment
 */

public class BaseFragment extends MotherFragment {

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        // Registration runs after the parent hook. doRegisterEventBus must return the same value
        // here and at destroy so that every register has a matching unregister.
        if (doRegisterEventBus()) {//启用EventBus
            registerEventBus();
        }
    }

    @Override
    protected void onMBaseDestroyView() {
        // Unregisters before the parent teardown, the reverse of the create order.
        if (doRegisterEventBus()) {
            unRegisterEventBus();
        }
        super.onMBaseDestroyView();
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    private void unRegisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    protected void postEventBus(Object Object) {
        // Posting is gated on this fragment's own subscription flag, so with the default false
        // nothing is sent.
        if (doRegisterEventBus()) {//启用EventBus
            EventBus.getDefault().post(Object);
        }
    }

    protected void postpostEventBus(Object Object, String tag) {
        if (doRegisterEventBus()) {//启用EventBus
            EventBus.getDefault().post(Object, tag);
        }
    }

    /**
     * 使用EventBus事件总线
     *
     * @return true启动EventBus false不启动
     */
    protected boolean doRegisterEventBus() {
        return false;
    }

    /**
     * 请求权限
     */
    protected void requestPermission(String... permissions) {
        requestPermission(new DefaultRationale(), permissions);
    }

    /**
     * 请求权限
     */
    protected void requestPermission(Rationale rationale, String... permissions) {
        // The granted and denied lists from AndPermission are passed unchanged to the two hooks
        // below, which do nothing unless overridden.
        AndPermission.with(this).permission(permissions).rationale(rationale).onGranted(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                requestPermissionSucceed(permissions);
            }
        }).onDenied(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                requestPermissionFailed(permissions);
            }
        }).start();
    }

    /**
     * 权限请求失败
     */
    protected void requestPermissionFailed(List<String> permissions) {

    }

    /**
     * 权限获取成功
     */
    protected void requestPermissionSucceed(List<String> permissions) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
