/*
 * Tests OnekeyShare's own platform page, shown as a dialog over a plain Activity. The page()
 * helper idles the looper and finds the latest dialog. It checks that the "分享到" title is visible
 * and that every grid cell shows its label whole inside the cell and the grid, then returns the
 * grid. The portrait test clicks the custom entry and then a platform, and reads the shared text
 * from the chooser intent the application receives. The landscape test checks the adapter class,
 * the column count and the requested orientation.
 */
package com.music.kuxuanmusic.actions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import sharesdk.onekeyshare.OnekeyShare;
import sharesdk.onekeyshare.themes.classic.land.PlatformPageAdapterLand;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** OnekeyShare without a platform: its platform page, custom entries and the content callback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OnekeyShareTest {

    /**
     * Field initializers run for each test method, because JUnit creates a new test instance per
     * method, so every test gets a fresh activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    /**
     * A blank 96×96 bitmap is enough for the custom entry's icon.
     */
    private final Bitmap icon = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);

    /** The page, titled, lists the platforms and a custom entry whole; the entry runs its listener, a platform gets the customised content. */
    @Test
    public void platformPage() {
        // Records the callbacks in the order they fire, so the final check also proves their
        // order.
        List<String> shared = new ArrayList<>();
        OnekeyShare share = new OnekeyShare();
        share.setTitle("标题");
        share.setText("正文");
        share.setImageUrl("http://img");
        share.setCustomerLogo(icon, "复制链接", v -> shared.add("logo"));
        // The callback records the image URL it receives and prefixes the platform name to the
        // text, e.g. "QQ" + " " + "正文".
        share.setShareContentCustomizeCallback((platform, params) -> {
            shared.add(params.getImageUrl());
            params.setText(platform.getName() + " " + params.getText());
        });
        share.show(activity);
        GridView grid = page();
        // Four columns in portrait; the landscape adapter uses six.
        assertEquals(4, grid.getNumColumns());
        // The last cell, index 5, is the custom entry; the cells before it are platforms.
        assertEquals(6, grid.getChildCount());
        assertEquals("朋友圈", ((TextView) grid.getChildAt(1)).getText().toString());
        assertEquals("复制链接", ((TextView) grid.getChildAt(5)).getText().toString());
        // Clicking the custom entry runs its listener, which adds "logo", and the dialog closes.
        grid.performItemClick(null, 5, 5);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The dialog must be shown again, because the custom click closed it.
        share.show(activity);
        // Cell 2 is the platform whose name, as the callback writes it, is "QQ".
        page().performItemClick(null, 2, 2);
        // The share goes out as a chooser started from the application context, with the real send
        // intent in EXTRA_INTENT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("QQ 正文", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("标题", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // "logo" comes first because the custom click happened before the platform share fired the
        // callback.
        assertEquals("[logo, http://img]", shared.toString());
    }

    /** In landscape the page takes its landscape form, titled with every cell whole, and asks for landscape. */
    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void landscapePage() {
        OnekeyShare share = new OnekeyShare();
        // A null listener is allowed here, because the entry is never clicked in this test.
        share.setCustomerLogo(icon, "复制链接", null);
        share.show(activity);
        GridView grid = page();
        assertTrue(grid.getAdapter() instanceof PlatformPageAdapterLand);
        assertEquals(6, grid.getNumColumns());
        // The page also asks the host activity for landscape orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    /**
     * Idling first lets the dialog's posted show and layout run, so heights and text layouts exist
     * when they are checked.
     */
    private static GridView page() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<View> views = views(dialog.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(views.stream().anyMatch(view -> view.isShown() && view.getHeight() > 0
                && view instanceof TextView && ((TextView) view).getText().toString().equals("分享到")));
        GridView grid = (GridView) views.stream().filter(view -> view instanceof GridView).findFirst().get();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView cell = (TextView) grid.getChildAt(i);
            Layout label = cell.getLayout();
            // An ellipsis count of 0 on the last line means the label is not cut short.
            assertEquals(0, label.getEllipsisCount(label.getLineCount() - 1));
            // The label's text height plus its compound padding must fit inside the cell, so no
            // text is clipped at the top or bottom.
            assertTrue(cell.getCompoundPaddingTop() + label.getHeight() + cell.getCompoundPaddingBottom() <= cell.getHeight());
            assertTrue(cell.getBottom() <= grid.getHeight());
        }
        return grid;
    }

    /**
     * Flattens the tree in pre-order into the given list and returns that same list; the
     * instanceof test in the loop condition keeps plain views from being cast.
     */
    private static List<View> views(View view, List<View> all) {
        all.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views(((ViewGroup) view).getChildAt(i), all);
        }
        return all;
    }
}
