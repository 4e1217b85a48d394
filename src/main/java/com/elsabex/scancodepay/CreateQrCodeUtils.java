/*
 * Builds the scan-code pay page URL by adding the amount, description, serial number and store id
 * as query parameters. Empty values become empty strings. Only the description and the serial
 * (sent as noDiscount) are URL-encoded.
 */
package com.elsabex.scancodepay;

import com.alrevex.utils.StringUtil;

import java.net.URLEncoder;

public class CreateQrCodeUtils {
    public static String obtainQRCodeUrl(String pageUrl, String amount, String description, String externalSerialNo, String storeId) {
        if (StringUtil.isEmpty(description)) {
            description = "";
        }

        if (StringUtil.isEmpty(externalSerialNo)) {
            externalSerialNo = "";
        }

        if (StringUtil.isEmpty(amount)) {
            amount = "";
        }

        return String.format("%s?amount=%s&description=%s&identity=scanCodePay&noDiscount=%s&storeId=%s", pageUrl, amount, URLEncoder.encode(description), URLEncoder.encode(externalSerialNo), storeId);
    }
}
