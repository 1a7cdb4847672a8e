/*
 * Lists stored countdown timers (TimeBean) in a grid and lets the user add, start, edit or delete
 * them. The floating action button runs addtime, which may show an ad before a time picker whose
 * result is saved through TimeBeanSqlUtil. A tap on a card opens a bottom menu whose three choices
 * start, edit or delete that timer. showListView rereads the whole table and rebuilds the adapter;
 * it runs on resume, after an add, when the last card is deleted and on each FressTimeBean event
 * while the view exists. Starting a timer passes showTime's permission and network checks before
 * MyApp.showDaoTime.
 */
package com.drarovia.slshalou.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovia.slshalou.AD.ADSDK;
import com.drarovia.slshalou.AD.MyApp;
import com.drarovia.slshalou.Bean.FressTimeBean;
import com.drarovia.slshalou.Bean.TimeBean;
import com.drarovia.slshalou.Bean.TimeBeanSqlUtil;
import com.drarovia.slshalou.R;
import com.drarovia.slshalou.Util.LogUtil;
import com.drarovia.slshalou.Util.RandomUtil;
import com.drarovia.slshalou.Util.TimeUtils;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnTimeBack;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_Time extends Fragment implements View.OnClickListener{
    private Intent mIntent;

    //init
    private GridView mIdGridview;
    private FloatingActionButton mBtAddRemind;
    private LinearLayout mIdEmpty;

    //activity context
    private Context mContext;

    //log
    private static final String TAG = "Fragment_Dao";

    public Fragment_Time() {

    }

    /**
     * Views, dialogs and ads below all use this context. A fragment that the system rebuilds with
     * the no-arg constructor takes its activity in onCreateView.
     */
    public Fragment_Time(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_time, null);
        // mContext has to be set here, because the adapter, dialogs and ad calls all use it.
        if (mContext == null) {
            mContext = getActivity();
        }
        mIdEmpty = (LinearLayout) view.findViewById(R.id.id_empty);
        mIdGridview = (GridView) view.findViewById(R.id.id_gridview);
        mBtAddRemind = (FloatingActionButton) view.findViewById(R.id.bt_add_remind);
        mBtAddRemind.setOnClickListener(this);

        //eventbus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume keeps the grid in step with the table after returning from other
        // screens.
        showListView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_add_remind:
                addtime();
                break;
        }
    }

    /**
     * Runs on the main thread, so any FressTimeBean posted to EventBus reloads the grid directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FressTimeBean fressTimeBean) {
        showListView();
    }

    public void showListView() {
        // Reads every timer and replaces the adapter; with zero rows the id_empty layout is made
        // visible.
        List<TimeBean> timeBeanList = TimeBeanSqlUtil.getInstance().searchAll();
        if (timeBeanList.size() > 0) {
            mIdEmpty.setVisibility(View.GONE);
        } else {
            mIdEmpty.setVisibility(View.VISIBLE);
        }
        mIdGridview.setAdapter(new MyAdapter(timeBeanList));
    }

    private class MyAdapter extends BaseAdapter {

        private List<TimeBean> mList;

        public MyAdapter(List<TimeBean> timeBeanList) {
            // The list returned by searchAll is kept as is, so removing from mList in the delete
            // case changes what getCount reports.
            mList = timeBeanList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new item view is inflated each call; view and tvTime are final so the edit
            // callback can update this very card after the dialog closes.
            final View view = View.inflate(mContext, R.layout.item_dao, null);
            final TextView tvTime = (TextView) view.findViewById(R.id.id_time);
            TextView tvStart = (TextView) view.findViewById(R.id.bt_start);

            final TimeBean timeBean = mList.get(position);
            int hour = timeBean.getHour();
            int min = timeBean.getMin();
            int second = timeBean.getSecond();
            // The total in seconds only picks the format: below 60 only the seconds count shows
            // (0h 0m 50s gives "50"), below 3600 "min:second" (0h 1m 5s is 65, giving "1:5"),
            // otherwise "hour:min:second" (1h 2m 3s gives "1:2:3"), with no zero padding.
            int time = hour * 3600 + min *60 + second;
            String string = hour + ":" + min + ":" + second;
            if (time < 60) {
                string = time + "";
            } else if (time < 3600) {
                string = min + ":" + second;
            }
            tvTime.setText(string);

            // The start button bypasses the menu and goes straight to showTime.
            tvStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTime(timeBean);
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] items = new String[]{
                            "开始倒计时",
                            "编辑时间",
                            "删除该项"
                    };
                    // The index matches the order of items: 0 starts, 1 edits, 2 deletes, so
                    // reordering the array changes which action runs.
                    YYSDK.getInstance().showBottomListMenu(mContext, null, items, new OnSelectListener() {
                        @Override
                        public void onSelect(int index, String text) {
                            switch (index) {
                                case 0:
                                    showTime(timeBean);
                                    break;
                                case 1:
                                    int min = timeBean.getMin();
                                    int second = timeBean.getSecond();
                                    int hour = timeBean.getHour();
                                    // The edit picker opens at the timer's current hour, minute
                                    // and second.
                                    YYSDK.getInstance().choseTime(mContext, "编辑倒计时", true, true, hour, min, second, new OnTimeBack() {
                                        @Override
                                        public void result(int hour, int min, int second) {
                                            // The time field keeps the timer's ID, which delete
                                            // uses; only the hour, minute and second change.
                                            String string;
                                            timeBean.setHour(hour);
                                            timeBean.setMin(min);
                                            timeBean.setSecond(second);
                                            // The values are read back from the bean and put
                                            // through the same format rule as getView, so the card
                                            // text matches what is saved.
                                            hour = timeBean.getHour();
                                            min = timeBean.getMin();
                                            second = timeBean.getSecond();
                                            int time = hour * 3600 + min *60 + second;
                                            string = hour + ":" + min + ":" + second;
                                            if (time < 60) {
                                                string = time + "";
                                            } else if (time < 3600) {
                                                string = min + ":" + second;
                                            }

                                            // The card is updated in place and the bean written
                                            // back with add, without rebuilding the adapter.
                                            LogUtil.d(TAG, "最新时间：" + string);

                                            //控件刷新时间
                                            tvTime.setText(string);

                                            //数据更新时间
                                            TimeBeanSqlUtil.getInstance().add(timeBean);
                                        }
                                    });                                break;
                                case 2:
                                    // The row is deleted using getTime() as the key, then removed
                                    // from the adapter list at the position captured when this
                                    // view was built.
                                    TimeBeanSqlUtil.getInstance().delByID(timeBean.getTime());
                                    mList.remove(position);
                                    // Removing the last item needs showListView to bring back the
                                    // empty layout; otherwise notifyDataSetChanged redraws the
                                    // remaining cards so their positions are rebound.
                                    if (mList.size() == 0) {
                                        showListView();
                                    } else {
                                        MyAdapter.this.notifyDataSetChanged();
                                    }
                                    break;
                            }
                        }
                    });
                }
            });

            return view;
        }
    }

    private void addtime() {
        // With ADSDK.mIsGDT set the picker opens at once; otherwise an ad comes first only when
        // getRandomNum(1,4) returns 2, and the picker opens from the ad callback whatever isFinish
        // holds.
        if (ADSDK.mIsGDT) {
            showAddTimePicker();
        } else {
            if (RandomUtil.getRandomNum(1, 4) == 2) {
                ADSDK.getInstance().showAD(mContext, false, new ADSDK.OnADFinishListener() {
                    @Override
                    public void result(boolean isFinish) {
                        showAddTimePicker();
                    }
                });
            } else {
                showAddTimePicker();
            }
        }
    }

    private void showAddTimePicker() {
        // The add picker starts at 0:0:50, and the new bean gets its ID from TimeUtils.createID().
        YYSDK.getInstance().choseTime(mContext, "添加倒计时", true, true, 0, 0, 50, new OnTimeBack() {
            @Override
            public void result(int hour, int min, int second) {
                // Any exception while saving is caught and printed, so the grid is not refreshed
                // and the user sees no error.
                try {
                    TimeBeanSqlUtil.getInstance().add(new TimeBean(null, TimeUtils.createID(), hour, min, second));
                    showListView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showTime(final TimeBean timeBean) {
        // Checks run in order: YYPerUtils.hasOp(), then isNetworkConnected; each failure shows a
        // warning toast and stops there. Past both, ADSDK.mIsGDT starts the timer at once,
        // otherwise an ad is shown first only when getRandomNum(1,8) returns 3, and showDaoTime
        // runs from its callback.
        if (!YYPerUtils.hasOp()) {
            ToastUtil.warning("请先打开悬浮权限！");
            YYPerUtils.openOp();
        } else if (!ADSDK.getInstance().isNetworkConnected(MyApp.getContext())) {
            ToastUtil.warning("请先打开网络");
        } else {
            if (ADSDK.mIsGDT) {
                MyApp.getInstance().showDaoTime(timeBean);

            } else {
                if (RandomUtil.getRandomNum(1, 8) == 3) {
                    ADSDK.getInstance().showAD(mContext, false, new ADSDK.OnADFinishListener() {
                        @Override
                        public void result(boolean isFinish) {
                            MyApp.getInstance().showDaoTime(timeBean);
                        }
                    });
                } else {
                    MyApp.getInstance().showDaoTime(timeBean);
                }
            }
        }
    }
}
