/*
 * Offers the same replay-or-leave dialog as LiveReplayPopWindow, but it drives a
 * LiveVideoviewPlayerController. Replay calls that controller's replay() and dismisses the dialog.
 * Cancel finishes the host PlayLiveActivity. The constructor inflates the next-video layout and
 * hides its next button, so setContentView must come before initView wires the views. show()
 * resizes the window to fill the screen.
 */
package com.veldadex.kznktv.ui.videoplay;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.selfview.DoubleTextView;

public class LiveReplayPopWindow1 extends Dialog implements View.OnFocusChangeListener, View.OnClickListener {
    private View mContentView;
    private PlayLiveActivity mContext;
    private LiveVideoviewPlayerController livePlayerController;
    /**
     * Never set to true in this class, so the cancel button always shows the two back-label string
     * resources.
     */
    private boolean hasNext = false;


    public LiveReplayPopWindow1(PlayLiveActivity context,LiveVideoviewPlayerController livePlayerController) {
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
        // Found through the dialog's own findViewById, which works because the content view was
        // set in the constructor beforehand.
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
                // Closes the whole live screen; the dialog is not dismissed before finish() is
                // called.
                mContext.finish();
                break;
            case R.id.video_play_replay:
                // The controller restarts playback first; dismissing afterwards uncovers the
                // player.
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
        // Window attributes are set after super.show(). Zero padding on the decor view with
        // MATCH_PARENT in both directions makes the dialog fill the screen from the bottom edge.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }
}
