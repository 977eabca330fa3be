/*
 * A compound view that inflates the user_item_title_subtitle layout into itself and keeps a handle
 * to its tvAccountChangePassword text view. setAccount writes the account text into that view and
 * getTvAccount reads it back as a String, so the view doubles as a small holder for the displayed
 * account.
 */
package com.callavex.dimapp.busi_mine.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callavex.dimapp.R;

public class AccountTitleView extends LinearLayout {
    private TextView tvAccountChangePassword;

    public AccountTitleView(Context context) {
        this(context, null);
    }

    public AccountTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInit(context, attrs);
    }

    private void mInit(Context context, AttributeSet attrs) {
        // The layout is attached to this LinearLayout, so findViewById on the next line finds the
        // inner text view; each setter and getter depends on that field being set here.
        LayoutInflater.from(context).inflate(R.layout.user_item_title_subtitle, this, true);
        tvAccountChangePassword = (TextView) findViewById(R.id.tvAccountChangePassword);
    }

    public void setAccount(String account) {
        tvAccountChangePassword.setText(account);
    }

    public String getTvAccount() {
        return tvAccountChangePassword.getText().toString();
    }
}
