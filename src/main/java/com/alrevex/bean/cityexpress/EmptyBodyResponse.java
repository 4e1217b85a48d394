package com.alrevex.bean.cityexpress;

import com.alrevex.response.BaseMetaResponse;

 /**
  * 一个空的body的路由访问
  * */
public class EmptyBodyResponse extends BaseMetaResponse {

}
