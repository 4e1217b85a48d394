/*
 * Version-check response using the code-0 rule; the list field holds one version info object.
 */
package com.alrevex.response;

import com.alrevex.bean.VersionInfoBean;

public class CheckVersionUpdateResponse extends BaseV1Response {

    public VersionInfoBean list;

}
