/*
 * Runs the settings screen of a TV app, where the user picks a video definition ("hd" or "std")
 * and a player (0 or 1), checks for an app update and clears the cache. The fields standard and
 * play mirror the values stored in SharedData. Each click writes both the field and SharedData,
 * calls the optional OnConfirmClickListener and sends a click event through one reused
 * BigDataClickModel. Focus listeners paint a hover or normal background and then call
 * setSettingNow, so the chosen option keeps its selected look. onResume and onPause bracket the
 * page with MobclickAgent calls and page start and end reports.
 */
package com.veldadex.kznktv.ui.personal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldadex.kznktv.MyApplication;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.interfaces.OnConfirmClickListener;
import com.veldadex.kznktv.selfview.SelfToast;
import com.veldadex.kznktv.selfview.URTextView;
import com.veldadex.kznktv.statistics.BigDataClickModel;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.ui.update.UpdateDialog;
import com.veldadex.kznktv.utils.HttpUtils;
import com.veldadex.kznktv.utils.LocaUtil;
import com.veldadex.kznktv.utils.SystemUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetActivity extends Activity implements View.OnClickListener {
	/**
	 * Holds the current definition, "hd" or "std". The initial "hd" is replaced in onCreate by the
	 * stored value before intView reads it, and any value other than "hd" is treated as standard.
	 */
	String standard = "hd";
	/**
	 * Holds the current player index. Only 0 and 1 highlight a button; any other stored value
	 * leaves both player buttons unhighlighted, with the focus settings from the layout.
	 */
	int play;
	Context context;
	private LinearLayout set_high,set_standard,set_player_1,set_player_2,set_cache_cleanup,set_version_update;
	private URTextView ur_set_version,set_clear_ur;
	private TextView cn_set_version,set_clear_cn;
	private ImageView set_loding,imgNewLab;
	/**
	 * Stays null unless setOnConfirmClickListener is called. While it is null, clicks skip the
	 * callback but still save the choice to SharedData.
	 */
	private OnConfirmClickListener onConfirmClickListener;

	/**
	 * One instance serves every click report. Each onClick case sets all six event fields before
	 * sending, so no value from an earlier event carries into the next.
	 */
	private BigDataClickModel bigDataClickModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		context = this;
		// Must run before intView, which reads standard to decide which definition button starts
		// selected.
		standard = SharedData.getDefinitionType();

		bigDataClickModel = new BigDataClickModel();
		// The page id is set only here and stays on the model for every later click report.
		bigDataClickModel.setPageId("SetActivity");

		intView();

	}

	private void intView(){
		ur_set_version = (URTextView) findViewById(R.id.ur_set_version);
		cn_set_version = (TextView) findViewById(R.id.cn_set_version);
		// Strips the "_market" suffix, so a version name like "2.1.0_market" becomes "2.1.0" and
		// the Chinese label ends in "V2.1.0".
		String version = SystemUtils.getVersionName(context.getApplicationContext())
				.replace("_market", "");
		ur_set_version.setText(getResources().getString(R.string.ur_set_version)
				+"نەشرىگە يېڭىلاش "+version);
		cn_set_version.setText(getResources().getString(R.string.cn_set_version)+"V"+version);

		imgNewLab = (ImageView) findViewById(R.id.img_new_lab);

		set_high = (LinearLayout) findViewById(R.id.set_high);
		set_high.setOnClickListener(this);
		set_standard = (LinearLayout) findViewById(R.id.set_standard);
		set_standard.setOnClickListener(this);

		//让高清选项可以获取焦点
		set_high.setFocusable(true);
		set_high.setFocusableInTouchMode(true);
		Animation operatingAnim = AnimationUtils.loadAnimation(SetActivity.this, R.anim.set_rotate);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);

		set_player_1 = (LinearLayout) findViewById(R.id.set_player_1);
		set_player_2 = (LinearLayout) findViewById(R.id.set_player_2);
		// The chosen definition gets the selected background and is made unfocusable, so D-pad
		// focus can only land on the other option. onClick restores the same pattern after each
		// choice.
		if(standard.equals("hd")){
			set_high.setBackgroundResource(R.mipmap.clarity_btn_sel);
			set_high.setFocusable(false);
			set_standard.setFocusable(true);
		}else{
			set_standard.setBackgroundResource(R.mipmap.clarity_btn_sel);
			set_standard.setFocusable(false);
			set_high.setFocusable(true);
		}

		Log.i("TAG", "版本："+SystemUtils.getVersionName(context.getApplicationContext()));
		// Each definition and player listener paints hover or normal first, then calls
		// setSettingNow. That call repaints the chosen option with the selected background, so a
		// chosen button does not stay in the normal look after focus leaves it.
		set_high.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					set_high.setBackgroundResource(R.mipmap.clarity_btn_hov);
				}else{
					set_high.setBackgroundResource(R.mipmap.clarity_brn_nor);
				}
				setSettingNow();
			}
		});
		set_standard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					set_standard.setBackgroundResource(R.mipmap.clarity_btn_hov);
				}else{
					set_standard.setBackgroundResource(R.mipmap.clarity_brn_nor);
				}
				setSettingNow();
			}
		});


		Log.i("TAG", "目前在设置，导航栏里选择的播放器是=="+SharedData.getplayerType());
		play = SharedData.getplayerType();
		// Same pattern as the definition pair: the chosen player gets the selected background and
		// becomes unfocusable, and the other player stays focusable.
		if(play == 0){
			set_player_1.setBackgroundResource(R.mipmap.clarity_btn_sel);
			set_player_2.setBackgroundResource(R.mipmap.clarity_brn_nor);
			set_player_1.setFocusable(false);
			set_player_2.setFocusable(true);
		}else if(play == 1){
			set_player_2.setBackgroundResource(R.mipmap.clarity_btn_sel);
			set_player_1.setBackgroundResource(R.mipmap.clarity_brn_nor);
			set_player_1.setFocusable(true);
			set_player_2.setFocusable(false);
		}
		set_player_1.setOnClickListener(this);
		set_player_2.setOnClickListener(this);
		set_player_1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					set_player_1.setBackgroundResource(R.mipmap.clarity_btn_hov);
				}else{
					set_player_1.setBackgroundResource(R.mipmap.clarity_brn_nor);
				}
				setSettingNow();
			}
		});
		set_player_2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					set_player_2.setBackgroundResource(R.mipmap.clarity_btn_hov);
				}else{
					set_player_2.setBackgroundResource(R.mipmap.clarity_brn_nor);
				}
				setSettingNow();
			}
		});


		set_version_update = (LinearLayout)findViewById(R.id.set_version_update);

		// When MyApplication reports an update flag, the button is shown as disabled. It gets no
		// click or focus listener, cannot take focus, its text turns grey and the new-version
		// label is hidden. checkUpdate is not called in this case.
		if(MyApplication.getInstance().isUpdate()){
			set_version_update.setBackgroundResource(R.drawable.update_btn_nor);
			set_version_update.setFocusable(false);
			ur_set_version.setText(getResources().getString(R.string.update_now_ur));
			cn_set_version.setText(getResources().getString(R.string.update_now_cn));
			ur_set_version.setTextColor(getResources().getColor(R.color.color_656674));
			cn_set_version.setTextColor(getResources().getColor(R.color.color_656674));
			imgNewLab.setVisibility(View.GONE);
		}else{
			set_version_update.setOnClickListener(this);
			set_version_update.setBackgroundResource(R.mipmap.update_btn_nor);
			set_version_update.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus){
						set_version_update.setBackgroundResource(R.mipmap.update_btn_hov);
					}else{
						set_version_update.setBackgroundResource(R.mipmap.update_btn_nor);
					}
				}
			});

			// Reached only when no update is flagged. It asks the server whether a newer version
			// exists and shows or hides imgNewLab.
			checkUpdate();
		}

		set_cache_cleanup=(LinearLayout)findViewById(R.id.set_cache_cleanup);
		set_cache_cleanup.setOnClickListener(this);
		set_clear_ur = (URTextView)findViewById(R.id.set_clear_ur);
		set_clear_cn = (TextView)findViewById(R.id.set_clear_cn);
		set_loding = (ImageView)findViewById(R.id.set_loding);
		// Both language labels show the same cache size. The Uyghur label puts its word after the
		// size and the Chinese label puts it before.
		LocaUtil locautil=new LocaUtil(SetActivity.this);
		set_clear_ur.setText(locautil.getCacheSize()+"-ساقلانما");
		set_clear_cn.setText("缓存-"+locautil.getCacheSize());
		set_cache_cleanup.setBackgroundResource(R.mipmap.update_btn_nor);
		set_cache_cleanup.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					set_cache_cleanup.setBackgroundResource(R.mipmap.update_btn_hov);
				}else{
					set_cache_cleanup.setBackgroundResource(R.mipmap.update_btn_nor);
				}
			}
		});


	}

	/**
	 * Called from the four definition and player focus listeners after they paint hover or normal.
	 * It reapplies the selected background to the chosen definition and player, so a focus change
	 * never removes the selection marker.
	 */
	private void setSettingNow(){
		if(standard.equals("hd")){
			set_high.setBackgroundResource(R.mipmap.clarity_btn_sel);
		}else{
			set_standard.setBackgroundResource(R.mipmap.clarity_btn_sel);
		}
		if(play == 0){
			set_player_1.setBackgroundResource(R.mipmap.clarity_btn_sel);
		}else if(play == 1){
			set_player_2.setBackgroundResource(R.mipmap.clarity_btn_sel);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_high:
			standard = "hd";
			SharedData.setDefinitionType(standard);
			Log.i("TAG","获得清晰度-高清1"+ SharedData.getDefinitionType());
			if(onConfirmClickListener != null){
				onConfirmClickListener.onClickdetype(standard);
			}
			set_high.setBackgroundResource(R.mipmap.clarity_btn_sel);
			set_standard.setBackgroundResource(R.mipmap.clarity_brn_nor);
			// The chosen button becomes unfocusable, so focus is handed to the other one. That
			// button's focus listener then paints hover on it, and setSettingNow marks the chosen
			// one again.
			set_high.setFocusable(false);
			set_standard.setFocusable(true);
			set_standard.requestFocus();

			//大数据上报
			bigDataClickModel.setEventId("definition");
			bigDataClickModel.setEventType("eventDefinition");
			bigDataClickModel.setTargetId("HD");
			bigDataClickModel.setTargetName("");
			bigDataClickModel.setTargetType("confirm");
			// The millisecond timestamp is cast to int before it is stored on the model.
			bigDataClickModel.setClientTime((int) System.currentTimeMillis());
			ReportBigDataUtils.onClickEvent(bigDataClickModel);


			break;
		case R.id.set_standard:
			standard = "std";
			SharedData.setDefinitionType(standard);
			Log.i("TAG", "获得清晰度-标清"+ SharedData.getDefinitionType());
			if(onConfirmClickListener != null){
				onConfirmClickListener.onClickdetype(standard);
			}
			set_standard.setBackgroundResource(R.mipmap.clarity_btn_sel);
			set_high.setBackgroundResource(R.mipmap.clarity_brn_nor);
			// Mirror of the high-definition case: standard becomes selected and unfocusable, and
			// focus moves to the high-definition button.
			set_standard.setFocusable(false);
			set_high.setFocusable(true);
			set_high.requestFocus();

			//大数据上报
			bigDataClickModel.setEventId("definition");
			bigDataClickModel.setEventType("eventDefinition");
			bigDataClickModel.setTargetId("STD");
			bigDataClickModel.setTargetName("");
			bigDataClickModel.setTargetType("confirm");
			bigDataClickModel.setClientTime((int) System.currentTimeMillis());
			ReportBigDataUtils.onClickEvent(bigDataClickModel);

			break;
		case R.id.set_player_1:
			Log.i("TAG", "设置当中的播放器选择="+play);
			play = 0;
			// The stored player type is written before the listener is told, so a listener reading
			// SharedData already sees the new value.
			SharedData.setplayerType(play);
			if(onConfirmClickListener != null){
				onConfirmClickListener.onClick(play);
			}
			set_player_1.setBackgroundResource(R.mipmap.clarity_btn_sel);
			set_player_2.setBackgroundResource(R.mipmap.clarity_brn_nor);
			// The player buttons use the same swap as the definition buttons: the chosen one
			// becomes unfocusable and focus moves to the other.
			set_player_1.setFocusable(false);
			set_player_2.setFocusable(true);
			set_player_2.requestFocus();

			//大数据上报
			bigDataClickModel.setEventId("payerSelection");
			bigDataClickModel.setEventType("eventPayerSelection");
			bigDataClickModel.setTargetId("1");
			bigDataClickModel.setTargetName("");
			bigDataClickModel.setTargetType("confirm");
			bigDataClickModel.setClientTime((int) System.currentTimeMillis());
			ReportBigDataUtils.onClickEvent(bigDataClickModel);

			break;
		case R.id.set_player_2:
			play = 1;
			Log.i("TAG", "设置当中的播放器选择="+play);
			SharedData.setplayerType(play);
			if(onConfirmClickListener != null){
				onConfirmClickListener.onClick(play);
			}
			set_player_2.setBackgroundResource(R.mipmap.clarity_btn_sel);
			set_player_2.setFocusable(false);
			set_player_1.setBackgroundResource(R.mipmap.clarity_brn_nor);
			set_player_1.setFocusable(true);
			set_player_1.requestFocus();

			//大数据上报
			bigDataClickModel.setEventId("payerSelection");
			bigDataClickModel.setEventType("eventPayerSelection");
			bigDataClickModel.setTargetId("2");
			bigDataClickModel.setTargetName("");
			bigDataClickModel.setTargetType("confirm");
			bigDataClickModel.setClientTime((int) System.currentTimeMillis());
			ReportBigDataUtils.onClickEvent(bigDataClickModel);

			break;

		case R.id.set_version_update:
			//大数据上报
			bigDataClickModel.setEventId("edition");
			bigDataClickModel.setEventType("eventEdition");
			bigDataClickModel.setTargetId("");
			bigDataClickModel.setTargetName("");
			bigDataClickModel.setTargetType("confirm");
			bigDataClickModel.setClientTime((int) System.currentTimeMillis());
			ReportBigDataUtils.onClickEvent(bigDataClickModel);

			// The dialog is created with a null second argument and asked to check for updates. If
			// callUpdateBack reports true, the button enters the same disabled state that intView
			// uses when MyApplication flags an update. The callBack method does nothing.
			UpdateDialog updateDialog = new UpdateDialog(SetActivity.this,null);
			updateDialog.checkUpdate(true);
			updateDialog.setUpdateResultCallBack(new UpdateDialog.UpdateResultCallBack() {
				@Override
				public void callUpdateBack(boolean bool) {
					if(bool){
						set_version_update.setBackgroundResource(R.drawable.update_btn_nor);
						set_version_update.setFocusable(false);
						ur_set_version.setText(getResources().getString(R.string.update_now_ur));
						cn_set_version.setText(getResources().getString(R.string.update_now_cn));
						ur_set_version.setTextColor(getResources().getColor(R.color.color_656674));
						cn_set_version.setTextColor(getResources().getColor(R.color.color_656674));
						imgNewLab.setVisibility(View.GONE);
					}

				}

				@Override
				public void callBack(Boolean b, Boolean aBoolean) {

				}
			});
			break;

		case R.id.set_cache_cleanup:
			// The rotation animation is loaded again on each click. The cache is cleared only when
			// the animation ends, in onAnimationEnd.
			Animation operatingAnim = AnimationUtils.loadAnimation(SetActivity.this, R.anim.set_rotate);
			if (operatingAnim != null) {
				set_loding.startAnimation(operatingAnim);
			} else {
				set_loding.setAnimation(operatingAnim);
				set_loding.startAnimation(operatingAnim);
			}
			set_loding.setVisibility(View.VISIBLE);
			//第1步: 设置Animation.AnimationListener
			operatingAnim.setAnimationListener(new Animation.AnimationListener() {
				//2.1 当Animation 动画开始时执行这个方法，播放动画前就会执行这个方法
				@Override
				public void onAnimationStart(Animation arg0) {
				}
				//2.2  当Animation 动画结束时执行这个方法，动画结束后就会执行这个方法
				public void onAnimationEnd(Animation arg0) {
					// When the spin ends, the labels are set to 0MB and greyed and the toast is
					// shown, all before clearAppCache runs. The shown size is therefore fixed
					// text, not a new measurement.
					set_loding.setVisibility(View.GONE);
					LocaUtil locautil=new LocaUtil(v.getContext());
					showToast();
					set_clear_ur.setText("0MB-ساقلانما");
					set_clear_cn.setText("缓存-0MB");
					set_clear_cn.setTextColor(context.getResources().getColor(R.color.color_8b8b8b));
					set_clear_ur.setTextColor(context.getResources().getColor(R.color.color_8b8b8b));
					locautil.clearAppCache();
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});

			//大数据上报
			bigDataClickModel.setEventId("cache");
			bigDataClickModel.setEventType("eventCache");
			bigDataClickModel.setTargetId("");
			bigDataClickModel.setTargetName("");
			bigDataClickModel.setTargetType("confirm");
			bigDataClickModel.setClientTime((int) System.currentTimeMillis());
			ReportBigDataUtils.onClickEvent(bigDataClickModel);

			break;
		}
	}

	public void checkUpdate(){
		// Builds the check URL by appending fixed nns_tag and nns_func parameters to the base URL
		// from SharedData. The suffix starts with "&", so the base URL is expected to already
		// carry a query string.
		String url = SharedData.getInstance(SetActivity.this).getN1()
				.getN22_a().getUrl() + "&nns_tag=29&nns_func=check_update";
		HttpUtils.getInstance().getHttpData(url,new HttpUtils.HttpCallBack() {
			@Override
			public void onSucceed(String result, int id) {
				try {
					JSONObject data = new JSONObject(result);
					JSONObject version = data.optJSONObject("version");
					// A state of "0" shows the new-version label. Any other value, including a
					// missing state read as "", hides it. If the response has no version object,
					// the exception is caught and the label keeps its current visibility.
					String state = version.optString("state","");

					if(state.equals("0")){
						imgNewLab.setVisibility(View.VISIBLE);
					}else {
						imgNewLab.setVisibility(View.GONE);
					}
				}catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailed(Exception e, int id) {
				// A failed request only prints the stack trace and leaves imgNewLab as it was.
				e.printStackTrace();
			}
		});
	}

	public void showToast(){ //自定义吐司
		// Shows one custom toast that carries both the Uyghur and the Chinese clear-cache
		// messages.
		String uyghurToast = getResources().getString(R.string.ur_set_clear_cache);
		String CHToast = getResources().getString(R.string.cn_set_clear_cache);
		SelfToast selfToast = SelfToast.getInstance(this);
		selfToast.showToast(uyghurToast,CHToast);
	}

	/*
	 * 事件回调绑定
	 */

	public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
		// Replaces any earlier listener. Passing null turns the callbacks off again.
		this.onConfirmClickListener =onConfirmClickListener;
	}

	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent.onResume here is paired with MobclickAgent.onPause in onPause. The page
		// start report uses the same page name as the page end report sent on pause.
		MobclickAgent.onResume(this);

		Map<String,String> pageParams = new HashMap<String,String>();

		//大数据上报
		ReportBigDataUtils.onPageStart("SetActivity",pageParams);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the page report opened in onResume, with an empty parameter map, as the start
		// report also uses.
		MobclickAgent.onPause(this);

		//大数据上报
		ReportBigDataUtils.onPageEnd("SetActivity",new HashMap<String, String>());
	}
}
