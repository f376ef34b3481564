/*
 * Gives the landscape platform grid six columns per row and leaves everything else to
 * PlatformPageAdapter.
 */
package sharesdk.onekeyshare.themes.classic.land;

import java.util.ArrayList;

import sharesdk.onekeyshare.themes.classic.PlatformPage;
import sharesdk.onekeyshare.themes.classic.PlatformPageAdapter;

/* 横屏下的平台宫格适配器：每行更多列 */
public class PlatformPageAdapterLand extends PlatformPageAdapter {

	public PlatformPageAdapterLand(PlatformPage page, ArrayList<Object> platformList) {
		super(page, platformList);
	}

	@Override
	public int getNumColumns() {
		return 6;
	}

}
