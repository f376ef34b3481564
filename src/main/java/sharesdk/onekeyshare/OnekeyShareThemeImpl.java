/*
 * Holds the context, content, custom logos and customize callback of one share, and turns the
 * content into params for a platform when one is chosen.
 */
package sharesdk.onekeyshare;

import android.content.Context;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;

/**
 * 一次分享的状态：上下文、分享内容、自定义图标和内容定制回调。
 */
public class OnekeyShareThemeImpl {

	private final Context context;
	private final Platform.ShareParams params;
	private final ArrayList<CustomerLogo> customerLogos;
	private final ShareContentCustomizeCallback customizeCallback;

	public OnekeyShareThemeImpl(Context context, Platform.ShareParams params,
			ArrayList<CustomerLogo> customerLogos, ShareContentCustomizeCallback customizeCallback) {
		this.context = context;
		this.params = params;
		this.customerLogos = customerLogos;
		this.customizeCallback = customizeCallback;
	}

	public Context getContext() {
		return context;
	}

	public ArrayList<CustomerLogo> getCustomerLogos() {
		return customerLogos;
	}

	/** 按分享内容生成该平台的参数，经回调定制后分享 */
	public void share(Platform platform) {
		// A fresh copy for each share, so the callback's edits for one platform reach neither the
		// shared content nor another platform.
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(params.getTitle());
		sp.setTitleUrl(params.getTitleUrl());
		sp.setText(params.getText());
		sp.setImageUrl(params.getImageUrl());
		sp.setImagePath(params.getImagePath());
		sp.setUrl(params.getUrl());
		sp.setMusicUrl(params.getMusicUrl());
		// The callback runs after every field is copied, so the values it sets win.
		if (customizeCallback != null) {
			customizeCallback.onShare(platform, sp);
		}
		platform.share(sp);
	}

}
