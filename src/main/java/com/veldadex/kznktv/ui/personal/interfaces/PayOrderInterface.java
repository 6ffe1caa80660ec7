/*
 * Callbacks used by PayOrderPresenter: QR-code results or failure, and the business status-query
 * result.
 */
package com.veldadex.kznktv.ui.personal.interfaces;

import com.veldadex.kznktv.ui.personal.model.CodeInfo;
import com.veldadex.kznktv.ui.personal.model.PayResultInfo;

public interface PayOrderInterface {
    void payResult(PayResultInfo info);
    void codeInfo(CodeInfo info);
    void payOrderFailed();
}
