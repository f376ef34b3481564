/*
 * Shows the about screen, whose fixed HTML text (an app description and a red-labelled disclaimer)
 * is rendered into a TextView.
 */
package com.music.kuxuanmusic.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.music.kuxuanmusic.R;

public class AboutActivity extends BaseActivity {
    /**
     * Markup for Html.fromHtml, so the br and font tags become line breaks and red text rather
     * than showing as literal tags.
     */
    private String info = "华语音乐,免费的音乐歌曲，全部免费下载和收听。<br/><br/>" +
            "<br/><br/><font color='red'>免责声明：</font><br/>" +
            "应用内所有音乐和MV数据资源，均采集于互联网，华语音乐供娱乐使用，均可免费收听和下载。</font>";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView tv_aboat= (TextView) findViewById(R.id.tv_aboat);
        tv_aboat.setText(Html.fromHtml(info));
    }

}
