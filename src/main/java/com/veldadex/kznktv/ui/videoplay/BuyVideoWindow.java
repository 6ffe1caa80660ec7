/*
 * Bottom dialog that offers a purchase, with a cancel button and a subscribe button, and the
 * subscribe button takes focus first. The play and is_first_into flags passed in decide what
 * cancel and the Back key do. They can report back through VideoBackInterface, report that this is
 * not the first entry, or finish the host activity. Subscribing dismisses the dialog, notifies the
 * interface, records a page-back value and opens OrderActivityNew. Every callback is null-checked,
 * so the interface must be set with setVideoBackInterface before the user acts or those
 * notifications are skipped.
 */
package com.veldadex.kznktv.ui.videoplay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.config.HttpConfig;
import com.veldadex.kznktv.interfaces.VideoBackInterface;
import com.veldadex.kznktv.ui.personal.OrderActivityNew;

public class BuyVideoWindow extends Dialog implements View.OnFocusChangeListener, View.OnClickListener {
    /**
     * Both flags are fixed at construction. In the Back handler and in the cancel button, play is
     * checked first, and is_first_into only matters when play is false.
     */
    private boolean play = true;
    private boolean is_first_into = true;
    private Context mContext;
    private TextView txtVideoName;//视频名称
    private View mContentView;
    private LinearLayout mBuyVideoBack, mBuyVideoNow;//取消、立即订阅按钮
    private TextView mBuyVideoName;

    private VideoBackPopWindow.VideoBackClickListener mVideoBackClickListener;
    private String mVideoNameC, mcategoryId, mvideoId, mmediaAssetsId;
    private Activity mActivity;
    //接口回调对象
    private VideoBackInterface videoBackInterface;
    private String mProductId;

    public BuyVideoWindow(Context context,String productId,boolean play,boolean is_first_into) {
        super(context, R.style.bottom_dialog);
        this.mContentView = View.inflate(context, R.layout.window_buy_video, null);
        setContentView(mContentView);
        this.play = play;
        this.is_first_into = is_first_into;
        this.mContext = context;
        // A null product id is treated as empty so the equals calls below cannot throw.
        if (productId == null) {
            productId = "";
        }
        // mProductId is set only when both the product id and HttpConfig.VIP_PRODUCT_IDS are
        // non-empty. It then holds the product id with every koznak_auth_vip replaced by
        // VIP_PRODUCT_IDS; otherwise it stays null.
        if(!productId.equals("")){
            if(HttpConfig.VIP_PRODUCT_IDS!=null&&!HttpConfig.VIP_PRODUCT_IDS.equals("")){
                mProductId = productId.replace("koznak_auth_vip",HttpConfig.VIP_PRODUCT_IDS);
            }
        }
        initView();
    }

    private void initView() {
        mBuyVideoName = (TextView) mContentView.findViewById(R.id.buy_video_name);
        mBuyVideoBack = (LinearLayout) mContentView.findViewById(R.id.buy_video_back);
        mBuyVideoNow = (LinearLayout) mContentView.findViewById(R.id.buy_video_now);
        // Without focusableInTouchMode, requestFocus fails while the device is in touch mode, so
        // the subscribe button would not start selected.
        mBuyVideoNow.setFocusableInTouchMode(true);
        mBuyVideoNow.requestFocus();
        mBuyVideoBack.setOnFocusChangeListener(this);
        mBuyVideoNow.setOnFocusChangeListener(this);
        mBuyVideoBack.setOnClickListener(this);
        mBuyVideoNow.setOnClickListener(this);
    }
    //监控/拦截/屏蔽系统消息( KeyEvent)
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of Back is handled here; key-up and all other keys fall through. Every
        // event is still passed to super at the end.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (play) {//播放问题走这里
                        this.dismiss();
                        if (videoBackInterface != null) {
                            videoBackInterface.BuyVideoWindow();
                        }
                    } else {//没有播放资源走这
                        if (is_first_into) {
                            if (videoBackInterface != null) {
                                videoBackInterface.nofirst();
                            }
                            this.dismiss();
                        } else {
                            // If mContext is not an Activity, the cast throws, the exception is
                            // swallowed and nothing finishes.
                            try {
                                ((Activity) mContext).finish();
                            } catch (Exception e) {
                            }
                        }
                    }
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buy_video_back:
                // Cancel dismisses before any callback in every branch. The Back key path with
                // is_first_into calls nofirst before dismissing.
                this.dismiss();
                if (play) {//播放问题走这里
                    if (videoBackInterface != null) {
                        videoBackInterface.BuyVideoWindow();
                    }
                } else {
                    if (is_first_into) {
                        if (videoBackInterface != null) {
                            videoBackInterface.nofirst();
                        }
                    } else {//没有播放资源走这
                        try {
                            ((Activity) mContext).finish();
                        } catch (Exception e) {
                        }
                    }
                }
                break;
            case R.id.buy_video_now:
                this.dismiss();
                if (videoBackInterface != null) {
                    videoBackInterface.BuytoOrder();
                }
                // SharedData gets OrderActivity as the page-back value before the order screen
                // starts, and the show extra is sent as false.
                SharedData.setPageBack("OrderActivity");
                Intent intent = new Intent(mContext, OrderActivityNew.class);
                intent.putExtra("show",false);
                mContext.startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Both buttons share one pair of backgrounds: conf_btn_selected while focused and
        // back_btn_nor otherwise.
        if (hasFocus) {
            switch (view.getId()) {
                case R.id.buy_video_back:
                    mBuyVideoBack.setBackgroundResource(R.mipmap.conf_btn_selected);
                    break;
                case R.id.buy_video_now:
                    mBuyVideoNow.setBackgroundResource(R.mipmap.conf_btn_selected);
                    break;
                default:
                    break;
            }
        } else {
            switch (view.getId()) {
                case R.id.buy_video_back:
                    mBuyVideoBack.setBackgroundResource(R.mipmap.back_btn_nor);
                    break;
                case R.id.buy_video_now:
                    mBuyVideoNow.setBackgroundResource(R.mipmap.back_btn_nor);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 自己视频的接口回调类
     */
    public void setVideoBackInterface(VideoBackInterface videoBackInterface) {
        this.videoBackInterface = videoBackInterface;
    }

    @Override
    public void show() {
        super.show();
        // Gravity is set to BOTTOM and the window is stretched to match the parent in both
        // directions, with the decor view's padding removed.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);

    }
}
