/*
 * Passes every focus change straight to the subclass hook and keeps the page id given at
 * construction. Its private sendClickEvent builds a page-type statistics record with only that id
 * filled in and sends it through SendClickEventUtils.
 */
package com.veldadex.kznktv.ui.home.clickevent;

import android.content.Context;
import android.view.View;

import com.veldadex.kznktv.statistics.SendClickEventUtils;
import com.veldadex.kznktv.statistics.StatisticsClickModel;

public abstract class CustomOnFocuseChangeListener implements View.OnFocusChangeListener {
    private String mProgramaId;

    public CustomOnFocuseChangeListener(String programaId) {
        mProgramaId = programaId;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        onCustomFocusChange(v, hasFocus);
    }

    public abstract void onCustomFocusChange(View v, boolean hasFocus);

    private void sendClickEvent(Context context) {
        StatisticsClickModel statisticsClickModel = new StatisticsClickModel();
        statisticsClickModel.setProgramaId(mProgramaId);
        // Every field except the page id and the type is sent as an empty string.
        statisticsClickModel.setTemplateId("");
        statisticsClickModel.setTemplateSitId("");
        statisticsClickModel.setType("0");//0表示页面，1表示推荐位（专题）
        statisticsClickModel.setContentId("");
        statisticsClickModel.setContentName("");
        statisticsClickModel.setContentType("");
        SendClickEventUtils.INSTANCE.sendClickEvent(statisticsClickModel, context);
    }
}
