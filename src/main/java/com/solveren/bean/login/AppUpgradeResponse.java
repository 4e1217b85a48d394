/*
 * Response that extends BaseResponse and carries an AppUpgradeInfoBean as its body.
 */
package com.solveren.bean.login;

import com.solveren.bean.BaseResponse;

public class AppUpgradeResponse extends BaseResponse {

    public AppUpgradeInfoBean body;
}
