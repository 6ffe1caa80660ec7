/*
 * Asks a server whether a newer app version exists, offers a choice between updating now and
 * later, and downloads and installs the package when the user agrees. checkUpdate must run first:
 * it fills mUpdateDesc, mUpdateUrl and mUpdateForce and only then calls show(), whose first
 * display runs onCreate and initUI, which read those fields. Choosing update-now starts
 * downloadApk, whose listener grows the progress bar, mirrors progress into MyApplication and, on
 * success, passes the file to intent2Install. UpdateResultCallBack reports the check result and
 * the user's choice, and MobclickAgent events mark each download stage.
 */
package com.veldadex.kznktv.ui.update;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldadex.kznktv.MyApplication;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.config.HttpConfig;
import com.veldadex.kznktv.selfview.DoubleTextView;
import com.veldadex.kznktv.selfview.SelfToast;
import com.veldadex.kznktv.selfview.URTextView;
import com.veldadex.kznktv.ui.home.HomeTitleBarAdapter;
import com.veldadex.kznktv.utils.HttpUtils;
import com.veldadex.kznktv.utils.SystemUtils;
import com.veldadex.kznktv.utils.download.DownLoadUtils;
import com.veldadex.kznktv.utils.download.OnDownLoadProgressListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class UpdateDialog extends Dialog implements View.OnClickListener,
        View.OnFocusChangeListener {

    private Context mContext;
    private View mContentView;
    private DoubleTextView mProgressText;
    private ImageView updateNext, updateNow;
    private View mProgressBar;
    /**
     * Kept from the progress view so inProgress can change only the width and reapply the same
     * params object.
     */
    private ViewGroup.LayoutParams mProgressBarLayoutParems;
    /**
     * Both stay empty until checkUpdate parses a reply; initUI shows mUpdateDesc, and downloadApk
     * downloads mUpdateUrl and takes the file name from it.
     */
    private String mUpdateDesc = "", mUpdateUrl = "";
    /**
     * isCanDownload is cleared when a download starts and set again on success or error, so extra
     * update-now clicks during a download start nothing new.
     */
    private boolean mUpdateForce = false, isCanDownload = true;
    private HorizontalGridView mTitleTabbar;
    private LinearLayout update_content_layout;

    public UpdateDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public UpdateDialog(Context context, boolean cancelable,
                        DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    /**
     * The title bar is optional; when given, both buttons move focus to it and select its tab at
     * index 1.
     */
    public UpdateDialog(Context context, HorizontalGridView mTitleTabbar) {
        this(context, R.style.center_dialog);
        mContext = context;
        this.mTitleTabbar = mTitleTabbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated here, so mContentView and every view looked up from it stay null until the
        // dialog is shown for the first time.
        mContentView = View.inflate(mContext, R.layout.window_updata, null);
        setContentView(mContentView);
        initUI();
    }

    private void initUI() {
        // Fixes the panel at 445 by 320 dp, converted to pixels for this screen, before the first
        // layout pass.
        mContentView.findViewById(R.id.update_layout).getLayoutParams().width = SystemUtils
                .dp2px(mContext, 445);
        mContentView.findViewById(R.id.update_layout).getLayoutParams().height = SystemUtils
                .dp2px(mContext, 320);
        URTextView titleView = mContentView.findViewById(R.id.update_content_text);
        updateNext = mContentView.findViewById(R.id.update_next);
        updateNow = mContentView.findViewById(R.id.update_now);
        mProgressText = mContentView.findViewById(R.id.update_progress_text);
        mProgressBar = mContentView.findViewById(R.id.update_progress);
        mProgressBarLayoutParems = mProgressBar.getLayoutParams();
        update_content_layout = mContentView.findViewById(R.id.update_content_layout);

        updateNext.setOnClickListener(this);
        updateNext.setOnFocusChangeListener(this);
        updateNow.setOnClickListener(this);
        updateNow.setOnFocusChangeListener(this);

        titleView.setText(mUpdateDesc);

        // Reads mUpdateForce as checkUpdate set it before show(); a forced update hides the later
        // option so only update-now remains.
        if (mUpdateForce) {
            updateNext.setVisibility(View.GONE);
        } else {
            updateNext.setVisibility(View.VISIBLE);
        }
        // The word over the button goes and comes with it.
        mContentView.findViewById(R.id.update_next_text).setVisibility(updateNext.getVisibility());
    }

    private UpdateResultCallBack updateResultCallBack;

    public void setUpdateResultCallBack(
            UpdateResultCallBack updateResultCallBack) {
        this.updateResultCallBack = updateResultCallBack;
    }

    public void checkUpdate(final boolean needToastNote) {
        // Base address from shared settings; the query below starts with '&', so it joins a query
        // already present in that address.
        String url = SharedData.getInstance(mContext).getN1().getN22_a()
                .getUrl(); // 请求地址

        url += "&nns_tag=29&nns_func=check_update";
        HttpUtils.getInstance().getHttpData(url, new HttpUtils.HttpCallBack() {

            @Override
            public void onSucceed(String netData, int resultCode) {
                try {
                    // A reply without a "version" object makes jsonObject null, so optString
                    // throws and the catch below reports (false, false).
                    JSONObject jsonObject = new JSONObject(netData)
                            .optJSONObject("version");
                    String state = jsonObject.optString("state",
                            "");
                    String type = jsonObject.optString("type", "");
                    String url = jsonObject.optString("url", "");
                    String desc = jsonObject.optString("desc", "");

                    mUpdateDesc = desc;
                    mUpdateUrl = url;

                    // Only state "0" means a newer version; any other value, including a missing
                    // state that defaults to "", is treated as already current.
                    if (state.equals("0")) {
                        // 有最新版本
                        if (type.equals("force")) {
                            mUpdateForce = true;
                        } else {
                            mUpdateForce = false;
                        }
                        // show() comes after the fields above are set because initUI reads them
                        // when the dialog is first created.
                        show();
                        // Must follow show(), since mContentView is inflated in onCreate and is
                        // null before the first show.
                        mContentView.findViewById(com.veldadex.kznktv.R.id.update_now)
                                .requestFocus();
                        if (updateResultCallBack != null) {
                            updateResultCallBack.callBack(true, mUpdateForce);
                        }
                    } else {
                        // 已是最新版本
                        if (needToastNote) {
                            // Any "1.0.0" in the two resource strings is replaced with the
                            // installed version name before the toast is shown.
                            SelfToast.getInstance(mContext.getApplicationContext()).showToast(
                                    mContext.getApplicationContext()
                                            .getString(R.string.version_update_new_w)
                                            .replace("1.0.0", SystemUtils.getVersionName(mContext.getApplicationContext())),
                                    mContext.getString(R.string.version_update_new_c)
                                            .replace("1.0.0", SystemUtils.getVersionName(mContext.getApplicationContext())));
                        }
                        if (updateResultCallBack != null) {
                            updateResultCallBack.callBack(false, false);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (updateResultCallBack != null) {
                        updateResultCallBack.callBack(false, false);
                    }
                }
            }

            @Override
            public void onFailed(Exception exception, int resultCode) {
                try {
                    exception.printStackTrace();
                } catch (Exception e) {

                }
                if (updateResultCallBack != null) {
                    updateResultCallBack.callBack(false, false);
                }

            }
        });
    }

    /**
     * Hides the choice buttons, shows the progress bar and text, and downloads mUpdateUrl into the
     * app's private files directory.
     */
    private void downloadApk() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("MODEL", HttpConfig.DEVICE_MODEL);
        param.put("state", "startDownload");
        MobclickAgent.onEvent(mContext, "UpdateVersion", param);
        mContentView.findViewById(com.veldadex.kznktv.R.id.update_progress_bar).setVisibility(View.VISIBLE);
        mContentView.findViewById(com.veldadex.kznktv.R.id.update_progress_text).setVisibility(View.VISIBLE);
        mContentView.findViewById(com.veldadex.kznktv.R.id.update_choose_layout).setVisibility(View.GONE);
        // The saved name is the last path segment of the URL, so a path of /files/tv.apk saves as
        // tv.apk; a URL that fails to parse saves as app.apk.
        String fileName = "";
        try {
            URL url = new URL(mUpdateUrl);
            String path = url.getPath();
            fileName = path.substring(path.lastIndexOf('/') + 1);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            fileName = "app.apk";
        }
        // The bar keeps its layout width until the progress width reaches this 16 dp minimum.
        final int mimProgressBar = SystemUtils.dp2px(mContext, 16);
        DownLoadUtils.getInstance().url(mUpdateUrl)
                .saveDir(mContext.getFilesDir() + "")
                .saveFileName(fileName)
                .downLoadListener(new OnDownLoadProgressListener() {

                    @Override
                    public void onResponse(File file, int requestId) {
                        Map<String, String> param = new HashMap<String, String>();
                        param.put("MODEL", HttpConfig.DEVICE_MODEL);
                        param.put("state", "downloadSuccess");
                        MobclickAgent.onEvent(mContext, "UpdateVersion", param);
                        SharedData.setUpdateVersion(HttpConfig.VERSION);
                        // Made readable by all before install, since below N the installer gets a
                        // plain file URI to this private directory.
                        setUpdateDir(file);
                        // Set again before the dialog closes so a later update-now click can start
                        // another download.
                        isCanDownload = true;
                        intent2Install(file);
                        mContentView.findViewById(R.id.update_progress_bar).setVisibility(View.GONE);
                        mContentView.findViewById(R.id.update_progress_text).setVisibility(View.GONE);
                        mContentView.findViewById(R.id.update_choose_layout).setVisibility(View.VISIBLE);
                        // dismiss() runs before setUpdate(false) below, so its background-update
                        // toast appears only if the last inProgress call did not already clear the
                        // flag at progress 1.
                        dismiss();
                        MyApplication.getInstance().setUpdate(false);
                        MyApplication.getInstance().setProgress(0);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        MyApplication.getInstance().setUpdate(true);
                        MyApplication.getInstance().setProgress(progress);
                        // Example: with a 400 px track, progress 0.03 gives 12 px, below 16 dp at
                        // a density of 1, so the width is left alone; 0.5 gives 200 px and is
                        // applied.
                        if ((int) (progress * mContentView.findViewById(R.id.update_progress_bg).getWidth()) >= mimProgressBar) {
                            mProgressBarLayoutParems.width = (int) (progress * mContentView
                                    .findViewById(R.id.update_progress_bg).getWidth());
                            mProgressBar.setLayoutParams(mProgressBarLayoutParems);
                        }

                        // replace swaps every "0" character in the resource text for the whole
                        // percent, so progress 0.427 shows 42; the same is done for the second
                        // line of text.
                        mProgressText
                                .setURText(mContext
                                        .getString(R.string.version_update_progress_w)
                                        .replace("0",
                                                String.valueOf((int) (progress * 100))));
                        mProgressText
                                .setCNText(mContext
                                        .getString(R.string.version_update_progress_c)
                                        .replace("0",
                                                String.valueOf((int) (progress * 100))));
                        // At exactly 1.0 the global flag and progress are reset here already,
                        // before onResponse arrives.
                        if (progress == (float) 1) {
                            MyApplication.getInstance().setUpdate(false);
                            MyApplication.getInstance().setProgress(0);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int requestId) {
                        Map<String, String> param = new HashMap<String, String>();
                        param.put("MODEL", HttpConfig.DEVICE_MODEL);
                        // getMessage() may return null; HashMap accepts null values, so this put
                        // does not throw.
                        try {
                            param.put("reason", e.getMessage());
                        } catch (Exception e2) {

                        }
                        param.put("state", "downloadError");
                        MobclickAgent.onEvent(mContext, "UpdateVersion", param);
                        mContentView.findViewById(com.veldadex.kznktv.R.id.update_now)
                                .requestFocus();
                        isCanDownload = true;
                        mContentView.findViewById(com.veldadex.kznktv.R.id.update_progress_bar).setVisibility(View.GONE);
                        mContentView.findViewById(com.veldadex.kznktv.R.id.update_progress_text).setVisibility(View.GONE);
                        mContentView.findViewById(com.veldadex.kznktv.R.id.update_choose_layout).setVisibility(View.VISIBLE);
                        MyApplication.getInstance().setUpdate(false);
                        MyApplication.getInstance().setProgress(0);
                        e.printStackTrace();
                    }
                })
                .execute();

    }

    private void setUpdateDir(final File file) {
        try {
            // ownerOnly false makes the file readable by every user, not just this app's own.
            file.setReadable(true, false);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }


    private void intent2Install(File file) {
        try {
            // AndroidN版本处理
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri contentUri = FileProvider.getUriForFile(
                        mContext, "com.veldadex.kznktv.fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                mContext.startActivity(intent);

                // AndroidO版本
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
                Uri uri = FileProvider.getUriForFile(mContext,
                        "com.veldadex.kznktv.fileprovider", file);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mContext.startActivity(intent);

            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(
                        Uri.fromFile(file),
                        "application/vnd.android.package-archive");
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, String> param = new HashMap<String, String>();
            param.put("MODEL", HttpConfig.DEVICE_MODEL);
            try {
                param.put("reason", e.getMessage());
            } catch (Exception e2) {
            }
            param.put("state", "downloadError");
            MobclickAgent.onEvent(mContext, "UpdateVersion", param);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public static interface UpdateResultCallBack {
        /**
         * Receives (true, forced) when a newer version exists, and (false, false) when current, on
         * a parse error or on request failure.
         */
        public void callBack(Boolean bool, Boolean forced);

        /**
         * Receives the user's button choice: true for update-now, false for later.
         */
        public void callUpdateBack(boolean isUpdate);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus on one button also sets the other to its not-chosen image, so only the
        // focused button looks chosen.
        switch (v.getId()) {
            case R.id.update_next:
                if (hasFocus) {
                    updateNext.setImageResource(R.drawable.update_next_chosed);
                    updateNow.setImageResource(R.drawable.update_now_not_choosed);
                } else {
                    updateNext.setImageResource(R.drawable.update_next_not_chosed);
                }
                break;
            case R.id.update_now:
                if (hasFocus) {
                    updateNow.setImageResource(R.drawable.update_now_choosed);
                    updateNext.setImageResource(R.drawable.update_next_not_chosed);
                } else {
                    updateNow.setImageResource(R.drawable.update_now_not_choosed);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_next:
                // Later closes the dialog first, then moves focus to the title bar when one was
                // given and reports false through callUpdateBack.
                dismiss();
                if (mTitleTabbar != null) {
                    mTitleTabbar.requestFocus();
                    ((HomeTitleBarAdapter) mTitleTabbar.getAdapter()).setSelectedPosition(1, true);
                }
                if (updateResultCallBack != null) {
                    updateResultCallBack.callUpdateBack(false);
                }
                break;
            case R.id.update_now:
                if (mTitleTabbar != null) {
                    mTitleTabbar.requestFocus();
                    ((HomeTitleBarAdapter) mTitleTabbar.getAdapter()).setSelectedPosition(1, true);
                }
                // Update-now keeps the dialog open but hides the content layout so the progress
                // views take its place.
                update_content_layout.setVisibility(View.GONE);
                if (updateResultCallBack != null) {
                    updateResultCallBack.callUpdateBack(true);
                }
                // The guard lets this branch run once per download; further clicks only repeat the
                // focus and callback steps above.
                if (isCanDownload) {
                    isCanDownload = false;
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("MODEL", HttpConfig.DEVICE_MODEL);
                    param.put("state", "startUpdate");
                    MobclickAgent.onEvent(mContext, "UpdateVersion", param);
                    downloadApk();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Shows the update_in_background toast pair only while MyApplication reports a download in
        // progress; both buttons and onResponse close the dialog through here.
        if (MyApplication.getInstance().isUpdate()) {
            SelfToast.getInstance(mContext).showToast(
                    R.string.update_in_background_ur,
                    R.string.update_in_background_cn);
        }
    }
}
