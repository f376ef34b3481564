/*
 * Feeds the share grid one centered, single-line text cell per item, with a 40dp icon slot above
 * each label.
 */
package sharesdk.onekeyshare.themes.classic;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.music.kuxuanmusic.dialog.ShareDialog;
import com.music.kuxuanmusic.utils.DeviceUtil;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;
import sharesdk.onekeyshare.CustomerLogo;

/* 平台宫格的适配器，元素为 Platform 或 CustomerLogo */
public class PlatformPageAdapter extends BaseAdapter {

	protected final ArrayList<Object> platformList;

	public PlatformPageAdapter(PlatformPage page, ArrayList<Object> platformList) {
		this.platformList = platformList;
	}

	/** 宫格列数 */
	public int getNumColumns() {
		// Fixed at four, so 6 items make two rows, the second holding 2 cells.
		return 4;
	}

	@Override
	public int getCount() {
		return platformList.size();
	}

	@Override
	public Object getItem(int position) {
		return platformList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, since the items have no other key.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells keep the gravity, single line and padding set when they were made; only
		// the text and the icon are set each time.
		TextView cell = (TextView) convertView;
		if (cell == null) {
			cell = new TextView(parent.getContext());
			cell.setGravity(Gravity.CENTER);
			cell.setSingleLine();
			int padding = DeviceUtil.dpToPx(12);
			cell.setPadding(padding, padding, padding, padding);
		}
		Object item = getItem(position);
		// Platforms, and logos without a bitmap, get a transparent square, so every cell has the
		// same layout.
		Drawable icon = new ColorDrawable(Color.TRANSPARENT);
		if (item instanceof Platform) {
			// The label comes from ShareDialog, looked up by the platform's name.
			cell.setText(ShareDialog.getLabel(((Platform) item).getName()));
		} else {
			CustomerLogo logo = (CustomerLogo) item;
			cell.setText(logo.label);
			if (logo.logo != null) {
				icon = new BitmapDrawable(parent.getResources(), logo.logo);
			}
		}
		// 每格都留同样大小的图标位，各格同高：宫格的行高按第一格算
		int iconSize = DeviceUtil.dpToPx(40);
		// setCompoundDrawables draws with the bounds as given, so they are set first; without them
		// the icon has no size.
		icon.setBounds(0, 0, iconSize, iconSize);
		cell.setCompoundDrawables(null, icon, null, null);
		return cell;
	}

}
