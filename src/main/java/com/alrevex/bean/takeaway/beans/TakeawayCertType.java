/*
 * Certificate type that pairs a display name with its id. The id is kept as a string, so a leading
 * zero such as in "01" is preserved.
 */
package com.alrevex.bean.takeaway.beans;

public class TakeawayCertType {


    /**
     * certTypeName : 营业执照
     * certtypeid : 01
     */

    public String certTypeName;
    public String certtypeid;
}
