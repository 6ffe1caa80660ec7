/*
 * Home screen activity. It builds the tab list and page fragments from the N3a2 answer, keeps the
 * pager and tab bar on the same index, and routes nav-bar clicks and BACK. onCreate wires the
 * views and adapters first, then takes N3a2 from SharedData or requests it, landing in
 * getN3a2Successful or getN3aFailed. It also starts the update check, and a negative result opens
 * today's update dialog. The lifecycle methods register the activity with AppManager and report
 * page start and end.
 */
package com.veldadex.kznktv.ui.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.config.HttpConfig;
import com.veldadex.kznktv.interfaces.IN3a2Interface;
import com.veldadex.kznktv.model.N3a2Info;
import com.veldadex.kznktv.presenter.N3a2Presenter;
import com.veldadex.kznktv.selfview.AppFinishDialog;
import com.veldadex.kznktv.selfview.LoginDialog;
import com.veldadex.kznktv.selfview.SelfToast;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.ui.home.today.TodaysUpdateDialog;
import com.veldadex.kznktv.ui.personal.fragment.PersonalFragment;
import com.veldadex.kznktv.ui.personal.hisllect.HisllectActivity;
import com.veldadex.kznktv.ui.search.SearchActivity;
import com.veldadex.kznktv.ui.update.UpdateDialog;
import com.veldadex.kznktv.utils.AppManager;
import com.veldadex.kznktv.utils.DataPraseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页: tab bar (HomeTitleBarAdapter on main_title_tabbar) over a pager of pages. The tabs are the items of the
 * N3a2 answer (metadata.data.group[0].page[0].item[]): tab 0 is the personal centre (PersonalFragment), every
 * other tab a HomeFragment for the item's template_instance_id. Tab 1 is selected first.
 */
