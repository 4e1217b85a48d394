// Stand-in for AndPermission 2.0 (com.yanzhenjie.permission.Rationale): explains to the user why permissions are wanted.
package com.yanzhenjie.permission;

import android.content.Context;

import java.util.List;

public interface Rationale {
    void showRationale(Context context, List<String> permissions, RequestExecutor executor);
}
