/*
 * Shows the user's payment records in a vertical list. initData creates the list and asks
 * PayOrderRecordPresenter for orders; getOrderList parses the returned JSON, keeps each entry
 * under user_pay_list that is an object with a non-empty id, and hands them to OrderRecordAdapter.
 * Page start and end events are reported on resume and pause.
 */
package com.veldadex.kznktv.ui.personal.fragment;

import android.os.Bundle;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.basic.BaseFragment;
import com.veldadex.kznktv.statistics.ErrorUtils;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.ui.personal.adapter.OrderRecordAdapter;
import com.veldadex.kznktv.ui.personal.interfaces.PayOrderRecordInterface;
import com.veldadex.kznktv.ui.personal.pay.PayOrderRecordPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class OrderRecordFragment extends BaseFragment  implements PayOrderRecordInterface {
    private View contentView;
    private VerticalGridView vgRecord;
    private OrderRecordAdapter adapter;
    /**
     * Created empty in initData and appended to only by getOrderList, which does not clear it
     * first.
     */
    private List<JSONObject> list;
    private PayOrderRecordPresenter payOrderRecordPresenter;

    public OrderRecordFragment(){
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("OrderActivity","OrderRecordFragment--------start");
        contentView = inflater.inflate(R.layout.fragment_order_record,container,false);
        Log.d("OrderActivity","OrderRecordFragment-------end");
        initView();
        initData();
        return contentView;
    }

    public void initView() {
        vgRecord = contentView.findViewById(R.id.vg_record);
    }

    public void initData() {
        list = new ArrayList<>();
        payOrderRecordPresenter = new PayOrderRecordPresenter(this);
        payOrderRecordPresenter.getOrderList();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void getOrderList(String json) {
        try{
            ReportBigDataUtils.onPageDataLoadCompleted("OrderRecordFragment");
            JSONObject listJson = new JSONObject(json);
            // Records are the values of the user_pay_list object; if that key is missing, keys()
            // throws and the outer catch reports the raw response, leaving the grid without an
            // adapter.
            listJson = listJson.optJSONObject("user_pay_list");
            Iterator<String> keyIterator = listJson.keys();
            while(keyIterator.hasNext()) {
                String key = keyIterator.next();
                try{
                    // An entry that is not an object gives null here and is skipped by the empty
                    // catch; objects with no id, or an empty one, are dropped as well.
                    JSONObject subJO = listJson.optJSONObject(key);
                    if(!subJO.optString("id","").equals("")) {
                        list.add(subJO);
                    }
                } catch(Exception e) {

                }
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            vgRecord.setLayoutManager(layoutManager);
            adapter = new OrderRecordAdapter(getContext(),list);
            vgRecord.setAdapter(adapter);
            // With no records the grid cannot take focus, so D-pad focus passes over the empty
            // list.
            if (list.size()==0){
                vgRecord.setFocusable(false);
            }
        }catch(Exception e){
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER,"data is undefine:"+ JSON.toJSONString(json));
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        SharedData.getInstance(null).setPageId("OrderRecordFragment");
        ReportBigDataUtils.onPageStart("OrderRecordFragment", new HashMap<String, String>());
    }

    @Override
    public void onPause() {
        super.onPause();

        ReportBigDataUtils.onPageEnd("OrderRecordFragment", new HashMap<String, String>());
    }
}
