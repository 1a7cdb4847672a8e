// Stand-in for the maker's view library (com.brabevel.yyviewsdklibrary): a title bar with a back
// word, a title and a menu word, each set from the layout (tb_back, tb_title, tb_menu).
package com.brabevel.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevel.yyviewsdklibrary.R;

public class TitleBarView extends LinearLayout {
    private final TextView mBack, mTitle, mMenu;

    public interface onItemClickListener {
        void onBackClick(android.view.View v);

        void onMenuClick(android.view.View v);

        void onTitleClick(android.view.View v);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(255, 152, 0));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        String back = a.getString(R.styleable.TitleBarView_tb_back);
        mBack = addText(TextUtils.isEmpty(back) ? "返回" : back, 0);
        mTitle = addText(a.getString(R.styleable.TitleBarView_tb_title), 1);
        mMenu = addText(a.getString(R.styleable.TitleBarView_tb_menu), 0);
        a.recycle();
    }

    private TextView addText(String text, int weight) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(17);
        view.setGravity(Gravity.CENTER);
        view.setPadding(32, 0, 32, 0);
        addView(view, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.MATCH_PARENT, weight));
        return view;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setOnItemClickListener(final onItemClickListener listener) {
        mBack.setOnClickListener(listener::onBackClick);
        mTitle.setOnClickListener(listener::onTitleClick);
        mMenu.setOnClickListener(listener::onMenuClick);
    }
}
