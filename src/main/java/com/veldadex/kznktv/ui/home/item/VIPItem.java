/*
 * Renders the VIP card of the home list. Each bind fetches the current user's profile over HTTP,
 * stores it in SharedData, and then shows either the VIP or the non-VIP layout. convert looks up
 * the views, attaches this provider as focus and click listener to both buttons, and passes a
 * callback to getUserInfo. That callback parses the response, updates the stored UserInfo and
 * VipInfo, uploads any saved crash report, fills the id, end time and avatar views, and picks the
 * layout. onFocusChange swaps button backgrounds through the two LinearLayout fields that convert
 * assigns.
 */
package com.veldadex.kznktv.ui.home.item;

import android.content.Context;
import android.support.v17.leanback.widget.VerticalGridView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.annotation.ItemProviderTag;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.facebook.drawee.view.SimpleDraweeView;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.interfaces.UserInfoInterface;
import com.veldadex.kznktv.model.UserInfo;
import com.veldadex.kznktv.model.VipInfo;
import com.veldadex.kznktv.statistics.ErrorUtils;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.utils.HttpUtils;
import com.veldadex.kznktv.utils.ImageUtils;

import org.json.JSONObject;

/**
 * Registered for view type 11 with layout item_vip; the adapter's type mapping must use the same
 * number for rows that should render this card.
 */
