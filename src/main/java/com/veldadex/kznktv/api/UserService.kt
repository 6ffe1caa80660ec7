/*
 * Builds query URLs for a remote service and returns each response body as an Observable<String>
 * from HttpUtils.getHttpData. Every method reads SharedData.getInstance(ctx).n1 again on each
 * call, takes the url of one endpoint field (n90_a, n217_a, n40_a, n40_d, n36_a or n60_a), appends
 * an nns_func name and its parameters, and hands the string to the shared HttpUtils instance. The
 * object keeps no state of its own, so calls may come in any order. Several methods also read the
 * device id through SharedData.getInstance(null)!!, which throws if that call returns null.
 */
package com.veldadex.kznktv.api

import android.content.Context

import com.veldadex.kznktv.SharedData
import com.veldadex.kznktv.model.N1Info
import com.veldadex.kznktv.utils.HttpUtils

import io.reactivex.Observable

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * Stateless singleton; every call builds a fresh URL and its own request.
 */
object UserService {

    /**
     * Joined with TODAY_NEWS_MEDIA_ASSETS_ID by fetchVideoList to make the combined category key
     * sent in nns_media_assets_category_id.
     */
    const val TODAY_NEWS_CATEGORY_ID: String = "1000"
    const val TODAY_NEWS_MEDIA_ASSETS_ID: String = "ott-jinrijingxuan"

    /**
     * The endpoint url is followed directly by "nns_func=", so the stored url must already end in
     * a query separator. The area code goes in as given, without URL encoding.
     */
    fun fetchArea(ctx: Context, code: String): Observable<String> {
        val p: N1Info = SharedData.getInstance(ctx).n1
        val url = p.n90_a.url + "nns_func=get_area_info&nns_area_code=$code"
        return HttpUtils.getInstance().getHttpData(url, false, null, true)
    }

    fun fetchAreaList(ctx: Context, code: String): Observable<String> {
        val p: N1Info = SharedData.getInstance(ctx).n1
        val url = p.n90_a.url + "nns_func=get_area_list&nns_area_code=$code"
        return HttpUtils.getInstance().getHttpData(url, false, null, true)
    }

    /**
     * The phone number is inserted unencoded, so it should hold only URL-safe characters.
     */
    fun sendMsgCode(ctx: Context, phone: String): Observable<String> {
        val p: N1Info = SharedData.getInstance(ctx).n1
        val url = p.n217_a.url + "nns_func=scaaa_get_verify_code_by_mobile&nns_user_telephone=$phone"
        return HttpUtils.getInstance().getHttpData(url, false, null, true)
    }

    /**
     * These list calls pass true as the second getHttpData argument, where the area and recommend
     * calls pass false.
     */
    fun fetchPlaylist(ctx: Context): Observable<String> {
        val p: N1Info = SharedData.getInstance(ctx).n1
        val url = p.n40_a.url + "nns_func=get_playlist_v2"
        return HttpUtils.getInstance().getHttpData(url, true, null, true)
    }

    fun fetchCollect(ctx: Context): Observable<String> {
        val p: N1Info = SharedData.getInstance(ctx).n1
        val url = p.n40_a.url + "nns_func=get_collect_list_v2"
        return HttpUtils.getInstance().getHttpData(url, true, null, true)
    }

    fun deleteCollect(ctx: Context, id: String): Observable<String> {
        val p: N1Info = SharedData.getInstance(ctx).n1
        val url = p.n40_a.url + "nns_func=delete_collect_v2&nns_collect_id=$id"
        return HttpUtils.getInstance().getHttpData(url, true, null, true)
    }

    fun deletePlayList(ctx: Context, id: String): Observable<String> {
        val p: N1Info = SharedData.getInstance(ctx).n1
        val url = p.n40_a.url + "nns_func=delete_playlist_v2&nns_playlist_id=$id"
        return HttpUtils.getInstance().getHttpData(url, true, null, true)
    }

    fun fetchUserRecommend(ctx: Context): Observable<String> {
        val p: N1Info = SharedData.getInstance(ctx).n1
        val url = p.n40_d.url + "nns_func=get_user_recommend"
        return HttpUtils.getInstance().getHttpData(url, false, null, true)
    }

    /**
     * Fixed query: page size 18, first page (index 0), and empty sort type and label id, which are
     * sent as empty parameter values.
     */
    @Throws(UnsupportedEncodingException::class)
    fun fetchTodayNews(ctx: Context): Observable<String> {
        return fetchVideoList(
            ctx,
            TODAY_NEWS_MEDIA_ASSETS_ID,
            TODAY_NEWS_CATEGORY_ID,
            18,
            0,
            "",
            ""
        )
    }

    @Throws(UnsupportedEncodingException::class)
    private fun fetchVideoList(
        ctx: Context,
        mediaAssetsId: String,
        categoryId: String,
        nns_page_size: Int,
        nns_page_index: Int,
        nns_sort_type: String,
        nns_video_label_id: String
    ): Observable<String> {
        val p: N1Info = SharedData.getInstance(ctx).n1
        // The '#' in the combined key is percent-encoded. For example, "ott-jinrijingxuan" and
        // "1000" become "ott-jinrijingxuan%231000". Left raw, the '#' would begin a URL fragment
        // and cut off every parameter after it. The other values are appended without encoding.
        val url = p.n36_a.url + "&nns_func=get_init_meta_data&nns_media_assets_category_id=" +
                URLEncoder.encode("$mediaAssetsId#$categoryId", "utf-8") +
                "&nns_category_id=$categoryId" +
                "&nns_media_assets_id=$mediaAssetsId" +
                "&nns_page_size=$nns_page_size" +
                "&nns_page_index=$nns_page_index" +
                "&nns_sort_type=$nns_sort_type" +
                "&nns_video_label_id=$nns_video_label_id"
        return HttpUtils.getInstance().getHttpData(url, true, null, true)
    }

