/*
 * Checks the index screen launched through Screens: three thumbnails of the red, green and blue
 * photos in a grid that fills the width, the title with no Up button, an empty and hidden ad
 * container, a tap that opens the viewer at that photo, and the About dialog.
 */
package com.mivorio.dev706158.app762573;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoIndexTest
{
    @Test
    public void launchShowsEachThumbnailInColumnsThatFillTheWidth()
    {
        Gallery133928 index = Screens.launch().get();
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        // With three photos, all on screen at once, the grid lays out one child for each.
        assertEquals(3, grid.getChildCount());
        int[] colours = {Screens.RED, Screens.GREEN, Screens.BLUE};
        for (int i = 0; i < colours.length; i++)
        {
            ImageView thumbnail = (ImageView) Screens.cell(index, i).findViewById(R.id.thumbnail);
            // Thumbnails are checked in order, so cell i must show the i-th photo.
            Screens.assertColour(colours[i], thumbnail.getDrawable());
            // 320 px wide: min(320, 470) / 3 gives 3 columns, rounded up to 4 of 80 px.
            assertEquals(80, thumbnail.getLayoutParams().width);
        }
        // The span count matches the four columns of the thumbnails.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getPaddingLeft());

        ActionBar bar = index.getSupportActionBar();
        assertEquals("Photos", bar.getTitle());
        // The index is the home screen, so Up is off.
        assertEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        LinearLayout ads = (LinearLayout) index.findViewById(R.id.contentAdLayout);
        // The ad attacher attaches nothing, so AdHelper removes the container's views and hides
        // it.
        assertEquals(View.GONE, ads.getVisibility());
        assertEquals(0, ads.getChildCount());
    }

    @Test
    public void tapOnTheSecondThumbnailOpensTheViewerOnTheSecondPhoto()
    {
        Gallery133928 index = Screens.launch().get();
        // Tapping the second cell, position 1.
        Screens.cell(index, 1).performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery133928_Content.class.getName(), started.getComponent().getClassName());
        // The viewer reads its start page from index_position; the -1 default would show up here
        // only if the extra were missing.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void aboutShowsTheAppTitleAndVersion()
    {
        Gallery133928 index = Screens.launch().get();
        Screens.clickMenu(index, R.id.about);
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog is the support AlertDialog, so its title has appcompat's id.
        assertEquals("Photo Gallery", Screens.text(about, android.support.v7.appcompat.R.id.alertTitle));
        assertEquals("Version 1.0", Screens.text(about, android.R.id.message));
    }
}
