/*
 * Tests the ordering and payment flows against the local test server. Before each test the app is
 * launched and a user is logged in by calling the verify-code and login endpoints directly and
 * copying the reply into SharedData. The request log size is then saved in mark, so count sees
 * only the requests each test causes. Tests open screens or dialogs, press keys and advance the
 * clock so that payment polling runs. They then check request counts, parameters read back with
 * lastParam, the foreground activity and the stored user data.
 */
package com.veldadex.kznktv.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.host.AppTestBase;
import com.veldadex.kznktv.model.UserInfo;
import com.veldadex.kznktv.selfview.CardDialog;
import com.veldadex.kznktv.selfview.DikouOrderCheckDialog;
import com.veldadex.kznktv.selfview.DynamicPayDialog;
import com.veldadex.kznktv.ui.personal.DikouOrderAcitivity;
import com.veldadex.kznktv.ui.personal.NetTestActivity;
import com.veldadex.kznktv.ui.personal.OrderActivityNew;
import com.veldadex.kznktv.ui.personal.PaymentActivity;
import com.veldadex.kznktv.ui.personal.pay.Pay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Orders and payment: the order centre, Pay, the record tab, the card package, deduction orders and the promo dialog. */
public class OrderPayTest extends AppTestBase {
    private static final String PHONE = "13900000012";
    /**
     * Index into the server's request list taken at the end of the latest login; count ignores
     * everything before it.
     */
    private int mark;

    @Before
    public void loggedIn() throws Exception {
        host.launch();
        login(PHONE);
    }

    private void login(String phone) throws Exception {
        // the state LoginDialog leaves after a login with the stand-in's verify code
        get("/n217_a.php?nns_func=scaaa_get_verify_code_by_mobile&nns_user_telephone=" + phone);
        // The code is requested first, so lastVerifyCode has one stored for this phone.
        JSONObject r = get("/n215_a.php?nns_func=scaaa_user_login&nns_login_type=aaa&nns_user_id=" + phone
                + "&nns_code=" + host.server().lastVerifyCode(phone));
        UserInfo u = new UserInfo();
        u.setWebToken(r.getJSONObject("auth").getString("web_token"));
        u.setUserId(r.getJSONObject("user").getString("id"));
        u.setUserLevel(r.getJSONObject("user").getString("user_level"));
        u.setUserLevelEndTime(r.getJSONObject("user").getString("user_level_end_time"));
        u.setTelephone(phone);
        // Fills the whole user info, not only the id and token, because the tests read the level
        // and telephone back from it.
        SharedData.getInstance(null).setUserInfo(u);
        SharedData.setUserId(u.getUserId());
        SharedData.setWebToken(u.getWebToken());
        host.screen();
        // mark is taken last, so this login's requests, and all earlier ones, are left out of
        // count.
        mark = host.server().requests().size();
    }

    @After
    public void dump() {
        // Prints the final screen after every test, passed or failed, for reading in the build
        // log.
        System.out.println(host.screen());
    }

    private JSONObject get(String path) throws Exception {
        try (Scanner s = new Scanner(new URL(host.server().url() + path).openStream(), "UTF-8")) {
            // Reads the whole body and parses it with fastjson; a body that is not JSON fails the
            // test here.
            return JSON.parseObject(s.useDelimiter("\\A").next());
        }
    }

    private int count(String func) {
        int n = 0;
        // The sublist runs from mark to the current end and is rebuilt on each call, so counts
        // grow as the app sends more requests.
        for (String r : host.server().requests().subList(mark, host.server().requests().size())) if (r.contains("nns_func=" + func)) n++;
        return n;
    }

    private String lastParam(String func, String key) {
        List<String> rs = host.server().requests();
        for (int i = rs.size() - 1; i >= 0; i--) {
            // Searches from the newest request backwards; the regex keeps the text between the
            // last "key=" and the next & or the end, so "?nns_func=f&nns_rule_id=r_vip_1&x=2" with
            // key nns_rule_id gives "r_vip_1".
            if (rs.get(i).contains("nns_func=" + func)) return rs.get(i).replaceAll(".*[?&]" + key + "=([^&]*).*", "$1");
        }
        // null when no request for that func has reached the server.
        return null;
    }

    private void open(Class<? extends Activity> c, Intent extras) {
        // The caller's Intent is reused with its class set, so its extras reach the activity.
        host.foreground().startActivity(extras.setClass(host.foreground(), c));
        host.settle();
    }

