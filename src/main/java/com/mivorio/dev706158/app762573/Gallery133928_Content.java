/*
 * Shows the photo assets listed in a string array as pages of a ViewPager, where PhotoPagerAdapter
 * builds each page as a PhotoViewerFragment from matching file, title and caption entries.
 * Options-menu and context-menu actions toggle captions, share the current photo through a
 * chooser, or set it as wallpaper after a storage-permission check. Setting a wallpaper copies the
 * asset into the public pictures folder, registers the copy with the media store and opens the
 * system Set-as chooser. When no chooser is available, it writes the asset stream straight to
 * WallpaperManager. The captionsVisible flag is shared by the adapter, the page callbacks and the
 * menus, and it is saved in the instance state. The wallpaperPending flag links a direct wallpaper
 * write to the wallpaper-changed receiver.
 */
package com.mivorio.dev706158.app762573;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * This activity presents a selection of stored photos in a ViewPager.
 * User can scroll through the photos, share them and optionally set them as a wallpaper.
 * The activity itself is mainly responsible for managing user actions (share, set as wallpaper etc).
 * Displays photo captions and adds an ad layout below the photos.
 * Also handles setting the wallpaper on older devices that have no chooser for it.
 */
public class Gallery133928_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
	/**
	 * The three string arrays are read by the same position. The title and caption arrays
	 * therefore need at least as many entries as the file array, or getItem throws an index error.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		// Weak references to the created fragments, by position, so their captions can be updated
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public int getCount()
		{
			// The page count comes from the file array alone and is re-read from resources on each
			// call.
			return getResources().getStringArray(R.array.Gallery133928_photo_files).length;
		}

		@Override
		public Fragment getItem(int position)
		{
			Fragment frag = null;
			Resources r = getResources();
			if (r != null)
			{
				String[] photoAssetFiles = r.getStringArray(R.array.Gallery133928_photo_files);
				String[] photoTitles = r.getStringArray(R.array.Gallery133928_photo_titles);
				String[] photoCaptions = r.getStringArray(R.array.Gallery133928_photo_captions);
				if (photoAssetFiles != null && photoTitles != null && photoCaptions != null)
				{
					// The asset path joins the fixed gallery folder with the file name, the same
					// prefix getPhotoPath uses. captionsVisible is read at creation, so a newly
					// built page starts in the current caption state.
					frag = PhotoViewerFragment.newInstance("Gallery133928/gallery_762573_706158_133928/" + photoAssetFiles[position], photoTitles[position], photoCaptions[position], captionsVisible, imageCache);
				}
			}

			return frag;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// FragmentStatePagerAdapter returns the fragment it already holds for a position when
			// there is one. This is why setCaptionVisible can call this method to reach a live
			// page.
			Object o = super.instantiateItem(container, position);
			if (o != null)
			{
				PhotoViewerFragment newFrag = (PhotoViewerFragment) o;
				// The old reference for the position is cleared before being replaced, so
				// fragmentRefs keeps at most one entry per position.
				WeakReference<Fragment> oldFrag = fragmentRefs.get(position);
				if (oldFrag != null)
				{
					oldFrag.clear();
				}

				fragmentRefs.put(position, new WeakReference<Fragment>(newFrag));
			}

			return o;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);
			// The entry stays in the map but its referent is cleared. onOptionsItemSelected then
			// gets null for a destroyed page and skips it.
			WeakReference<Fragment> oldFrag = fragmentRefs.get(position);
			if (oldFrag != null)
			{
				oldFrag.clear();
			}
		}
	}

	/**
	 * Shows the success toast only while wallpaperPending is set by a direct WallpaperManager
	 * write from this activity. It then resets the flag so that later wallpaper changes produce no
	 * toast.
	 */
	final private class WallpaperChangedReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	protected boolean shouldShowAds()
	{
		return featureGate.shouldShowAds(this, "none");
	}

	@Override
	protected void loadContentView()
	{
		setContentView(R.layout.photo_main);
	}

	@Override
	protected int getThemeStyle()
	{
		// The unpinned detail themes are swapped for their pinned counterparts, and any other
		// theme passes through unchanged.
		int resource = super.getThemeStyle();
		if (resource == R.style.DetailOverrides_UnpinnedWithBackgroundImage) resource = R.style.DetailOverrides_PinnedWithBackgroundImage;
		else if (resource == R.style.DetailOverrides_UnpinnedNoImage) resource = R.style.DetailOverrides_PinnedNoImage;

		return resource;
	}

	int lastPosition = -1;
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager viewPager;
	/**
	 * When true, onCreate opens the pager on the page index passed in the launching intent.
	 */
	private boolean useIntentIndex = true;
	/**
	 * When the device check reports a restriction, both menus leave out the wallpaper action and
	 * setWallpaper does nothing.
	 */
	private boolean wallpaperAllowed = !DeviceCheck.isRestricted();
	private boolean shareAllowed = true;
	private static MivorioActivity.ActivityHelper featureGate = new MivorioActivity.ActivityHelper();
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
	/**
	 * The flag is read by new pages in getItem, flipped by the captions menu item, and saved under
	 * CaptionState across recreation.
	 */
	private boolean captionsVisible = true;
	private ImageCache imageCache = null;

	// Copies the photo asset into the public pictures folder and returns the file Uri of the copy
	private Uri prepareImageUri(int position, boolean isWallpaper)
	{
		File file = null;
		String photoPath = getPhotoPath(position);
		if (photoPath != "")
		{
			Uri assetUri = Uri.parse(photoPath);
			if (assetUri != null)
			{
				String fileName = assetUri.getLastPathSegment();
				// The extension keeps its dot; for example, sunset.png gives .png.
				String fileExt = fileName.substring(fileName.lastIndexOf("."));
				if (isWallpaper)
				{
					// For a wallpaper the base name becomes wallpaper while the photo's extension
					// is kept. Repeated saves therefore become wallpaper.png, wallpaper1.png and
					// so on through buildUniqueFileUri.
					if (fileName != null && !"".equals(fileName))
					{
						fileExt = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
					else
					{
						fileName = "wallpaper";
						fileExt = ".jpg";
					}
				}
				else if (fileName == null || "".equals(fileName))
				{
					fileName = "image";
					fileExt = ".jpg";
				}

				File folder;
				// getExternalStoragePublicDirectory exists from FROYO on; earlier versions build
				// the same Pictures subfolder path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "My Little Pony Wallpapers");
				}
				else
				{
					folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "My Little Pony Wallpapers");
				}

				if (!folder.exists())
				{
					folder.mkdirs();
				}

				String folderPath = folder.getAbsolutePath();
				if (folderPath != null)
				{
					folderPath = buildUniqueFileUri(folderPath, fileName, fileExt);
				}

				Uri fileUri;
				if (folderPath != null)
				{
					fileUri = Uri.parse(folderPath);
					if (fileUri != null)
					{
						file = new File(fileUri.getPath());
					}
				}
				else
				{
					fileUri = null;
				}

				if (file != null)
				{
					try
					{
						// openFd only works for assets stored uncompressed in the package; for any
						// other asset it throws and this method returns null.
						copyAsset(getResources().getAssets().openFd(photoPath), file);
						// The scan broadcast asks the system to index the new file. setWallpaper
						// still inserts a media-store row itself when its query finds none.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
					}
					catch (IOException e)
					{
						e.printStackTrace();
						// A failed copy leaves no file behind and no Uri to offer.
						file.delete();
						return null;
					}
				}

				return fileUri;
			}
		}

		return null;
	}

	@Override
	protected String getActivityTitle()
	{
		return getString(R.string.Gallery133928_activity_title);
	}

	@Override
	protected String getActivityType()
	{
		return "Photo";
	}

	private static String buildUniqueFileUri(String folderPath, String fileName, String fileExt)
	{
		String fullPath = fileName + fileExt;
		File file = new File(folderPath, fullPath);
		int i = 0;
		while (file.exists())
		{
			i++;
			fullPath = fileName + i + fileExt;
			file = new File(folderPath, fullPath);
		}

		return "file://" + folderPath + File.separator + fullPath;
	}

	@Override
	protected boolean hasBackButton()
	{
		return true;
	}

	@Override
	public void onPageSelected(int position)
	{
		// Once a page settles, this resets the pager's pendingTarget and reapplies the shared
		// caption state to the selected page.
		viewPager.pendingTarget = null;
		setCaptionVisible(position, captionsVisible, false);
	}

	@Override
	public String[] getSubActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/**
	 * Updates the page at position and the one after it. A position past the last page is skipped by
	 * setCaptionVisible.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		setCaptionVisible(position, captionsVisible, false);
		setCaptionVisible(position + 1, captionsVisible, false);
	}

	/**
	 * Positions outside 0 to count minus one are ignored. The adapter's instantiateItem is used
	 * only to reach the page's fragment, and it also records that fragment in fragmentRefs.
	 */
	private void setCaptionVisible(int position, boolean visible, boolean animate)
	{
		if (position >= 0 && position < pagerAdapter.getCount())
		{
			PhotoViewerFragment frag = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
			if (frag != null)
			{
				frag.setCaptionVisible(visible, animate);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	// Copies an asset to the given file.
	private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File toPath) throws IOException
	{
		OutputStream result = null;
		InputStream in = null;
		try
		{
			// Copies the asset in 8192-byte chunks until read returns -1. Both streams are closed
			// in finally, and an IOException from the copy or from closing is logged and rethrown,
			// so prepareImageUri deletes the partial file and returns null.
			final int bufferSize = 8192;
			byte[] buffer = new byte[bufferSize];
			in = new BufferedInputStream(assetFileDescriptor.createInputStream());

			result = new BufferedOutputStream(new FileOutputStream(toPath));

			while (true)
			{
				int count = in.read(buffer);
				if (count == -1)
				{
					break;
				}

				result.write(buffer, 0, count);
			}
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			try
			{
				if (in != null)
				{
					in.close();
				}

				if (result != null)
				{
					result.close();
				}
			}
			catch (IOException ex1)
			{
				ex1.printStackTrace();
				throw ex1;
			}
		}
	}

	/**
	 * Returns null when sharing is off or the position has no photo path. Otherwise it returns a
	 * chooser wrapping ACTION_SEND. Its stream Uri is the provider authority followed by the asset
	 * path, e.g. .../FileAssetProvider/Gallery133928/gallery_762573_706158_133928/photo.jpg.
	 */
	private Intent createShareIntent(int position)
	{
		Intent shareIntent = null;
		if (shareAllowed)
		{
			Intent baseIntent = null;
			if (shareAllowed)
			{
				baseIntent = new Intent(Intent.ACTION_SEND);
				baseIntent.setType("image/jpeg");

				Uri imageUri = null;

				String photoPath = getPhotoPath(position);
				if (photoPath != null && photoPath != "")
				{
					imageUri = Uri.parse("content://com.mivorio.dev706158.app762573.provider.FileAssetProvider/" + photoPath);
				}

				if (imageUri != null)
				{
					baseIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
				}
				else
					baseIntent = null;
			}

			if (baseIntent != null)
			{
				String chooserTitle = getString(R.string.share_using);
				shareIntent = Intent.createChooser(baseIntent, chooserTitle);
			}
		}

		return shareIntent;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null)
		{
			// Items are removed rather than hidden, so the captions toggle and the wallpaper entry
			// are absent whenever their flags are off.
			if (!captionsDefault)
			{
				menu.removeItem(R.id.captions);
			}

			if (!wallpaperAllowed)
			{
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		// Share wants to be shown as an actionbar icon if possible
		if (shareAllowed)
		{
			// Share is added in code after inflation and pinned to the action bar with its own
			// icon.
			MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (shareItem != null)
			{
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if (shareItem != null)
				{
					shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					shareItem.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = true;
		switch (item.getItemId())
		{
			case R.id.captions:
			{
				captionsVisible = !captionsVisible;

				// The selected page animates its caption change, while every other page still
				// alive in fragmentRefs switches without animation. Pages created later pick up
				// captionsVisible in getItem.
				int selectedPage = viewPager.getCurrentItem();
				setCaptionVisible(selectedPage, captionsVisible, true);

				for (int i = 0; i < pagerAdapter.getCount(); i++)
				{
					WeakReference<Fragment> fragRef = pagerAdapter.fragmentRefs.get(i);
					Fragment frag = (fragRef != null) ? fragRef.get() : null;
					if (i != selectedPage && frag != null)
					{
						PhotoViewerFragment pvf = (PhotoViewerFragment) frag;
						pvf.setCaptionVisible(captionsVisible, false);
					}
				}
				break;
			}

			case R.id.set_as_wallpaper:
			{
				checkPermissionAndSetWallpaper();
				break;
			}

			case R.id.share:
			{
				// Shares whatever page the pager currently shows.
				int currentPage = viewPager.getCurrentItem();

				Intent intent = createShareIntent(currentPage);
				startActivity(intent);
				break;
			}

			default:
			{
				result = super.onOptionsItemSelected(item);
				break;
			}
		}

		return result;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);

		// The group id selects the action in onContextItemSelected: group 1 is wallpaper and group
		// 3 is share. Every item uses item id 0.
		if (wallpaperAllowed)
		{
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}

		if (shareAllowed)
		{
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean result = true;
		int currentPage = viewPager.getCurrentItem();
		if (currentPage != -1)
		{
			switch (item.getGroupId())
			{
				case 1:
					if (wallpaperAllowed)
					{
						checkPermissionAndSetWallpaper();
					}
					break;

				// No item in group 2 is added by onCreateContextMenu, so this case does nothing.
				case 2:
					break;

				case 3:
				{
					if (shareAllowed)
					{
						// Share the selected item
						Intent intent = createShareIntent(currentPage);
						if (intent != null)
						{
							startActivity(intent);
						}
					}
					break;
				}
				default:
					result = super.onContextItemSelected(item);
					break;
			}
		}
		else
			result = super.onContextItemSelected(item);

		return result;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
		{
			// The key matches onSaveInstanceState, and captions stay visible when the key is
			// absent.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (outState != null)
		{
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initViews();
		// A saved caption state takes precedence over captionsDefault, so recreating the activity
		// keeps the user's toggle.
		if(savedInstanceState != null)
		{
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		else
			captionsVisible = captionsDefault;

		// The cache is obtained before the adapter exists because getItem passes it to every page.
		imageCache = ImageCache.getInstance(this);

		// Listen for wallpaper change events so we can let the user know their wallpaper has been set successfully
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// The receiver is registered here and unregistered in onDestroy, so it is active for the
		// whole life of the activity.
		registerReceiver(wallpaperReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		viewPager = findViewById(R.id.pager);
		// Converts 16 dp into pixels for the screen density; for example, a density of 2.0 gives
		// 32 px between pages.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		if (useIntentIndex)
		{
			Intent intent = getIntent();
			int position = -1;
			Bundle extras = intent.getExtras();
			if (extras != null)
			{
				String intentIndex = "index_position";
				position = extras.getInt(intentIndex, -1);
			}
			// An index_position extra jumps to that page without animation. Without the extra, the
			// pager stays on its first page.
			if (position != -1)
			{
				viewPager.setCurrentItem(position, false);
			}
		}

		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdHelper.setupAdLayout(this, adLayout,  AdSettings.Position.CONTENT);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	private String getPhotoPath(int position)
	{
		String photoFileName = "";
		Resources r = getResources();
		if (r != null)
		{
			String[] photoFilenames = r.getStringArray(R.array.Gallery133928_photo_files);
			// Returns an asset path under the gallery folder, or an empty string for an
			// out-of-range position or a blank array entry. Callers check for that empty result
			// before using the path.
			if (position >= 0 && position < photoFilenames.length && !"".equals(photoFilenames[position]))
			{
				photoFileName = "Gallery133928/gallery_762573_706158_133928/" + photoFilenames[position];
			}
		}

		return photoFileName;
	}

	/*
		Sets the photo at the given position as wallpaper, through the system "Set as" chooser where possible
		and otherwise straight from the asset stream.
		*/
	private void setWallpaper(int position)
	{
		Uri imageUri = null;

		if (wallpaperAllowed)
		{
			// The chooser path runs on GINGERBREAD and later, or when WallpaperSupport reports a
			// chooser. Otherwise the asset is written straight to WallpaperManager below.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.isChooserSupported())
			{
				if (wallpaperAllowed)
				{
					String photoPath = getPhotoPath(position);
					if (photoPath != null && photoPath != "")
					{
						// wallpaperAllowed is always true inside this branch, so the copy is named
						// as a wallpaper file. A null Uri means the copy failed, and the user sees
						// the failure toast.
						Uri fileUri = prepareImageUri(position, wallpaperAllowed);
						if (fileUri == null)
						{
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							return;
						}

						// Store image into media content provider...

						ContentResolver cr = getContentResolver();
						File file = new File(fileUri.getPath());
						String imagePath = file.getAbsolutePath();
						// Looks for an existing media-store row whose DATA column equals the
						// copied file's path. A match yields a content Uri ending in its id, e.g.
						// .../images/media/42; with no match and an existing file, a new row is
						// inserted.
						Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{imagePath}, null);
						if (cursor != null && cursor.moveToFirst())
						{
							int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));

							Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
							imageUri = Uri.withAppendedPath(baseUri, String.valueOf(imageId));
						}
						else
						{
							if (file.exists())
							{
								ContentValues values = new ContentValues();
								values.put(MediaStore.Images.Media.DATA, imagePath);
								imageUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
							}
						}
						if (cursor != null)
						{
							cursor.close();
						}

						// Invoke the Set as intent that will now work


						if (imageUri != null)
						{
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(imageUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							// The read and write grants travel with the media-store Uri so the app
							// the user picks can open it.
							intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
							String chooserTitle = getString(R.string.set_as_chooser_title);
							Intent chooser = Intent.createChooser(intent, chooserTitle);
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							boolean succeeded = true;
							try
							{
								startActivity(chooser);
							}
							catch (ActivityNotFoundException e)
							{
								// If no package can be found our code
								// will launch...
								succeeded = false;
							}

							// If no activity accepts the chooser, the WallpaperSupport picker is
							// tried first and a direct asset write only after that.
							if (!succeeded)
							{
								if (WallpaperSupport.isPickerAvailable())
								{
									WallpaperSupport.openPicker(this);
								}
								else
								{
									try
									{
										String photoFileName = getPhotoPath(position);
										if (photoFileName != null)
										{
											if (photoFileName != "")
											{
												// wallpaperPending is set before setStream so the
												// wallpaper-changed broadcast shows the success
												// toast. A failed open or write clears the flag and
												// shows the failure toast instead.
												wallpaperPending = true;

												InputStream stream = getResources().getAssets().open(photoFileName);
												WallpaperManager wm = WallpaperManager.getInstance(this);
												try
												{
													wm.setStream(stream);
												}
												finally
												{
													stream.close();
												}
											}
										}
									}
									catch (IOException e)
									{
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
									catch (NullPointerException e)
									{
										// Ignored.
									}
								}
							}
						}
					}
				}
			}
			else
			{
				// Older devices without a chooser: set the wallpaper straight from the asset stream.
				try
				{
					String photoFileName = getPhotoPath(position);
					if (photoFileName != null)
					{
						if (photoFileName != "")
						{
							wallpaperPending = true;

							InputStream stream = getResources().getAssets().open(photoFileName);
							WallpaperManager wm = WallpaperManager.getInstance(this);
							try
							{
								wm.setStream(stream);
							}
							finally
							{
								stream.close();
							}
						}
					}
				}
				catch (IOException e)
				{
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	private int permissionRequestCode;

	// Saving the wallpaper needs write access to external storage; ask for it first if needed
	private void checkPermissionAndSetWallpaper()
	{
		// Request code 2 is the one onRequestPermissionsResult sends on to setWallpaper. In the
		// rationale dialog only OK asks again, and Cancel simply closes it.
		permissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				String message = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dlg, int btn)
					{
						switch (btn)
						{
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Gallery133928_Content.this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
										permissionRequestCode);
								break;
						}
					}
				};

				new AlertDialog.Builder(this)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok, listener)
						.setNegativeButton(android.R.string.cancel, listener)
						.create()
						.show();
			}
			else
			{
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						2);
			}
		}
		else
		{
			// When permission is already granted, the page shown right now becomes the wallpaper
			// immediately.
			setWallpaper(viewPager.getCurrentItem());
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
			{
				// A denial, or an empty result array from a cancelled request, leaves the
				// wallpaper unchanged.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					setWallpaper(viewPager.getCurrentItem());
				}

				break;
			}

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Set just before a direct WallpaperManager write, and cleared by the receiver or when the
	 * write fails.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Nothing in this class assigns it after this line, so captions start visible and the captions
	 * menu item is kept.
	 */
	private boolean captionsDefault = true;
}
