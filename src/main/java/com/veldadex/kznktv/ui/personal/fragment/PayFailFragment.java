/*
 * Shows the payment-failed screen with two buttons; the check button opens OrderActivityNew with
 * the boolean show extra set to true.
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

public class PayFailFragment extends BaseFragment implements View.OnClickListener{
    private View contentView;
    private DoubleTextView txtCheck,txtCancel;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_pay_fail,container,false);
        initView();
        initData();
        return contentView;
    }

    public void initView() {
        txtCheck = contentView.findViewById(R.id.txt_check);
        txtCancel = contentView.findViewById(R.id.txt_cancel);
        txtCheck.setOnClickListener(this);
        txtCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only txt_check has a case, so a click on txt_cancel reaches onClick but does nothing.
        switch (view.getId()){
            case R.id.txt_check:
                Intent intent = new Intent(getContext(), OrderActivityNew.class);
                intent.putExtra("show",true);
                startActivity(intent);
                break;
        }
    }

    public void initData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // The page id is recorded each time the fragment starts; no page start or end event is
        // reported for this screen.
        SharedData.getInstance(null).setPageId("PayFailFragment");
    }
}
