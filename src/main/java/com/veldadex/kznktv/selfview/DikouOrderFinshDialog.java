/*
 * Two-button full-screen dialog with no event reporting. The constructor stores the yes callback,
 * inflates and sizes the layout, and shows the dialog at once. init fixes the panel size and wires
 * the focus and click listeners. onClick just dismisses on no, and on yes runs the callback and
 * then dismisses.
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
import com.veldadex.kznktv.utils.SystemUtils;

public class DikouOrderFinshDialog extends Dialog implements View.OnClickListener{

    private Activity mContext;
    private View view;

    private LinearLayout layoutPar;
    private LinearLayout layoutNo;
    private LinearLayout layoutYes;

    private DikouOrderFinishInterface dikouOrderFinishInterface;

    public DikouOrderFinshDialog(Activity context, DikouOrderFinishInterface dikouOrderFinishInterface){
        super(context);
        // Stored before show(), so a press never sees it unset. A null value simply skips the
        // callback.
        this.dikouOrderFinishInterface = dikouOrderFinishInterface;
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.dialog_dikou_order_finish,null,false);

        int width = SystemUtils.getScreenWidth(mContext);
        int height = SystemUtils.getScreenHeight(mContext);
        // Setup order is background, then init, then requestWindowFeature before setContentView as
        // Android requires, and finally show.
        getWindow().setBackgroundDrawableResource(R.color.color_cc08082d);
        init();

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view, layoutParams);
        setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        show();
    }

    private void init(){
        layoutPar = view.findViewById(R.id.layout_par);
        // The cast needs layout_par's parent to be a LinearLayout. The size is fixed at 355 x 300
        // dp.
        LinearLayout.LayoutParams parParams = (LinearLayout.LayoutParams) layoutPar.getLayoutParams();
        parParams.width = SystemUtils.dp2px(mContext,355);
        parParams.height = SystemUtils.dp2px(mContext,300);
        layoutPar.setLayoutParams(parParams);
        layoutNo = view.findViewById(R.id.layout_no);
        // Each button swaps between the selected and normal drawables as focus moves.
        layoutNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    layoutNo.setBackgroundResource(R.drawable.yes_sel_btn);
                }else{
                    layoutNo.setBackgroundResource(R.drawable.yes_nor_btn);
                }
            }
        });
        layoutYes = view.findViewById(R.id.layout_yes);
        layoutYes.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    layoutYes.setBackgroundResource(R.drawable.yes_sel_btn);
                }else{
                    layoutYes.setBackgroundResource(R.drawable.yes_nor_btn);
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
        switch (v.getId()){
            // No only closes. Yes calls the callback first and then closes, so the callback runs
            // while the dialog is still showing.
            case R.id.layout_no:
                dismiss();
                break;
            case R.id.layout_yes:
                if(dikouOrderFinishInterface!=null){
                    dikouOrderFinishInterface.onClick();
                }
                dismiss();
                break;
        }
    }

    /**
     * Callback for the yes button, passed in at construction.
     */
    public interface DikouOrderFinishInterface{
        void onClick();
    }

}
