/*
 * Shows the HTML text of the "msg" extra as styled text in a padded view.
 */
package com.music.kuxuanmusic.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.music.kuxuanmusic.utils.DeviceUtil;

/**
 * Shows the push message (the "msg" extra, HTML) as styled text.
 */
public class UserNotifyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tvMsg = new TextView(this);
        // The 16 dp padding is converted to pixels; setTextSize(16) is in sp, the default unit of
        // that method.
        int padding = DeviceUtil.dpToPx(16);
        tvMsg.setPadding(padding, padding, padding, padding);
        tvMsg.setTextSize(16);
        tvMsg.setText(Html.fromHtml(getIntent().getStringExtra("msg")));
        setContentView(tvMsg);
    }
}
