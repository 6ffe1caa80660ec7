/*
 * Mirrors the PayInterface callbacks but adds an error path that carries a message, and offers two
 * expense callbacks that also take an int frequency, one with parsed objects and one with text.
 */
package com.veldadex.kznktv.ui.personal.interfaces;

import com.veldadex.kznktv.model.WeixinContract;
import com.veldadex.kznktv.ui.personal.model.ExpenseInfo;
import com.veldadex.kznktv.ui.personal.model.ProductInfo;
import com.veldadex.kznktv.ui.personal.model.WeixinInfo;
import com.veldadex.kznktv.ui.personal.model.WeixinOrderInfo;

public interface PayInterfaceNew {
    void getWeixinInfo(WeixinInfo info);
    void getWeixinOrder(WeixinOrderInfo info);
    void getWeixinContract(WeixinContract info);
    void getWeixinInfoForQrCode(WeixinInfo info);
    void getWeixinOrderForCode(WeixinOrderInfo info);
    void getProductInfo(ProductInfo info);
    void getExpenseInfo(ExpenseInfo info, ProductInfo.ProductBean productBean, int frequency);
    void payFailed(String errorMsg);
    /**
     * Overload that receives expense data as raw text, which the implementer must parse itself.
     */
    void getExpenseInfo(String data, int frequency);
}
