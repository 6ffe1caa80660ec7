/*
 * Provides RxJava Function mappers that turn a raw JSON response string into checked results for
 * use in a map step. Most of them require a top-level "result" object whose "state" equals 0, or a
 * caller-given code. When the check fails they throw, and the reason from "result" is appended to
 * the message. Mappers that pass the check deserialize with Gson, and ParameterizedTypeImpl builds
 * the List<T> type for list results. One mapper reads a nested array and builds Video objects by
 * hand instead of using Gson.
 */
package com.veldadex.kznktv.api

import android.util.Log

import com.google.gson.Gson
import com.veldadex.kznktv.model.today.ArgList
import com.veldadex.kznktv.model.today.Video

import io.reactivex.functions.Function

import org.json.JSONArray
import org.json.JSONObject

object Common {


    /**
     * Collects the value of every top-level key except "result" into one array, in key iteration
     * order, and deserializes it as List<T>. For example, {"result":{"state":0},"a":{..},"b":{..}}
     * yields two items.
     */
    inline fun <reified T> mapRepCheckAndReturnList(): Function<String, List<T>> {
        return Function {
            val rep = JSONObject(it)
            // A missing result object, or a missing state that defaults to -1, fails the same way
            // as a nonzero state.
            if (null == rep.optJSONObject("result") || rep.optJSONObject("result").optInt("state", -1) != 0) {
                throw Exception("请求返回异常" + (rep.optJSONObject("result")?.optString("reason", "") ?: ""))
            }
            val array = JSONArray()
            val keysA = rep.keys()
            while (keysA.hasNext()) {
                val key = keysA.next()
                if (key != "result")
                    array.put(rep.optJSONObject(key))
            }

            val gson = Gson()
            gson.fromJson(
                array.toString(),
                ParameterizedTypeImpl(T::class.java)
            )
        }
    }

    /**
     * Reads the list from l.il. If the state check passes but "l" or "il" is absent, it returns an
     * empty list instead of throwing.
     */
    inline fun <reified T> mapRepCheckAndReturnILList(): Function<String, List<T>> {
        return Function {
            val rep = JSONObject(it)
            if (null == rep.optJSONObject("result") || rep.optJSONObject("result").optInt("state", -1) != 0) {
                throw Exception("请求返回异常" + (rep.optJSONObject("result")?.optString("reason", "") ?: ""))
            }
            val list = mutableListOf<T>()
            val l = rep.optJSONObject("l")
            if (null != l) {
                val array = l.optJSONArray("il")
                if (null != array) {
                    val gson = Gson()
                    gson.fromJson(
                        array.toString(),
                        ParameterizedTypeImpl(T::class.java)
                    )
                } else {
                    list
                }
            } else {
                list
            }
        }
    }

    // Builds videos from the nested data array, skipping its first entry
    fun <T> mapRepCheckAndReturnRecILList(): Function<String, List<T>> {
        return Function {
            val rep = JSONArray(it)
            // Requires response[0].data[0].data to exist and hold at least two entries, because
            // entry 0 is skipped. Otherwise it throws with no reason text.
            if (null == rep.optJSONObject(0) || null == rep.optJSONObject(0).optJSONArray("data") || null == rep.optJSONObject(
                    0
                ).optJSONArray("data").optJSONObject(0) || null == rep.optJSONObject(0)
                    .optJSONArray("data").optJSONObject(0).optJSONArray("data")
                || rep.optJSONObject(0).optJSONArray("data").optJSONObject(0).optJSONArray("data").length() <= 1
            ) {
                throw Exception("请求返回异常")
            }
            val array = rep.optJSONObject(0).optJSONArray("data").optJSONObject(0).optJSONArray("data")
            val videos = mutableListOf<Video>()
            for (i in 1 until array.length()) {
                val d = array.optJSONObject(i)
                val video = Video()
                // This img_default from the entry itself is only a fallback. An img_default pair
                // in arg_list overwrites it.
                video.img_big = d.optString("img_default", "")
                // Only new_index and all_index are filled in below. Every other argument keeps
                // these empty or zero defaults.
                val argList = ArgList(
                    "",
                    "",
                    "",
                    "",
                    "",
                    0,
                    "",
                    0,
                    "",
                    "",
                    "",
                    "",
                    "",
                    "0",
                    "",
                    "",
                    ""
                )
                val arg = d.optJSONObject("data").optJSONArray("arg_list")
                for (j in 0 until arg.length()) {
                    val item = arg.optJSONObject(j)
                    // Each arg_list item is a k/v pair. Unknown keys are ignored, and a repeated
                    // key overwrites the earlier value.
                    when {
                        item.optString("k", "") == "name" -> {
                            video.name = item.optString("v", "")
                        }
                        item.optString("k", "") == "video_new_index" -> {
                            // Stored one higher than the server value, so v=4 becomes new_index 5.
                            argList.new_index = item.optInt("v", 0) + 1
                        }
                        item.optString("k", "") == "info" -> {
                            video.summary = item.optString("v", "")
                        }
                        item.optString("k", "") == "img_default" -> {
                            video.img_big = item.optString("v", "")
                        }
                        item.optString("k", "") == "video_all_index" -> {
                            argList.all_index = item.optString("v", "")
                        }
                        item.optString("k", "") == "video_id" -> {
                            video.id = item.optString("v", "")
                        }
                    }
                }

                video.arg_list = argList
                videos.add(video)
            }
            // The result is always a List<Video> returned through an unchecked cast, so callers
            // must use Video or a supertype as T.
            videos.toList() as List<T>
        }
    }

    /**
     * Once the state is 0, it parses the whole response, including "result", into T.
     */
    inline fun <reified T> mapRepCheckAndReturnObject(): Function<String, T> {
        return Function {
            val rep = JSONObject(it)
            if (null == rep.optJSONObject("result") || rep.optJSONObject("result").optInt("state", -1) != 0) {
                throw Exception("请求返回异常" + (rep.optJSONObject("result")?.optString("reason", "") ?: ""))
            }
            val gson = Gson()
            gson.fromJson(
                it,
                T::class.java
            )
        }
    }

    /**
     * Accepts only the given state code instead of 0, and logs the raw response at verbose level
     * before parsing.
     */
    inline fun <reified T> mapRepCheckAndReturnObject(code: Int): Function<String, T> {
        return Function {
            Log.v("dakou", it)
            val rep = JSONObject(it)
            if (null == rep.optJSONObject("result") || rep.optJSONObject("result").optInt("state", -1) != code) {
                throw Exception("请求返回异常" + (rep.optJSONObject("result")?.optString("reason", "") ?: ""))
            }
            val gson = Gson()
            gson.fromJson(
                it,
                T::class.java
            )
        }
    }

    /**
     * Only validates: when the state is 0 it returns the input string unchanged so a later step
     * can parse it.
     */
    fun mpaRepCheck(): Function<String, String> {
        return Function {
            val rep = JSONObject(it)
            if (null == rep.optJSONObject("result") || rep.optJSONObject("result").optInt("state", -1) != 0) {
                throw Exception("请求返回异常" + (rep.optJSONObject("result")?.optString("reason", "") ?: ""))
            } else {
                it
            }
        }
    }

    /**
     * Same check as mpaRepCheck(), with a state code chosen by the caller.
     */
    fun mpaRepCheck(code: Int): Function<String, String> {
        return Function {
            val rep = JSONObject(it)
            if (null == rep.optJSONObject("result") || rep.optJSONObject("result").optInt("state", -1) != code) {
                throw Exception("请求返回异常" + (rep.optJSONObject("result")?.optString("reason", "") ?: ""))
            } else {
                it
            }
        }
    }
}
