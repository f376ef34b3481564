/*
 * A dialog that lists the ShareSDK platforms by display name. Tapping one shares the title, text,
 * link, thumbnail and music link through ShareUtils and closes the dialog. The values travel in
 * the fragment arguments set by newInstance, so they survive when the system re-creates the
 * fragment.
 */
package com.music.kuxuanmusic.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.music.kuxuanmusic.R;
import com.music.kuxuanmusic.utils.ShareUtils;
import com.music.kuxuanmusic.view.MyWrapGridView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * 分享对话框：列出分享平台，点选后通过 ShareUtils 分享到该平台。
 * 用 {@link #newInstance} 创建。
 */
public class ShareDialog extends DialogFragment {

    /**
     * These keys are written in newInstance and read back in the click handler. Both places must
     * use the same names.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_TEXT = "text";
    private static final String ARG_URL = "url";
    private static final String ARG_THUMB = "thumb";
    private static final String ARG_MUSIC_URL = "musicUrl";

    public static ShareDialog newInstance(String title, String text, String url, String thumb, String musicUrl) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_TEXT, text);
        args.putString(ARG_URL, url);
        args.putString(ARG_THUMB, thumb);
        args.putString(ARG_MUSIC_URL, musicUrl);
        ShareDialog dialog = new ShareDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share, container, false);
        MyWrapGridView gvShare = (MyWrapGridView) view.findViewById(R.id.gv_share);

        // labels[i] is built from platforms[i], so a grid position indexes the platform array
        // directly.
        final Platform[] platforms = ShareSDK.getPlatformList(getActivity());
        String[] labels = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            labels[i] = getLabel(platforms[i].getName());
        }
        gvShare.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.item_share, labels));
        gvShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Bundle args = getArguments();
                // ShareUtils takes its values in a different order from newInstance: title, url,
                // thumb, text, platform name, then music link.
                ShareUtils.showOnekeyshare(getActivity(), args.getString(ARG_TITLE),
                        args.getString(ARG_URL), args.getString(ARG_THUMB), args.getString(ARG_TEXT),
                        platforms[position].getName(), args.getString(ARG_MUSIC_URL));
                dismiss();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /** 平台的中文名称，未知平台用原名 */
    public static String getLabel(String platformName) {
        // Example: "QZone" gets its Chinese label, and any name not listed is returned as it is.
        switch (platformName) {
            case "Wechat":
                return "微信";
            case "WechatMoments":
                return "朋友圈";
            case "QZone":
                return "QQ空间";
            case "SinaWeibo":
                return "新浪微博";
            default:
                return platformName;
        }
    }
}
