// Stand-in for AndPermission 2.0 (com.yanzhenjie.permission.RequestExecutor): the rationale's answer, go on or give up.
package com.yanzhenjie.permission;

public interface RequestExecutor {
    void execute();

    void cancel();
}
