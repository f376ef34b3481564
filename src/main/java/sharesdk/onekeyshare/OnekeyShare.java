/*
 * Collects share content into one ShareParams, and on show hands it, with the custom logos and the
 * callback, to an OnekeyShareThemeImpl. A named platform that ShareSDK returns is shared to
 * directly. Otherwise PlatformPage, or PlatformPageLand in landscape, lists the platforms and
 * logos and shares the one that is tapped.
 */
package sharesdk.onekeyshare;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import sharesdk.onekeyshare.themes.classic.PlatformPage;
import sharesdk.onekeyshare.themes.classic.land.PlatformPageLand;

/**
 * 快捷分享入口：设置分享内容后调用 {@link #show(Context)}。
 * 指定了平台时直接分享到该平台，否则显示平台列表。
 */
public class OnekeyShare {

	/**
	 * Filled by the setters; the impl copies it into fresh params for each platform it shares to.
	 */
	private final Platform.ShareParams params = new Platform.ShareParams();
	/**
	 * Each setCustomerLogo call appends, so the same label can appear more than once.
	 */
	private final ArrayList<CustomerLogo> customerLogos = new ArrayList<CustomerLogo>();
	private ShareContentCustomizeCallback customizeCallback;
	/**
	 * Null or empty means the list is shown.
	 */
	private String platform;

	/** 关闭 SSO 授权（替代 SDK 没有授权流程，无操作） */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		params.setTitle(title);
	}

	public void setTitleUrl(String titleUrl) {
		params.setTitleUrl(titleUrl);
	}

	public void setText(String text) {
		params.setText(text);
	}

	/** 是否直接分享；这里没有编辑页，分享总是直接进行 */
	public void setSilent(boolean silent) {
	}

	public void setMusicUrl(String musicUrl) {
		params.setMusicUrl(musicUrl);
	}

	public void setImageUrl(String imageUrl) {
		params.setImageUrl(imageUrl);
	}

	public void setImagePath(String imagePath) {
		params.setImagePath(imagePath);
	}

	public void setUrl(String url) {
		params.setUrl(url);
	}

	/** 要分享到的平台名称，如 "Wechat" */
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/** 在平台列表后加一个自定义图标 */
	public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
		CustomerLogo customerLogo = new CustomerLogo();
		customerLogo.logo = logo;
		customerLogo.label = label;
		customerLogo.listener = listener;
		customerLogos.add(customerLogo);
	}

	/** 分享前按平台修改分享内容 */
	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	public void show(Context context) {
		// The impl keeps these same objects rather than copies, so setters called after show still
		// change what a later tap shares.
		OnekeyShareThemeImpl impl = new OnekeyShareThemeImpl(context, params, customerLogos,
				customizeCallback);
		if (!TextUtils.isEmpty(platform)) {
			// When getPlatform gives null, the list is shown instead.
			Platform target = ShareSDK.getPlatform(context, platform);
			if (target != null) {
				impl.share(target);
				return;
			}
		}
		// 未指定平台（或名称未知）时显示平台列表，横屏用横屏布局
		PlatformPage page;
		if (context.getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE) {
			page = new PlatformPageLand(impl);
		} else {
			page = new PlatformPage(impl);
		}
		// Builds the dialog and shows it at once.
		page.onCreate();
	}

}
