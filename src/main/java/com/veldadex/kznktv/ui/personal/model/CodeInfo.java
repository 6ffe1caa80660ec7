/*
 * Adds a QR code answer's two fields on top of ResultCode's result fields. expire_time is kept as
 * a string, so code that turns it into seconds must handle text that is not a number.
 */
package com.veldadex.kznktv.ui.personal.model;

import com.veldadex.kznktv.model.ResultCode;

/** Payment QR code answer (weixinpay_scan_pay, initiate_payment): qrcode_url is the image, expire_time its lifetime in seconds. */
public class CodeInfo extends ResultCode {
    private String qrcode_url;
    private String expire_time;

    public String getQrcode_url() { return qrcode_url; }
    public void setQrcode_url(String qrcode_url) { this.qrcode_url = qrcode_url; }

    public String getExpire_time() { return expire_time; }
    public void setExpire_time(String expire_time) { this.expire_time = expire_time; }
}
