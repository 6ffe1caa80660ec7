/*
 * Pairs two single-line TextViews, ur and cn, inside one LinearLayout and lets both be set from
 * XML attributes or from code. initView builds both views and picks their order and layout from
 * the orientation and one attribute flag. It then applies appearance, gravity, text, bold and a
 * font asset from the styleable array. The setters after that forward to one or both TextViews.
 */
package com.veldadex.kznktv.selfview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.utils.SystemUtils;

public class DoubleTextView extends LinearLayout {

    /**
     * Both views are created by initView, which every constructor calls, and the setters forward
     * to them.
     */
    private TextView urTextView;
    private TextView cnTextView;

    public DoubleTextView(Context context) {
        super(context);
        initView(context,null);
    }

    public DoubleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public DoubleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    public DoubleTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context,attrs);
    }

    public void setURText(int id){
        urTextView.setText(id);
    }

    public void setCNText(int id){
        cnTextView.setText(id);
    }

    public void setURText(String text){
        urTextView.setText(text);
    }

    public void setCNText(String text){
        cnTextView.setText(text);
    }

    public String getURText(){
        return urTextView.getText().toString();
    }
    public String getCNText(){
        return cnTextView.getText().toString();
    }

    /**
     * Takes a colour value, not a resource id, because it goes straight to TextView.setTextColor.
     */
    public void setURTextColor(int id){
        urTextView.setTextColor(id);
    }

    public void setCNTextColor(int id){
        cnTextView.setTextColor(id);
    }

    public void setTextColor(int id){
        cnTextView.setTextColor(id);
        urTextView.setTextColor(id);
    }

    /**
     * TextView.setTextSize(float) reads the value as sp, so 18 means 18sp.
     */
    public void setURTextSize(int size){
        urTextView.setTextSize(size);
    }

    public void setCNTextSize(int size){
        cnTextView.setTextSize(size);
    }

    public void setMaxLine(int urline,int cnline){
        urTextView.setMaxLines(urline);
        cnTextView.setMaxLines(cnline);
    }

    /**
     * Only toggles the enabled state of both TextViews.
     */
    public void setEditable(boolean enable){
        urTextView.setEnabled(enable);
        cnTextView.setEnabled(enable);
    }

    /**
     * GONE removes the view from layout so it takes no space. VISIBLE restores it.
     */
    public void setUrTextViewVisible(Boolean urTextView1){
        if (urTextView != null){
            if (urTextView1){
                urTextView.setVisibility(View.VISIBLE);
            }else {
                urTextView.setVisibility(View.GONE);
            }
        }
    }

    public void setCnTextViewVisible(Boolean cnTextView1){
        if (cnTextView != null){
            if (cnTextView1){
                cnTextView.setVisibility(View.VISIBLE);
            }else {
                cnTextView.setVisibility(View.GONE);
            }
        }
    }

    // Styleable indexes into R.styleable.DoubleTextView
    private void initView(Context context, AttributeSet attrs){
        // Clears any children first, so the view holds only the two TextViews created here.
        removeAllViews();
        urTextView = new TextView(context);
        cnTextView = new TextView(context);
        urTextView.setMaxLines(1);
        urTextView.setEllipsize(TextUtils.TruncateAt.END);
        cnTextView.setMaxLines(1);
        cnTextView.setEllipsize(TextUtils.TruncateAt.END);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DoubleTextView);
        try {
            LayoutParams cnlayoutParams ;
            LayoutParams urlayoutParams;
            // The LinearLayout constructor has already read the orientation from XML, so
            // android:orientation decides this branch. Without it, the horizontal branch runs.
            if(getOrientation() == LinearLayout.VERTICAL){
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each text spans the full width
                // on its own line, with 2dp of padding on each side of the gap.
                cnlayoutParams = new LayoutParams(-1 , -2);
                urlayoutParams = new LayoutParams(-1 , -2);
                cnTextView.setLayoutParams(cnlayoutParams);
                urTextView.setLayoutParams(urlayoutParams);

                urTextView.setPadding(0, 0, 0, SystemUtils.dp2px(context,2));
                cnTextView.setPadding(0, SystemUtils.dp2px(context,2), 0, 0);
                // Index 4 set to true or missing puts ur above cn. False reverses them.
                boolean isUpDown = a.getBoolean(4,true);
                if (isUpDown) {
                    addView(urTextView);
                    addView(cnTextView);
                } else {
                    addView(cnTextView);
                    addView(urTextView);
                }
            } else {
                cnlayoutParams = new LayoutParams(-1 , -2);
                urlayoutParams = new LayoutParams(-1 , -2);
                // Both share the row with weight 1. The param objects are crossed: urTextView gets
                // cnlayoutParams and cnTextView gets urlayoutParams, so the 10dp right margin
                // lands on cnTextView.
                cnlayoutParams.weight=1.0f;
                urlayoutParams.weight=1.0f;
                urlayoutParams.rightMargin=SystemUtils.dp2px(context,10);
                urTextView.setLayoutParams(cnlayoutParams);
                cnTextView.setLayoutParams(urlayoutParams);
                cnTextView.setPadding(0, SystemUtils.dp2px(context,2), 0, 0);

                // The same index 4 flag applies here: true or missing puts ur on the left.
                boolean isLeftRight = a.getBoolean(4,true);
                if(isLeftRight){
                    addView(urTextView);
                    addView(cnTextView);
                } else {
                    addView(cnTextView);
                    addView(urTextView);
                }
            }

            // Missing attributes fall back to the white_36px style and right gravity, read per
            // view from indexes 6 and 5 for ur and 1 and 0 for cn.
            urTextView.setTextAppearance(context,a.getResourceId(6,R.style.white_36px));
            urTextView.setGravity(a.getInteger(5,Gravity.RIGHT));

            cnTextView.setTextAppearance(context,a.getResourceId(1,R.style.white_36px));
            cnTextView.setGravity(a.getInteger(0,Gravity.RIGHT));

            // Text ids come from indexes 7 and 2, defaulting to null_str.
            urTextView.setText(a.getResourceId(7,R.string.null_str));
            cnTextView.setText(a.getResourceId(2,R.string.null_str));

            // Index 3 sets fake bold on both paints. It is false when missing.
            boolean isBold = a.getBoolean(3,false);
            if(isBold){
                urTextView.getPaint().setFakeBoldText(true);
                cnTextView.getPaint().setFakeBoldText(true);
            }else{
                urTextView.getPaint().setFakeBoldText(false);
                cnTextView.getPaint().setFakeBoldText(false);
            }

            String fontPath = "fonts/ALKATIP_BASMA_TOM.TTF";
            // The asset font is applied only to urTextView. cnTextView keeps the typeface from its
            // text appearance.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
            urTextView.setTypeface(typeface);
        } finally {
            // The finally block recycles the TypedArray even if a lookup or the font load throws.
            a.recycle();
        }

    }

    /**
     * The same fake-bold switch as in initView, for use after construction.
     */
    public void setFakeBoldText(boolean isBold){
        if(isBold){
            urTextView.getPaint().setFakeBoldText(true);
            cnTextView.getPaint().setFakeBoldText(true);
        }else{
            urTextView.getPaint().setFakeBoldText(false);
            cnTextView.getPaint().setFakeBoldText(false);
        }
    }

}
