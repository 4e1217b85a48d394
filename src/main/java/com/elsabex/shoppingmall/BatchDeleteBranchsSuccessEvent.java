/*
 * Empty marker event posted after branch stores are deleted successfully.
 */
package com.elsabex.shoppingmall;

public class BatchDeleteBranchsSuccessEvent {
    public BatchDeleteBranchsSuccessEvent() {
    }
}
