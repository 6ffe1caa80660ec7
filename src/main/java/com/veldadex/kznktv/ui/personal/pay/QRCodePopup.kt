/*
 * Fetches a payment QR code for an order, shows it centered above an anchor view, and then checks
 * the pay result every three seconds. show and renewCodeInfo store the order and product ids and
 * request the code. Only when the reply's result state is 0 do they load the image, display the
 * popup and start polling. Each poll calls fetchPayResult, which opens the Pay screen and finishes
 * the host activity once the status matches. Closing the popup, by any key press or after payment,
 * disposes the polling subscription.
 */
package com.veldadex.kznktv.ui.personal.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.alibaba.fastjson.JSON
import com.facebook.drawee.view.SimpleDraweeView
import com.veldadex.kznktv.R
import com.veldadex.kznktv.api.UserService
import com.veldadex.kznktv.selfview.SelfToast
import com.veldadex.kznktv.statistics.ErrorUtils
import com.veldadex.kznktv.ui.personal.model.CodeInfo
import com.veldadex.kznktv.ui.personal.model.PayResultInfo
import com.veldadex.kznktv.ui.videoplay.series.SeriesAdapter
import com.veldadex.kznktv.utils.ImageUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * Popup showing the payment QR code and polling for the pay result
 */
class QRCodePopup : PopupWindow{

    private val ctx: Context
    val adapter = SeriesAdapter()
    /**
     * Inflated once in the constructor and used both as the content view and as the target of the
     * key listener.
     */
    lateinit var rootView:View
    lateinit var ivQRCode: SimpleDraweeView
    /**
     * The active polling subscription, which stays null until the first poll starts.
     */
    var disposable:Disposable?=null
    /**
     * Set by show or renewCodeInfo before polling starts, and read by fetchPayResult on every
     * tick.
     */
    lateinit var orderId:String
    lateinit var productId:String

    constructor(ctx: Context):super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT){
        this.ctx = ctx
        rootView = LayoutInflater.from(ctx).inflate(R.layout.popup_order_qrcode, null,false)
        ivQRCode = rootView.findViewById(R.id.iv_qrcode)
        contentView = rootView
        // Made focusable so that the popup receives the key events handled in initViews.
        isFocusable = true
        initViews()
    }

    private fun initViews() {
        // Any key press closes the popup. The down event dismisses it and is not consumed, while
        // the matching up event is consumed.
        rootView.setOnKeyListener(object :View.OnKeyListener{
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if(event!!.action == KeyEvent.ACTION_UP){
                    return true
                }
                if (isShowing) {
                    dismiss()
                }
                return false
            }
        })
    }



    /**
     * The popup stays hidden when the request fails or the result state is not 0. Only a request
     * error shows a toast.
     */
    fun show(view:View , orderId:String, channelId : String , modeId:String,productId:String){
        this.orderId = orderId
        this.productId = productId
        UserService.fetchCodeInfo(ctx,orderId,channelId,modeId,productId).subscribe(object :Consumer<String>{
            override fun accept(t: String?) {
                val codeInfo = JSON.parseObject(t,CodeInfo::class.java)
                if(codeInfo.result != null && codeInfo.result.state == 0){
                    ImageUtils.loadImage(codeInfo.qrcode_url,ivQRCode)
                    show(view)
                    startToQueryPayResult()
                }
            }
        },object :Consumer<Throwable>{
            override fun accept(t: Throwable) {
                SelfToast.getInstance(ctx).showToast(t.message,t.message)
            }
        })

    }

    /**
     * Follows the same flow as show through a different service call, but a missing or non-zero
     * result state also shows a failure toast.
     */
    fun renewCodeInfo(view:View , orderId:String, channelId : String , modeId:String,productId:String){
        this.orderId = orderId
        this.productId = productId
        UserService.renewCodeInfo(ctx,orderId,channelId,modeId,productId).subscribe(object :Consumer<String>{
            override fun accept(t: String?) {
                val codeInfo = JSON.parseObject(t,CodeInfo::class.java)
                if(codeInfo.result != null && codeInfo.result.state == 0){
                    ImageUtils.loadImage(codeInfo.qrcode_url,ivQRCode)
                    show(view)
                    startToQueryPayResult()
                }else{
                    SelfToast.getInstance(ctx).showToast("获取支付二维码失败","获取支付二维码失败")
                }
            }
        },object :Consumer<Throwable>{
            override fun accept(t: Throwable) {
                SelfToast.getInstance(ctx).showToast(t.message,t.message)
            }
        })
    }

    private fun startToQueryPayResult() {

        // Calling this again disposes the earlier interval before starting a new one.
        disposable?.dispose()
        // The first tick fires three seconds after subscribing and then every three seconds, so
        // polls run at 3, 6 and 9 seconds and onward until disposed. Ticks are delivered on the
        // main thread, so fetchPayResult can start activities.
        disposable = Observable.interval(3, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(object :Consumer<Long>{
                    override fun accept(t: Long?) {
                        Log.v("QRCodePopup","startToQueryPayResult $t")
                        fetchPayResult()
                    }
                },object :Consumer<Throwable>{
                    override fun accept(t: Throwable?) {
                        t?.printStackTrace()
                    }
                })
    }

    private fun fetchPayResult() {
        // A failed request is ignored, and the next tick simply asks again.
        UserService.fetchPayResult(ctx,orderId,productId).subscribe(object :Consumer<String>{
            override fun accept(t: String) {
                val intent = Intent(ctx,Pay::class.java)
                val payResultInfo = JSON.parseObject(t,PayResultInfo::class.java)
                Log.v("QRCodePopup",t)
                try {
                    // Any other status leaves the popup open and polling. A missing data object,
                    // or a context that is not an Activity, throws into the catch, which reports
                    // the parsed result.
                    if(payResultInfo.data.status=="310001"){
                        ctx.startActivity(intent)
                        (ctx as Activity).finish()
                        dismiss()
                    }
                }catch (e:Exception){
                    ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER,"data is undefine:"+JSON.toJSONString(payResultInfo))
                }
            }
        },object :Consumer<Throwable>{
            override fun accept(t: Throwable?) {

            }
        })
    }

    /**
     * Stops polling whenever the popup closes, whether by a key press or after a successful
     * payment.
     */
    override fun dismiss() {
        super.dismiss()
        disposable?.apply {
            dispose()
        }
    }

    private fun show(view: View) {

        // Measuring with UNSPECIFIED gives the popup's natural size before it is shown, and the
        // placement below needs that size.
        rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val width = rootView.measuredWidth
        val height = rootView.measuredHeight
        val locations = IntArray(2)
        view.getLocationOnScreen(locations)
        // Centers the popup over the anchor with its bottom edge at the anchor's top. For example,
        // an anchor at x 100 and 200 wide, with a 300-wide popup, gives x 50. An anchor top at 500
        // with a 400-high popup gives y 100.
        showAtLocation(view,
                Gravity.NO_GRAVITY,
                locations[0] + view.width / 2 - width / 2,
                locations[1] - height)
    }

}
