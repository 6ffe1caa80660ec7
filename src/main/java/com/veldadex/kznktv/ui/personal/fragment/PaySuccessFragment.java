/*
 * Shows the payment-succeeded screen, whose two buttons both open OrderActivityNew and differ only
 * in the boolean show extra; onStart records the page id.
 */
package com.veldadex.kznktv.ui.personal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.basic.BaseFragment;
import com.veldadex.kznktv.selfview.DoubleTextView;
import com.veldadex.kznktv.ui.personal.OrderActivityNew;

public class PaySuccessFragment extends BaseFragment implements View.OnClickListener {
    private View contentView;
    private DoubleTextView txtCheck, txtCancel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_pay_success, container, false);
        initView();
        initData();
        return contentView;
    }

    /**
     * Both buttons share this fragment's onClick, which tells them apart by view id.
     */
    public void initView() {
        txtCheck = contentView.findViewById(R.id.txt_check);
        txtCancel = contentView.findViewById(R.id.txt_cancel);
        txtCheck.setOnClickListener(this);
        txtCancel.setOnClickListener(this);
    }

    public void initData() {

    }

    @Override
    public void onClick(View view) {
        // txt_check passes show as true and txt_cancel passes it as false; any other view id is
        // ignored.
        switch (view.getId()) {
            case R.id.txt_check:
                Intent intent = new Intent(getContext(), OrderActivityNew.class);
                intent.putExtra("show", true);
                startActivity(intent);
                break;
            case R.id.txt_cancel:
                Intent intent1 = new Intent(getContext(), OrderActivityNew.class);
                intent1.putExtra("show", false);
                startActivity(intent1);
                break;
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        SharedData.getInstance(null).setPageId("PaySuccessFragment");
    }
}
