/*
 * Bottom dialog for choosing between two live players, type 0 and type 1, with the choice stored
 * through SharedData. Each button's look depends on focus and on the stored type. A focused button
 * uses the chosen background, the unfocused button matching the stored type is drawn in red with
 * the now background, and any other is plain. Clicking a button stores its type, asks the owning
 * PlayLiveActivity to reload with that player and closes the dialog.
 */
package com.veldadex.kznktv.ui.videoplay;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.selfview.DoubleTextView;

public class LivePlaySettingPopWindow extends Dialog implements View.OnFocusChangeListener, View.OnClickListener {
    private Context mContext;
    private View mContentView;
    private DoubleTextView player0,player1;
    /**
     * This activity receives reLoadDataPlayerType after a choice, so it must be non-null before
     * any click.
     */
    private PlayLiveActivity mPlayLiveActivity;

    public LivePlaySettingPopWindow(Context context, PlayLiveActivity mPlayLiveActivity) {
        super(context, R.style.bottom_dialog);
        this.mContentView = View.inflate(context, R.layout.window_live_play_setting, null);
        setContentView(mContentView);
        this.mContext = context;
        this.mPlayLiveActivity = mPlayLiveActivity;
        initView();
    }

    private void initView() {
        player0 = (DoubleTextView) mContentView.findViewById(R.id.btn_player0);
        player0.setOnFocusChangeListener(this);
        player0.setOnClickListener(this);
        player1 = (DoubleTextView) mContentView.findViewById(R.id.btn_player1);
        player1.setOnFocusChangeListener(this);
        player1.setOnClickListener(this);
        // The stored type's button takes focus at start and so gets the chosen background rather
        // than the red one. If the stored type is neither 0 nor 1, no button requests focus and
        // both start plain.
        if(SharedData.getLivePlayerType() == 0){
            player0.requestFocus();
            // Text is white in both branches; only the background marks the current player.
            player0.setURTextColor(mContext.getResources().getColor(R.color.white));
            player0.setCNTextColor(mContext.getResources().getColor(R.color.white));
            player0.setBackgroundResource(R.drawable.live_setchose_btn);
        }else {
            player0.setURTextColor(mContext.getResources().getColor(R.color.white));
            player0.setCNTextColor(mContext.getResources().getColor(R.color.white));
            player0.setBackgroundResource(R.drawable.live_set_unchose);
        }
        if(SharedData.getLivePlayerType() == 1){
            player1.requestFocus();
            player1.setURTextColor(mContext.getResources().getColor(R.color.white));
            player1.setCNTextColor(mContext.getResources().getColor(R.color.white));
            player1.setBackgroundResource(R.drawable.live_setchose_btn);
        }else {
            player1.setURTextColor(mContext.getResources().getColor(R.color.white));
            player1.setCNTextColor(mContext.getResources().getColor(R.color.white));
            player1.setBackgroundResource(R.drawable.live_set_unchose);
        }

    }




    @Override
    public void show() {
        super.show();
        // Gravity is set to BOTTOM, full width, and only as tall as the content.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }


    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.btn_player0:
                if (hasFocus) {
                    player0.setURTextColor(mContext.getResources().getColor(R.color.white));
                    player0.setCNTextColor(mContext.getResources().getColor(R.color.white));
                    player0.setBackgroundResource(R.drawable.live_setchose_btn);
                } else {
                    // The stored type is read at each focus loss, so the current player is shown
                    // in red whenever focus is on the other button.
                    if(SharedData.getLivePlayerType() == 0){
                        player0.setURTextColor(mContext.getResources().getColor(R.color.red_fb4f64));
                        player0.setCNTextColor(mContext.getResources().getColor(R.color.red_fb4f64));
                        player0.setBackgroundResource(R.drawable.live_set_now);
                    }else {
                        player0.setURTextColor(mContext.getResources().getColor(R.color.white));
                        player0.setCNTextColor(mContext.getResources().getColor(R.color.white));
                        player0.setBackgroundResource(R.drawable.live_set_unchose);
                    }
                }
                break;
            case R.id.btn_player1:
                if (hasFocus) {
                    player1.setURTextColor(mContext.getResources().getColor(R.color.white));
                    player1.setCNTextColor(mContext.getResources().getColor(R.color.white));
                    player1.setBackgroundResource(R.drawable.live_setchose_btn);
                } else {
                    if(SharedData.getLivePlayerType() == 1){
                        player1.setURTextColor(mContext.getResources().getColor(R.color.red_fb4f64));
                        player1.setCNTextColor(mContext.getResources().getColor(R.color.red_fb4f64));
                        player1.setBackgroundResource(R.drawable.live_set_now);
                    }else {
                        player1.setURTextColor(mContext.getResources().getColor(R.color.white));
                        player1.setCNTextColor(mContext.getResources().getColor(R.color.white));
                        player1.setBackgroundResource(R.drawable.live_set_unchose);
                    }
                }
                break;
        }
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_player0:
                // The type is saved before reLoadDataPlayerType runs, so any read of
                // SharedData.getLivePlayerType during the reload returns the new choice.
                SharedData.setLivePlayerType(0);
                mPlayLiveActivity.reLoadDataPlayerType();
                dismiss();
                break;
            case R.id.btn_player1:
                SharedData.setLivePlayerType(1);
                mPlayLiveActivity.reLoadDataPlayerType();
                dismiss();
                break;
        }
    }
}
