/*
 * Lists, one per labelled line, the phone brand, model, Android release, app version name and the
 * ANDROID_ID that PhoneUtil.getIMEI returns, below a title bar whose back button closes the
 * screen.
 */
package com.drarovia.slshalou.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarovia.slshalou.R;
import com.drarovia.slshalou.Util.PhoneUtil;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;

/**
 * Debug-only screen with the user information that the feedback mail carries.
 */
public class slshalouYYUserActivity001 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold id_title_bar and id_info, both looked up below.
        setContentView(R.layout.activity_user);
        ((TitleBarView) findViewById(R.id.id_title_bar)).setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            // Menu and title taps do nothing here.
            @Override
            public void onMenuClick(View v) {
            }

            @Override
            public void onTitleClick(View v) {
            }
        });
        ((TextView) findViewById(R.id.id_info)).setText(getString(R.string.pbb) + PhoneUtil.getBrand()
                + "\n" + getString(R.string.pdn) + PhoneUtil.getModel()
                + "\n【手机版本】: Android" + PhoneUtil.getSystemVersion()
                + "\n【应用版本】:" + PhoneUtil.getAPPVersion()
                + "\n【用户信息】:" + PhoneUtil.getIMEI(this));
    }
}
