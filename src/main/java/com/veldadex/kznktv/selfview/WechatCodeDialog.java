/*
 * Full-screen dialog that shows a QR code for a fixed page address next to a text field for a
 * verification code, and shows itself on construction. On a confirm click, onClick compares the
 * typed text with the "code" value of HttpConfig.examine first, then of HttpConfig.verification.
 * On the first match it copies that object's "businessid" into HttpConfig.BUSS_ID, passes the text
 * to the callback and closes the dialog. If neither matches, it shows an error toast and the
 * dialog stays open.
 */
package com.veldadex.kznktv.selfview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.config.HttpConfig;
import com.veldadex.kznktv.utils.CreateQRCodeBitmap;
import com.veldadex.kznktv.utils.SystemUtils;

public class WechatCodeDialog extends Dialog implements View.OnClickListener, View.OnFocusChangeListener {

    private Activity mContext;
    private View view;
    private LinearLayout confirm;
    private ImageView image;
    private EditText editText;
    private WechatConfirmInterface wechatConfirmInterface;
    /**
     * The QR code built in init() encodes this address exactly as written.
     */
    private String addressUrl = "http://ott.example/ottweb/WebDemo4TV/index.html?";

    public WechatCodeDialog(Activity context, WechatConfirmInterface wechatConfirmInterface) {
        super(context,R.style.full_dialog);
        mContext = context;
        this.wechatConfirmInterface = wechatConfirmInterface;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_wechat_code, null, false);
        int w = SystemUtils.getScreenWidth(mContext);
        int h = SystemUtils.getScreenHeight(mContext);
        getWindow().setBackgroundDrawableResource(R.color.transparent);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(w, h);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view, layoutParams);
        setCanceledOnTouchOutside(true);
        // With setCancelable(false), the back key does not close the dialog, so it is left through
        // a confirm click that matches a code.
        setCancelable(false);
        // Here init() runs after setContentView. It finds views on the inflated view, so it does
        // not depend on that order.
        init();
        show();
    }

    private void init() {
        confirm = (LinearLayout) view.findViewById(R.id.confirm);
        confirm.setOnFocusChangeListener(this);
        editText = (EditText) view.findViewById(R.id.edittext);
        editText.setOnFocusChangeListener(this);
        image = (ImageView) view.findViewById(R.id.image);
        // Renders addressUrl into an 800 by 800 pixel bitmap, black on white, for the image view.
        Bitmap bitmap = CreateQRCodeBitmap.createQRCodeBitmap(addressUrl, 800, 800, "UTF-8",
                "H", "1", Color.BLACK, Color.WHITE);
        image.setImageBitmap(bitmap);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.confirm:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                String num = editText.getText().toString();
                // Each source is null-checked before use, and optString falls back to an empty
                // string when a key is missing. When both objects match, examine wins because it
                // is checked first.
                if (HttpConfig.examine != null && num.equals(HttpConfig.examine.optString("code", ""))) {
                    HttpConfig.BUSS_ID = HttpConfig.examine.optString("businessid", "");
                    wechatConfirmInterface.confirm(editText.getText().toString());
                    dismiss();
                } else if (HttpConfig.verification != null && num.equals(HttpConfig.verification.optString("code", ""))) {
                    HttpConfig.BUSS_ID = HttpConfig.verification.optString("businessid", "");
                    wechatConfirmInterface.confirm(editText.getText().toString());
                    dismiss();
                } else {
                    // The toast takes the same error message in two languages.
                    SelfToast.getInstance(mContext).showToast("دەلىللەش نومۇرى خاتا، تەكشۈرۈپ قايتا كىرگۈزۈڭ", "验证码错误，请检查之后再输入");
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Receives the verification code the user entered after a match has been found.
     */
    public interface WechatConfirmInterface {

        void confirm(String str);
    }

}
