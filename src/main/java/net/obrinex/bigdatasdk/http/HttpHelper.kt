/*
 * Sends one tracking payload as a form POST to an endpoint chosen by data type, on a host picked
 * by the debug flag. init must run first, since postData reads the lateinit config and client. The
 * request is queued asynchronously, and the result is reported through optional success or failure
 * callbacks.
 */
package net.obrinex.bigdatasdk.http

import java.io.IOException

import net.obrinex.bigdatasdk.common.DataType
import net.obrinex.bigdatasdk.common.DataType.*
import net.obrinex.bigdatasdk.config.BigDataConfig

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object HttpHelper {
    private lateinit var config: BigDataConfig
    private lateinit var okHttpClient: OkHttpClient

    fun init(config: BigDataConfig) {
        HttpHelper.config = config
        okHttpClient = OkHttpClient()
    }

    fun postData(
        dataType: DataType,
        data: String,
        isMulti: Boolean = false,
        onSuccess: ((Response) -> Unit)? = null,
        onFailure: ((Exception) -> Unit)? = null
    ) {
        val host = if (config.isDebug) {
            config.hostConfig.debugHost
        } else {
            config.hostConfig.releaseHost
        }
        // The path is appended to the host as is, so any separator must already end the host
        // string.
        val url = when (dataType) {
            CLICK -> host.plus("pb/click")
            PAGE -> host.plus("pb/page")
            EXPOSURE -> host.plus("pb/exposure")
            CUSTOM -> host.plus("pb/customer")
            HEARTBEAT -> host.plus("pb/heart")
            ERROR -> host.plus("pb/error")
        }
        val formBuilder = FormBody.Builder()
            .add("type", config.appConfig.appKey)
            .add("data", data)
            .add("sdkVersion", "2.0.0")
        val packageName = when (dataType) {
            CLICK -> "click"
            PAGE -> "page"
            EXPOSURE -> "exposure"
            CUSTOM -> "customer"
            ERROR -> "error"
            else -> ""
        }
        // The package field is sent only for batched posts; HEARTBEAT maps to an empty name and
        // never gets it.
        if (isMulti && packageName.isNotEmpty()) {
            formBuilder.add("package", packageName)
        }
        val requestBody = formBuilder.build()
        val request = Request.Builder().url(url).post(requestBody).build()
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                onFailure?.invoke(e)
            }

            override fun onResponse(call: Call, response: Response) {
                // Non-2xx replies go to onFailure with the body text as the message; the body is
                // closed after the callback, so onSuccess must read it there.
                if (response.isSuccessful) onSuccess?.invoke(response)
                else onFailure?.invoke(Exception(response.body()?.string()))
                response.body()?.close()
            }
        })
    }
}
