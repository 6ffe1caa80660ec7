/*
 * A full-screen dialog that is built and configured in its constructor. It inflates
 * window_home_first_launch_note, stretches its window over the whole screen, and closes on a touch
 * outside or on the first key press of any kind. The caller still has to call show.
 */
package com.veldadex.kznktv.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.veldadex.kznktv.R;

/**
 * One-time hint shown over the home page on its first load (how to get back to the top); any key closes it.
 */
public class HomeFirstLaunchNoteWindow extends Dialog {

    public HomeFirstLaunchNoteWindow(Activity activity) {
        super(activity, R.style.full_dialog);
        setContentView(R.layout.window_home_first_launch_note);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(true);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The dialog closes on key-down only, but onKey returns true for down and up
                // alike. This keeps every key, BACK included, from reaching the activity behind
                // while the note is open.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    dismiss();
                }
                return true;
            }
        });
    }
}
