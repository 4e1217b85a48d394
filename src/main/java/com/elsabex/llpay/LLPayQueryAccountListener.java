/*
 * Declares one no-argument callback signalling that an account has been created.
 */
package com.elsabex.llpay;

/*
*    连连支付运营注册信息返回接口
* */
public interface LLPayQueryAccountListener {

    public void hasCreatedAccount();
}
