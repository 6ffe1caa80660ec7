/*
 * Turns a screen's simple class name into a three-item list: page id, human-readable page name,
 * and entry mode. A null or empty name returns an empty list. Every other name returns exactly
 * three items, and the entry mode is always "normal". Several names share one page id, and any
 * unlisted name maps to "Other", so the id is not always the name that was passed in.
 */
package com.veldadex.kznktv.statistics;

import java.util.ArrayList;
import java.util.List;

public class PageNameUtils {
    private static PageNameUtils mInstance;
    /**
     * Created lazily on first use. The lock is taken only while the first instance is being
     * created.
     */
    public static PageNameUtils getInstance() {
        if (mInstance == null) {
            synchronized (PageNameUtils.class) {
                if (mInstance == null) {
                    mInstance = new PageNameUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Callers read items 0 to 2 by index, so they must check for the empty result first.
     */
    public List<String> pageData(String activityName) {
        /**
         * 0：页面id
         * 1：页面名
         * 2：进入页面方式
         */
        List<String> s = new ArrayList<>();
        // Both null and "" return an empty list, not three items.
        if (activityName == null || activityName.equals("")) {
            return s;
        }
        // Matching on a String switch uses equals and is case-sensitive, so "mainactivity" falls
        // through to the Other entry.
        switch (activityName){
            case "UserExperienceActivity":
                s.clear();
                // Adding at indexes 0, 1 and 2 in that order to a new list is the same as
                // appending.
                s.add(0,"UserExperienceActivity");
                s.add(1,"用户体验");
                s.add(2,"normal");
                break;
            case "WifiConnectActivity":
                s.add(0,"WifiConnectActivity");
                s.add(1,"网络连接");
                s.add(2,"normal");
                break;
            case "LauncherActivity":
                s.add(0,"LauncherActivity");
                s.add(1,"启动页");
                s.add(2,"normal");
                break;
            case "MainActivity":
                s.add(0,"MainActivity");
                s.add(1,"首页");
                s.add(2,"normal");
                break;
            case "HomeFragment":
                s.add(0,"HomeFragment");
                s.add(1,"首页栏目");
                s.add(2,"normal");
                break;
            // Both names report the same page id, so statistics do not tell the two fragments
            // apart.
            case "OrderCenterFragment":
            case "OrderCenterFragmentNew":
                s.add(0,"OrderCenterFragment");
                s.add(1,"订购中心");
                s.add(2,"normal");
                break;
            case "PersonalFragment":
                s.add(0,"PersonalFragment");
                s.add(1,"个人中心");
                s.add(2,"normal");
                break;
            case "SearchActivity":
                s.add(0,"SearchActivity");
                s.add(1,"搜索");
                s.add(2,"normal");
                break;
            case "VideoInfoActivity":
                s.add(0,"VideoInfoActivity");
                s.add(1,"影片详情");
                s.add(2,"normal");
                break;
            case "PlayLiveActivity":
                s.add(0,"PlayLiveActivity");
                s.add(1,"直播");
                s.add(2,"normal");
                break;
            case "PlayVideoActivity":
                s.add(0,"PlayVideoActivity");
                s.add(1,"点播");
                s.add(2,"normal");
                break;
            case "PaySuccessFragment":
                s.add(0,"PaySuccessFragment");
                s.add(1,"支付成功");
                s.add(2,"normal");
                break;
            case "PayFailFragment":
                s.add(0,"PayFailFragment");
                s.add(1,"支付失败");
                s.add(2,"normal");
                break;
            // The newer activity name reports as OrderActivity.
            case "OrderActivityNew":
            case "OrderActivity":
                s.add(0,"OrderActivity");
                s.add(1,"支付管理");
                s.add(2,"normal");
                break;
            // Both "Pay" and "PayActivity" report the PayActivity id and name.
            case "Pay":
            case "PayActivity":
                s.add(0,"PayActivity");
                s.add(1,"支付成功页");
                s.add(2,"normal");
                break;
            case "RecordActivity":
                s.add(0,"RecordActivity");
                s.add(1,"播放记录");
                s.add(2,"normal");
                break;
            case "CollectActivity":
                s.add(0,"CollectActivity");
                s.add(1,"收藏");
                s.add(2,"normal");
                break;
            case "SpecialActivity":
                s.add(0,"SpecialActivity");
                s.add(1,"专题");
                s.add(2,"normal");
                break;
            case "HelpActivity":
                s.add(0,"HelpActivity");
                s.add(1,"帮助");
                s.add(2,"normal");
                break;
            case "MessageActivity":
                s.add(0,"MessageActivity");
                s.add(1,"消息管理");
                s.add(2,"normal");
                break;
            case "OrderRecordFragment":
                s.add(0,"OrderRecordFragment");
                s.add(1,"订购记录");
                s.add(2,"normal");
                break;
            case "NetTestActivity":
                s.add(0,"NetTestActivity");
                s.add(1,"网络测试");
                s.add(2,"normal");
                break;
            case "VideoListActivity":
                s.add(0,"VideoListActivity");
                s.add(1,"影片列表");
                s.add(2,"normal");
                break;
            case "LauncherAdvActivity":
                s.add(0,"LauncherAdvActivity");
                s.add(1,"启动广告");
                s.add(2,"normal");
                break;
            case "HisllectActivity":
                s.add(0,"HisllectActivity");
                s.add(1,"播放历史收藏");
                s.add(2,"normal");
                break;
            case "CallbackActivity":
                s.add(0,"CallbackActivity");
                s.add(1,"反馈页");
                s.add(2,"normal");
                break;
            case "CashierActivity":
                s.add(0,"CashierActivity");
                s.add(1,"支付页");
                s.add(2,"normal");
                break;
            // Any name not listed above, such as a newly added screen, reports the shared "Other"
            // id until a case is added for it.
            default:
                s.add(0,"Other");
                s.add(1,"其他页面");
                s.add(2,"normal");
                break;
        }
        return s;
    }

}
