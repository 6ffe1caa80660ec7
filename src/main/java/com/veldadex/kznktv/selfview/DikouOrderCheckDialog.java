/*
 * Full-screen two-button dialog whose presses are reported as click events under page id
 * DikouOrderAcitivity, with yes also running the callback given to the constructor. The
 * constructor inflates the layout, runs init, builds the shared event model and shows the dialog
 * at once. init fixes the panel size and wires the focus and click listeners. onClick reports the
 * press and dismisses.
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
import com.veldadex.kznktv.utils.SystemUtils;

public class DikouOrderCheckDialog  extends Dialog implements View.OnClickListener {

    private Activity mContext;
    private View view;

    private LinearLayout layoutPar;
    private LinearLayout layoutNo;
    private LinearLayout layoutYes;

    /**
     * Set in the constructor before show(), so it is in place before any press. onClick tolerates
     * null.
     */
    private DikouOrderCheckInterface dikouOrderCheckInterface;

    private BigDataClickModel bigDataClickModel;

    public DikouOrderCheckDialog(Activity context, DikouOrderCheckInterface dikouOrderCheckInterface){
        super(context);
        mContext = context;
        this.dikouOrderCheckInterface = dikouOrderCheckInterface;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the layout params are supplied at setContentView instead.
        view = inflater.inflate(R.layout.dialog_dikou_order_check,null,false);

        int width = SystemUtils.getScreenWidth(mContext);
        int height = SystemUtils.getScreenHeight(mContext);
        // The window background colour is set before content is attached. The content then takes
        // the full screen size.
        getWindow().setBackgroundDrawableResource(R.color.color_cc08082d);
        init();

        bigDataClickModel = new BigDataClickModel();
        bigDataClickModel.setPageId("DikouOrderAcitivity");

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        // Must precede setContentView, because Android throws when a feature is requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view, layoutParams);
        setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        show();
    }

    private void init(){
        layoutPar = view.findViewById(R.id.layout_par);
        // The panel size is fixed at 355 x 300 dp regardless of screen size, and the cast needs
        // layout_par to sit inside a LinearLayout.
        LinearLayout.LayoutParams parParams = (LinearLayout.LayoutParams) layoutPar.getLayoutParams();
        parParams.width = SystemUtils.dp2px(mContext,355);
        parParams.height = SystemUtils.dp2px(mContext,300);
        layoutPar.setLayoutParams(parParams);
        layoutNo = view.findViewById(R.id.layout_no);
        // Focus swaps each button between the selected and normal drawable. This is the only focus
        // feedback the buttons get.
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
            case R.id.layout_no:
                // No logs deduction4 and closes without running the callback.
                bigDataClickModel.setEventId("deduction4");
                bigDataClickModel.setEventType("eventDeduction4");
                bigDataClickModel.setTargetId("");
                bigDataClickModel.setTargetName("");
                bigDataClickModel.setTargetType("confirm");
                bigDataClickModel.setClientTime((int) System.currentTimeMillis());
                ReportBigDataUtils.onClickEvent(bigDataClickModel);
                dismiss();
                break;
            case R.id.layout_yes:
                // Yes logs deduction3, then runs the callback before dismiss, so the callback sees
                // the dialog still showing.
                bigDataClickModel.setEventId("deduction3");
                bigDataClickModel.setEventType("eventDeduction3");
                bigDataClickModel.setTargetId("");
                bigDataClickModel.setTargetName("");
                bigDataClickModel.setTargetType("confirm");
                bigDataClickModel.setClientTime((int) System.currentTimeMillis());
                ReportBigDataUtils.onClickEvent(bigDataClickModel);
                if(dikouOrderCheckInterface!=null){
                    dikouOrderCheckInterface.onClick();
                }
                dismiss();
                break;
        }
    }

    /**
     * Callback for the yes button.
     */
    public interface DikouOrderCheckInterface{
        void onClick();
    }

}
