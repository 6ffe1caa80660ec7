/*
 * Holds one shared protobuf common-info record in an object-wide property that starts empty and is
 * replaced, never edited in place. init fills it from the config and from device, network and
 * system utilities. Every other method reads the current record, changes some fields through
 * toBuilder and assigns the rebuilt record back. User labels are stored as one bracketed,
 * comma-joined string such as "[a,b]". The label methods split that string, change the list and
 * join it again.
 */
package net.obrinex.bigdatasdk.manager

import android.content.Context
import java.net.URLEncoder
import net.obrinex.bigdatasdk.config.BigDataConfig
import net.obrinex.bigdatasdk.proto.ProbeSdk
import net.obrinex.bigdatasdk.util.IPUtil
import net.obrinex.bigdatasdk.util.PhoneOperatorUtil
import net.obrinex.bigdatasdk.util.SystemUtil
import net.obrinex.bigdatasdk.util.deviceid.GetDeviceIdV1
import net.obrinex.bigdatasdk.util.deviceid.GetDeviceIdV2

/**
 * 公参数据的总管理器
 * Description: 所有数据字段需要保证不为null，确保数据上传后台时是成功的。
 */
object CommonDataManager {

    /**
     * 公参
     */
    var commonData: ProbeSdk.PBCommonInfo = ProbeSdk.PBCommonInfo.newBuilder().build()

    /**
     * Builds on the current record, so base-map entries from earlier calls survive unless a key is
     * reused. Every other field listed below is overwritten, and the location fields are reset to
     * empty strings.
     */
    fun init(context: Context, config: BigDataConfig) {
        val appKey: String = config.appConfig.appKey
        val device = URLEncoder.encode(SystemUtil.getPhoneBrand(), "utf-8")
        val deviceId = GetDeviceIdV1.getDeviceId(context)
        val deviceIdV2 = GetDeviceIdV2.getDeviceId(context)
        val phoneAndroidVersion = SystemUtil.getPhoneAndroidVersion()
        // The current epoch milliseconds as digits, followed directly by deviceId with no
        // separator.
        val randomId = System.currentTimeMillis().toString() + deviceId
        val userId: String = config.userInfoConfig.userId ?: ""
        val userType: String = config.userInfoConfig.userType ?: ""
        // For example, listOf("a","b") gives "[a,b]" and null gives "[]". Duplicates are not
        // removed at this point.
        val userLabels = config.userInfoConfig.userLabels?.joinToString(prefix = "[", separator = ",", postfix = "]") ?: "[]"
        val userRegisterTime = config.userInfoConfig.userRegisterTime ?: ""
        val userRegisterVersion = config.userInfoConfig.userRegisterVersion ?: ""
        // 未配置版本号时使用应用自身的版本名
        val appVersion = config.appConfig.appVersion.ifEmpty { SystemUtil.getAppVersionName(context) }
        val appChannel = config.appConfig.appChannel
        val appLanguage = config.appConfig.appLanguage
        val appDeviceType =
            config.appConfig.appDeviceType
        val ip = IPUtil.getIpAddressWithNetType(context)
        val netWorkType = SystemUtil.getNetworkType(context)
        val operators = PhoneOperatorUtil.getPhoneOperatorName(context)

        // Null values in commonExtDataMap become "" before the merge, and a null map adds nothing.
        val baseMap = mutableMapOf<String, String>().also { map ->
            map.putAll(config.commonExtDataMap?.mapValues { it.value ?: "" } ?: mutableMapOf())
        }
        commonData = commonData.toBuilder()
            .setAppKey(appKey)
            .setDevice(device)
            .setDeviceId(deviceId)
            .setDeviceIdV2(deviceIdV2)
            .setDeviceType(appDeviceType)
            .setSystem("android")
            .setSystemVersion(phoneAndroidVersion)
            .setRandomId(randomId)
            .setUserId(userId)
            .setUserType(userType)
            .setUserLabels(userLabels)
            .setUserRegisterTime(userRegisterTime)
            .setUserRegisterVersion(userRegisterVersion)
            .setAppVersion(appVersion)
            .setAppChannel(appChannel)
            .setLang(appLanguage)
            .setCityAddr("")
            .setLongitude("")
            .setLatitude("")
            .setIp(ip)
            .setNetwork(netWorkType)
            .setOperators(operators)
            .setSdkVersion("2.0.0")
            .putAllBaseMap(baseMap)
            .build()
    }

