/*
 * Edits one hourglass reminder: a new one, or the stored record whose ID comes in the launching
 * intent's "remindID" extra. The working values (name, time, colours, style) live in the
 * activity's fields and are pushed to the preview view and the colour swatches as they change.
 * Nothing reaches the store until the title bar's menu item runs saveData. onResume loads the
 * stored record once and then redraws every control from the fields, so it depends on onCreate
 * having read the ID first. Saving writes a record built from the fields and closes the screen,
 * after an ad unless ADSDK.mIsGDT is set.
 */
package com.drarovia.slshalou.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drarovia.slshalou.AD.ADSDK;
import com.drarovia.slshalou.Bean.RemindBean;
import com.drarovia.slshalou.Bean.RemindBeanSqlUtil;
import com.drarovia.slshalou.R;
import com.drarovia.slshalou.Util.EditDialogUtil;
import com.drarovia.slshalou.Util.TimeUtils;
import com.brabevel.yycolorpickerlibrary.Core.YYColorPickerSDK;
import com.brabevel.yyhourglassview.YYHourglassView;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.View.MyEditView;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;

public class AddRemindActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView                mIdTitleBar;
    private MyEditView                  mIdEditName;
    private TextView                    mIdEditTime;
    private ImageView                   mIdBorderColor;
    private ImageView                   mIdFillColor;
    private YYHourglassView             mIdHourglassView;
    private TextView                    mBtDel;
    private RadioButton                 mBtStyle1;
    private RadioButton                 mBtStyle2;
    /**
     * Defaults used by a new reminder until the user picks colours; a loaded record overwrites
     * both in onResume.
     */
    private int                         mFillColor   = Color.RED;
    private int                         mLineColor   = Color.BLACK;
    /**
     * Zero means no time has been set yet, and saveData refuses to save while it stays zero.
     */
    private long                        mTime;
    /**
     * Only 0 and 1 are used, matching the first and second style radio buttons.
     */
    private int                         mStyle;
    private String                      mRemindName;
    /**
     * Null or empty for a new reminder until the first save creates an ID.
     */
    private String                      mRemindID;
    /**
     * Guards the one-time load from the store and the one-time fill of the name field.
     */
    private boolean                     mLoaded;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_remind);
        initView();
        setTitle();
        // The ID is read here and used in onResume, which runs after onCreate, so the load sees
        // it.
        mRemindID = getIntent().getStringExtra("remindID");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        try
        {
            // The stored values are loaded on the first resume only, so edits not yet saved stay
            // when the screen comes back to the front.
            if ( !mLoaded && !TextUtils.isEmpty(mRemindID) )
            {
                RemindBean bean = RemindBeanSqlUtil.getInstance().searchByID(mRemindID);
                if ( bean != null )
                {
                    mRemindName = bean.getRemindName();
                    mTime = bean.getTime();
                    mFillColor = bean.getFillColor();
                    mLineColor = bean.getLineColor();
                    mStyle = bean.getStyle();
                    // The delete button is shown when the ID matches a stored record, and hidden
                    // when the lookup finds nothing.
                    mBtDel.setVisibility(View.VISIBLE);
                }
                else
                {
                    mBtDel.setVisibility(View.GONE);
                }
            }
            // A style other than 0 or 1 leaves both radio buttons as they are.
            switch ( mStyle )
            {
                case 0:
                    mBtStyle1.setChecked(true);
                    break;
                case 1:
                    mBtStyle2.setChecked(true);
                    break;
            }
            mIdFillColor.setColorFilter(mFillColor);
            mIdBorderColor.setColorFilter(mLineColor);
            // The name is put in the edit field on the first resume only, and an empty one leaves
            // it untouched, so what the user typed is not overwritten.
            if ( !mLoaded && !TextUtils.isEmpty(mRemindName) )
            {
                mIdEditName.setText(mRemindName);
            }
            mIdEditTime.setText(mTime + "毫秒");
            mIdHourglassView.setStyle(mStyle);
            mIdHourglassView.setLineColor(mLineColor);
            mIdHourglassView.setFillColor(mFillColor);
            mIdHourglassView.setTotleTime(mTime);
            // Set last, so if any step above throws, mLoaded stays false and the next resume tries
            // the load again.
            mLoaded = true;
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    private void setTitle()
    {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener()
        {
            @Override
            public void onBackClick( View v )
            {
                finish();
            }

            @Override
            public void onMenuClick( View v )
            {
                saveData();
            }

            @Override
            public void onTitleClick( View v )
            {
            }
        });
    }

    private void initView()
    {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdEditName = (MyEditView) findViewById(R.id.id_edit_name);
        mIdEditTime = (TextView) findViewById(R.id.id_edit_time);
        // Every clickable control in this screen routes to onClick, which tells them apart by view
        // ID.
        mIdEditTime.setOnClickListener(this);
        mIdBorderColor = (ImageView) findViewById(R.id.id_border_color);
        mIdFillColor = (ImageView) findViewById(R.id.id_fill_color);
        mIdHourglassView = (YYHourglassView) findViewById(R.id.id_hourglass_view);
        mIdBorderColor.setOnClickListener(this);
        mIdFillColor.setOnClickListener(this);

        mBtStyle1 = (RadioButton) findViewById(R.id.bt_style_1);
        mBtStyle2 = (RadioButton) findViewById(R.id.bt_style_2);
        mBtStyle1.setOnClickListener(this);
        mBtStyle2.setOnClickListener(this);

        mBtDel = (TextView) findViewById(R.id.bt_del);
        mBtDel.setOnClickListener(this);
    }

    @Override
    public void onClick( View v )
    {
        switch ( v.getId() )
        {
            case R.id.id_edit_time:
                // The dialog allows a decimal point, but the value is parsed as a whole number, so
                // input like "1.5" keeps the old time and shows a warning.
                EditDialogUtil.getInstance().edit(this, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, "漏斗时间", "请输入时间（毫秒）", mTime + ""
                        , new EditDialogUtil.EditMethod()
                {
                    @Override
                    public void edit( String content )
                    {
                        try
                        {
                            // If parsing fails, the exception skips the text update, so both mTime
                            // and the shown text keep their old values.
                            mTime = Long.parseLong(content);
                            mIdEditTime.setText(mTime + "毫秒");
                        }
                        catch ( Exception e )
                        {
                            ToastUtil.warning("请输入整数毫秒！");
                        }
                    }
                });

                break;
            case R.id.id_border_color:
                YYColorPickerSDK.getInstance().choseColor(this, mLineColor, true, new YYColorPickerSDK.OnColorListener()
                {
                    @Override
                    public void result( int color, String colorName )
                    {
                        // The picked colour is kept only in the field and the preview; it is
                        // stored when the user saves.
                        mLineColor = color;
                        mIdBorderColor.setColorFilter(mLineColor);
                        mIdHourglassView.setLineColor(mLineColor);
                    }
                });

                break;
            case R.id.id_fill_color:
                YYColorPickerSDK.getInstance().choseColor(this, mFillColor, true, new YYColorPickerSDK.OnColorListener()
                {
                    @Override
                    public void result( int color, String colorName )
                    {
                        mFillColor = color;
                        mIdFillColor.setColorFilter(mFillColor);
                        mIdHourglassView.setFillColor(mFillColor);
                    }
                });
                break;
            case R.id.bt_style_1:
                // The radio buttons set the style straight away, and onResume re-checks the
                // matching button from mStyle.
                mStyle = 0;
                mIdHourglassView.setStyle(mStyle);
                break;
            case R.id.bt_style_2:
                mStyle = 1;
                mIdHourglassView.setStyle(mStyle);
                break;
            case R.id.bt_del:
                // Deletes by the current ID and closes without asking for confirmation.
                RemindBeanSqlUtil.getInstance().delByID(mRemindID);
                finish();
                break;
        }
    }

    private void saveData()
    {
        // The name is read from the edit field at save time, so typed changes count even if
        // onResume never set the field.
        mRemindName = mIdEditName.getText();
        if ( TextUtils.isEmpty(mRemindName) )
        {
            ToastUtil.warning("请输入名称！");
            return;
        }
        // A new reminder whose time was never edited fails here. Only zero is rejected; a negative
        // value that parsed would pass.
        if ( mTime == 0 )
        {
            ToastUtil.warning("请设置沙漏时间！");
            return;
        }
        if ( TextUtils.isEmpty(mRemindID) )
        {
            // The generated ID is kept in mRemindID, so a second save from the same screen writes
            // with the same ID.
            mRemindID = TimeUtils.createID();
        }
        // The record is rebuilt from the current field values on every save; nothing is read back
        // from the earlier stored copy.
        RemindBeanSqlUtil.getInstance().add(new RemindBean(null, mRemindID, mRemindName, mLineColor, mFillColor,
                mStyle, mTime, 0, false, false));
        ToastUtil.success("保存成功！");

        // With mIsGDT set, the screen closes at once; otherwise finish runs from the ad callback
        // whatever isFinish reports.
        if ( ADSDK.mIsGDT )
        {
            finish();
        }
        else
        {
            ADSDK.getInstance().showAD(this, false, new ADSDK.OnADFinishListener()
            {
                @Override
                public void result( boolean isFinish )
                {
                    finish();
                }
            });
        }
    }
}
