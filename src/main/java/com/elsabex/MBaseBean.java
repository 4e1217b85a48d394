/*
 * Wraps a response's meta block. isSuccess is true only when the meta code equals 200, and a
 * missing meta or code counts as a data exception.
 */
package com.elsabex;

public class MBaseBean {
    private MBaseBeanMeta meta;

    private static final int SUCCESS = 200;

    public MBaseBeanMeta getMeta() {
        return meta;
    }

    public void setMeta(MBaseBeanMeta meta) {
        this.meta = meta;
    }

    public boolean isSuccess() {
        if (meta == null || meta.getCode() == null) {
            return false;
        }
        return meta.getCode() == SUCCESS;
    }

    public boolean isDataException(){
        return meta == null || meta.getCode() == null;
    }
}
