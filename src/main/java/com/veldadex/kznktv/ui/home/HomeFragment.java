/*
 * Shows one home page as a vertical grid of template modules, loaded over HTTP for the page id
 * passed in the fragment arguments. Creating the view binds the views and starts the request; the
 * reply is matched module by module into ItemDataType rows kept in a list shared with
 * HomeFragmentAdapter, which is then notified. On a failed request or a parse error, an empty
 * layout with reload and settings buttons replaces the grid, and this class handles their clicks
 * and focus changes. Visibility hints and resume report page start and end to statistics and set
 * the shared page id, and public methods expose the grid's scroll and selection to callers.
 */
package com.veldadex.kznktv.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v17.leanback.widget.VerticalGridView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.basic.BaseFragment;
import com.veldadex.kznktv.config.HttpConfig;
import com.veldadex.kznktv.selfview.DoubleTextView;
import com.veldadex.kznktv.statistics.ErrorUtils;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.ui.home.item.ItemDataType;
import com.veldadex.kznktv.utils.DataPraseUtils;
import com.veldadex.kznktv.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener,View.OnFocusChangeListener{

    private View mContentView;
    private VerticalGridView mHomeRecycler;
    private HomeFragmentAdapter mHomeFragmentAdapter;
    /**
     * The same list instance is handed to the adapter, so getData must clear and refill it in
     * place rather than replace it, or the adapter would keep showing the old rows.
     */
    private List<ItemDataType> mDataList;
    private LinearLayout mEmptyLayout;
    private DoubleTextView mReload, mSetting;
    /**
     * Module descriptors parsed from the first reply element; each map carries at least
     * "template_id" and "template_instance_id", which getData uses as match keys.
     */
    private List<Map<String, String>> mAllMouldType;

    /**
     * Filled from the "model_id" argument in initView; used both in the request URL and in every
     * statistics call and row.
     */
    private String mPageId="";
    private String mPageName="";

    // 记录是否是可视状态
    private boolean isVisible = false;
    /**
     * Counts setUserVisibleHint calls, so onResume can tell whether a visibility hint has arrived
     * at all.
     */
    private int isShow=0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_home, container, false);
        initView();
        return mContentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each hint, visible or not, raises the counter; only whether it is above zero is read.
        isShow++;
        isVisible = isVisibleToUser;
        Map<String,String> extValueslastId = new HashMap<>();
        extValueslastId.put("programaId", mPageId);
        try{
            // Page start is reported only when the fragment is visible and is the adapter's
            // current fragment of MainActivity; any exception from these lookups is swallowed by
            // the catch below.
            if (isVisibleToUser&&getActivity() instanceof  MainActivity &&((MainActivity) getActivity()).mFragmentAdapter.getCurrentFragment()!=null &&((MainActivity) getActivity()).mFragmentAdapter!=null&&((MainActivity) getActivity()).mFragmentAdapter.getCurrentFragment()==HomeFragment.this) {
                SharedData.getInstance(null).setPageId("HomeFragment");
                ReportBigDataUtils.onPageStart("HomeFragment", extValueslastId);
            } else {
                // Every other case, including a visible hint for a fragment that is not current,
                // ends the page and uploads its exposure data.
                ReportBigDataUtils.onPageEnd("HomeFragment", extValueslastId);
                ReportBigDataUtils.uploadExposureData("HomeFragment");
            }
        }catch (Exception e){
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (getActivity() instanceof MainActivity &&((MainActivity) getActivity()).mFragmentAdapter.getCurrentFragment()!=null &&((MainActivity) getActivity()).mFragmentAdapter!=null && ((MainActivity) getActivity()).mFragmentAdapter.getCurrentFragment() == HomeFragment.this) {
                // After resume, the shared page id is set only once a visible hint has been
                // received, so a fragment resumed before any hint leaves it untouched.
                if (isVisible&&isShow>0) {
                    SharedData.getInstance(null).setPageId("HomeFragment");
                }
            }
        }catch (Exception e){

        }


    }
    private void initView() {

        // getArguments() must be non-null and hold "model_id"; a missing id yields null here,
        // which is then appended to the request URL.
        mPageId= getArguments().getString("model_id");
        mPageName= getArguments().getString("model_name");
        Log.i("TAG", "首页HomeFragment->getArguments().getString(\"model_id\")===="+getArguments().getString("model_id"));
        mDataList = new ArrayList<>();
        mHomeRecycler = (VerticalGridView) mContentView.findViewById(R.id.home_recycler);
        // The adapter is created before the request so that notifyDataSetChanged in the callback
        // has a bound grid to refresh.
        mHomeFragmentAdapter = new HomeFragmentAdapter(getActivity(), mDataList, mHomeRecycler);
        mHomeRecycler.setAdapter(mHomeFragmentAdapter);
        mEmptyLayout = (LinearLayout) mContentView.findViewById(R.id.home_data_empty_layout);
        mReload = (DoubleTextView) mContentView.findViewById(R.id.home_data_exception_reload);
        mSetting = (DoubleTextView) mContentView.findViewById(R.id.home_data_exception_setting);

        mReload.setOnClickListener(this);
        mReload.setOnFocusChangeListener(this);
        mSetting.setOnClickListener(this);
        mSetting.setOnFocusChangeListener(this);
        getData();

    }

    /**
     * Called on creation and from the reload button; it resets the screen to the grid before each
     * request so a retry hides the empty layout.
     */
    public void getData() {
        mEmptyLayout.setVisibility(View.GONE);
        mHomeRecycler.setVisibility(View.VISIBLE);
        // The base URL comes from shared config data, and the page id selects which page's
        // metadata the server returns.
        String dataUrl = SharedData.getInstance(getActivity()).getN1().getN36_a().getUrl()
                + "&nns_func=get_init_meta_data&nns_instance_id="+mPageId;
        Log.i("TAG", "首页HomeFragment->请求数据链接===" + dataUrl);
        HttpUtils.getInstance().getHttpData(dataUrl, new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String data, int statusCode) {
                Log.i("TAG", "首页HomeFragment->请求数据成功返回数据===" + data);
                //上报页面数据加载完成
                ReportBigDataUtils.onPageDataLoadCompleted("HomeFragment");
                try {
                    JSONArray allDatas = new JSONArray(data);
                    // Element 0 of the reply nests the module list two levels deep under "data";
                    // if any level is missing, the opt call returns null and the next call throws,
                    // which lands in the catch and shows the empty layout.
                    JSONArray jsonData = allDatas.optJSONObject(0).optJSONArray("data").optJSONObject(0).optJSONArray("data");
                    mAllMouldType = DataPraseUtils.parseThirdDatas(jsonData);
                    // Clearing here, only after parsing has started to succeed, keeps the old rows
                    // until new data is in hand.
                    mDataList.clear();

                    //将所有模块的数据放到实体类,拿到每个模板对应的 id
                    for (int i = 0; i < mAllMouldType.size(); i++) {
                        // 每个小模块的 instaceid 和 templateid
                        Map<String, String> item = mAllMouldType.get(i);
                        String mouldType = item.get("template_id");

                        //所有模块(1homemodel)与更新api数据之一的模块ID一样，放到itemtype实体模块中
                        for (int j = 1; j < allDatas.length(); j++) {
                            JSONObject jsonObject = allDatas.optJSONObject(j);
                            //判断获取的mouldType值是否相等api中的每个模块ID
                            if (jsonObject.optString("id").equals(mouldType)) {
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                for (int k = 0; k < jsonArray.length(); k++) {
                                    JSONObject object = jsonArray.optJSONObject(k);
                                    // A missing "id" defaults to two spaces, so such an entry
                                    // matches no instance id.
                                    if (object.optString("id", "  ").equals(item.get("template_instance_id"))) {
                                        ItemDataType data2;
                                        // For "13homemodel" the row gets the whole reply array
                                        // rather than the matched entry's data.
                                        if(item.get("template_id").equals("13homemodel")){
                                            data2 = new ItemDataType(getItemTypeId(item.get("template_id")), allDatas, item.get("template_instance_id"), mPageId);
                                        }else{
                                            data2 = new ItemDataType(getItemTypeId(item.get("template_id")), object.optJSONArray("data"), item.get("template_instance_id"), mPageId);
                                        }

                                        // Template ids that getItemTypeId does not know map to -1
                                        // and add no row.
                                        if (data2.itemType != -1) {
                                            mDataList.add(data2);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // A row of type 0 is always appended last, after all module rows, even when no
                    // module matched.
                    mDataList.add(new ItemDataType(0));
                    mHomeFragmentAdapter.notifyDataSetChanged();
                    showBack2TopNote();
                } catch (Exception e) {
                    Log.i("TAG", "首页HomeFragment请求数据错误111==" + e);
                    ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + data);
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mReload.requestFocus();
                    mHomeRecycler.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(Exception e, int statusCode) {
                Log.i("TAG", "首页HomeFragment请求数据错误222==" + e);
                mEmptyLayout.setVisibility(View.VISIBLE);
                mReload.requestFocus();
                mHomeRecycler.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Turns a template id into the adapter view type; types from "11homemodel" on are shifted by
     * one, so "11homemodel" gives 12 and "13homemodel" gives 14.
     */
    private int getItemTypeId(String mouldId) {
        switch (mouldId) {
            case "1homemodel":
                return 1;
            case "2homemodel":
                return 2;
            case "3homemodel":
                return 3;
            case "4homemodel":
                return 4;
            case "5homemodel":
                return 5;
            case "6homemodel":
                return 6;
            case "7homemodel":
                return 7;
            case "8homemodel":
                return 8;
            case "9homemodel":
                return 9;
            case "10homemodel":
                return 10;
            case "11homemodel":
                return 12;
            case "12homemodel":
                return 13;
            case "13homemodel":
                return 14;
        }
        // Any unknown id, null excepted since switching on null throws, returns -1.
        return -1;
    }

    /**
     * The first-launch note window is shown at most once: the flag is cleared before the window
     * opens, and only after a successful load.
     */
    private void showBack2TopNote() {
        if(SharedData.getIsFirstLaunch()){
            SharedData.setIsFirstLaunch(false);
            HomeFirstLaunchNoteWindow notewindow = new HomeFirstLaunchNoteWindow(getActivity());
            notewindow.show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_data_exception_reload:
                getData();
                break;
            case R.id.home_data_exception_setting:
                try {
                    Intent intent = new Intent();
                    // On the Mstar_MANU factory build the device settings app is launched by
                    // package; getLaunchIntentForPackage returns null if it is absent, and the
                    // resulting exception from startActivity is swallowed.
                    if (HttpConfig.STATISTICS_FACTORY.equals("Mstar_MANU")) {
                        intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.android.mstar.stb.settings");
                    } else {
                        intent.setAction("android.settings.SETTINGS");
                    }
                    startActivity(intent);
                } catch (Exception e) {

                }
                break;
        }

    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Both buttons share the same backgrounds: focused uses none_refresh_btn and unfocused
        // uses none_set_btn.
        if (b) {
            switch (view.getId()) {
                case R.id.home_data_exception_reload:
                    view.setBackgroundResource(R.drawable.none_refresh_btn);
                    break;
                case R.id.home_data_exception_setting:
                    view.setBackgroundResource(R.drawable.none_refresh_btn);
                    break;
            }
        } else {
            switch (view.getId()) {
                case R.id.home_data_exception_reload:
                    view.setBackgroundResource(R.drawable.none_set_btn);
                    break;
                case R.id.home_data_exception_setting:
                    view.setBackgroundResource(R.drawable.none_set_btn);
                    break;
            }
        }
    }
    public void scrollToPosition(int position){
        mHomeRecycler.scrollToPosition(position);
    }
    /**
     * Returns the grid's selected row, which is -1 when nothing is selected, and logs it.
     */
    public int getSelectPosition(){
        int mSelectPosition=mHomeRecycler.getSelectedPosition();
        Log.e("MainActivity" , "mHomeRecycler选中行号-------" +mSelectPosition);
        return mSelectPosition;
    }
    public VerticalGridView getmHomeRecycler(){
        return  mHomeRecycler;
    }

}
