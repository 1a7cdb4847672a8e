/*
 * Lets the user set the size and transparency of the floating view and choose one of three ball
 * types. Each seek bar writes its value to DataUtil on every change and at once asks MyApp to
 * redraw. The radio buttons store type 0, 1 or 2 and then ask MyApp to show the float view.
 * onResume reads the stored type again so the checked button always matches it.
 */
package com.drarovia.slshalou.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.drarovia.slshalou.AD.MyApp;
import com.drarovia.slshalou.R;
import com.drarovia.slshalou.Util.DataUtil;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    TitleBarView mIdTitleBar;
    RadioButton mIdBtMove;
    RadioButton mIdBtStop;
    RadioButton mIdBtSlide;
    SeekBar mIdBallSeekbarAlpha;
    SeekBar mIdBallSeekbarWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }
        });
        // init must come after initView, since it reads the seek bar fields.
        init();
    }

    private void init() {
        int size = DataUtil.getSize(this);
        // The saved value is set before the listener is attached, so restoring it does not write
        // it back or trigger a redraw.
        mIdBallSeekbarWidth.setProgress(size);
        mIdBallSeekbarWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This fires for every step of a drag, and for programmatic changes too, so each
                // step is saved and the float view is resized straight away.
                DataUtil.setSize(SettingActivity.this, progress);
                MyApp.getInstance().updateFloatViewSize();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        int alpha = DataUtil.getAlpha(this);
        mIdBallSeekbarAlpha.setProgress(alpha);
        mIdBallSeekbarAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Alpha is handled the same way as size: saved on every change and then applied
                // through updaAlpa.
                DataUtil.setAlpha(SettingActivity.this, progress);
                MyApp.getInstance().updaAlpa();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        int ballType = DataUtil.getBallType(MyApp.getContext());
        // The stored type selects the button: 0 is move, 1 is stop and 2 is slide. Any other value
        // leaves every button unchecked.
        switch (ballType) {
            case 0:
                mIdBtMove.setChecked(true);
                break;
            case 1:
                mIdBtStop.setChecked(true);
                break;
            case 2:
                mIdBtSlide.setChecked(true);
                break;
        }
    }

    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdBtMove = (RadioButton) findViewById(R.id.id_bt_move);
        mIdBtStop = (RadioButton) findViewById(R.id.id_bt_stop);
        mIdBtSlide = (RadioButton) findViewById(R.id.id_bt_slide);
        mIdBallSeekbarAlpha = (SeekBar) findViewById(R.id.id_ball_seekbar_alpha);
        mIdBallSeekbarWidth = (SeekBar) findViewById(R.id.id_ball_seekbar_width);
        mIdBtMove.setOnClickListener(this);
        mIdBtStop.setOnClickListener(this);
        mIdBtSlide.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The ids map to 0, 1 and 2 in the same order that onResume's switch reads back.
        switch (view.getId()) {
            case R.id.id_bt_move:
                DataUtil.setBallType(MyApp.getContext(), 0);
                break;
            case R.id.id_bt_stop:
                DataUtil.setBallType(MyApp.getContext(), 1);
                break;
            case R.id.id_bt_slide:
                DataUtil.setBallType(MyApp.getContext(), 2);
                break;
        }
        // Runs after any of the three registered buttons is clicked, so the float view is shown
        // again with the type just stored.
        MyApp.getInstance().showFloatView();
    }
}
