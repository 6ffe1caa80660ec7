/*
 * Full-screen dialog with a no and a yes button that reports each press as a click event and, on
 * yes, runs the registered callback. The constructor inflates the layout, sizes the centre panel
 * in init, builds a shared BigDataClickModel and shows the dialog itself, so constructing it is
 * enough to display it. onClick reads cashierInterface at press time, so setCashierInterface still
 * works when called after construction.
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
import com.veldadex.kznktv.interfaces.CashierInterface;
import com.veldadex.kznktv.statistics.BigDataClickModel;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.utils.SystemUtils;

public class CashierDialog extends Dialog implements View.OnClickListener {

    private Activity mContext;
    private View view;

    private LinearLayout layoutPar;
    private LinearLayout layoutNo;
    private LinearLayout layoutYes;

    /**
     * Optional: when it is null, yes still reports and dismisses.
     */
    private CashierInterface cashierInterface;

    /**
     * Reused for every click. The page id is set once, and the event fields are overwritten on
     * each press.
     */
    private BigDataClickModel bigDataClickModel;

    public CashierDialog(Activity context){
        super(context);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.activity_cashier_dialog,null,false);

        // Screen size in pixels, used below as the content view size so the content covers the
        // whole screen.
        int width = SystemUtils.getScreenWidth(mContext);
        int height = SystemUtils.getScreenHeight(mContext);
        getWindow().setBackgroundDrawableResource(R.color.color_cc08082d);
        init();

        bigDataClickModel = new BigDataClickModel();
        bigDataClickModel.setPageId("PaymentActivity");

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        // requestWindowFeature must run before setContentView, because Android throws once content
        // has been added, so keep this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view, layoutParams);
        setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        // Shown from the constructor, so callers do not call show().
        show();
    }

    private void init(){
        layoutPar = view.findViewById(R.id.layout_par);
        // The cast requires layout_par's parent in the layout to be a LinearLayout. The panel is
        // fixed at 355 x 300 dp whatever the screen size.
        LinearLayout.LayoutParams parParams = (LinearLayout.LayoutParams) layoutPar.getLayoutParams();
        parParams.width = SystemUtils.dp2px(mContext,355);
        parParams.height = SystemUtils.dp2px(mContext,300);
        layoutPar.setLayoutParams(parParams);
        layoutNo = view.findViewById(R.id.layout_no);
        // Both buttons swap between the same two drawables on focus, so the focused button shows
        // the selected look.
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
            // No reports deduction8 and only closes. Yes reports deduction7, then calls the
            // callback before dismissing.
            case R.id.layout_no:
                bigDataClickModel.setEventId("deduction8");
                bigDataClickModel.setEventType("eventDeduction8");
                bigDataClickModel.setTargetId("");
                bigDataClickModel.setTargetName("");
                bigDataClickModel.setTargetType("confirm");
                bigDataClickModel.setClientTime((int) System.currentTimeMillis());
                ReportBigDataUtils.onClickEvent(bigDataClickModel);
                dismiss();
                break;
            case R.id.layout_yes:
                bigDataClickModel.setEventId("deduction7");
                bigDataClickModel.setEventType("eventDeduction7");
                bigDataClickModel.setTargetId("");
                bigDataClickModel.setTargetName("");
                bigDataClickModel.setTargetType("confirm");
                bigDataClickModel.setClientTime((int) System.currentTimeMillis());
                ReportBigDataUtils.onClickEvent(bigDataClickModel);
                if(cashierInterface!=null){
                    cashierInterface.onClick();
                }
                dismiss();
                break;
        }
    }

    public void setCashierInterface(CashierInterface cashierInterface) {
        this.cashierInterface = cashierInterface;
    }
}
