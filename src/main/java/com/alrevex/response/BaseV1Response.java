/*
 * Success means code is 0; code starts at -1, so an unset code fails.
 */
package com.alrevex.response;

public class BaseV1Response extends BaseResponse {

    public int code = -1;
    public String message;

    @Override
    public boolean isSuccess() {
        return code == 0;
    }

}
