/*
 * Reply envelope whose body carries a single appkey string.
 */
package com.solveren.bean;

public class MyResponse extends BaseResponse{
    public MyResponseBody body;

    public static class MyResponseBody{
        public String appkey;
    }
}
