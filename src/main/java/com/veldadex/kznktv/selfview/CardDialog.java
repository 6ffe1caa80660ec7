/*
 * Lets the user redeem one of two card types by typing a code. An exchange code is activated in
 * one request, while a deduction code is first looked up, then bound, and then an order screen
 * opens. Two tabs choose the type: whichever tab last gained focus sets cardType, and that value
 * holds while focus moves to the input and buttons, so confirm follows the matching path. Each
 * request is a GET to a base URL from SharedData and is judged by result.sub_state. Tab focus
 * changes and button clicks feed one reused analytics record.
 */
package com.veldadex.kznktv.selfview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.statistics.BigDataClickModel;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.ui.personal.DikouOrderAcitivity;
import com.veldadex.kznktv.ui.personal.fragment.PersonalFragment;
import com.veldadex.kznktv.utils.HttpUtils;
import com.veldadex.kznktv.utils.SystemUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardDialog extends Dialog implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Context
     */
    private Activity mContext;

    /**
     * 总布局
     */
    private View view;

    /**
     * 兑换码
     */
    private DoubleTextView txtDuihuan;

    /**
     * 抵扣码
     */
    private DoubleTextView txtDikou;

    /**
     * 兑换码箭头指向
     */
    private View textDuihuanImg;

    /**
     * 抵扣码箭头指向
     */
    private View textDiKouImg;

    /**
     * 取消
     */
    private DoubleTextView btnBack;

    /**
     * 确定
     */
    private DoubleTextView btnConfirm;

    /**
     * 输入
     */
    private UREditText editInput;

    /**
     * 卡类型：0 兑换码，1 抵扣码
     */
    private int cardType = 0;

    /**
     * 商品id
     */
    String productIds = "";

    /**
     * 抵扣金额
     */
    float deducted_price = 0;

    //统计数据类
    private BigDataClickModel bigDataClickModel;

    /**
     * Builds and at once shows a 545 by 368 dp dialog with a transparent window. The page id is
     * fixed to PersonalFragment rather than taken from the host activity.
     */
    public CardDialog(Activity context) {
        super(context);
        mContext = context;
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_use_card, null, false);
        int w = SystemUtils.dp2px(mContext, 545);
        int h = SystemUtils.dp2px(mContext, 368);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(w, h);
        // The no-title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view, params);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // init runs after the layout is set, and setFocusTitle inside it uses every view it looks
        // up, so each of these ids must exist in dialog_use_card.
        init();
        bigDataClickModel = new BigDataClickModel();
        bigDataClickModel.setPageId("PersonalFragment");
        show();
    }

    private void init() {
        txtDuihuan = (DoubleTextView) view.findViewById(R.id.txt_duihuan);
        txtDuihuan.setOnFocusChangeListener(this);

        txtDikou = (DoubleTextView) view.findViewById(R.id.txt_dikou);
        txtDikou.setOnFocusChangeListener(this);

        btnBack = (DoubleTextView) view.findViewById(R.id.btn_back);
        btnBack.setOnFocusChangeListener(this);
        btnBack.setOnClickListener(this);

        btnConfirm = (DoubleTextView) view.findViewById(R.id.btn_confirm);
        btnConfirm.setOnFocusChangeListener(this);
        btnConfirm.setOnClickListener(this);

        editInput = (UREditText) view.findViewById(R.id.edit_input);
        // Pressing down in the input goes to confirm. The up target is set by setFocusTitle to the
        // active tab, so pressing up returns to the tab the user came from.
        editInput.setNextFocusDownId(R.id.btn_confirm);
        editInput.setOnFocusChangeListener(this);

        textDuihuanImg = view.findViewById(R.id.txt_duihuan_img);
        textDiKouImg = view.findViewById(R.id.txt_dikou_img);

        // Starts with the exchange tab coloured and its arrow shown, which matches the initial
        // cardType of 0.
        setFocusTitle(true);
    }

    /**
     * 对焦监听
     *
     * @param v        当前view
     * @param hasFocus 是否聚焦
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // One listener serves both tabs, the input and both buttons. The input has no case, so its
        // focus changes do nothing here.
        switch (v.getId()) {
            case R.id.txt_duihuan:
                Log.d("duihuan_dikou", "duihuan-------" + hasFocus);
                if (hasFocus) {
                    // Only gaining focus changes cardType. Losing focus leaves the type as it was,
                    // so moving down to the input keeps the chosen tab.
                    cardType = 0;
                    editInput.setHint(R.string.card_input_hint_duihuan);
                    // A new key listener is set on each focus gain and replaces the one before it
                    // on this view. Pressing right on the exchange tab clears the input on key
                    // down, so a code typed for one type is not carried over to the other.
                    // Returning false still lets the key move focus.
                    txtDuihuan.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                    editInput.setText("");
                                }
                            }
                            return false;
                        }
                    });
                } else {
                    Log.i("TAG", "兑换焦点不在");
                    textDuihuanImg.setVisibility(View.INVISIBLE);
                }
                // On focus loss cardType is unchanged. For example, leaving the exchange tab for
                // the input calls setFocusTitle(false) with type 0, so the tab keeps its red text
                // but its arrow is hidden.
                setFocusTitle(hasFocus);
                // The record is sent on both gain and loss of tab focus, so one move from the
                // exchange tab to the deduction tab reports exchange and then deduction.
                bigDataClickModel.setEventId("exchange");
                bigDataClickModel.setEventType("eventExchange");
                bigDataClickModel.setTargetId("");
                bigDataClickModel.setTargetName("");
                bigDataClickModel.setTargetType("confirm");
                bigDataClickModel.setClientTime((int) System.currentTimeMillis());
                ReportBigDataUtils.onClickEvent(bigDataClickModel);
                break;
            case R.id.txt_dikou:
                Log.d("duihuan_dikou", "dikou-------" + hasFocus);
                if (hasFocus) {
                    cardType = 1;
                    editInput.setHint(R.string.card_input_hint_dikou);
                    // This mirrors the exchange tab, but here pressing left clears the input.
                    txtDikou.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                    editInput.setText("");
                                }
                            }
                            return false;
                        }
                    });
                } else {
                    Log.i("TAG", "抵扣焦点不在");
                    textDiKouImg.setVisibility(View.GONE);
                }
                setFocusTitle(hasFocus);
                bigDataClickModel.setEventId("deduction");
                bigDataClickModel.setEventType("eventDeduction");
                bigDataClickModel.setTargetId("");
                bigDataClickModel.setTargetName("");
                bigDataClickModel.setTargetType("confirm");
                bigDataClickModel.setClientTime((int) System.currentTimeMillis());
                ReportBigDataUtils.onClickEvent(bigDataClickModel);
                break;
            case R.id.btn_back:
                if (hasFocus) {
                    // The two buttons only swap between the selected and normal mipmaps; they do
                    // not touch cardType.
                    btnBack.setBackground(mContext.getResources().getDrawable(R.mipmap.btn_sel2));
                } else {
                    btnBack.setBackground(mContext.getResources().getDrawable(R.mipmap.btn_nor2));
                }
                break;
            case R.id.btn_confirm:
                if (hasFocus) {
                    btnConfirm.setBackground(mContext.getResources().getDrawable(R.mipmap.btn_sel2));
                } else {
                    btnConfirm.setBackground(mContext.getResources().getDrawable(R.mipmap.btn_nor2));
                }
                break;
        }
    }

    /**
     * 对焦赋值
     *
     * @param hasFocus 是否拥有焦点
     */
    private void setFocusTitle(boolean hasFocus) {
        // Colours both tabs from cardType alone: the active tab gets red in both of its text lines
        // and the other turns white. The active tab's arrow follows hasFocus, the other arrow is
        // hidden, and the input's up target points at the active tab.
        if (cardType == 0) {
            // 兑换
            txtDuihuan.setCNTextColor(mContext.getResources().getColor(R.color.color_fb4f64));
            txtDuihuan.setURTextColor(mContext.getResources().getColor(R.color.color_fb4f64));
            if (hasFocus) {
                textDuihuanImg.setVisibility(View.VISIBLE);
            } else {
                textDuihuanImg.setVisibility(View.INVISIBLE);
            }
            editInput.setNextFocusUpId(R.id.txt_duihuan);
            txtDikou.setCNTextColor(mContext.getResources().getColor(R.color.white));
            txtDikou.setURTextColor(mContext.getResources().getColor(R.color.white));
            textDiKouImg.setVisibility(View.INVISIBLE);
        } else {
            // 抵扣
            editInput.setNextFocusUpId(R.id.txt_dikou);
            // 兑换
            txtDuihuan.setCNTextColor(mContext.getResources().getColor(R.color.white));
            txtDuihuan.setURTextColor(mContext.getResources().getColor(R.color.white));
            textDuihuanImg.setVisibility(View.INVISIBLE);
            // 抵扣
            txtDikou.setCNTextColor(mContext.getResources().getColor(R.color.color_fb4f64));
            txtDikou.setURTextColor(mContext.getResources().getColor(R.color.color_fb4f64));
            if (hasFocus) {
                textDiKouImg.setVisibility(View.VISIBLE);
            } else {
                textDiKouImg.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Back closes the dialog and then reports which type was active, as exchange2 or
                // deduction2.
                dismiss();
                if (cardType == 0) {
                    bigDataClickModel.setEventId("exchange2");
                    bigDataClickModel.setEventType("eventExchange2");
                } else {
                    bigDataClickModel.setEventId("deduction2");
                    bigDataClickModel.setEventType("eventDeduction2");
                }
                bigDataClickModel.setTargetId("");
                bigDataClickModel.setTargetName("");
                bigDataClickModel.setTargetType("confirm");
                bigDataClickModel.setClientTime((int) System.currentTimeMillis());
                ReportBigDataUtils.onClickEvent(bigDataClickModel);
                break;
            case R.id.btn_confirm:
                // Confirm only starts the request for the active type, and the answer comes later
                // through a callback. The exchange1 or deduction1 event below is therefore
                // reported at once, whatever the outcome, even when the code is rejected locally.
                if (cardType == 0) {
                    doActivateExchangeCard();
                } else if (cardType == 1) {
                    getDikouCardInfo();
                }
                if (cardType == 0) {
                    bigDataClickModel.setEventId("exchange1");
                    bigDataClickModel.setEventType("eventExchange1");
                } else {
                    bigDataClickModel.setEventId("deduction1");
                    bigDataClickModel.setEventType("eventDeduction1");
                }
                bigDataClickModel.setTargetId("");
                bigDataClickModel.setTargetName("");
                bigDataClickModel.setTargetType("confirm");
                bigDataClickModel.setClientTime((int) System.currentTimeMillis());
                ReportBigDataUtils.onClickEvent(bigDataClickModel);
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 兑换码兑换
     */
    public void doActivateExchangeCard() {
        // Codes shorter than 18 characters, the empty code included, are rejected locally with a
        // toast, and no request is made.
        String card_sn = editInput.getText().toString();
        if (card_sn == null || card_sn.equals("") || card_sn.length() < 18) {
            SelfToast.getInstance(mContext).showToast(R.string.duhuan_failed_check_card_ur,
                    R.string.duhuan_failed_check_card_cn);
            return;
        }
        String url = SharedData.getInstance(mContext).getN1().getN218_a().getUrl()
                + "nns_func=activate_exchange_card&nns_card_sn=" + card_sn;
        HttpUtils.getInstance().getHttpData(url, false, new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String msg, int code) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // A missing result object makes this line throw, and the catch turns that into
                    // the generic failure toast. A missing sub_state becomes an empty string and
                    // falls to default.
                    String sub_state = jsonObject.optJSONObject("result").optString("sub_state");
                    switch (sub_state) {
                        // 0 is the only success value for exchange codes. On success the personal
                        // page is told to refresh and the dialog closes. Any other value is
                        // appended to the Chinese failure text so the user sees the server's code.
                        case "0":
                            PersonalFragment.getInstance().setRefreshInfo();
                            SelfToast.getInstance(mContext).showToast(R.string.duhuan_success_ur,
                                    R.string.duhuan_success_cn);
                            dismiss();
                            break;
                        default:
                            SelfToast.getInstance(mContext).showToast(mContext.getString(R.string.duhuan_failed_ur),
                                    mContext.getString(R.string.duhuan_failed_cn) + sub_state);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SelfToast.getInstance(mContext).showToast(R.string.duhuan_failed_ur,
                            R.string.duhuan_failed_cn);
                }
            }

            @Override
            public void onFailed(Exception e, int code) {
                // onFailed covers transport errors and shows the no-network toast whatever the
                // code.
                SelfToast.getInstance(mContext).showToast(R.string.no_net_u,
                        R.string.no_net_c);
            }
        });
    }

    /**
     * 绑定抵扣码
     */
    public void doBindDikouCard() {
        // This is the second step of the deduction path and is reached from getDikouCardInfo after
        // a successful lookup. It reads the input again and sends on the productIds and
        // deducted_price that the lookup stored.
        final String nns_card_sn = editInput.getText().toString();
        if (nns_card_sn == null || nns_card_sn.equals("") || nns_card_sn.length() < 18) {
            SelfToast.getInstance(mContext).showToast(R.string.dikou_failed_check_card_ur,
                    R.string.dikou_failed_check_card_cn);
            return;
        }
        String url = SharedData.getInstance(mContext).getN1().getN218_a().getUrl()
                + "nns_func=scaaa_use_deducted_card&nns_card_sn=" + nns_card_sn;
        HttpUtils.getInstance().getHttpData(url, false, new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String msg, int code) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    String sub_state = jsonObject.optJSONObject("result").optString("sub_state");
                    switch (sub_state) {
                        // Here 300000, not 0, means success. The order screen receives the card
                        // number, the comma-joined product ids and the discount as a float extra,
                        // and then the dialog closes.
                        case "300000":

                            Intent intent = new Intent(mContext, DikouOrderAcitivity.class);
                            intent.putExtra("nns_card_sn", nns_card_sn);
                            intent.putExtra("product_ids", productIds);
                            intent.putExtra("deducted_price", deducted_price);
                            mContext.startActivity(intent);
                            CardDialog.this.dismiss();
                            break;
                        default:
                            SelfToast.getInstance(mContext).showToast(mContext.getString(R.string.dikou_failed_ur),
                                    mContext.getString(R.string.dikou_failed_cn) + sub_state);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SelfToast.getInstance(mContext).showToast(R.string.dikou_failed_ur,
                            R.string.dikou_failed_cn);
                }
            }

            @Override
            public void onFailed(Exception e, int code) {
                SelfToast.getInstance(mContext).showToast(R.string.no_net_u,
                        R.string.no_net_c);
            }
        });
    }

    /**
     * This is the first step of the deduction path and asks the server about the card. Only on
     * 300000 does it store the discount and product ids and call doBindDikouCard. Any other answer
     * ends the flow with a toast.
     */
    public void getDikouCardInfo() {
        final String nns_card_sn = editInput.getText().toString();
        // Same 18-character minimum as the other two requests.
        if (nns_card_sn == null || nns_card_sn.equals("") || nns_card_sn.length() < 18) {
            SelfToast.getInstance(mContext).showToast(R.string.dikou_failed_check_card_ur,
                    R.string.dikou_failed_check_card_cn);
            return;
        }
        String url = SharedData.getInstance(mContext).getN1().getN218_a().getUrl()
                + "nns_func=scaaa_get_deducted_card_info&nns_card_sn=" + nns_card_sn;
        HttpUtils.getInstance().getHttpData(url, false, new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String msg, int code) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    String sub_state = jsonObject.optJSONObject("result").optString("sub_state");
                    switch (sub_state) {
                        case "300000":
                            // deducted_price defaults to 0 when absent. A non-numeric value throws
                            // and ends in the failure toast.
                            deducted_price = Float.parseFloat(jsonObject.optJSONObject("list")
                                    .optJSONObject("consume_card").optString("deducted_price", "0"));
                            // get_product must be present: without it the length call below throws
                            // and the catch shows the failure toast.
                            JSONArray get_product = jsonObject.optJSONObject("list").optJSONArray("get_product");
                            // Reset before joining so that ids from an earlier lookup are not
                            // kept.
                            productIds = "";
                            for (int j = 0; j < get_product.length(); j++) {
                                JSONObject opt = get_product.optJSONObject(j);
                                // Empty ids are skipped and a comma goes only between ids, so
                                // products a, empty and b give a,b.
                                if (!opt.optString("nns_product_id", "").equals("")) {
                                    if (!productIds.equals("")) {
                                        productIds = productIds + "," + opt.optString("nns_product_id", "");
                                    } else {
                                        productIds = opt.optString("nns_product_id", "");
                                    }
                                }
                            }
                            // Binding starts only after both fields are filled, which is the order
                            // doBindDikouCard depends on.
                            doBindDikouCard();
                            break;
                        default:
                            SelfToast.getInstance(mContext).showToast(mContext.getString(R.string.dikou_failed_ur),
                                    mContext.getString(R.string.dikou_failed_cn) + sub_state);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SelfToast.getInstance(mContext).showToast(R.string.dikou_failed_ur,
                            R.string.dikou_failed_cn);
                }
            }

            @Override
            public void onFailed(Exception e, int code) {
                SelfToast.getInstance(mContext).showToast(R.string.no_net_u,
                        R.string.no_net_c);
            }
        });
    }
}
