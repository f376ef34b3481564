package com.music.kuxuanmusic.actions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import sharesdk.onekeyshare.OnekeyShare;
import sharesdk.onekeyshare.themes.classic.land.PlatformPageAdapterLand;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** OnekeyShare without a platform: its platform page, custom entries and the content callback. */
@RunWith(RobolectricTestRunner.class)
public class OnekeyShareTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /** The page lists the platforms and a custom entry; the entry runs its listener, a platform gets the customised content. */
    @Test
    public void platformPage() {
        List<String> shared = new ArrayList<>();
        OnekeyShare share = new OnekeyShare();
        share.setTitle("标题");
        share.setText("正文");
        share.setImageUrl("http://img");
        share.setCustomerLogo(null, "复制链接", v -> shared.add("logo"));
        share.setShareContentCustomizeCallback((platform, params) -> {
            shared.add(params.getImageUrl());
            params.setText(platform.getName() + " " + params.getText());
        });
        share.show(activity);
        GridView grid = page();
        assertEquals(4, grid.getNumColumns());
        assertEquals(6, grid.getChildCount());
        assertEquals("复制链接", ((TextView) grid.getChildAt(5)).getText().toString());
        grid.performItemClick(null, 5, 5);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        share.show(activity);
        page().performItemClick(null, 2, 2);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("QQ 正文", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("标题", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("[logo, http://img]", shared.toString());
    }

    /** In landscape the page takes its landscape form and asks for landscape. */
    @Test
    @Config(qualifiers = "land")
    public void landscapePage() {
        new OnekeyShare().show(activity);
        GridView grid = page();
        assertTrue(grid.getAdapter() instanceof PlatformPageAdapterLand);
        assertEquals(6, grid.getNumColumns());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    private static GridView page() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (GridView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }
}
