/*
 * Shows every stored RemindBean as an hourglass card in a grid and lets the user show it floating,
 * full-screen or in AddRemindActivity. The list is reread from RemindBeanSqlUtil in onResume and
 * whenever a ChangBean event arrives on EventBus. The fragment registers for those events in
 * onCreateView and unregisters in onDestroyView, so reloads happen only while its views exist. The
 * floating action button and each card's edit button open AddRemindActivity. Full-screen display
 * goes through showFull, sometimes after an ad from ADSDK.
 */
package com.drarovia.slshalou.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovia.slshalou.AD.ADSDK;
import com.drarovia.slshalou.AD.MyApp;
import com.drarovia.slshalou.Activity.AddRemindActivity;
import com.drarovia.slshalou.Activity.FullActivity;
import com.drarovia.slshalou.Bean.ChangBean;
import com.drarovia.slshalou.Bean.RemindBean;
import com.drarovia.slshalou.Bean.RemindBeanSqlUtil;
import com.drarovia.slshalou.R;
import com.drarovia.slshalou.Util.ActivityUtil;
import com.drarovia.slshalou.Util.RandomUtil;
import com.brabevel.yyhourglassview.YYHourglassView;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_Dao extends Fragment implements View.OnClickListener{
    private Intent mIntent;

    //init
    private GridView mIdGridview;
    private FloatingActionButton mBtAddRemind;
    private LinearLayout mIdEmpty;

    //activity context
    private Context mContext;

    //log
    private static final String TAG = "Fragment_Dao";

    public Fragment_Dao() {

    }

    /**
     * Every Intent, inflation and activity start below uses this context. A fragment that the
     * system rebuilds with the no-arg constructor takes its activity in onCreateView.
     */
    public Fragment_Dao(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root gets no layout params from container; the
        // fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_dao, null);
        // mContext has to be set here before any adapter or click handler runs, since every
        // inflate and startActivity below goes through it.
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
        // Reloading on every resume picks up reminders saved in AddRemindActivity once the user
        // comes back.
        showListView();
    }

    private void showListView() {
        // Each call queries all rows and installs a new adapter, so the grid shows the database
        // contents instead of patching the old list; with zero rows the id_empty layout is made
        // visible.
        List<RemindBean> remindBeanList = RemindBeanSqlUtil.getInstance().searchAll();
        Log.d("MainActivity", "remindBeanList.size():" + remindBeanList.size());
        if (remindBeanList.size() > 0) {
            mIdEmpty.setVisibility(View.GONE);
        } else {
            mIdEmpty.setVisibility(View.VISIBLE);
        }
        mIdGridview.setAdapter(new MyAdapter(remindBeanList));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register in onCreateView, so ChangBean events stop reaching views that
        // have been destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_add_remind:
                ActivityUtil.skipActivity(mContext, AddRemindActivity.class);
                break;
        }
    }

    /**
     * Holds one snapshot list per refresh; showListView swaps in a whole new adapter rather than
     * changing this one.
     */
    private class MyAdapter extends BaseAdapter {

        private List<RemindBean> mList;

        public MyAdapter(List<RemindBean> remindBeanList) {
            this.mList = remindBeanList;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored and a fresh item view is inflated each time, so each listener
            // below captures the remindBean of this position only.
            View view = View.inflate(mContext, R.layout.item_remind, null);
            YYHourglassView hourglassView = (YYHourglassView) view.findViewById(R.id.hourglass_view);
            LinearLayout btFloating = (LinearLayout) view.findViewById(R.id.bt_float);
            LinearLayout btFull = (LinearLayout) view.findViewById(R.id.bt_full);
            LinearLayout btEdit = (LinearLayout) view.findViewById(R.id.bt_edit);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);

            final RemindBean remindBean = mList.get(position);
            tvName.setText(remindBean.getRemindName());
            // Style, both colours and total time go from the stored bean straight into the
            // hourglass view.
            hourglassView.setStyle(remindBean.getStyle());
            hourglassView.setLineColor(remindBean.getLineColor());
            hourglassView.setFillColor(remindBean.getFillColor());
            hourglassView.setTotleTime(remindBean.getTime());

            btFloating.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If YYPerUtils.hasOp() is false, a warning toast is shown and openOp() is
                    // called; MyApp.showTip gets the reminder only when the check passes, so the
                    // user must tap again afterwards.
                    if (!YYPerUtils.hasOp()) {
                        ToastUtil.warning("请先打开悬浮权限！");
                        YYPerUtils.openOp();
                    } else {
                        MyApp.getInstance().showTip(remindBean);
                    }
                }
            });

            btFull.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With ADSDK.mIsGDT set the full-screen view opens at once; otherwise an ad
                    // comes first only when getRandomNum(1,5) returns 2, and showFull runs from
                    // the ad callback whatever isFinish holds.
                    if (ADSDK.mIsGDT) {
                        showFull(remindBean);

                    } else {
                        if (RandomUtil.getRandomNum(1,5) == 2) {
                            ADSDK.getInstance().showAD(mContext, false, new ADSDK.OnADFinishListener() {
                                @Override
                                public void result(boolean isFinish) {
                                    showFull(remindBean);
                                }
                            });
                        } else {
                            showFull(remindBean);
                        }
                    }
                }
            });

            btEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, AddRemindActivity.class);
                    // The reminder's ID travels under the "remindID" extra, the same key showFull
                    // passes to FullActivity.
                    intent.putExtra("remindID", remindBean.getRemindID());
                    mContext.startActivity(intent);
                }
            });

            // A tap anywhere else on the card follows the same ad-then-full-screen path as the
            // full button.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ADSDK.mIsGDT) {
                        showFull(remindBean);

                    } else {
                        if (RandomUtil.getRandomNum(1,5) == 2) {
                            ADSDK.getInstance().showAD(mContext, false, new ADSDK.OnADFinishListener() {
                                @Override
                                public void result(boolean isFinish) {
                                    showFull(remindBean);
                                }
                            });
                        } else {
                            showFull(remindBean);
                        }
                    }
                }
            });

            return view;
        }
    }

    /**
     * Starts FullActivity through the fragment's own startActivity, with the reminder ID under
     * "remindID".
     */
    private void showFull(RemindBean remindBean) {
        Intent intent = new Intent(mContext, FullActivity.class);
        intent.putExtra("remindID", remindBean.getRemindID());
        startActivity(intent);
    }

    /**
     * Delivered on the main thread, so showListView may touch views directly; any ChangBean
     * triggers a full reload, whatever it carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangBean chang) {
        showListView();
    }
}
