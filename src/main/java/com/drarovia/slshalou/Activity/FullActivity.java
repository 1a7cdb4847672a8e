/*
 * Plays one stored hourglass full screen. onCreate hides the title, status bar, navigation bar and
 * action bar, then looks up the record named by the intent's "remindID" extra and starts the view
 * with its style, colours and time. The hourglass listener records when a run completes, and the
 * tap handler reads that flag to choose between restarting and toggling. The back button stops the
 * hourglass before closing.
 */
package com.drarovia.slshalou.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.drarovia.slshalou.Bean.RemindBean;
import com.drarovia.slshalou.Bean.RemindBeanSqlUtil;
import com.drarovia.slshalou.R;
import com.brabevel.yyhourglassview.YYHourglassView;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class FullActivity extends BaseActivity implements View.OnClickListener {
    private YYHourglassView     mIdHourglassView;
    private ImageView           mIdBack;
    private PercentRelativeLayout            mRelMain;
    /**
     * Written by the hourglass's completion callback and read by the tap handler; it is cleared
     * again when a tap restarts the run.
     */
    private boolean             mIsComplete;
    private RemindBean          mRemindBean;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call has
        // to stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full);
        // Also hides the navigation bar, which the fullscreen window flag alone leaves visible.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN );
        if ( getSupportActionBar() != null )
        {
            getSupportActionBar().hide();
        }
        // The listeners are attached before start is called below, so the first run's completion
        // also sets mIsComplete.
        initView();

        mIsComplete = false;
        String remindID = getIntent().getStringExtra("remindID");
        mRemindBean = RemindBeanSqlUtil.getInstance().searchByID(remindID);
        mIdHourglassView.setStyle(mRemindBean.getStyle());
        mIdHourglassView.setLineColor(mRemindBean.getLineColor());
        mIdHourglassView.setFillColor(mRemindBean.getFillColor());
        // The total time is set and the same value is passed to start, so the first run begins
        // from the full duration.
        mIdHourglassView.setTotleTime(mRemindBean.getTime());
        mIdHourglassView.start(mRemindBean.getTime());
    }

    @Override
    public void onClick( View v )
    {
        switch ( v.getId() )
        {
            case R.id.id_back:
                // The hourglass is stopped before the activity finishes.
                mIdHourglassView.stop();
                finish();
                break;
        }
    }

    private void initView()
    {
        mIdHourglassView = (YYHourglassView) findViewById(R.id.id_hourglass_view);
        mIdBack = (ImageView) findViewById(R.id.id_back);
        mRelMain = (PercentRelativeLayout) findViewById(R.id.rel_main);
        mIdBack.setOnClickListener(this);

        mIdHourglassView.setOnHourListener(new YYHourglassView.OnHourListener()
        {
            @Override
            public void onStart()
            {

            }

            @Override
            public void onPause()
            {
            }

            @Override
            public void onResume()
            {
            }

            @Override
            public void onStop()
            {
            }

            @Override
            public void onProgress( int p )
            {
            }

            @Override
            public void onComplete()
            {
                // After this, a tap on the hourglass starts a new full run instead of calling
                // toggle.
                mIsComplete = true;
            }
        });

        // Tapping restarts a finished hourglass, otherwise pauses or resumes it
        mIdHourglassView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                if ( mIsComplete )
                {
                    mIsComplete = false;
                    mIdHourglassView.start(mRemindBean.getTime());
                }
                else
                {
                    mIdHourglassView.toggle();
                }
            }
        });
    }
}
