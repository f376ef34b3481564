/*
 * Landscape variant of the platform page: it requests landscape orientation when it is created and
 * supplies the landscape adapter for the platform list. Everything else comes from PlatformPage.
 */
package sharesdk.onekeyshare.themes.classic.land;

import java.util.ArrayList;

import sharesdk.onekeyshare.OnekeyShareThemeImpl;
import sharesdk.onekeyshare.themes.classic.PlatformPage;
import sharesdk.onekeyshare.themes.classic.PlatformPageAdapter;

/* 横屏下主列表界面 */
public class PlatformPageLand extends PlatformPage {

	public PlatformPageLand(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	@Override
	public void onCreate() {
		// The orientation request runs before the base onCreate, so it is in place before the
		// parent's setup.
		requestLandscapeOrientation();
		super.onCreate();
	}

	@Override
	protected PlatformPageAdapter newAdapter(ArrayList<Object> platformList) {
		return new PlatformPageAdapterLand(this, platformList);
	}

}
