/*
 * Hosts the app's five main tabs in an indicator-driven pager and checks for a newer app version
 * at start-up. onCreate builds the pager with MyAdapter, whose getFragmentForPage stores each page
 * it creates in a field. onAttachFragment refills those fields after a rebuild, and
 * onIndicatorPageChange uses them to refresh the cart and community pages when they are selected.
 * onNewIntent switches tabs from a string extra, and the back key goes through a two-press exit.
 * initUpdate shows a blocking update dialog when the server version is higher.
 */
package com.obveria.yitaob2b.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.indicator.view.indicator.Indicator;
import com.indicator.view.indicator.IndicatorViewPager;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.application.BaseApplication;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.network.utils.SystemUtil;
import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.action.AppAction;
import com.obveria.yitaob2b.entity.VersionEntity;

/**
 * 主页面
 */
public class TabMainActivity extends FragmentActivity
        implements IndicatorViewPager.OnIndicatorPageChangeListener {
    private IndicatorViewPager indicatorViewPager;
    public IndexFragment indexFragmnet;
    private NearbyListFragment nearbyListFragment;
    private SendFragment socialFragment;
    private CartFragment cartFragment;
    private MeFragment meFragment;
    /**
     * Gate for the update dialog: it opens only while this is true, and either dialog button sets
     * it false.
     */
    private Boolean update = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabmain);
        ViewPager viewPager = (ViewPager) findViewById(R.id.tabmain_viewPager);
        Indicator indicator = (Indicator) findViewById(R.id.tabmain_indicator);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        viewPager.setCanScroll(false);
        // With five pages, a limit of 4 keeps every page attached at once, so switching tabs does
        // not recreate them.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setPrepareNumber(0);

        // Page 0 is selected without animation before the listener is registered, so this initial
        // selection never reaches onIndicatorPageChange.
        indicatorViewPager.setCurrentItem(0, false);
        indicatorViewPager.setOnIndicatorPageChangeListener(this);
        // Runs the version check once per activity creation; the result is handled in the
        // handler's success callback.
        initUpdate();
    }

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long mExitTime;
    /**
     * Activity context kept for the version request and the update dialog, which are built inside
     * anonymous handlers.
     */
    private Context context = this;


    /**
     * Two back presses within 2000 ms close the activity: a press at t=10000 shows the toast and
     * stores 10000, and a press at 11500 (gap 1500) finishes. A press at 12500 (gap 2500) would
     * instead show the toast again and restart the window.
     */
    private void doubleExit() {
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastUtil.Show(this, "再按一次,退出程序");
            mExitTime = System.currentTimeMillis();

        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only a first, non-repeated press with an empty fragment back stack counts toward
            // exit; held keys and presses while back-stack entries exist do nothing, and the back
            // key is always consumed, so the default finish never runs.
            if (event.getRepeatCount() == 0 && getSupportFragmentManager().getBackStackEntryCount() == 0) {
                doubleExit();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets a new intent delivered to this running activity pick a tab: "0" and "1" select
        // pages 0 and 1, "3" selects page 2, and any other value or a missing extra leaves the
        // page as it is.
        if (intent.getStringExtra("tab_index") != null) {
            if (intent.getStringExtra("tab_index").equals("3")) {
                indicatorViewPager.setCurrentItem(2, false);
            } else if (intent.getStringExtra("tab_index").equals("0")) {
                indicatorViewPager.setCurrentItem(0, false);
            } else if (intent.getStringExtra("tab_index").equals("1")) {
                indicatorViewPager.setCurrentItem(1, false);
            }
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // 界面重建时页面由系统恢复，不经过 getFragmentForPage，在这里记下
        if (fragment instanceof SendFragment) {
            socialFragment = (SendFragment) fragment;
        } else if (fragment instanceof CartFragment) {
            cartFragment = (CartFragment) fragment;
        }
    }

    @Override
    public void onIndicatorPageChange(int i, int current) {
        // Pages stay alive offscreen, so switching tabs does not run their onResume. It is called
        // directly to refresh cart and community. Both fields are set once getFragmentForPage has
        // built those pages, or once the restored pages are attached after a rebuild.
        if (current == 3) {
            cartFragment.onResume();
        }
        if (current == 2) {
            socialFragment.onResume();
        }
    }

    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        /**
         * tabNames and tabIcons are parallel by position, and getCount uses tabNames, so both
         * arrays must keep the same length and order.
         */
        private String[] tabNames = {"首页", "供应商", "社区", "购物车", "我的"};
        private int[] tabIcons = {R.drawable.maintab_1_selector, R.drawable.maintab_5_selector,
                R.drawable.maintab_2_selector, R.drawable.maintab_3_selector, R.drawable.maintab_4_selector};

        private LayoutInflater inflater;

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            // Uses an application-context inflater; it only inflates the tab label layout.
            inflater = LayoutInflater.from(TabMainActivity.this.getApplicationContext());
        }

        @Override
        public int getCount() {
            return tabNames.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            TextView textView;
            // Reuses the indicator's recycled view when one is given, so only the text and the top
            // icon are reset for each position.
            if (convertView == null) {
                textView = (TextView) inflater.inflate(R.layout.tab_main, container, false);
            } else {
                textView = (TextView) convertView;
            }
            textView.setText(tabNames[position]);
            // Puts the selector drawable above the label text at its own bounds.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[position], 0, 0);
            return textView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    indexFragmnet = IndexFragment.getInstance();
                    fragment = indexFragmnet;
                    break;
                case 1:
                    nearbyListFragment = NearbyListFragment.getInstance();
                    fragment = nearbyListFragment;
                    break;

                case 2:
                    socialFragment = SendFragment.getInstance();
                    fragment = socialFragment;
                    break;
                case 3:
                    cartFragment = CartFragment.getInstance();
                    fragment = cartFragment;
                    break;
                case 4:
                    meFragment = MeFragment.getInstance();
                    fragment = meFragment;
                    break;
            }
            return fragment;
        }
    }


    /**
     * 更新App版本
     */
    private void initUpdate() {
        System.out.println("走了更新的接口");
        // Requests the server version; only the success callback is handled here.
        AppAction.getInstance().getVersion(context,
                new HttpResponseHandler() {
                    @Override
                    public void onResponeseSucess(int statusCode, BaseJsonEntity baseJson) {
                        VersionEntity entity = FastJsonUtils.parseObject(
                                baseJson.getObj(), VersionEntity.class);
                        //服务器版本号
                        int version = entity.getVersion();
                        System.out.println("转换后版本号：" + version);
                        int thisversion = SystemUtil.getVersionCode(context);
                        System.out.println("当前的版本号  " + thisversion);
                        // Example: server version 12 against installed version code 11 shows the
                        // dialog, while 11 or lower shows nothing.
                        if (version > thisversion && update) {
                            final Dialog dlg = new Dialog(context);
                            dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dlg.show();
                            Window window = dlg.getWindow();
                            window.setContentView(R.layout.activity_update_dialog);
                            // Not cancelable, so the back key and outside taps cannot dismiss it;
                            // the user must pick a button.
                            dlg.setCancelable(false);
                            final Button determine = (Button) window.findViewById(R.id.update_dialog_confirm);
                            final Button cancel = (Button) window.findViewById(R.id.update_dialog_cancel);
                            determine.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    update = false;
                                    // The download URL comes from the shared-preference store, not
                                    // from this response, and is opened by whichever app handles
                                    // ACTION_VIEW.
                                    Uri uri = Uri.parse(BaseApplication.BASE_SHAREPREFERENCE.
                                            readUpdate_Url());
                                    System.out.println("版本下载地址：" + BaseApplication.BASE_SHAREPREFERENCE.
                                            readUpdate_Url());
                                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(it);
                                }
                            });
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    update = false;
                                    // Declining the update closes the dialog and this activity.
                                    dlg.dismiss();
                                    finish();
                                }
                            });
                        }
                    }
                });
    }


}
