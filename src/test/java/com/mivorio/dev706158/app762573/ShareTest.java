/*
 * Checks sharing in two ways. Every share entry point, the index long-press and the viewer's menu
 * action and long-press, must start a chooser that wraps an ACTION_SEND of a JPEG content URI. The
 * app's content provider must give other apps the asset's bytes, type, name and size, and must
 * refuse names it does not know.
 */
package com.mivorio.dev706158.app762573;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileNotFoundException;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest
{
    /**
     * Provider authority followed by the asset folder; a photo's file name is appended to it.
     */
    private static final String PHOTOS = "content://com.mivorio.dev706158.app762573.provider.FileAssetProvider/Gallery133928/gallery_762573_706158_133928/";

    private static void assertSharesPhoto(Intent chooser, String photo)
    {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse(PHOTOS + photo), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareFromTheIndexLongPressAndTheViewersActionAndLongPress()
    {
        Gallery133928 index = Screens.launch().get();
        // Cell 1 shares green.jpg, and viewer page 2 shares blue.jpg from both its menu and its
        // long-press.
        assertTrue(Screens.choose(Screens.longPress(Screens.cell(index, 1)), R.string.photo_context_menu_share));
        // getNextStartedActivity removes the intent it returns, so each check consumes exactly one
        // start.
        assertSharesPhoto(shadowOf(index).getNextStartedActivity(), "green.jpg");

        Gallery133928_Content viewer = Screens.viewer(2).get();
        Screens.clickMenu(viewer, R.id.share);
        assertSharesPhoto(shadowOf(viewer).getNextStartedActivity(), "blue.jpg");
        assertTrue(Screens.choose(Screens.longPress(Screens.page(viewer, 2).findViewById(R.id.photo)), R.string.photo_context_menu_share));
        assertSharesPhoto(shadowOf(viewer).getNextStartedActivity(), "blue.jpg");
    }

    @Test
    public void anotherAppReadsASharedPhotoThroughTheProvider() throws IOException
    {
        ContentResolver resolver = Screens.context().getContentResolver();
        Uri photo = Uri.parse(PHOTOS + "green.jpg");
        assertEquals("image/jpeg", resolver.getType(photo));
        byte[] bytes = Screens.read(resolver.openInputStream(photo));
        // The provider's stream has to match the asset read directly, byte for byte.
        assertArrayEquals(Screens.read(Screens.context().getAssets().open("Gallery133928/gallery_762573_706158_133928/green.jpg")), bytes);

        // A null projection asks for the provider's default columns; the row must hold the display
        // name and the same size as the bytes read.
        try (Cursor row = resolver.query(photo, null, null, null, null))
        {
            assertTrue(row.moveToFirst());
            assertEquals("green.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(bytes.length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void anUnknownPhotoCannotBeOpenedAndHasNoSize()
    {
        ContentResolver resolver = Screens.context().getContentResolver();
        Uri unknown = Uri.parse(PHOTOS + "missing.jpg");
        try
        {
            resolver.openInputStream(unknown);
            fail();
        }
        catch (FileNotFoundException e)
        {
            // The exception message has to be exactly "Unable to open " followed by the URI.
            assertEquals("Unable to open " + unknown, e.getMessage());
        }
        try (Cursor row = resolver.query(unknown, null, null, null, null))
        {
            assertTrue(row.moveToFirst());
            // An unknown photo still yields a row, but one without a SIZE column; getColumnIndex
            // returns -1 for a column that is absent.
            assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
        }
    }
}
