/*
 * Meta-coded response whose nonce sits in a package-private body field, so only this package reads
 * it directly.
 */
package com.alrevex.response;

/**
 * 验证【更换手机号】或【修改邮箱】时需要认证用户身份的返回结果
 * 返回的 nonce是修改用户绑定的手机号或者邮箱时的认证信息
 */
public class VerifyChangePhoneOrEmailResponse extends BaseMetaResponse {

    VerifyChangePhoneOrEmailResponseBody body;

    public static class VerifyChangePhoneOrEmailResponseBody {
        public String nonce;
    }

}
