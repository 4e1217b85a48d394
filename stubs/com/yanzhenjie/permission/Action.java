// Stand-in for AndPermission 2.0 (com.yanzhenjie.permission.Action): told which permissions were granted or denied.
package com.yanzhenjie.permission;

import java.util.List;

public interface Action {
    void onAction(List<String> permissions);
}
