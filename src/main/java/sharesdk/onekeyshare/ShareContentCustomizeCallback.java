/*
 * Callback that receives a platform together with its share parameters object.
 */
package sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * 分享内容定制回调
 */
public interface ShareContentCustomizeCallback {

	public void onShare(Platform platform, Platform.ShareParams paramsToShare);

}
