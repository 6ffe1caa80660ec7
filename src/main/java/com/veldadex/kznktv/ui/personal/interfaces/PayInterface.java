/*
 * Callback contract through which an implementer receives parsed payment results, one method per
 * result: Weixin info and order objects, their QR-code variants, a contract, product info and
 * expense info.
 */
package com.veldadex.kznktv.ui.personal.interfaces;

import com.veldadex.kznktv.model.WeixinContract;
import com.veldadex.kznktv.ui.personal.model.ExpenseInfo;
import com.veldadex.kznktv.ui.personal.model.ProductInfo;
import com.veldadex.kznktv.ui.personal.model.WeixinInfo;
import com.veldadex.kznktv.ui.personal.model.WeixinOrderInfo;

public interface PayInterface {
    void getWeixinInfo(WeixinInfo info);
    void getWeixinOrder(WeixinOrderInfo info);
    void getWeixinContract(WeixinContract info);
    void getWeixinInfoForQrCode(WeixinInfo info);
    void getWeixinOrderForCode(WeixinOrderInfo info);
    void getProductInfo(ProductInfo info);
    void getExpenseInfo(ExpenseInfo info);
}
