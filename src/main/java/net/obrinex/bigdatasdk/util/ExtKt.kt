/*
 * Extension helpers that render a protobuf message as JSON, derive a log tag from the receiver's
 * class name, and test whether the current process is the main one. That test works by finding the
 * running process whose PID matches this one and comparing its name with the package name.
 */
package net.obrinex.bigdatasdk.util

import android.app.ActivityManager
import android.content.Context
import android.os.Process

import com.google.protobuf.Message
import com.googlecode.protobuf.format.JsonFormat

/**
 * 将Message转换为JSON字符串
 */
fun Message.toJsonString(): String {
    return JsonFormat().printToString(this)
}


/**
 * 用于LogHelper中得到返回的TAG
 * 使用的是当前调用类的类名作为TAG来区分Log是由哪个类产生的
 */
val Any.logTag get() = this::class.simpleName ?: "BigDataSDK"


/**
 * 判断是否是主进程
 */
fun Context?.isMainProcess(): Boolean = this?.run { currentProcessName() == applicationContext.packageName } ?: false


/**
 * 获取当前进程名字
 */
fun Context.currentProcessName(): String {
    try {
        val currentPID = Process.myPid()
        val am = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val processes = am?.runningAppProcesses
        processes?.forEach {
            if (it.pid == currentPID) {
                return it.processName
            }
        }
    } catch (e: Exception) {
        // ignore
    }
    // Reached when there is no ActivityManager, the process list is null, no entry matches the
    // PID, or the lookup throws.
    return "unknown"
}
