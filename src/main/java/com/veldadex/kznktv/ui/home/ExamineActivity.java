/*
 * Shows a QR code drawn from a fixed address and checks the code typed into the edit box against
 * two JSON objects held in HttpConfig. On a confirm click the text is compared first with the
 * examine object and then with the verification object. On a match, that object's isexamine flag
 * and businessid are copied into HttpConfig's static fields, the business id is saved through
 * SharedData, and this page is replaced by FirstPlayerActivity or LoginActivity. A back press
 * opens an exit dialog instead of closing the page.
 */
package com.veldadex.kznktv.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.config.HttpConfig;
import com.veldadex.kznktv.selfview.AppFinishDialog;
import com.veldadex.kznktv.selfview.SelfToast;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.utils.AppManager;
import com.veldadex.kznktv.utils.CreateQRCodeBitmap;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/** 微信公众号二维码获取验证码页面 */
public class ExamineActivity extends Activity implements View.OnFocusChangeListener, View.OnClickListener {

	/**
	 * The only content encoded into the QR bitmap built in onCreate.
	 */
	private String addressUrl = "http://qrcode.example/ottweb/addressCode/index.html";
	private AppFinishDialog dialog;
	private EditText editText;
	private LinearLayout confirm;
	private ImageView image;

	@Override
	public void onBackPressed() {
		showFinishiDialog();
	}
	/**
	 * Keeps at most one dialog on screen: while one is showing, a second back press returns early;
	 * otherwise a new AppFinishDialog replaces the old reference.
	 */
	private void showFinishiDialog() {
		/* 对话框正在显示时不重复创建 */
		if (null != dialog && dialog.isShowing()) {
			return;
		}
		dialog = new AppFinishDialog(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wechat_code);

		confirm = (LinearLayout) findViewById(R.id.confirm);
		confirm.setOnFocusChangeListener(this);
		confirm.setOnClickListener(this);
		editText = (EditText) findViewById(R.id.edittext);
		editText.setOnFocusChangeListener(this);
		// The QR bitmap is drawn at 800 by 800, black on white, from addressUrl.
		image = (ImageView) findViewById(R.id.image);
		//二维码上的地址编译成bitmap显示
		image.setImageBitmap(CreateQRCodeBitmap.createQRCodeBitmap(addressUrl,
				800, 800, "UTF-8", "H", "1", Color.BLACK, Color.WHITE));

	}
	/**
	 * The first-launch flag is cleared before FirstPlayerActivity starts, so only the first
	 * accepted code leads to the player choice and every later one goes straight to LoginActivity;
	 * finish() in both branches drops this page from the back stack.
	 */
	private void goToLoginActivity() {
		if (SharedData.getIsFirstLaunch1()) {
			SharedData.setIsFirstLaunch1(false);
			startActivity(new Intent(ExamineActivity.this, FirstPlayerActivity.class));
			finish();
		}else {
			startActivity(new Intent(ExamineActivity.this, LoginActivity.class));
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The current page id is stored in SharedData on every start.
		SharedData.getInstance(null).setPageId("ExamineActivity");

	}
	@Override
	public void onResume() {
		super.onResume();
		AppManager.getAppManager().addActivity(this);
		MobclickAgent.onResume(this);
		ReportBigDataUtils.onPageStart( "ExamineActivity" ,new HashMap<>());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		ReportBigDataUtils.onPageEnd( "ExamineActivity" ,new HashMap<>());
	}


	@Override
	public void onFocusChange(View view, boolean b) {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.confirm:
				// The text is compared as typed, with no trimming, so a trailing space fails.
				// Because optString falls back to "", an empty entry matches when an object has no
				// code field.
				String examte = editText.getText().toString();
				//审核验证码
				if (HttpConfig.examine != null && examte.equals(HttpConfig.examine.optString("code", ""))) {
					HttpConfig.isExamine = HttpConfig.examine.optBoolean("isexamine", false);
					HttpConfig.BUSS_ID = HttpConfig.examine.optString("businessid", "");
					//存储审核渠道
					SharedData.setIsExamine(HttpConfig.BUSS_ID);
					goToLoginActivity();
				}else if (HttpConfig.verification != null && examte.equals(HttpConfig.verification.optString("code", ""))){
					HttpConfig.isExamine = HttpConfig.verification.optBoolean("isexamine", false);
					HttpConfig.BUSS_ID = HttpConfig.verification.optString("businessid", "");
					//存储审核渠道
					SharedData.setIsExamine(HttpConfig.BUSS_ID);
					goToLoginActivity();
				} else {
					// On a wrong code the page stays open and a two-language toast is shown.
					SelfToast.getInstance(this).showToast("\u062f\u06d5\u0644\u0649\u0644\u0644\u06d5\u0634 \u0646\u0648\u0645\u06c7\u0631\u0649 \u062e\u0627\u062a\u0627\u060c \u062a\u06d5\u0643\u0634\u06c8\u0631\u06c8\u067e \u0642\u0627\u064a\u062a\u0627 \u0643\u0649\u0631\u06af\u06c8\u0632\u06c8\u06ad", "验证码错误，请检查之后再输入");
				}
				break;
		}
	}
}
