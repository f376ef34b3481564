/*
 * Shows the share targets in a dialog grid: ShareSDK's platforms first, then the custom logos, in
 * the order the adapter gets them. A tap closes the dialog and either shares through the impl or
 * runs the logo's listener.
 */
package sharesdk.onekeyshare.themes.classic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.music.kuxuanmusic.view.MyWrapGridView;

import java.util.ArrayList;
import java.util.Collections;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import sharesdk.onekeyshare.CustomerLogo;
import sharesdk.onekeyshare.OnekeyShareThemeImpl;

/* 竖屏下主列表界面：对话框中的平台宫格，平台之后是自定义图标 */
public class PlatformPage {

	protected final OnekeyShareThemeImpl impl;

	public PlatformPage(OnekeyShareThemeImpl impl) {
		this.impl = impl;
	}

	/** 生成并显示平台列表 */
	public void onCreate() {
		Context context = impl.getContext();
		ArrayList<Object> platformList = new ArrayList<Object>();
		// Platforms and logos share one Object list; the click handler tells them apart by type.
		Collections.addAll(platformList, ShareSDK.getPlatformList(context));
		platformList.addAll(impl.getCustomerLogos());

		final PlatformPageAdapter adapter = newAdapter(platformList);
		MyWrapGridView gridView = new MyWrapGridView(context);
		gridView.setNumColumns(adapter.getNumColumns());
		gridView.setAdapter(adapter);

		final Dialog dialog = new AlertDialog.Builder(context).setTitle("分享到").setView(gridView).create();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissed first, so the share or the logo's action begins with the dialog gone.
				dialog.dismiss();
				Object item = adapter.getItem(position);
				if (item instanceof Platform) {
					impl.share((Platform) item);
				} else {
					CustomerLogo logo = (CustomerLogo) item;
					// A logo without a listener only closes the dialog.
					if (logo.listener != null) {
						logo.listener.onClick(view);
					}
				}
			}
		});
		dialog.show();
	}

	/** 上下文是 Activity 时请求横屏 */
	protected void requestLandscapeOrientation() {
		// A context that isn't an Activity is left as it is.
		Context context = impl.getContext();
		if (context instanceof Activity) {
			((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	/**
	 * Subclasses may return another adapter, whose getNumColumns sets the grid's width.
	 */
	protected PlatformPageAdapter newAdapter(ArrayList<Object> platformList) {
		return new PlatformPageAdapter(this, platformList);
	}

}
