/*
 * Receives the save outcome, with the saved file only on success.
 */
package com.elsabex.scancodepay;

import java.io.File;

public interface ScanCodeStoreReceiveImpl {
    void saveQRCodeToNative(boolean success, File file);
}
