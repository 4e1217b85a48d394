// Stand-in for AndPermission 2.0 (com.yanzhenjie.permission.AndPermission): with(ctx).permission(..).rationale(..)
// .onGranted(..).onDenied(..).start() asks Android's own permission check and calls onGranted or onDenied as it answers.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndPermission {

    public static Request with(Context context) {
        return new Request(context);
    }

    public static Request with(Fragment fragment) {
        return new Request(fragment.getActivity());
    }

    public static class Request {
        private final Context context;
        private String[] permissions = new String[0];
        private Rationale rationale;
        private Action granted;
        private Action denied;

        Request(Context context) {
            this.context = context;
        }

        public Request permission(String... permissions) {
            this.permissions = permissions == null ? new String[0] : permissions;
            return this;
        }

        public Request rationale(Rationale rationale) {
            this.rationale = rationale;
            return this;
        }

        public Request onGranted(Action granted) {
            this.granted = granted;
            return this;
        }

        public Request onDenied(Action denied) {
            this.denied = denied;
            return this;
        }

        public void start() {
            final List<String> deniedList = deniedPermissions();
            if (deniedList.isEmpty()) {
                dispatch();
                return;
            }
            List<String> explain = new ArrayList<>();
            if (context instanceof Activity) {
                for (String p : deniedList) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, p)) {
                        explain.add(p);
                    }
                }
            }
            if (rationale != null && !explain.isEmpty()) {
                rationale.showRationale(context, explain, new RequestExecutor() {
                    @Override
                    public void execute() {
                        dispatch();
                    }

                    @Override
                    public void cancel() {
                        if (denied != null) {
                            denied.onAction(deniedPermissions());
                        }
                    }
                });
                return;
            }
            dispatch();
        }

        private List<String> deniedPermissions() {
            List<String> list = new ArrayList<>();
            if (context == null) {
                list.addAll(Arrays.asList(permissions));
                return list;
            }
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                    list.add(p);
                }
            }
            return list;
        }

        /**
         * Decides from current grants alone: AndPermission shows the system permission dialog for
         * anything not granted, but this stub never requests permissions, so any permission not
         * yet granted goes straight to onDenied, and execute() from a rationale only checks again.
         */
        private void dispatch() {
            List<String> deniedList = deniedPermissions();
            if (deniedList.isEmpty()) {
                if (granted != null) {
                    granted.onAction(Arrays.asList(permissions));
                }
            } else if (denied != null) {
                denied.onAction(deniedList);
            }
        }
    }
}
