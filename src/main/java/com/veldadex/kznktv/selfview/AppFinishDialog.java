/*
 * Shows a full-screen exit confirmation dialog as soon as it is constructed, with two focusable
 * buttons on a fixed-size panel. Each button press first logs a click record to the statistics
 * reporter. The no button then only closes the dialog, while the yes button closes it and then
 * asks AppManager to exit the app. Focus changes swap each button's background so that D-pad focus
 * can be seen.
 */
package com.veldadex.kznktv.selfview;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.statistics.BigDataClickModel;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.utils.AppManager;
import com.veldadex.kznktv.utils.SystemUtils;

public class AppFinishDialog extends Dialog implements View.OnClickListener {

    // 上下文
    private Activity mContext;
    // 总布局
    private View view;
    private LinearLayout layoutYes;
    private LinearLayout layoutNo;
    private LinearLayout layoutPar;
    //统计数据类
    private BigDataClickModel bigDataClickModel;

    public AppFinishDialog(Activity context) {
        super(context);
        mContext = context;
        view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_app_finish, null, false);
        // The content is sized to the full screen in pixels, so the window background colour
        // covers the whole screen around the panel.
        int w = SystemUtils.getScreenWidth(mContext);
        int h = SystemUtils.getScreenHeight(mContext);
        getWindow().setBackgroundDrawableResource(R.color.color_cc08082d);
        // init looks views up on the inflated view itself, so it can run before setContentView
        // attaches that view.
        init();
        // One record is reused for both buttons. Its page id is set once here to the host
        // activity's simple class name, and the event fields are overwritten on every click.
        bigDataClickModel = new BigDataClickModel();
        bigDataClickModel.setPageId(context.getClass().getSimpleName());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(w, h);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // it once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view, params);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Constructing the dialog is enough to display it, so callers do not call show themselves.
        show();
    }

    private void init() {
        layoutPar = (LinearLayout) view.findViewById(R.id.layout_par);
        // The cast requires layout_par's parent in dialog_app_finish to be a LinearLayout. The
        // panel is then fixed at 530 by 295 dp whatever the screen size.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutPar.getLayoutParams();
        layoutParams.width = SystemUtils.dp2px(mContext, 530);
        layoutParams.height = SystemUtils.dp2px(mContext, 295);
        layoutPar.setLayoutParams(layoutParams);

        layoutNo = (LinearLayout) view.findViewById(R.id.layout_no);
        // Both buttons share the same two drawables: btn_down_no while focused and btn_nor_yes
        // otherwise.
        layoutNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    layoutNo.setBackgroundResource(R.drawable.btn_down_no);
                } else {
                    layoutNo.setBackgroundResource(R.drawable.btn_nor_yes);
                }
            }
        });
        layoutYes = (LinearLayout) view.findViewById(R.id.layout_yes);
        layoutYes.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    layoutYes.setBackgroundResource(R.drawable.btn_down_no);
                } else {
                    layoutYes.setBackgroundResource(R.drawable.btn_nor_yes);
                }
            }
        });
        layoutNo.setOnClickListener(this);
        layoutYes.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_no:
                // The no button reports close1 and only closes the dialog; the app keeps running.
                bigDataClickModel.setEventId("close1");
                bigDataClickModel.setEventType("eventClose1");
                bigDataClickModel.setTargetId("");
                bigDataClickModel.setTargetName("");
                bigDataClickModel.setTargetType("confirm");
                bigDataClickModel.setClientTime((int) System.currentTimeMillis());
                ReportBigDataUtils.onClickEvent(bigDataClickModel);
                dismiss();
                break;
            case R.id.layout_yes:
                bigDataClickModel.setEventId("close2");
                bigDataClickModel.setEventType("eventClose2");
                bigDataClickModel.setTargetId("");
                bigDataClickModel.setTargetName("");
                bigDataClickModel.setTargetType("confirm");
                bigDataClickModel.setClientTime((int) System.currentTimeMillis());
                ReportBigDataUtils.onClickEvent(bigDataClickModel);
                dismiss();
                // The yes button is the only path that leaves the app, and AppExit runs last,
                // after the report and the dismiss.
                AppManager.getAppManager().AppExit(mContext);
                break;
        }
    }
}
