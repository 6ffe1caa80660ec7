/*
 * Receives the unparsed response text from both PayOrderRecordPresenter requests.
 */
package com.veldadex.kznktv.ui.personal.interfaces;

public interface PayOrderRecordInterface {
    void getOrderList(String info);
}
