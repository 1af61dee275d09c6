// Stand-in for AndPermission's request executor: go on asking, or cancel (reported as denied).
package com.yanzhenjie.permission;

public interface RequestExecutor {
    void execute();

    void cancel();
}
