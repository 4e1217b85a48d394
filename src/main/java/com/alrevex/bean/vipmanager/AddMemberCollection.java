/*
 * Response whose body holds only an int status, which stays 0 until set.
 */
package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;

public class AddMemberCollection extends BaseMetaResponse{
	
    public Body body;

    public class Body {
       public int status;
    }
}
