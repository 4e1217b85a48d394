/*
 * Holds a request url, its parameter string and a title.
 */
package com.solveren.bean.cms;

import java.io.Serializable;

public class CmsParamBean implements Serializable {
    public String requestUrl;
    public String requestParam;
    public String title;
}
