/*
 * Holds one record's reason type, reason id and display value.
 */
package com.normelin.royal.activity.mine;

public class RecordListBean {

    public int reason_type;
    public String type_val;
    public int reason_id;
}
