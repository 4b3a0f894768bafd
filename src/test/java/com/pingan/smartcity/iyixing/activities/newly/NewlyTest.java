/*
 * This test opens the new-services screen only after the main screen has stored a non-empty
 * "overall_newly" value, then checks the grid built from it. The grid sits in the single child of
 * the recycler and holds three entries. Their badges show or hide the new mark, and the third
 * entry opens the web module screen.
 */
package com.pingan.smartcity.iyixing.activities.newly;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;

import app.prefs.PreferenceStore;
import app.util5.OpenModuleTest;

import org.junit.Test;

public class NewlyTest extends AppTest {

    @Test
    public void newServicesFromTheTemplate() {
        LCNewMainActivity main = OpenModuleTest.openMain();
        // The template is awaited before `NewlyActivity` opens, so the screen starts with the
        // stored value already present.
        waitFor("template", () -> !PreferenceStore.getInstance(main).getUserValue("overall_newly").isEmpty());
        NewlyActivity newly = tapModule(main, "kyx_sxfw", NewlyActivity.class);
        waitFor("grid", () -> newly.recyclerView.getChildCount() == 1);
        // There is one recycler child, and its `write_list_item_photos` grid carries all the
        // entries.
        GridView grid = (GridView) newly.recyclerView.getChildAt(0).findViewById(R.id.write_list_item_photos);
        assertEquals(3, grid.getAdapter().getCount());
        // Each entry view is built afresh from the grid's adapter, with a null convertView.
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("小区物业", ((TextView) first.findViewById(R.id.name1)).getText().toString());
        // the new mark shows until the entry's due time
        assertEquals(View.VISIBLE, first.findViewById(R.id.badge1).getVisibility());
        // The second entry's due time has passed, so its badge is GONE.
        assertEquals(View.GONE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.badge1).getVisibility());
        grid.getAdapter().getView(2, null, grid).performClick();
        assertEquals(MoudleWebActivity.class.getName(), shadowOf(newly).getNextStartedActivity().getComponent().getClassName());
    }
}
