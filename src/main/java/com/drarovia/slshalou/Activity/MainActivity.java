/*
 * Runs the app's main screen: a title bar, a side drawer of links and actions, and a two-tab pager
 * of fragments. onCreate binds the views first, then builds the pager, closes the app in a
 * non-debug build that fails the signature check, and on first launch stores default preferences
 * and sample records. Every drawer button shares the one onClick handler, which picks the action
 * by view id. The handler opens the web pages and the app market, shows the confirm dialogs for
 * the feedback mail and for exit, and opens the share screens.
 */
package com.drarovia.slshalou.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovia.slshalou.AD.ADSDK;
import com.drarovia.slshalou.AD.MyApp;
import com.drarovia.slshalou.Bean.FressTimeBean;
import com.drarovia.slshalou.Bean.RemindBean;
import com.drarovia.slshalou.Bean.RemindBeanSqlUtil;
import com.drarovia.slshalou.Bean.TimeBean;
import com.drarovia.slshalou.Bean.TimeBeanSqlUtil;
import com.drarovia.slshalou.Fragment.Fragment_Dao;
import com.drarovia.slshalou.Fragment.Fragment_Time;
import com.drarovia.slshalou.R;
import com.drarovia.slshalou.Util.ActivityUtil;
import com.drarovia.slshalou.Util.DataUtil;
import com.drarovia.slshalou.Util.DebugUtli;
import com.drarovia.slshalou.Util.LayoutDialogUtil;
import com.drarovia.slshalou.Util.PhoneUtil;
import com.drarovia.slshalou.Util.TimeUtils;
import com.brabevel.tablayout.YYTabLayout;
import com.brabevel.yyviewsdklibrary.SignEnum;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView mIdTitleBar;
    private ImageView mIdLogo;
    private LinearLayout mIdBtQuetion;
    private TextView mIdVersion;
    private LinearLayout mIdBtUpdate;
    private TextView mIdServerText;
    private LinearLayout mIdServer;
    private View mIdServerLine;
    private LinearLayout mIdPrivate;
    private TextView mIdBtExit;
    private LinearLayout mIdLeft;
    private DrawerLayout mIdDrawlayout;
    private YYTabLayout mIdTbLine;
    private ViewPager mIdViewPager;
    private List<Fragment> mFragments;
    private String[] mTitleArray;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        // initView must come first, because setViewPager and the listener setup below read the
        // view fields it assigns and would throw NullPointerException on null views.
        initView();
        setViewPager();

        // Release builds with a wrong signature are closed right away
        if (!DebugUtli.isDebugVersion(MyApp.getContext()) && !YYSDK.getInstance().isRightSign(SignEnum.drarovia)) {
            MyApp.getInstance().exit();
        }
        mIdVersion.setText("版本号：" + PhoneUtil.getAPPVersion());
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                // The title bar's back button is used here to slide the drawer open from the start
                // edge instead of leaving the screen.
                mIdDrawlayout.openDrawer(Gravity.START);
            }

            @Override
            public void onMenuClick(View v) {
                ActivityUtil.skipActivity(MainActivity.this, SettingActivity.class);
            }

            @Override
            public void onTitleClick(View v) {

            }
        });
        // First launch: store default float settings and sample data
        if (DataUtil.getFisrt(MyApp.getContext())) {
            // The float view starts at 300 on both the X and Y keys, with size and alpha both at
            // 100.
            DataUtil.setlocation(MyApp.getContext(), 300, "X");
            DataUtil.setlocation(MyApp.getContext(), 300, "Y");
            DataUtil.setSize(MyApp.getContext(), 100);
            DataUtil.setAlpha(MyApp.getContext(), 100);
            DataUtil.setFisrt(MyApp.getContext(), false);

            // The durations are in milliseconds and use the long suffix: 60 * 1000L gives 60000
            // for the one-minute reminder, and 30 * 1000L gives 30000 for the thirty-second one.
            RemindBeanSqlUtil.getInstance().add(new RemindBean(null,
                    TimeUtils.createID(), "1分钟沙漏",
                    Color.BLACK, Color.RED, 0,
                    60 * 1000L, 0, false, false
            ));
            RemindBeanSqlUtil.getInstance().add(new RemindBean(null,
                    TimeUtils.createID(), "30秒沙漏",
                    Color.CYAN, Color.MAGENTA, 1,
                    30 * 1000L, 0, false, false
            ));
            // Adds three preset TimeBean rows, each with a fresh id from TimeUtils.createID and
            // three int fields taken exactly as written.
            TimeBeanSqlUtil.getInstance().add(new TimeBean(null, TimeUtils.createID(), 0, 0, 50));
            TimeBeanSqlUtil.getInstance().add(new TimeBean(null, TimeUtils.createID(), 0, 1, 10));
            TimeBeanSqlUtil.getInstance().add(new TimeBean(null, TimeUtils.createID(), 0, 5, 0));
            // Tells any EventBus subscriber for FressTimeBean that the seed rows now exist, since
            // the fragments were already created in setViewPager before these inserts.
            EventBus.getDefault().post(new FressTimeBean(true));
        }
        if (DebugUtli.isDebugVersion(MyApp.getContext())) {
            // The hidden long-press jump to the user screen is only registered in debug builds.
            mIdLogo.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ActivityUtil.skipActivity(MainActivity.this, slshalouYYUserActivity001.class);
                    return true;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdLogo = (ImageView) findViewById(R.id.id_logo);
        mIdBtQuetion = (LinearLayout) findViewById(R.id.id_bt_quetion);
        mIdVersion = (TextView) findViewById(R.id.id_version);
        mIdBtUpdate = (LinearLayout) findViewById(R.id.id_bt_update);
        mIdServerText = (TextView) findViewById(R.id.id_server_text);
        mIdServer = (LinearLayout) findViewById(R.id.id_server);
        mIdServerLine = findViewById(R.id.id_server_line);
        mIdPrivate = (LinearLayout) findViewById(R.id.id_private);
        mIdBtExit = (TextView) findViewById(R.id.id_bt_exit);
        mIdLeft = (LinearLayout) findViewById(R.id.id_left);
        mIdDrawlayout = (DrawerLayout) findViewById(R.id.id_drawlayout);
        // One listener (this activity) serves every drawer button, and onClick tells them apart by
        // id.
        mIdBtQuetion.setOnClickListener(this);
        mIdBtUpdate.setOnClickListener(this);
        mIdServer.setOnClickListener(this);
        mIdPrivate.setOnClickListener(this);
        mIdBtExit.setOnClickListener(this);
        mBtShareList = (LinearLayout) findViewById(R.id.bt_share_list);
        mBtShareSdk = (LinearLayout) findViewById(R.id.bt_share_sdk);
        mBtShareList.setOnClickListener(this);
        mBtShareSdk.setOnClickListener(this);
        mIdTbLine = (YYTabLayout) findViewById(R.id.id_tb_line);
        mIdViewPager = (ViewPager) findViewById(R.id.id_view_pager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_server:
                // The server and privacy pages both go to WebViewActivity, with "title" and "url"
                // extras; each url is ADSDK.HOST followed by a fixed page path.
                mIntent = new Intent(this, WebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                startActivity(mIntent);
                break;
            case R.id.id_private:
                mIntent = new Intent(this, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                startActivity(mIntent);
                break;
            case R.id.id_bt_update:
                openByMarket(this, getPackageName());
                break;
            case R.id.id_bt_quetion:

                // The dialog reports the user's choice through result, and mail is sent only when
                // isOk is true; cancelling does nothing.
                LayoutDialogUtil.showSureDialog(this, "问题反馈",
                        "如果您在使用中遇到任何问题，可以通过发邮件到以下邮箱：\nfeedback@mail.example\n" +
                                "反馈问题或提出好的建议",
                        true, true, "取消", "现在发邮件", new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean isOk) {
                                if (isOk)
                                    sendMail();
                            }
                        });

                break;
            case R.id.id_bt_exit:
                LayoutDialogUtil.showSureDialog(this, "温馨提示",
                        "您是否要退出APP?", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean isOk) {
                                if (isOk) {
                                    MyApp.getInstance().exit();
                                }
                            }
                        });
                break;
            case R.id.bt_share_list:
                YYSDK.getInstance().jumpShareList(this);
                break;
            case R.id.bt_share_sdk:
                YYSDK.getInstance().jumpShareSDK(this);
                break;
        }
    }


    public void openByMarket(Context context, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            YYSDK.toast(YYSDK.YToastEnum.warn, "未找到应用市场！");
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Builds a feedback mail. ACTION_SENDTO with mailto: data limits the chooser to mail apps. The
     * subject is a string resource plus the app version, and the body lists brand, model, Android
     * version and the PhoneUtil.getIMEI value, each after a label. Any failure, including no mail
     * app, is caught and shown as a toast.
     */
    private void sendMail() {
        try {
            Intent intent = new Intent(
                    Intent.ACTION_SENDTO);

            String modelinfo = getString(R.string.pbb) + PhoneUtil.getBrand()
                    + "\n" + getString(R.string.pdn) + PhoneUtil.getModel()
                    + "\n【手机版本】: Android" + PhoneUtil.getSystemVersion()
                    + "\n【用户信息】:" + PhoneUtil.getIMEI(MyApp.getContext()) + "\n"+getString(R.string.qsn);
            intent.setData(Uri.parse("mailto:feedback@mail.example"));
            intent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    getString(R.string.bmd)
                            + PhoneUtil.getAPPVersion()
            );
            intent.putExtra(Intent.EXTRA_TEXT, modelinfo);

            startActivity(intent);
        } catch (Exception e) {
            YYSDK.toast(YYSDK.YToastEnum.warn, getString(R.string.pnsp));
            e.printStackTrace();
        }
    }

    /**
     * mFragments and mTitleArray are filled in the same order and must stay the same length,
     * because the adapter takes its count from one and its titles from the other by the same
     * index.
     */
    private void setViewPager() {
        mFragments = new ArrayList<>();
        mFragments.add(new Fragment_Dao(this));
        mFragments.add(new Fragment_Time(this));
        List<String> arrays = new ArrayList<>();
        arrays.add("电子沙漏");
        arrays.add("悬浮倒数");
        mTitleArray = arrays.toArray(new String[arrays.size()]);
        mIdViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        setMethod(mIdViewPager, mIdTbLine);
    }

    /**
     * Gives the tab layout the titles and the pager so the tabs and pages stay in step. Both
     * selection callbacks are left empty, so tapping a tab only changes the page.
     */
    private void setMethod(ViewPager idViewPager, YYTabLayout idTbLine) {
        idTbLine.setData(mTitleArray, idViewPager, new YYTabLayout.OnSelectListener() {
            @Override
            public void select(int position) {

            }

            @Override
            public void selectAgain(int position) {

            }
        });
    }

    /**
     * Hands the prebuilt fragment instances to the pager in list order rather than making new ones
     * in getItem.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position always runs from 0 to getCount() - 1, which is mFragments.size(), so this
            // index is only valid while mTitleArray has at least as many entries.
            return mTitleArray[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    /**
     * One Intent field is reused and replaced by each web-page click; it is not read anywhere
     * else.
     */
    private Intent mIntent;
    private LinearLayout mBtShareList;
    private LinearLayout mBtShareSdk;
}
