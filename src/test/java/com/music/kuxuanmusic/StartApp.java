/*
 * Runs the app's start sequence once, in the same order as MusicActivityTest. That order is the
 * API server, then the play service, then MusicActivity. It waits until a visible AutoLoadListView
 * has rows, then prints the title, the tab labels and the text of each visible row to standard
 * output. Finally it draws the decor view into a bitmap and writes it as a PNG. The find helper
 * walks the view tree and keeps only views that are shown, so lists and text on hidden pages are
 * left out.
 */
package com.music.kuxuanmusic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.music.kuxuanmusic.activity.MusicActivity;
import com.music.kuxuanmusic.service.PlayService;
import com.music.kuxuanmusic.widget.AutoLoadListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start: the music API replacement on this machine, the play service made by the
 * host, then the launcher activity; prints what the window shows and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * Only prints and saves; the one thing it asserts is that the waits finish within their limit.
     */
    @Test
    public void start() throws Exception {
        TestSupport.startHost();
        Robolectric.buildService(PlayService.class).create();
        final MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        final List<AutoLoadListView> lists = new ArrayList<>();
        // The list is cleared on each poll because find only appends; without the clear, entries
        // from earlier polls would pile up.
        TestSupport.waitUntil(() -> {
            lists.clear();
            find(activity.getWindow().getDecorView(), AutoLoadListView.class, lists);
            return lists.size() > 0 && lists.get(0).getChildCount() > 0;
        });
        // The sleep gives other threads half a second to finish. The waitUntil with a condition
        // that is always true then idles the main looper once, so their posted results are applied
        // before printing and drawing.
        Thread.sleep(500);
        TestSupport.waitUntil(() -> true);
        View decor = activity.getWindow().getDecorView();
        System.out.println("Title: " + activity.getTitle());
        List<TabLayout> tabs = new ArrayList<>();
        find(decor, TabLayout.class, tabs);
        for (TabLayout tab : tabs) {
            StringBuilder titles = new StringBuilder("Tabs:");
            for (int i = 0; i < tab.getTabCount(); i++) {
                // The selected tab is wrapped in brackets, for example "Tabs: A [B]" when the
                // second tab is selected.
                titles.append(i == tab.getSelectedTabPosition() ? " [" : " ").append(tab.getTabAt(i).getText())
                        .append(i == tab.getSelectedTabPosition() ? "]" : "");
            }
            System.out.println(titles);
        }
        // The first list that is shown is the one the wait above found with rows.
        ListView rows = lists.get(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            List<TextView> texts = new ArrayList<>();
            // The text views come out in tree order, so the columns of each printed row follow the
            // row layout, e.g. "Row 1: | title | artist".
            find(rows.getChildAt(i), TextView.class, texts);
            StringBuilder row = new StringBuilder("Row " + (i + 1) + ":");
            for (TextView text : texts) {
                row.append(" | ").append(text.getText());
            }
            System.out.println(row);
        }
        // The bitmap matches the decor size; NATIVE graphics mode on the class is what makes
        // draw() produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory; try-with-resources closes the stream even
        // if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
        TestSupport.stopHost();
    }

    /**
     * A pre-order, depth-first walk that includes the root view. A view is added only if it has
     * the given type and isShown() is true. The walk still descends into hidden groups, but their
     * children fail isShown() and are not added.
     */
    private static <V extends View> void find(View view, Class<V> type, List<V> found) {
        if (type.isInstance(view) && view.isShown()) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }
}