    fun fetchTodayNewsRec(ctx: Context): Observable<String> {
        val p: N1Info = SharedData.getInstance(ctx).n1
        // The device id comes from getInstance(null)!!, so this depends on SharedData already
        // existing; otherwise a NullPointerException is thrown.
        val url =
            p.n36_a.url + "?nns_func=get_init_meta_data&nns_instance_id=jinrigengxin&" + SharedData.getInstance(
                null
            )!!.deviceId
        return HttpUtils.getInstance().getHttpData(url, true, null, true)
    }

    fun fetchCodeInfo(
        ctx: Context,
        orderId: String,
        channelId: String,
        modeId: String,
        productId: String
    ): Observable<String> {
        val p: N1Info = SharedData.getInstance(ctx).n1
        // Language, time zone, goods tag, and the pre-encoded body and attach values are fixed.
        // Order, channel, mode and product ids are appended unencoded. nns_mac reads the device id
        // through getInstance(null)!!.
        val url =
            p.n60_a.url + "?nns_language=uyg&nns_time_zone=8.00&nns_ab_test&nns_ab_test_end_time" +
                    "&nns_func=weixinpay_scan_pay" +
                    "&nns_body=%E5%BE%AE%E4%BF%A1%E6%94%AF%E4%BB%98%E8%AE%A2%E5%8D%95%EF%BC%9A5c2c9d3a60ddb120205132098f1c3a" +
                    "&nns_attach=%E5%BE%AE%E4%BF%A1%E6%94%AF%E4%BB%98%E8%AE%A2%E5%8D%95%EF%BC%9A5c2c9d3a60ddb120205132098f1c3a" +
                    "&nns_goods_tag=1" +
                    "&nns_order_id=$orderId" +
                    "&nns_channel_id=$channelId" +
                    "&nns_mode_id=$modeId" +
                    "&nns_product_id=$productId" +
                    "&nns_mac=${SharedData.getInstance(null)!!.deviceId}"
        return HttpUtils.getInstance().getHttpData(url, true, null, true)
    }

    fun renewCodeInfo(
        ctx: Context,
        orderId: String,
        channelId: String,
        modeId: String,
        productId: String
    ): Observable<String> {
        val p: N1Info = SharedData.getInstance(ctx).n1
        // Builds the same query shape as fetchCodeInfo but calls initiate_payment and adds a
        // partner id, an empty notify url and nns_is_auto_buy, which is filled from
        // SharedData.getUserId().
        val url = p.n60_a.url + "?nns_language=uyg&nns_time_zone=8.00&nns_ab_test&nns_ab_test_end_time" +
                "&nns_func=initiate_payment" +
                "&nns_body=%E5%BE%AE%E4%BF%A1%E6%94%AF%E4%BB%98%E8%AE%A2%E5%8D%95%EF%BC%9A5c2c9d3a60ddb120205132098f1c3a" +
                "&nns_attach=%E5%BE%AE%E4%BF%A1%E6%94%AF%E4%BB%98%E8%AE%A2%E5%8D%95%EF%BC%9A5c2c9d3a60ddb120205132098f1c3a" +
                "&nns_goods_tag=1" +
                "&nns_order_id=$orderId" +
                "&nns_channel_id=$channelId" +
                "&nns_mode_id=$modeId" +
                "&nns_product_id=$productId" +
                "&nns_partner_id=PARTNER_ID_PLACEHOLDER" +
                "&nns_notify_url=" +
                "&nns_is_auto_buy=${SharedData.getUserId()}" +
                "&nns_mac=${SharedData.getInstance(null)!!.deviceId}"
        return HttpUtils.getInstance().getHttpData(url, true, null, true)
    }

    fun fetchPayResult(ctx: Context, businessId: String, productId: String): Observable<String> {
        val p: N1Info = SharedData.getInstance(ctx).n1
        // The device id is sent twice: nns_mac reads it through getInstance(ctx), and nns_mac_id
        // reads it through getInstance(null)!!. The business and product ids are appended without
        // encoding.
        val url =
            p.n60_a.url + "?nns_language=uyg&nns_time_zone=8.00&nns_func=business_status_query&" +
                    "nns_ab_test&nns_ab_test_end_time&nns_business_id=$businessId&" +
                    "nns_product_id=$productId&nns_mac=${SharedData.getInstance(ctx).deviceId}&" +
                    "nns_mac_id=${SharedData.getInstance(null)!!.deviceId}"
        return HttpUtils.getInstance().getHttpData(url, true, null, true)
    }

    // sex is accepted but not sent to the server
    fun updateUserInfo(
        ctx: Context, userName: String,
        sex: String, phone: String, code: String
    ): Observable<String> {
        val p: N1Info = SharedData.getInstance(ctx).n1
        // Name, phone and code are URL-encoded as UTF-8, so a name with spaces, '&' or
        // non-ASCII text reaches the server as a single parameter value.
        val url =
            p.n217_a.url + "?nns_func=scaaa_modify_user_info&nns_user_name=${URLEncoder.encode(userName, "utf-8")}&nns_user_telephone=${URLEncoder.encode(phone, "utf-8")}&nns_verify_code=${URLEncoder.encode(code, "utf-8")}"
        // Like the other calls, this returns the server reply unparsed, leaving success checks to
        // the subscriber.
        return HttpUtils.getInstance().getHttpData(url, true, null, true)
    }
}
