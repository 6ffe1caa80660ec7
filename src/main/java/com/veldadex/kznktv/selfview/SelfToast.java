/*
 * Shows a two-row toast, one row per language, through one shared instance. getInstance builds it
 * on the first call from that call's context, inflating a layout whose DoubleTextView holds both
 * rows. Later calls reuse it whatever context they pass. Each showToast overload first decides
 * which rows are visible and what text they hold, then shows the toast.
 */
package com.veldadex.kznktv.selfview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.veldadex.kznktv.R;

/**
 * 自定义Toast
 */
public class SelfToast extends Toast{

    /**
     * Created once and kept for the life of the process, so the first context passed is the one
     * the toast is built from.
     */
    private static SelfToast selfToast = null;
    private DoubleTextView doubleTextView;

    /**
     * 获取单例
     */
    public static SelfToast getInstance(Context context) {
        if (selfToast == null) {
            selfToast = new SelfToast(context);
        }
        return selfToast;
    }

    private SelfToast(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.ui_toast, null);
        doubleTextView = (DoubleTextView) view.findViewById(R.id.doubleTextView);
        setView(view);
        // Every toast from the shared instance uses the short duration.
        setDuration(Toast.LENGTH_SHORT);
    }


    /**
     * 根据不同的字符串会显示不同的布局
     *
     * @param stringUr ur 字符串
     * @param stringEn 中文
     */
    public void showToast(String stringUr, String stringEn) {

        // Each call sets the visibility and text of both rows, so a row hidden by one toast is
        // shown again on a later toast from this shared instance.
        if (TextUtils.isEmpty(stringUr)) {
            // An empty or null Ur string shows only the second row. If both strings are empty, the
            // second row is still shown with empty text.
            doubleTextView.setUrTextViewVisible(false);
            doubleTextView.setCnTextViewVisible(true);
            doubleTextView.setCNText(stringEn);
        } else if (TextUtils.isEmpty(stringEn)) {
            doubleTextView.setCnTextViewVisible(false);
            doubleTextView.setUrTextViewVisible(true);
            doubleTextView.setURText(stringUr);
        } else {
            doubleTextView.setUrTextViewVisible(true);
            doubleTextView.setCnTextViewVisible(true);
            doubleTextView.setURText(stringUr);
            doubleTextView.setCNText(stringEn);
        }
        show();
    }

    /**
     * Takes ids instead of strings; callers here pass string resource ids. A value of -1 means
     * that row has no text, so (-1, id) shows only the second row, and (-1, -1) hides both rows
     * yet still shows the empty toast.
     */
    public void showToast(int ur,int en) {

        if (ur==-1) {
            doubleTextView.setUrTextViewVisible(false);
            doubleTextView.setCnTextViewVisible(en!=-1);
            if (en!=-1) {
                doubleTextView.setCNText(en);
            }
        } else if (en==-1) {
            doubleTextView.setCnTextViewVisible(false);
            doubleTextView.setUrTextViewVisible(true);
            doubleTextView.setURText(ur);
        } else {
            doubleTextView.setUrTextViewVisible(true);
            doubleTextView.setCnTextViewVisible(true);
            doubleTextView.setURText(ur);
            doubleTextView.setCNText(en);
        }
        show();
    }


}