    private void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        host.settle();
    }

    /** The order centre (as the personal centre opens it) creates an order and shows its QR; unpaid, it polls on and Pay never opens. */
    @Test
    public void unpaidOrderKeepsPolling() {
        open(OrderActivityNew.class, new Intent().putExtra("show", false));
        assertTrue(count("scaaa_get_product_discount_list_v2") > 0);
        // Exactly one order and one payment start for each opening of the order centre.
        assertEquals(1, count("create_pay_order"));
        assertEquals(1, count("initiate_payment"));
        assertEquals(View.VISIBLE, host.foreground().findViewById(R.id.weixin_code).getVisibility());
        int polls = count("business_status_query");
        // 20000 ms on the clock must produce at least five more status queries; only a lower bound
        // is checked.
        host.advance(20000);
        assertTrue(count("business_status_query") >= polls + 5);
        assertTrue(host.foreground() instanceof OrderActivityNew);
    }

    /** After the test's own paid mark the poll answers 310001: Pay opens, and its "check" leads to the record tab of a VIP user. */
    @Test
    public void paidOrderOpensPayAndRecordShowsIt() {
        open(OrderActivityNew.class, new Intent().putExtra("show", false));
        host.key(KeyEvent.KEYCODE_DPAD_DOWN).key(KeyEvent.KEYCODE_DPAD_CENTER); // the cheapest rule of the VIP product
        // The poll carries the chosen product, and its business id is the order that is marked
        // paid next.
        assertEquals("koznak_auth_vip", lastParam("business_status_query", "nns_product_id"));
        host.server().markOrderPaid(lastParam("business_status_query", "nns_business_id"));
        // 4000 ms lets at least one poll see the paid order and open Pay.
        host.advance(4000);
        assertTrue(host.foreground() instanceof Pay);
        host.foreground().findViewById(R.id.txt_check).performClick();
        host.settle();
        assertTrue(host.foreground() instanceof OrderActivityNew);
        assertTrue(count("get_user_pay_list") > 0);
        assertTrue(host.screen().contains("VIP Ezalik"));
        // Level "1" comes from the user info refreshed after payment, and vip_time is then shown.
        assertEquals("1", SharedData.getInstance(null).getUserInfo().getUserLevel());
        assertEquals(View.VISIBLE, host.foreground().findViewById(R.id.vip_time).getVisibility());
    }

    /** The card package refuses an exchange card the stand-in didn't issue. */
    @Test
    public void unknownExchangeCardIsRefused() {
        // The constructor shows the dialog itself, so it is fetched through ShadowDialog instead
        // of kept from new.
        new CardDialog(host.foreground());
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edit_input)).setText("EX0000000000000000");
        int toasts = ShadowToast.shownToastCount();
        click(d, R.id.btn_confirm);
        assertEquals(1, count("activate_exchange_card"));
        // A refusal gives exactly one toast, leaves the dialog open and the level at "0".
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertTrue(d.isShowing());
        assertEquals("0", SharedData.getInstance(null).getUserInfo().getUserLevel());
    }

    /** A deduction card the stand-in issued is bound and leads to the deduction order of its products. */
    @Test
    public void deductionCardOpensDeductionOrder() {
        new CardDialog(host.foreground());
        Dialog d = ShadowDialog.getLatestDialog();
        host.settle();
        // The settle first lets the dialog finish its set-up; focusing txt_dikou then picks the
        // deduction card type before the number is entered.
        d.findViewById(R.id.txt_dikou).requestFocus();
        ((EditText) d.findViewById(R.id.edit_input)).setText("DK2025061000000001");
        click(d, R.id.btn_confirm);
        assertTrue(host.foreground() instanceof DikouOrderAcitivity);
        assertEquals("koznak_auth_vip", lastParam("scaaa_get_buy_product_list", "nns_product_id"));
        // a product, one of its fee rules, the check dialog's confirm: the order at the price less the card
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        Dialog check = ShadowDialog.getLatestDialog();
        assertTrue(check instanceof DikouOrderCheckDialog);
        click(check, R.id.layout_yes);
        assertTrue(host.foreground() instanceof PaymentActivity);
        // the focused rule's price less the card's 10
        String ruleId = lastParam("create_pay_order", "nns_rule_id");
        // The expected full price for each rule the server offers: 80 for r_vip_3, 30 for r_vip_1
        // and 25 otherwise; r_vip_1, for example, must give an order price of 20.
        float rule = "r_vip_3".equals(ruleId) ? 80 : "r_vip_1".equals(ruleId) ? 30 : 25;
        assertEquals(rule - 10, Float.parseFloat(lastParam("create_pay_order", "nns_order_price")), 0.001);
        // rule - 10 is a float, so the text looked for is "￥20.0" in that example.
        assertTrue(host.screen().contains("￥" + (rule - 10)));
        host.advance(10000);
        // More than one status query in 10000 ms shows that the payment screen keeps polling.
        assertTrue(count("business_status_query") > 1);
        assertTrue(host.foreground() instanceof PaymentActivity); // unpaid: no Pay
    }

    /** The nav bar's promo icon (the shipped setting) opens the pay dialog, which creates an order and shows its QR;
     *  unpaid, it never opens Pay. A user of its own: once PHONE holds an auto-renew contract
     *  (paidOrderOpensPayAndRecordShowsIt), the dialog rightly offers nothing. */
    @Test
    public void promoIconOpensPayDialogWithQr() throws Exception {
        // A phone of its own, so no order state left by the other tests affects this user.
        login("13900000013");
        open(NetTestActivity.class, new Intent());
        host.foreground().findViewById(R.id.image_dynamic_icon).performClick();
        host.settle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof DynamicPayDialog);
        assertEquals(1, count("create_pay_order"));
        assertEquals(1, count("initiate_payment"));
        host.advance(10000);
        assertTrue(d.isShowing());
        assertFalse(host.foreground() instanceof Pay);
        // A non-empty business id shows that the polls refer to the order the dialog created.
        assertFalse(lastParam("business_status_query", "nns_business_id").isEmpty()); // polls the created order
        assertEquals("koznak_auth_vip", lastParam("business_status_query", "nns_product_id"));
    }
}
