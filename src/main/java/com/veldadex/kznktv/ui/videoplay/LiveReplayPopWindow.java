/*
 * Shows an end-of-playback dialog over PlayLiveActivity with two choices. Replay calls replay() on
 * the given LivePlayerController and closes the dialog. Cancel finishes the activity behind it.
 * The constructor inflates the shared next-video layout, hides its next button and wires the other
 * two buttons, so setContentView has to run before initView. show() then stretches the window over
 * the whole screen.
 */
package com.veldadex.kznktv.ui.videoplay;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.selfview.DoubleTextView;

public class LiveReplayPopWindow extends Dialog implements View.OnFocusChangeListener, View.OnClickListener {
    private View mContentView;
    private PlayLiveActivity mContext;
    private LivePlayerController livePlayerController;
    /**
     * Only ever false in this class, so initView always gives the cancel button the two back-label
     * string resources.
     */
    private boolean hasNext = false;


    public LiveReplayPopWindow(PlayLiveActivity context,LivePlayerController livePlayerController) {
        super(context, R.style.bottom_dialog);
        mContentView = View.inflate(context, R.layout.window_video_play_next, null);
        setContentView(mContentView);
        mContext = context;
        this.livePlayerController = livePlayerController;
        initView();
    }


    private void initView() {
        mContentView.findViewById(R.id.video_play_next).setVisibility(View.GONE);
        DoubleTextView mCancel = (DoubleTextView) mContentView.findViewById(R.id.video_play_cancel);
        mCancel.setOnFocusChangeListener(this);
        mCancel.setOnClickListener(this);
        // Looked up on the dialog rather than on mContentView; this finds the view only because
        // setContentView already ran in the constructor.
        findViewById(R.id.video_play_replay).setOnClickListener(this);
        if (!hasNext){
            mCancel.setURText(R.string.video_play_back_w);
            mCancel.setCNText(R.string.video_play_back_c);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_play_cancel:
                // Leaves live playback by finishing PlayLiveActivity; the dialog itself is not
                // dismissed here.
                mContext.finish();
                break;
           case R.id.video_play_replay:
                livePlayerController.replay();
                dismiss();
                break;
        }
    }

    @Override
    public void onFocusChange(final View v, boolean hasFocus) {
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.video_play_cancel:
                    v.setBackgroundResource(R.drawable.live_bac_video);
                    break;
            }
        } else {
            switch (v.getId()) {
                case R.id.video_play_cancel:
                    v.setBackgroundResource(R.drawable.live_cancel_video);
                    break;
            }
        }
    }

    @Override
    public void show() {
        // Attributes are applied after super.show(). Zero decor padding plus MATCH_PARENT width
        // and height let the content cover the screen, anchored at the bottom.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }
}
