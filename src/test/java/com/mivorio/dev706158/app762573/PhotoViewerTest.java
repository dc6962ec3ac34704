/*
 * Drives the viewer through Screens: the page that opens for an index position, a swipe to the
 * next page, the captions item on live and recreated pages, the Up button and About box, and the
 * share icon's tint. Pages are found with Screens.page and the pager through the viewer's
 * viewPager field.
 */
package com.mivorio.dev706158.app762573;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewerTest
{
    /**
     * Checks one page's title, caption and photo colour together.
     */
    private static void assertPage(View page, String title, String caption, int colour)
    {
        assertEquals(title, ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(caption, ((TextView) page.findViewById(R.id.caption)).getText().toString());
        Screens.assertColour(colour, ((ImageView) page.findViewById(R.id.photo)).getDrawable());
    }

    private static void swipeLeft(View pager)
    {
        // Makes a drag from x=300 to x=40 in 20 px steps over 300 ms, each event timed by the
        // distance moved so far, enough for the pager to go on to the next page.
        long down = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 300, y, 0));
        for (int x = 280; x >= 40; x -= 20)
        {
            // For example, x=280 is sent at down+20.
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + (300 - x), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, 40, y, 0));
        // Settling lets the page scroll finish before the current item is read.
        Screens.settle();
    }

    private static int captionVisibility(Gallery133928_Content viewer, int position)
    {
        return Screens.page(viewer, position).findViewById(R.id.caption_panel).getVisibility();
    }

    @Test
    public void showsThePhotoOfTheIndexPositionAndASwipeShowsTheNext()
    {
        Gallery133928_Content viewer = Screens.viewer(1).get();
        // The viewer opens on the page given by the index position.
        assertEquals(1, viewer.viewPager.getCurrentItem());
        assertPage(Screens.page(viewer, 1), "Green", "A placeholder photo in solid green.", Screens.GREEN);
        assertEquals("Photos", viewer.getSupportActionBar().getTitle());
        // Like the index, the viewer gets no ad view.
        assertEquals(View.GONE, viewer.findViewById(R.id.contentAdLayout).getVisibility());
        assertEquals(0, ((LinearLayout) viewer.findViewById(R.id.contentAdLayout)).getChildCount());

        swipeLeft(viewer.viewPager);
        assertEquals(2, viewer.viewPager.getCurrentItem());
        assertPage(Screens.page(viewer, 2), "Blue", "A placeholder photo in solid blue.", Screens.BLUE);
    }

    @Test
    public void withoutAnIndexPositionShowsTheFirstPhoto()
    {
        // With no position given, the viewer falls back to page 0.
        Gallery133928_Content viewer = Screens.viewer(-1).get();
        assertEquals(0, viewer.viewPager.getCurrentItem());
        assertPage(Screens.page(viewer, 0), "Red", "A placeholder photo in solid red.", Screens.RED);
    }

    @Test
    public void captionsHideAndShowOnEveryLivePageAndTheChoiceSurvivesRecreation()
    {
        ActivityController<Gallery133928_Content> controller = Screens.viewer(1);
        Gallery133928_Content viewer = controller.get();
        View panel = Screens.page(viewer, 1).findViewById(R.id.caption_panel);
        // More than one page must be live, so the test can see pages other than the shown one
        // change too.
        assertTrue(viewer.viewPager.getChildCount() > 1);

        // Runs the captions item through the toolbar's menu, as a tap would.
        Screens.bar(viewer).getMenu().performIdentifierAction(R.id.captions, 0);
        // The shown page slides its panel away; the others hide theirs at once.
        assertNotNull(panel.getAnimation());
        // Page 0, beside the shown one, is already gone.
        assertEquals(View.GONE, captionVisibility(viewer, 0));
        // Settling runs the slide animation to its end.
        Screens.settle();
        assertEquals(View.GONE, panel.getVisibility());

        // Recreation drops newInstance's fields, so only the saved state can keep the captions
        // hidden.
        controller.recreate();
        Screens.settle();
        viewer = controller.get();
        assertEquals(View.GONE, captionVisibility(viewer, 1));
        // Page 2 is checked as well, so more than the restored shown page keeps the choice.
        assertEquals(View.GONE, captionVisibility(viewer, 2));

        Screens.clickMenu(viewer, R.id.captions);
        // Showing them again reaches the shown page and its neighbour alike.
        assertEquals(View.VISIBLE, captionVisibility(viewer, 1));
        assertEquals(View.VISIBLE, captionVisibility(viewer, 0));
    }

    @Test
    public void upGoesBackToTheIndexAndAboutShowsTheAboutBox()
    {
        Gallery133928_Content viewer = Screens.viewer(2).get();
        // The viewer is not the index, so its Up button is on.
        assertTrue((viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        Screens.clickMenu(viewer, R.id.about);
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Version 1.0", Screens.text(about, android.R.id.message));

        // The Up button is the bar's navigation button.
        Toolbar bar = Screens.bar(viewer);
        // Menu actions sit inside the toolbar's own menu view, so the ImageButton among the direct
        // children is the navigation button.
        for (int i = 0; i < bar.getChildCount(); i++)
        {
            if (bar.getChildAt(i) instanceof ImageButton)
            {
                bar.getChildAt(i).performClick();
            }
        }
        Intent home = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Gallery133928.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP brings back the existing index instead of stacking a new one.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // navigateHome also finishes the viewer.
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void theShareIconIsTintedToShowOnTheBar()
    {
        Gallery133928_Content viewer = Screens.viewer(0).get();
        // The share icon must draw in white, 0xFFFFFF in RGB.
        Screens.assertColour(0xFFFFFF, Screens.bar(viewer).getMenu().findItem(R.id.share).getIcon());
    }
}
