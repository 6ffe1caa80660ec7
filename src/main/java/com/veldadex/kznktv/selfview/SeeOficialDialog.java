/*
 * A dialog with one back image that closes it. The constructor inflates the layout, sizes the
 * content to the screen's width and height, sets a tinted window background and sizes the inner
 * panel to 269 by 500 dp. It then focuses the back image and shows itself, so callers only need to
 * construct it.
 */
package com.veldadex.kznktv.selfview;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.utils.SystemUtils;

public class SeeOficialDialog extends Dialog implements View.OnClickListener {
    private Activity mContext;
    private View view;
    //    布局控件
    private ImageView see_official_dialog_back;
    private LinearLayout layoutPar;

    public SeeOficialDialog(Activity context) {
        super(context);
        mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.activity_see_oficial_dialog, null, false);
        // Screen size from SystemUtils becomes the content LayoutParams, so the dialog content
        // spans the whole screen.
        int width = SystemUtils.getScreenWidth(mContext);
        int high = SystemUtils.getScreenHeight(mContext);
        getWindow().setBackgroundDrawableResource(R.color.color_cc08082d);
        init();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, high);
        //无标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(view, params);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        this.show();
    }

    private void init() {
        layoutPar = (LinearLayout) view.findViewById(R.id.layout_par_see);
        // The cast requires the panel's layout params to be LinearLayout params, so its parent
        // must be a LinearLayout, or this throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutPar.getLayoutParams();
        params.width = SystemUtils.dp2px(mContext, 269f);
        params.height = SystemUtils.dp2px(mContext, 500f);
        layoutPar.setLayoutParams(params);
        see_official_dialog_back = (ImageView) view.findViewById(R.id.see_official_dialog_back);
        // Focus starts on the back image so D-pad select closes the dialog; back and touch outside
        // also close it because the dialog is cancelable.
        see_official_dialog_back.requestFocus();
        see_official_dialog_back.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.see_official_dialog_back:
                dismiss();
                break;
        }
    }
}
