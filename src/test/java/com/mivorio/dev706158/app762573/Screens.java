/*
 * Test helpers that drive the app the way a user would, under Robolectric. launch and viewer start
 * an activity and then call settleUntil until the images they show have drawables. settleUntil
 * calls settle repeatedly, and settle alternates real sleeps with idling the main looper. The
 * menu, long-press and choose helpers each call settle after acting, so callers can check the
 * result right away. assertColour and assertNear compare colours channel by channel with a
 * tolerance.
 */
package com.mivorio.dev706158.app762573;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the tests do as a user would: launch, wait, tap menus, long-press.
 */
final class Screens
{
    /**
     * RGB values without an alpha byte; assertNear compares only the red, green and blue channels,
     * so the missing alpha never matters.
     */
    static final int RED = 0xC62828;
    static final int GREEN = 0x2E7D32;
    static final int BLUE = 0x1565C0;

    static Context context()
    {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the app from the manifest's launcher intent. */
    static ActivityController<Gallery133928> launch()
    {
        // Resolves the manifest's launcher entry, and the next line asserts that it points at the
        // index activity.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertEquals(Gallery133928.class.getName(), launch.getComponent().getClassName());
        final ActivityController<Gallery133928> controller = Robolectric.buildActivity(Gallery133928.class, launch).setup();
        // Waits until every laid-out cell's thumbnail has a drawable; a grid with no children
        // passes at once.
        settleUntil(new BooleanSupplier()
        {
            @Override
            public boolean getAsBoolean()
            {
                RecyclerView grid = (RecyclerView) controller.get().findViewById(R.id.recycler);
                for (int i = 0; i < grid.getChildCount(); i++)
                {
                    if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null)
                    {
                        return false;
                    }
                }
                return true;
            }
        });
        return controller;
    }

    /** Opens the viewer as a tap on the index does; a position of -1 leaves out the extra. */
    static ActivityController<Gallery133928_Content> viewer(int position)
    {
        Intent intent = new Intent(context(), Gallery133928_Content.class);
        if (position != -1)
        {
            intent.putExtra("index_position", position);
        }
        final ActivityController<Gallery133928_Content> controller = Robolectric.buildActivity(Gallery133928_Content.class, intent).setup();
        settleUntil(new BooleanSupplier()
        {
            @Override
            public boolean getAsBoolean()
            {
                Gallery133928_Content viewer = controller.get();
                // Only the page currently shown has to have its photo loaded.
                return ((ImageView) page(viewer, viewer.viewPager.getCurrentItem()).findViewById(R.id.photo)).getDrawable() != null;
            }
        });
        return controller;
    }

    /** Settles until the condition holds, for five seconds at the most. */
    static void settleUntil(BooleanSupplier condition)
    {
        // Each settle sleeps 20 × 20 ms of real time, so 12 rounds stay under five seconds; each
        // also advances the looper clock by 20 × 100 ms.
        for (int i = 0; i < 12 && !condition.getAsBoolean(); i++)
        {
            settle();
        }
        // Fails with no message if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    /** Runs the main loop while the image cache decodes in the background and animations end. */
    static void settle()
    {
        for (int i = 0; i < 20; i++)
        {
            try
            {
                // The real sleep gives background threads wall-clock time; idleFor then advances
                // the main looper's clock by 100 ms and runs what is due there.
                Thread.sleep(20);
            }
            catch (InterruptedException e)
            {
                // An interrupt becomes a test failure rather than a checked exception.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Reads the stream to its end and closes it. */
    static byte[] read(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Writes only the n bytes each read returned, so short reads are handled; -1 ends the
        // loop.
        for (int n; (n = in.read(buffer)) != -1; )
        {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static View cell(Gallery133928 index, int position)
    {
        // getChildAt indexes the laid-out children, so this matches the adapter position only
        // while the grid shows its first item at the top.
        return ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position);
    }

    /** The viewer's page at this position, as the pager holds it. */
    static View page(Gallery133928_Content viewer, int position)
    {
        // Casts the pager adapter's item to PhotoViewerFragment; getView is null until that
        // fragment has created its view.
        return ((PhotoViewerFragment) viewer.pagerAdapter.instantiateItem(viewer.viewPager, position)).getView();
    }

    static Toolbar bar(Activity activity)
    {
        // The Toolbar that AppCompat installs as the action bar, found by AppCompat's action_bar
        // id.
        return (Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
    }

    /** Taps an item of the action bar's menu, overflow included. */
    static void clickMenu(Activity activity, int id)
    {
        // The Menu holds overflow items as well; the call returns false, failing the assert, when
        // no item with that id is performed.
        assertTrue(bar(activity).getMenu().performIdentifierAction(id, 0));
        settle();
    }

    static boolean hasMenuItem(Activity activity, int id)
    {
        return bar(activity).getMenu().findItem(id) != null;
    }

    /** Long-presses the view and returns the context menu that opens. */
    static android.app.AlertDialog longPress(View view)
    {
        // performLongClick is true only if a listener handled it; the latest dialog is taken to be
        // the menu, and the cast fails if it is not a framework AlertDialog.
        assertTrue(view.performLongClick());
        return (android.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the context menu's item with this title; false when the menu has none. */
    static boolean choose(android.app.AlertDialog menu, int title)
    {
        ListView list = menu.getListView();
        for (int i = 0; i < list.getCount(); i++)
        {
            // Compares each list item's text with the resolved title string, so a menu whose items
            // differ only in id cannot be told apart.
            if (list.getAdapter().getItem(i).toString().equals(context().getString(title)))
            {
                // A null view is enough here: performItemClick passes the position and id to the
                // list's item click listener.
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                settle();
                return true;
            }
        }
        return false;
    }

    static void assertColour(int rgb, Drawable drawable)
    {
        // Renders at the drawable's intrinsic size; a drawable with no intrinsic size (-1) makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        // Only the centre pixel is checked.
        assertNear(rgb, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }

    static void assertNear(int rgb, int pixel)
    {
        // Each channel must differ by less than 12: 0xFF2E7D32 against GREEN passes, while
        // 0xFF3A7D32 fails on red (0x3A − 0x2E = 12). Alpha is ignored, and the failure message is
        // the pixel in hex.
        assertTrue(Integer.toHexString(pixel),
                Math.abs(Color.red(pixel) - Color.red(rgb)) < 12
                && Math.abs(Color.green(pixel) - Color.green(rgb)) < 12
                && Math.abs(Color.blue(pixel) - Color.blue(rgb)) < 12);
    }

    static String text(Dialog dialog, int id)
    {
        // Assumes the dialog has a TextView with this id; otherwise getText is called on null.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
