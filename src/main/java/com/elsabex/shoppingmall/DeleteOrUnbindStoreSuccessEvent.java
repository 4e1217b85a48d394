/*
 * Event object carrying the id of a store that was deleted or unbound.
 */
package com.elsabex.shoppingmall;

/**
 * 删除商店/商圈解绑成功事件
 */
public class DeleteOrUnbindStoreSuccessEvent {
    public int mStoreId;    /*解绑的商店id*/

    public DeleteOrUnbindStoreSuccessEvent(int mStoreId) {
        this.mStoreId = mStoreId;
    }

}
