/*
 * Tests "set as wallpaper" from the index long-press and from the viewer's menu and long-press.
 * With storage permission, the photo is copied under Pictures through a MediaStore insert and
 * offered to "Set as" apps. If no such app resolves, the system picker opens, and if there is no
 * picker either, WallpaperManager sets the photo. Further tests cover asking for permission, with
 * and without a rationale, and devices that block wallpapers.
 */
package com.mivorio.dev706158.app762573;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    private File insertedCopy(int insert)
    {
        // The shadow resolver records every insert; the DATA value is the path of the copy the app
        // wrote.
        return new File(shadowOf(app.getContentResolver()).getInsertStatements().get(insert)
                .getContentValues().getAsString(MediaStore.Images.Media.DATA));
    }

    /** The "Set as" chooser for ACTION_ATTACH_DATA on the MediaStore address, with both grants. */
    private static void assertSetAsChooser(Intent chooser)
    {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        // The mask keeps only the two grant bits, so other flags on the intent do not affect the
        // check.
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        assertEquals(grants, attach.getFlags() & grants);
    }

    private View viewerPhoto(Gallery133928_Content viewer)
    {
        return Screens.page(viewer, viewer.viewPager.getCurrentItem()).findViewById(R.id.photo);
    }

    @Test
    public void fromTheIndexThePhotoIsCopiedUnderAFreeNameAndOfferedToSetAsApps() throws Exception
    {
        // Permission is granted before launching, so the copy goes ahead without asking.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        Gallery133928 index = Screens.launch().get();
        assertTrue(Screens.choose(Screens.longPress(Screens.cell(index, 1)), R.string.photo_context_menu_wallpaper));
        assertSetAsChooser(shadowOf(index).getNextStartedActivity());

        File copy = insertedCopy(0);
        assertEquals("wallpaper.jpg", copy.getName());
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The copy sits one folder below the public Pictures directory.
        assertEquals(pictures, copy.getParentFile().getParentFile());
        assertArrayEquals(Screens.read(app.getAssets().open("Gallery133928/gallery_762573_706158_133928/green.jpg")),
                Files.readAllBytes(copy.toPath()));

        assertTrue(Screens.choose(Screens.longPress(Screens.cell(index, 1)), R.string.photo_context_menu_wallpaper));
        // wallpaper.jpg already exists after the first copy, so the second copy of the same photo
        // is named wallpaper1.jpg.
        assertEquals("wallpaper1.jpg", insertedCopy(1).getName());
    }

    /** The index, with the photo file entry at position 1 read from resources as an empty string. */
    public static class IndexWithAnEmptyPhoto extends Gallery133928
    {
        /**
         * Cached so that every call returns the same Resources with the override.
         */
        private Resources resources;

        @Override
        public Resources getResources()
        {
            Resources base = super.getResources();
            if (resources == null)
            {
                // Built from the base's assets, metrics and configuration, so only getStringArray
                // behaves differently.
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration())
                {
                    @Override
                    public String[] getStringArray(int id)
                    {
                        String[] entries = super.getStringArray(id);
                        if (id == R.array.Gallery133928_photo_files)
                        {
                            entries[1] = new String();
                        }
                        return entries;
                    }
                };
            }
            return resources;
        }
    }

    @Test
    public void aPhotoWithAnEmptyFileEntryOffersNothingToSet()
    {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Built directly rather than through the launcher intent, because the subclass is not in
        // the manifest; a single settle stands in for waiting on the thumbnails.
        Gallery133928 index = Robolectric.buildActivity(IndexWithAnEmptyPhoto.class).setup().get();
        Screens.settle();
        assertTrue(Screens.choose(Screens.longPress(Screens.cell(index, 1)), R.string.photo_context_menu_wallpaper));
        // Neither a started activity nor an insert is expected for the empty entry.
        assertNull(shadowOf(index).getNextStartedActivity());
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void fromTheViewerMenuWithNoSetAsAppTheSystemPickerOpens()
    {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Makes starting an intent that nothing resolves fail, so only the picker registered below
        // is available.
        shadowOf(app).checkActivities(true);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "android";
        picker.activityInfo.name = "WallpaperPicker";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);

        Gallery133928_Content viewer = Screens.viewer(2).get();
        Screens.clickMenu(viewer, R.id.set_as_wallpaper);
        // With no "Set as" app, the app starts the system wallpaper picker.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
    }

    @Test
    public void fromTheViewerLongPressWithNoAppNorPickerWallpaperManagerSetsIt()
    {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Nothing is registered this time, so neither a "Set as" app nor the picker resolves.
        shadowOf(app).checkActivities(true);
        Gallery133928_Content viewer = Screens.viewer(0).get();
        assertTrue(Screens.choose(Screens.longPress(viewerPhoto(viewer)), R.string.photo_context_menu_wallpaper));

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(app);
        // The bitmap given to WallpaperManager must be the red photo of viewer page 0.
        Screens.assertColour(Screens.RED, new BitmapDrawable(app.getResources(),
                shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM)));
        // The success toast is expected only after the ACTION_WALLPAPER_CHANGED broadcast, so the
        // test sends it.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Screens.settle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutPermissionItIsAskedAfterTheRationaleAndGrantingFinishesTheJob()
    {
        // Permission is not granted, and the rationale has to be shown before asking.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        Gallery133928 index = Screens.launch().get();

        // Cancel drops the request; OK makes it.
        Screens.choose(Screens.longPress(Screens.cell(index, 2)), R.string.photo_context_menu_wallpaper);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request), Screens.text(rationale, android.R.id.message));
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.settle();
        // Cancelling the rationale must not request the permission.
        assertNull(shadowOf(index).getLastRequestedPermission());

        Screens.choose(Screens.longPress(Screens.cell(index, 2)), R.string.photo_context_menu_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        ShadowActivity.PermissionsRequest request = shadowOf(index).getLastRequestedPermission();
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Robolectric records the request as a started activity; removing it here lets the chooser
        // be the next start.
        shadowOf(index).getNextStartedActivity(); // the system's permission dialog

        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Grants the permission and then delivers the result by hand; the job that was waiting
        // must go on to the chooser.
        index.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertSetAsChooser(shadowOf(index).getNextStartedActivity());
    }

    @Test
    public void withoutRationaleTheViewerAsksAtOnce()
    {
        // No rationale is set and the permission is not granted, so the menu action requests it
        // straight away.
        Gallery133928_Content viewer = Screens.viewer(1).get();
        Screens.clickMenu(viewer, R.id.set_as_wallpaper);
        ShadowActivity.PermissionsRequest request = shadowOf(viewer).getLastRequestedPermission();
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        shadowOf(viewer).getNextStartedActivity(); // the system's permission dialog

        viewer.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        // A denial must leave nothing started.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void aDeviceThatBlocksWallpapersOffersNoWallpaperItem()
    {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(app);
        // Round 0 is not supported but allowed; round 1 is supported but not allowed.
        for (int blocked = 0; blocked < 2; blocked++)
        {
            // Not supported, then not allowed.
            shadowOf(wallpaperManager).setIsWallpaperSupported(blocked == 1);
            shadowOf(wallpaperManager).setIsSetWallpaperAllowed(blocked == 0);

            Gallery133928 index = Screens.launch().get();
            // choose is false because the menu has no wallpaper item at all.
            assertFalse(Screens.choose(Screens.longPress(Screens.cell(index, 0)), R.string.photo_context_menu_wallpaper));
            Gallery133928_Content viewer = Screens.viewer(0).get();
            assertFalse(Screens.hasMenuItem(viewer, R.id.set_as_wallpaper));
            assertFalse(Screens.choose(Screens.longPress(viewerPhoto(viewer)), R.string.photo_context_menu_wallpaper));
            // Share is still offered, which shows that the menu was built.
            assertTrue(Screens.hasMenuItem(viewer, R.id.share));
        }
    }
}