public class MainActivity extends FragmentActivity implements IN3a2Interface, View.OnClickListener {
    public ViewPager mViewPager;
    public HorizontalGridView mTitleTabbar;
    public MainFragmentAdapter mFragmentAdapter;
    /**
     * Handed to MainFragmentAdapter by reference. getN3a2Successful clears and refills this same
     * list rather than replacing it, so the adapter sees the new pages.
     */
    public List<Fragment> mFragmentList = new ArrayList<>();
    private HomeTitleBarAdapter mTitleBarAdapter;
    /**
     * One map per tab, read by HomeTitleBarAdapter. Index i here matches page i in mFragmentList.
     */
    private final List<Map<String, String>> mTabList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mViewPager = findViewById(R.id.main_viewpager);
        mTitleTabbar = findViewById(R.id.main_title_tabbar);
        // Nav bar as on the BaseActivity screens; the dynamic icon is not used on this screen.
        for (int id : new int[]{R.id.iv_search, R.id.iv_history, R.id.iv_collect, R.id.iv_wifi, R.id.setting}) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.image_dynamic_icon).setVisibility(View.GONE);

        // Both adapters receive their lists while they are still empty; the lists fill once an
        // N3a2 answer is handled.
        mFragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        mTitleBarAdapter = new HomeTitleBarAdapter(this, mTabList, mViewPager, mTitleTabbar);
        mTitleTabbar.setAdapter(mTitleBarAdapter);
        // The tab of the shown page is marked and focused, however the page was reached (tab keys or the
        // edge keys of the home rows).
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTitleBarAdapter.setSelection(position, true);
            }
        });

        // The launcher asks for N3a2 without waiting for it; ask again if it has not arrived.
        N3a2Info n3a2 = SharedData.getInstance(null).getN3a2();
        // A cached answer is used at once, so the tabs exist before the update dialog is set up.
        // Otherwise the presenter reports back through this activity's IN3a2Interface methods.
        if (n3a2 != null) {
            getN3a2Successful(n3a2);
        } else {
            new N3a2Presenter(this).getN3a2();
        }

        // The update check runs on every create.
        UpdateDialog updateDialog = new UpdateDialog(this, mTitleTabbar);
        updateDialog.setUpdateResultCallBack(new UpdateDialog.UpdateResultCallBack() {
            @Override
            public void callBack(Boolean bool, Boolean forced) {
                // Either callback with a false result leads to today's update; a true result opens
                // nothing more here.
                if (!bool) {
                    showTodaysUpdate();
                }
            }

            @Override
            public void callUpdateBack(boolean isUpdate) {
                if (!isUpdate) {
                    showTodaysUpdate();
                }
            }
        });
        updateDialog.checkUpdate(false);
    }

    @Override
    public void getN3a2Successful(N3a2Info info) {
        // Stored before the items are checked, so SharedData keeps this answer even when it yields
        // no tabs.
        SharedData.getInstance(null).setN3a2(info);
        List<N3a2Info.MetadataBean.DataBean.GroupBean.PageBean.ItemBean> items = null;
        try {
            // A null or empty level anywhere along metadata.data.group[0].page[0] throws. The
            // exception is caught and items stays null.
            items = info.getMetadata().getData().getGroup().get(0).getPage().get(0).getItem();
        } catch (Exception e) {
        }
        // An empty answer is reported like a network failure: a toast is shown, and the tabs and
        // pages keep what they had, because the method returns before the lists are cleared.
        if (items == null || items.isEmpty()) {
            getN3aFailed(null, 0);
            return;
        }
        // Both lists are cleared and refilled together so tab indexes and page indexes stay
        // aligned.
        mTabList.clear();
        mFragmentList.clear();
        for (int i = 0; i < items.size(); i++) {
            N3a2Info.MetadataBean.DataBean.GroupBean.PageBean.ItemBean item = items.get(i);
            Map<String, String> tab = new HashMap<>();
            tab.put("name", item.getName());
            // A missing epgdata_language gives an empty Chinese name. firstName covers a missing
            // or empty zh_tw list.
            tab.put("chinese_name", item.getEpgdata_language() == null ? "" : firstName(item.getEpgdata_language().getZh_tw()));
            tab.put("model_id", item.getTemplate_instance_id());
            tab.put("action", item.getAction_type());
            tab.put("media_asset_id", item.getMedia_asset_id());
            tab.put("category_id", item.getCategory_id());
            tab.put("video_id", item.getVideo_id());
            tab.put("special_list_id", item.getSpecial_id());
            tab.put(DataPraseUtils.KEY_IMG_DEFAULT, item.getImg0());
            tab.put(DataPraseUtils.KEY_IMG_FOCUS, item.getImg1());
            mTabList.add(tab);
            // Item 0 always becomes the personal centre, whatever its template_instance_id; its
            // values still fill its tab map.
            if (i == 0) {
                mFragmentList.add(new PersonalFragment());
            } else {
                HomeFragment fragment = new HomeFragment();
                Bundle bundle = new Bundle();
                // The page receives its template instance id and name as fragment arguments, under
                // the keys model_id and model_name.
                bundle.putString("model_id", item.getTemplate_instance_id());
                bundle.putString("model_name", item.getName());
                fragment.setArguments(bundle);
                mFragmentList.add(fragment);
            }
        }
        mFragmentAdapter.notifyDataSetChanged();
        mTitleBarAdapter.notifyDataSetChanged();
        // Tab 1 is chosen when there are at least two pages, otherwise tab 0. With a single item,
        // only the personal centre exists and it is selected.
        int first = mFragmentList.size() > 1 ? 1 : 0;
        mViewPager.setCurrentItem(first);
        // The tab is marked directly instead of relying only on the page-change listener, which
        // runs only when the pager reports a selection.
        mTitleBarAdapter.setSelection(first, true);
    }

    /** The Chinese tab name: zh_tw[0].name (or zh_tw[0] when it is plain text). */
    private static String firstName(List<?> names) {
        // Example: [{name: X}] gives X, and a plain text entry gives itself. A null list, an empty
        // list or a null first entry all give "".
        if (names == null || names.isEmpty() || names.get(0) == null) {
            return "";
        }
        Object first = names.get(0);
        // An entry parsed as a JSON object arrives as a Map; any other entry is turned into text
        // with toString.
        if (first instanceof Map) {
            Object name = ((Map<?, ?>) first).get("name");
            return name == null ? "" : name.toString();
        }
        return first.toString();
    }

    @Override
    public void getN3aFailed(Exception e, int errorCode) {
        // The exception and error code are ignored. The same toast serves both a failed request
        // and an answer with no items.
        SelfToast.getInstance(getApplicationContext()).showToast(R.string.no_net_u, R.string.no_net_c);
    }

    @Override
    public void onClick(View v) {
        // Only the five ids registered in onCreate reach this switch.
        switch (v.getId()) {
            case R.id.iv_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.iv_history:
            case R.id.iv_collect:
                // History and favourites need a signed-in user.
                if (SharedData.getUserId().isEmpty()) {
                    new LoginDialog(this);
                } else {
                    // The boolean picks the list: true for favourites, false for history.
                    HisllectActivity.INSTANCE.startActivity(this, v.getId() == R.id.iv_collect);
                }
                break;
            case R.id.iv_wifi:
            case R.id.setting:
                // Any failure to launch settings is caught, and the screen stays as it is.
                try {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    // With the Mstar_MANU factory setting, the vendor settings package is opened
                    // instead of the system settings. If that package is not installed,
                    // getLaunchIntentForPackage returns null and the resulting exception is caught
                    // below.
                    if (HttpConfig.STATISTICS_FACTORY.equals("Mstar_MANU")) {
                        intent = getPackageManager().getLaunchIntentForPackage("com.android.mstar.stb.settings");
                    }
                    startActivity(intent);
                } catch (Exception e) {
                }
                break;
        }
    }

    /** Today's update; when it closes the focus goes back to the tab of the shown page. */
    private void showTodaysUpdate() {
        TodaysUpdateDialog today = new TodaysUpdateDialog(this);
        today.getAd().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Reads the pager's index when the dialog closes, so the focus lands on the tab of
                // whichever page is shown at that moment.
                mTitleBarAdapter.setSelection(mViewPager.getCurrentItem(), true);
            }
        });
        today.show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only key-down codes are stored in SharedData; every event still goes on to the
            // normal dispatch.
            SharedData.getInstance(null).setLastKeyCode(event.getKeyCode());
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * BACK: a home page scrolled down goes back to its top and the focus to its tab; focus outside the tab bar
     * goes to the tab bar; on the tab bar the exit dialog opens. Handled on key-down: the tabs consume every
     * key-up.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than BACK keep their default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        int current = mViewPager.getCurrentItem();
        Fragment fragment = mFragmentAdapter.getCurrentFragment();
        // A HomeFragment whose selected row is past 0 counts as scrolled down. BACK returns it to
        // row 0 and asks the tab bar for the shown page's tab.
        if (fragment instanceof HomeFragment && ((HomeFragment) fragment).getSelectPosition() > 0) {
            ((HomeFragment) fragment).scrollToPosition(0);
            mTitleTabbar.requestFocus();
            mTitleBarAdapter.setRequestItem(current);
        } else if (!mTitleBarAdapter.getTitleTabbarFocuse() && mTitleBarAdapter.getItemCount() > 0) {
            mTitleTabbar.requestFocus();
            mTitleBarAdapter.setRequestItem(current);
        } else {
            new AppFinishDialog(this);
        }
        // BACK is always consumed here, so the default BACK handling never finishes this activity.
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The activity is added on every start; onDestroy removes it through finishActivity.
        AppManager.getAppManager().addActivity(this);
        // Set on start rather than create, so returning to this screen makes it the current page
        // id again.
        SharedData.getInstance(null).setPageId("MainActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // A new empty map on each call, so the start and end reports carry no extra values.
        ReportBigDataUtils.onPageStart("MainActivity", new HashMap<String, String>());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        ReportBigDataUtils.onPageEnd("MainActivity", new HashMap<String, String>());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }
}
