/*
 * Shows a full-screen dialog for choosing between two player types, stored as 0 or 1, and shows it
 * as soon as it is constructed. The constructor inflates the layout and sizes the window to the
 * screen. init() reads the saved video settings from SharedData, highlights the current type and
 * wires focus and click handling. Clicking an option writes the new type to the settings at once
 * and reports it to the listener as "0" or "1". The confirm button saves the type again, reports
 * it as an int and closes the dialog.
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
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.interfaces.OnConfirmClickListener;
import com.veldadex.kznktv.model.VideoSettingInfo;
import com.veldadex.kznktv.presenter.CollectionPresenter;
import com.veldadex.kznktv.presenter.VideoInfoPresenter;
import com.veldadex.kznktv.utils.SystemUtils;

public class SwitchPlayerDialog extends Dialog implements View.OnClickListener {

    private LinearLayout layoutNo;
    private LinearLayout layoutYes;
    private LinearLayout layoutPar;
    private LinearLayout dialog_player_1;
    private LinearLayout dialog_player_2;
    private Activity mContext;
    private View view;

    private OnConfirmClickListener onConfirmClickListener;

    private int playerType;
    private VideoSettingInfo mVideoSettingInfo;

    private CollectionPresenter collectionPresenter;
    private VideoInfoPresenter videoInfoPresenter;

    public SwitchPlayerDialog(Activity context) {
        super(context);
        mContext = context;
        // Inflating with a null parent drops the root's own layout params, so the explicit
        // screen-sized params passed to setContentView below are what size the content.
        view = LayoutInflater.from(context).inflate(R.layout.activity_switch_player_dialog, null, false);
        int w = SystemUtils.getScreenWidth(mContext);
        int h = SystemUtils.getScreenHeight(mContext);
        getWindow().setBackgroundDrawableResource(R.color.color_cc08082d);
        // init() runs before setContentView because it looks views up on the inflated view, not
        // through the dialog's own findViewById.
        init();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(w, h);
        // requestWindowFeature has to come before setContentView, or Android throws an
        // AndroidRuntimeException once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view, layoutParams);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Because show() runs here, a listener set afterwards through setOnConfirmClickListener
        // still takes effect, since it is only read when a click happens.
        show();
    }

    private void init() {
        mVideoSettingInfo = SharedData.getVideoSettingInfo();
        // A type of 0 marks the first option as current; any other value marks the second.
        playerType = mVideoSettingInfo.getPlayerType();
        layoutPar = (LinearLayout) view.findViewById(R.id.layout_par);
        // The cast requires layout_par's parent to be a LinearLayout, or a ClassCastException is
        // thrown here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutPar.getLayoutParams();
        // Sets a fixed 355 by 280 dp panel, converted to pixels for the current screen density.
        layoutParams.width = SystemUtils.dp2px(mContext, 355);
        layoutParams.height = SystemUtils.dp2px(mContext, 280);
        layoutPar.setLayoutParams(layoutParams);
        layoutNo = (LinearLayout) view.findViewById(R.id.layout_no);
        layoutNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    layoutNo.setBackgroundResource(R.drawable.yes_sel_btn);
                } else {
                    layoutNo.setBackgroundResource(R.drawable.yes_nor_btn);
                }
            }
        });
        layoutYes = (LinearLayout) view.findViewById(R.id.layout_yes);
        layoutYes.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    layoutYes.setBackgroundResource(R.drawable.yes_sel_btn);
                } else {
                    layoutYes.setBackgroundResource(R.drawable.yes_nor_btn);
                }
            }
        });
        dialog_player_1 = (LinearLayout) view.findViewById(R.id.dialog_player_1);
        dialog_player_2 = (LinearLayout) view.findViewById(R.id.dialog_player_2);
        // The current option gets the hover background and no focus listener of its own. The other
        // option's listener swaps both backgrounds, so whichever of the two is focused shows
        // player_hov_btn. These listeners are set up once and are not rebuilt after a click
        // changes playerType.
        if (playerType == 0) {
            dialog_player_1.setBackgroundResource(R.drawable.player_hov_btn);
            dialog_player_2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        dialog_player_2.setBackgroundResource(R.drawable.player_hov_btn);
                        dialog_player_1.setBackgroundResource(R.drawable.election_sel_btn);
                    } else {
                        dialog_player_2.setBackgroundResource(R.drawable.election_sel_btn);
                        dialog_player_1.setBackgroundResource(R.drawable.player_hov_btn);
                    }
                }
            });

        } else {
            dialog_player_2.setBackgroundResource(R.drawable.player_hov_btn);
            dialog_player_1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (hasFocus) {
                        dialog_player_1.setBackgroundResource(R.drawable.player_hov_btn);
                        dialog_player_2.setBackgroundResource(R.drawable.election_sel_btn);
                    } else {
                        dialog_player_1.setBackgroundResource(R.drawable.election_sel_btn);
                        dialog_player_2.setBackgroundResource(R.drawable.player_hov_btn);
                    }
                }
            });
        }
        // Both options and both buttons share the single onClick below, which switches on the view
        // id.
        dialog_player_1.setOnClickListener(this);
        dialog_player_2.setOnClickListener(this);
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
            case R.id.dialog_player_1:
                // The settings object and the playerType field both take the new value, which is
                // what the confirm button saves and reports.
                playerType = 0;
                mVideoSettingInfo.setPlayerType(0);
                SharedData.setUserVideoSetting(mVideoSettingInfo);
                // Moving focus to the confirm button means the next OK press on a remote saves the
                // choice.
                layoutYes.requestFocus();
                layoutYes.setBackgroundResource(R.drawable.yes_sel_btn);
                if (onConfirmClickListener != null) {
                    // The listener gets the type as a string here, but as an int from the confirm
                    // button.
                    onConfirmClickListener.onClickdetype("0");
                }
                break;
            case R.id.dialog_player_2:
                playerType = 1;
                mVideoSettingInfo.setPlayerType(1);
                layoutYes.requestFocus();
                layoutYes.setBackgroundResource(R.drawable.yes_sel_btn);
                SharedData.setUserVideoSetting(mVideoSettingInfo);
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onClickdetype("1");
                }
                break;
            case R.id.layout_yes:
                //保存
                SharedData.setplayerType(playerType);
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onClick(playerType);
                }
                dismiss();

                break;
            case R.id.layout_no:
                // Cancelling only closes the dialog, so a type chosen by clicking an option stays
                // saved in the settings.
                dismiss();
                break;

        }
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }
}