    /**
     * 更新用户信息
     * @param userId 用户ID
     * @param userType 用户类型
     * @param userRegisterTime 用户注册日期
     * @param userRegisterVersion 用户注册版本
     * @param userLabels 用户标签(传入后会在现有标签基础上追加，如果需要完全替换可以先调用[clearUserInfo]清除所有用户信息)
     */
    fun setUserInfo(
        userId: String = "",
        userType: String = "",
        userRegisterTime: String = "",
        userRegisterVersion: String = "",
        userLabels: List<String> = listOf()
    ) {
        // An empty argument means "leave unchanged", so this method cannot clear a field.
        // clearUserInfo does that.
        commonData = commonData.toBuilder().apply {
            if (userId.isNotEmpty()) {
                setUserId(userId)
            }
            if (userType.isNotEmpty()) {
                setUserType(userType)
            }
            if (userRegisterTime.isNotEmpty()) {
                setUserRegisterTime(userRegisterTime)
            }
            if (userRegisterVersion.isNotEmpty()) {
                setUserRegisterVersion(userRegisterVersion)
            }
            if (userLabels.isNotEmpty()) {
                // Reads the builder's current labels. For example, "[a,b]" becomes ["a","b"],
                // while "" or "[]" becomes [""], and that blank entry is dropped at 113.
                val labelList = this.userLabels.replace("[", "").replace("]", "").split(",").toMutableList()

                //排除重复标签后追加到现有标签后面
                labelList.addAll(userLabels.filter {
                    !labelList.contains(it)
                })
                setUserLabels("[${labelList.filter { it.isNotEmpty() }.joinToString(",")}]")
            }
        }.build()
    }

    /**
     * 清除所有用户信息，需要调用[setUserInfo]  或 [addUserLabels] 重新设置用户信息
     */
    fun clearUserInfo() {
        // Labels become "" rather than "[]". The label parsing treats both the same, giving an
        // empty list.
        commonData = commonData.toBuilder()
            .setUserId("")
            .setUserType("")
            .setUserRegisterTime("")
            .setUserRegisterVersion("")
            .setUserLabels("")
            .build()
    }

    /**
     * 添加用户标签(增量设置,每次传入的标签会追加到现有标签后面，而不是替换)
     */
    fun addUserLabels(vararg userLabels: String) {
        // Same parse as in setUserInfo, but it reads the stored record directly.
        val labelList = commonData.userLabels.replace("[", "").replace("]", "").split(",").toMutableList()

        //排除重复标签后追加到现有标签后面
        labelList.addAll(userLabels.filter {
            // Each new label is checked only against the labels stored before this call, so a
            // value passed twice in one call is appended twice. For example, "[a,b]" plus
            // ("b","c") gives "[a,b,c]".
            !labelList.contains(it)
        })
        val label = "[${labelList.filter { it.isNotEmpty() }.joinToString(",")}]"
        commonData = commonData.toBuilder().setUserLabels(label).build()
    }

    /**
     * 删除用户标签
     */
    fun removeUserLabels(vararg userLabels: String) {
        val labelList = commonData.userLabels.replace("[", "").replace("]", "").split(",").toMutableList()
        // removeAll drops every occurrence of each given label. For example, "[a,b,c]" minus ("a")
        // gives "[b,c]". Labels that are not present are ignored.
        labelList.removeAll(userLabels.toList())
        val label = "[${labelList.filter { it.isNotEmpty() }.joinToString(",")}]"
        commonData = commonData.toBuilder().setUserLabels(label).build()
    }

    /**
     * 设置定位信息
     */
    fun setLocationInfo(
        country: String = "",
        province: String = "",
        city: String = "",
        district: String = "",
        address: String = "",
        longitude: String = "",
        latitude: String = ""
    ) {
        // Empty parts are skipped, so ("", "P", "C", "", "") gives "P,C". If all parts are empty,
        // the result is "".
        val addr = listOf(country, province, city, district, address).filter { it.isNotEmpty() }.joinToString(",")
        commonData = commonData.toBuilder().apply {
            setCityAddr(addr)
            // Longitude and latitude are always overwritten, even with empty strings, so omitting
            // them clears any earlier values.
            setLongitude(longitude)
            setLatitude(latitude)
        }.build()
    }


    /**
     * 增加基础字段中的拓展数据
     */
    fun addExtDataMap(data: Map<String, String>) {
        // Keys already in the base map take the new values, and all other entries are kept.
        commonData = commonData.toBuilder().putAllBaseMap(data.mapValues { it.value ?: "" }).build()
    }
}