@ItemProviderTag(layout = R.layout.item_vip, viewType = 11)
public class VIPItem extends BaseItemProvider<ItemDataType, BaseViewHolder> implements
        View.OnFocusChangeListener, View.OnClickListener {

    private Context mContext;
    private VerticalGridView mHomeRecycler;

    /**
     * Reassigned on every convert, so these refer to the buttons of the most recently bound
     * holder.
     */
    private LinearLayout linearLayout1;
    private LinearLayout linearLayout2;

    /**
     * The context serves resource and SharedData lookups; homeRecycler is only stored.
     */
    public VIPItem(Context context,VerticalGridView homeRecycler){
        mContext=context;
        mHomeRecycler=homeRecycler;
    }

    @Override
    public void convert(BaseViewHolder helper, ItemDataType item, int position) {
        RelativeLayout layout_vip=helper.getView(R.id.layout_vip);
        RelativeLayout layout_no_vip=helper.getView(R.id.layout_novip);
        TextView txt_user_id=helper.getView(R.id.txt_user_id);
        TextView txt_user_id_no=helper.getView(R.id.txt_user_id_no_vip);
        TextView txt_endtime=helper.getView(R.id.txt_endtime);
        SimpleDraweeView img_head=helper.getView(R.id.image_head);
        SimpleDraweeView img_head_no=helper.getView(R.id.image_no_head);

        linearLayout1=helper.getView(R.id.layout_see_vip);
        linearLayout1.setOnFocusChangeListener(this);
        linearLayout1.setOnClickListener(this);

        linearLayout2=helper.getView(R.id.layout_see_no_vip);
        linearLayout2.setOnFocusChangeListener(this);
        linearLayout2.setOnClickListener(this);
        // The request runs on every bind, and the views change only when its callback fires; until
        // then they show whatever state the layout or a previous bind left.
        getUserInfo(new UserInfoInterface() {
            @Override
            public void getUerInfo(String data) {
                try {
                    JSONObject bindJo = new JSONObject(data);
                    // Only state "300000" updates anything; any other state leaves the views
                    // untouched. Unparsable text or a missing result or user object falls into the
                    // catch below, which shows the non-VIP layout.
                    if (bindJo.optJSONObject("result").optString("state")
                            .equals("300000")) {
                        JSONObject user = bindJo.optJSONObject("user");
                        // Starts from the stored user, so fields this response does not carry,
                        // such as the web token used below, keep their previous values; a fresh
                        // UserInfo is used when none is stored.
                        UserInfo currentUser = SharedData.getInstance(mContext)
                                .getUserInfo();
                        if (currentUser == null) {
                            currentUser = new UserInfo();
                        }
                        currentUser.setUserId(user.optString("id", ""));
                        currentUser.setUserHead(user.optString(
                                "headimgurl", ""));
                        currentUser.setUserLevel(user.optString(
                                "user_level", "0"));
                        currentUser.setUserLevelEndTime(user.optString(
                                "user_level_end_time", ""));
                        currentUser.setAddress(user
                                .optString("addr", ""));
                        currentUser.setSex(user
                                .optString("sex", ""));
                        currentUser.setTelephone(user
                                .optString("telephone", ""));
                        currentUser.setCountry(user.optString(
                                "country", ""));
                        // Registration time and version change only when the nested object is
                        // present; otherwise the earlier stored values remain.
                        if (user.optJSONObject("user_register_info") != null) {
                            String time = user.optJSONObject(
                                    "user_register_info").optString(
                                    "register_time", "");
                            String version = user.optJSONObject(
                                    "user_register_info").optString(
                                    "register_version", "");
                            currentUser.setRegisterTime(time);
                            currentUser.setRegisterVersion(version);
                        }

                        // The user is saved here, before the VIP list is read, and saved again
                        // after it, so a failure in that step still leaves the profile stored.
                        SharedData.getInstance(mContext).setUserInfo(
                                currentUser);
                        SharedData.setUserId(currentUser.getUserId());
                        SharedData.setWebToken(currentUser
                                .getWebToken());
                        // 获取个人信息成功后上传崩溃日志
                        ErrorUtils.getInstance().uploadErrorData(
                                ErrorUtils.ErrorType.CRASH, SharedData.getInstance(null).getCrashInfo());
                        // The crash info is read for the upload first and deleted afterwards;
                        // swapping the two calls would upload nothing.
                        SharedData.getInstance(null).delCrashInfo();

                        // Captured before the user_vip_list override below, so the end-time text
                        // and the VIP decision use the top-level user_level fields, not the vip
                        // list values.
                        String up_vip = currentUser.getUserLevel();
                        String up_date = currentUser.getUserLevelEndTime();

                        // VipInfo is replaced here only for a nonzero top-level level; a level of
                        // "0" leaves the previous VipInfo in place.
                        if (!user.optString("user_level", "0").equals("0")) {
                            VipInfo vipInfo = new VipInfo();
                            vipInfo.setUserLevel(user.optString(
                                    "user_level", "0"));
                            vipInfo.setUserLevelEndTime(user.optString(
                                    "user_level_end_time", ""));
                            SharedData.setVipInfo(vipInfo);
                        }

                        // A missing or empty user_vip_list yields null and throws, and the empty
                        // catch skips just this step, keeping the values set above. When the list
                        // is present, only its first entry is used.
                        try {
                            JSONObject vipList = user.optJSONArray("user_vip_list")
                                    .optJSONObject(0);
                            currentUser.setUserLevel(vipList.optString(
                                    "vip_level", "0"));
                            currentUser.setUserLevelEndTime(vipList
                                    .optString("end_time", ""));
                            SharedData.getInstance(mContext).setUserInfo(
                                    currentUser);
                            ReportBigDataUtils.setUserInfo(currentUser);

                            VipInfo vipInfo = new VipInfo();
                            vipInfo.setUserLevel(vipList.optString(
                                    "vip_level", "0"));
                            vipInfo.setUserLevelEndTime(vipList.optString(
                                    "end_time", ""));
                            SharedData.setVipInfo(vipInfo);
                        } catch (Exception e) {
                        }

                        txt_user_id.setText(currentUser.getUserId());
                        txt_user_id_no.setText(currentUser.getUserId());
                        // The end time is appended straight after the label text, so an empty end
                        // time shows the label alone.
                        txt_endtime.setText(mContext.getResources().getText(R.string.cn_endtime)
                                + up_date);
                        ImageUtils.loadImage(
                                SharedData.getInstance(mContext)
                                        .getUserInfo().getUserHead(), img_head,
                                true, 4, 0.0F);
                        ImageUtils.loadImage(
                                SharedData.getInstance(mContext)
                                        .getUserInfo().getUserHead(), img_head_no,
                                true, 4, 0.0F);

                        boolean isvip = false;
                        // A user counts as VIP only with a level other than null, "" or "0" and an
                        // end time of at least 10 characters. For example, level "2" with an
                        // 8-character end time still shows the non-VIP layout.
                        if (up_vip == null || up_vip.equals("")
                                || up_vip.equals("0") || up_date == null
                                || up_date.length() < 10
                                || up_vip.equals("0")) {
                            isvip = false;
                        } else {
                            isvip = true;
                        }

                        if (isvip) {
                            layout_vip.setVisibility(View.VISIBLE);
                            layout_no_vip.setVisibility(View.GONE);
                        } else {
                            layout_vip.setVisibility(View.GONE);
                            layout_no_vip.setVisibility(View.VISIBLE);
                        }
                    }
                }catch (Exception e){
                    layout_vip.setVisibility(View.GONE);
                    layout_no_vip.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Builds the URL from the endpoint configured in SharedData plus the scaaa_get_user_info
     * function and hands the response body to the callback. Failures are ignored, so the card
     * keeps its current layout.
     */
    public void getUserInfo(UserInfoInterface userInfoInterface) {
        HttpUtils.getInstance().getHttpData(
                SharedData.getInstance(null).getN1().getN217_a().getUrl() + "?nns_func=scaaa_get_user_info"  ,
                new HttpUtils.HttpCallBack() {

                    @Override
                    public void onSucceed(String data, int tag) {
                        if (null != userInfoInterface) {
                            userInfoInterface.getUerInfo(data);
                        }
                    }

                    @Override
                    public void onFailed(Exception e, int tag) {
                    }
                });
    }

    /**
     * Item-level clicks are not handled here; the long-click override returns false so the event
     * is not consumed.
     */
    @Override
    public void onClick(BaseViewHolder helper, ItemDataType data, int position) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the two button ids are handled; each switches between its selected and normal
        // background as focus comes and goes.
        switch(v.getId()){
            case R.id.layout_see_no_vip:
                if(hasFocus){
                    linearLayout2.setBackgroundResource(R.drawable.btn_sel_vip);
                }else{
                    linearLayout2.setBackgroundResource(R.drawable.btn_nor_vip);
                }
                break;
            case R.id.layout_see_vip:
                if(hasFocus){
                    linearLayout1.setBackgroundResource(R.drawable.btn_sel_look);
                }else{
                    linearLayout1.setBackgroundResource(R.drawable.btn_nor_look);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onLongClick(BaseViewHolder helper, ItemDataType data, int position) {
        return false;
    }

}
