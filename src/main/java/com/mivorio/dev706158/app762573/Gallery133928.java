/*
 * Activity that shows a grid of bundled photo thumbnails and lets the user open, share or set one
 * as wallpaper. onCreate sizes square thumbnails from the display and attaches a RecyclerView
 * driven by PhotoAdapter, which loads each thumbnail through ImageCache. A tap opens the content
 * activity at that position. A long press builds a context menu whose item id carries the position
 * and whose group id carries the action. Wallpaper requests pass a storage-permission check, then
 * applyWallpaper copies the asset into a public pictures folder and offers it through
 * ACTION_ATTACH_DATA, falling back to WallpaperManager. The wallpaperPending flag links the
 * direct-set path to WallpaperReceiver, which toasts on the next wallpaper-changed broadcast.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery133928 extends MivorioActivity {
	
	private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();
	/**
	 * -1 means not yet resolved; onCreate fills it once from NavMenuHelper.
	 */
	int activityIndex = -1;
	
	
	private int lastPosition = -1;
	/**
	 * Fixed when the activity is constructed; when DeviceCheck reports a restricted device, both
	 * the wallpaper menu entry and applyWallpaper do nothing.
	 */
	private boolean wallpaperSupported = !DeviceCheck.isRestricted();
	private boolean shareEnabled = true;
	
	/**
	 * Set just before a direct WallpaperManager.setStream call and cleared either on failure or by
	 * WallpaperReceiver, so the success toast only follows wallpapers set here.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	
	
	@Override
	protected final boolean hasBackButton() {
		return false;
	}

	@Override
	public final String[] getSubActivityClasses() {
		return this.getResources().getStringArray(R.array.activity_000_classes);
	}
	 
	@Override
	protected final String getTitleText() {
		return "Photo Index";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery133928_activity_title);
	}
	
	@Override
	protected final boolean shouldShowAds(){
		return activityHelper.shouldShowAds(this, "none");
	}

	@Override
	protected final void loadContentView() {
		setContentView(R.layout.photo_index_main);
	}

	
	/**
	 * thumbnailSize and columnCount are computed in onCreate before the adapter exists, because
	 * each new view holder reads thumbnailSize.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * 1 selects the grid layout and the spacing decoration; 0 or any other value selects a
	 * vertical list.
	 */
	private int layoutMode = 1;
	
	private Uri saveImageFile(int position, boolean isWallpaper) {
		final String imagePath = getPhotoAssetPath(position);
		// An empty entry in the photo array means there is no photo at this position.
		if(imagePath == "") 
			return null;
		final Uri assetUri = Uri.parse(imagePath);
		if(assetUri == null)
			return null;
		
		final String assetName = assetUri.getLastPathSegment();
		String extension = assetName.substring(assetName.lastIndexOf("."));
		String fileName = assetName;
		
		// For a wallpaper, the base name becomes "wallpaper" and the asset's extension is kept, so
		// sunset.png is saved as wallpaper.png, or wallpaper1.png if that name is taken.
		if(isWallpaper) {
			if(assetName == null || "".equals(assetName)) {
				fileName = "wallpaper";
				extension = ".jpg";
			} else {
				fileName = "wallpaper";
				extension = assetName.substring(assetName.lastIndexOf("."));
			}
		} else {
			if(assetName == null || "".equals(assetName)) {
				fileName = "image";
				extension = ".jpg";
			}
		}
		
		
		File directory;
        // getExternalStoragePublicDirectory exists only from Froyo on, so older devices build the
        // same Pictures subfolder path by hand from the storage root.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
            directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "My Little Pony Wallpapers");
        } else {
            directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "My Little Pony Wallpapers");
        }
		
		
        // Creates the folder and any missing parents on the first save.
        if(!directory.exists())
            directory.mkdirs();
        
        final String filePath = directory.getAbsolutePath();
        final String uniquePath = filePath != null ? uniqueFileUri(filePath, fileName, extension) : null;
        final Uri uniqueUri = (uniquePath != null) ? Uri.parse(uniquePath) : null;
        
        final File imageFile = (uniqueUri != null) ? new File(uniqueUri.getPath()) : null;
        
        if(imageFile != null) {
        	try {
				// On an IOException the partial file is deleted and null is returned, so callers
				// treat the save as failed.
				copyAssetToFile(getResources().getAssets().openFd(imagePath), imageFile);
				
    	    	// The scan makes the new file visible to gallery apps and lets applyWallpaper's
    	    	// MediaStore lookup find it.
    	    	Intent mediaScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uniqueUri);
    	    	sendBroadcast(mediaScan);
    	    	
			} catch (IOException e) {
				e.printStackTrace();
				imageFile.delete();
				return null;
			}
        }
        
        return uniqueUri;
	}
	
	private String getPhotoAssetPath(int position) {
		final Resources res = getResources();
		final String[] photoFiles = res.getStringArray(R.array.Gallery133928_photo_files);
		
		// Entries are file names relative to the gallery's asset folder, and an empty entry maps
		// to "". This array differs from the one the adapter reads for thumbnails.
		return !"".equals(photoFiles[position]) ? "Gallery133928/gallery_762573_706158_133928/" + photoFiles[position] : "";
	}
	
	private static String uniqueFileUri(String filePath, String fileName, String fileExtension) {
		String candidate = fileName + fileExtension;
		
		File file = new File(filePath, candidate);
		int counter = 0;
		while(file.exists()) {
			++counter;
			candidate = fileName + counter + fileExtension;
			file = new File(filePath, candidate);
		}

		return "file://" + filePath + File.separator + candidate;
	}
	
	
	/**
	 * Streams the asset in 8 KB chunks. Both streams are closed in finally, and closing the
	 * buffered output also flushes its remaining bytes.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File file) throws IOException {
		InputStream in = null;
		BufferedOutputStream out = null;
		try {
			byte[] buff = new byte[8192];
			int read = 0;
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(file));
			while((read = in.read(buff)) != -1) {
				out.write(buff, 0, read);
			}
		} catch(IOException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if(in != null)
					in.close();
				if(out != null)
					out.close();
			} catch(IOException ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
	}
	
	/**
	 * Remembers the chosen photo while the permission prompt is up, so onRequestPermissionsResult
	 * can apply the wallpaper afterwards.
	 */
	private int pendingPosition;
	/**
	 * Set to 2 before a wallpaper permission request, matching the case that
	 * onRequestPermissionsResult handles.
	 */
	int permissionRequestCode;
	
	/**
	 * Sets the photo at position as wallpaper. On Gingerbread and later, or when WallpaperSupport
	 * reports a chooser, it saves a copy and offers it to other apps through a chooser. Otherwise
	 * it streams the asset straight into WallpaperManager.
	 */
	private void applyWallpaper(int position) {
		if(wallpaperSupported) {
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.isChooserSupported()) {
				if(wallpaperSupported) {
					final String imagePath = getPhotoAssetPath(position);
					if(imagePath == "") 
						return;
					
					// wallpaperSupported is true here, so the saved file gets the "wallpaper" base
					// name.
					final Uri imageUri = saveImageFile(position, wallpaperSupported);
					if(imageUri == null) {
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return;
					}
					
					//use MediaStore to try to lookup existing image
					final File imageFile = new File(imageUri.getPath());
					final String imageFilePath = imageFile.getAbsolutePath();
					final ContentResolver cr = getContentResolver();
					
					// Looks for a MediaStore row whose _data equals the saved path. The scan
					// broadcast is asynchronous and may not have finished, so when there is no row
					// the else branch inserts one.
					final Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, "_data=? ", new String[]{imageFilePath}, null);
					
					Uri contentUri = null;
					if(cursor != null && cursor.moveToFirst()) {
						final int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
						// The content URI is EXTERNAL_CONTENT_URI with the row id appended, the
						// form the receiving app can open.
						contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
					} else if(imageFile.exists()) {
						ContentValues values = new ContentValues();
		                values.put(MediaStore.Images.Media.DATA, imageFilePath);
		                contentUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if(cursor != null)
						cursor.close();
					
					
					if(contentUri != null) { 
						Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
						wallpaperIntent.setDataAndType(contentUri, "image/*");
						wallpaperIntent.putExtra("mimeType", "image/*");
						// Lets the chosen activity read the content URI without holding storage
						// permission itself.
						wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				        try {
				        	startActivity(chooserIntent);
				        } catch(ActivityNotFoundException ex) {
				        	
				        	// No activity handles ATTACH_DATA, so the system picker is used when
				        	// available; otherwise the wallpaper is set directly from the asset.
				        	if(WallpaperSupport.isPickerAvailable()) {
				        		WallpaperSupport.openPicker(this);
				        	} else {
				        		try {
									if(imagePath != "") {
										try {
											wallpaperPending = true;
											InputStream is = getResources().getAssets().open(imagePath);
											
											WallpaperManager wpm = WallpaperManager.getInstance(this);
											try {
												// A successful setStream causes a wallpaper-changed
												// broadcast, and WallpaperReceiver shows the success
												// toast then, because wallpaperPending is set.
												wpm.setStream(is);
											} finally {
												is.close();
											}
										} catch(IOException ex2) {
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								} catch(NullPointerException ex2) { }
				        	}
				        }
					}			
				}
			} else {
				
				//set the wallpaper directly from the asset stream
				final String imagePath = getPhotoAssetPath(position);
				if(imagePath != "") {
					try {
						wallpaperPending = true;
						InputStream is = getResources().getAssets().open(imagePath);
						
						WallpaperManager wpm = WallpaperManager.getInstance(this);
						try {
							wpm.setStream(is);
						} finally {
							is.close();
						}
					} catch(IOException ex2) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}
	
	
	/**
	 * Binds one square thumbnail per entry of the photo index array, and the item count equals
	 * that array's length.
	 */
	public final class PhotoAdapter extends RecyclerView.Adapter {

		private Context context;
		
		private final LayoutInflater inflater;
		private ImageCache imageCache = null;
		
		public PhotoAdapter(Context ctx) {
			context = ctx;
			inflater = LayoutInflater.from(ctx);
			imageCache = ImageCache.getInstance(ctx);
		}
		
		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}
		
		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
		{
			//cast the holder to PhotoViewHolder
            final PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            
            //viewHolder should never be null but just in case ensure valid thumbnail
            if( viewHolder != null && viewHolder.thumbnail != null) {
            	//build the asset path and load the thumbnail through the image cache
				final String imagePath = "Gallery133928/gallery_762573_706158_133928/" +  photoFiles[position];
					
            	UrlTagImageCallback cb = new UrlTagImageCallback(viewHolder.thumbnail, imagePath);
            	// Tags the view with the requested path before loading; on a cache hit the
            	// drawable is set at once and the tag is cleared.
            	viewHolder.thumbnail.setTag(imagePath);
				    	            	
				BitmapDrawable bd = imageCache.load(imagePath, cb);
				if(bd != null) {
					viewHolder.thumbnail.setImageDrawable(bd);
					viewHolder.thumbnail.setTag(null);
				}
            };
		}
		
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
	         //Build a view holder from inflated layout and set onClick listener
			 final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			 final View view = inflater.inflate(R.layout.index_grid_entry, parent, false);
	         
	         return new PhotoViewHolder(view);
		}
			
		
		public final class PhotoViewHolder extends RecyclerView.ViewHolder 
			implements View.OnClickListener, View.OnCreateContextMenuListener {
			public PhotoViewHolder(View itemView) {
				super(itemView);
				
				itemView.setOnClickListener(this);
				// The context menu listener is attached only when at least one menu entry would
				// appear.
				if(wallpaperSupported || shareEnabled) 
					itemView.setOnCreateContextMenuListener(this);
				
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if(thumbnail != null)
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
			}
			
			ImageView thumbnail = null;
			
			
			
			@Override
			public final void onClick(View v) {
				// The adapter position is passed as the "index_position" extra to the content
				// activity.
				int position = getAdapterPosition();
				
		    	Class<?> activityClass;
				try {
					// The target class is loaded by name; if it cannot be found, the tap does
					// nothing.
					activityClass = Class.forName("com.mivorio.dev706158.app762573.Gallery133928_Content");
			        Intent intent = new Intent(Gallery133928.this, activityClass);
			    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        intent.putExtra("index_position", position);
			        IntentLauncher.launch(Gallery133928.this, intent);
				} catch (ClassNotFoundException e) {
					return;
				}	
			}
			
			
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				final int position = getAdapterPosition();
				
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if(wallpaperSupported) 
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);		
				
				if(shareEnabled)
					menu.add(3, position, 0, R.string.photo_context_menu_share);
			}
		}
		/**
		 * Filled by the instance initializer below, which runs before the constructor body and
		 * reads the outer activity's resources.
		 */
		private final String[] photoFiles;
		{
			//get the photo asset paths from photo array
			int photoIndexArrayId = R.array.Gallery133928_photo_index_files;
	       	Resources resources = Gallery133928.this.getResources();
			photoFiles = resources.getStringArray(photoIndexArrayId);
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = true;
		// The item id is the adapter position set in onCreateContextMenu; -1, RecyclerView's
		// no-position value, is passed to the superclass.
		final int position = item.getItemId();
		if(position != -1) {
			switch(item.getGroupId()) {
			case 1: 
				//this is a wallpaper request
				if(wallpaperSupported) {
					permissionRequestCode = 2;
					pendingPosition = position;
					
					// saveImageFile writes to public external storage, so WRITE_EXTERNAL_STORAGE
					// must be granted first; if it already is, the wallpaper is applied
					// immediately.
					if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {
						// When Android asks for a rationale, a dialog explains it first; only OK
						// starts the request, and Cancel drops the action.
						if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							final String message = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener handler = new DialogInterface.OnClickListener() {
								@Override
								public final void onClick(DialogInterface dialog, int which) {
									switch(which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Gallery133928.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
										break;
									}
								}
							};
							new AlertDialog.Builder(this)
								.setMessage(message).setPositiveButton(android.R.string.ok, handler)
								.setNegativeButton(android.R.string.cancel, handler).create().show();
							
						} else {
							ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
						}
					} else {
						applyWallpaper(position);	
					}
										
				}						
				break;
			case 2:
				break;
			case 3:
				//this is for sharing a photo
				Intent shareIntent = null;
				if(shareEnabled) {
					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setType("image/jpeg");
					String shareImagePath = getPhotoAssetPath(position);
					if(shareImagePath != "") {
						// The share URI points at FileAssetProvider with the asset path as its
						// path. The provider strips the leading slash and opens the asset, so no
						// file is written for sharing.
						sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev706158.app762573.provider.FileAssetProvider/" + shareImagePath));
						shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
					}							
				}
				if(shareIntent != null)
					startActivity(shareIntent);
				break;
			default:
				handled = super.onContextItemSelected(item);
				break;
			}
		} else {
			handled =  super.onContextItemSelected(item);
		}
		return handled;
	}

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registered here and unregistered in onDestroy, so the receiver listens for the
		// activity's whole lifetime.
		IntentFilter bfilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		this.registerReceiver(wallpaperReceiver, bfilter);
		
		if(activityIndex == -1) {
			activityIndex = NavMenuHelper.getActivityIndex(this);
		}
				
		initViews();
		
		recyclerView = findViewById(R.id.recycler);
		if(recyclerView != null) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	    	Display display = wm.getDefaultDisplay();
	        int desiredThumbsAcross = 3;
	    	
	        // For a 1000x1800 display, min(333, 600) gives 333. Since 1000/333 is 3 but 3 < 3.003,
	        // the column count rises to 4, and the final size becomes 1000/4 = 250, so the columns
	        // fill the width exactly.
	        thumbnailSize = Math.min(display.getWidth() / desiredThumbsAcross, display.getHeight() / desiredThumbsAcross);
	        columnCount = display.getWidth() / thumbnailSize;
	        if( columnCount < (double)display.getWidth() / (double)thumbnailSize)
	        	++columnCount;
	        
	        thumbnailSize = display.getWidth() / columnCount;
	        
	        recyclerView.setHasFixedSize(true);
	              
	        switch(layoutMode) {
	        case 0:
	        	layoutManager = new LinearLayoutManager(this);
	        	break;
	        case 1:
	        	layoutManager = new GridLayoutManager(this, columnCount);
	        	break;
	        default:
	        	layoutManager = new LinearLayoutManager(this);
	        	break;
	        };
	        
	        recyclerView.setLayoutManager(layoutManager);
	        
	        // The adapter is created only after thumbnailSize is final, because its view holders
	        // read that value.
	        adapter = new PhotoAdapter(this);
	        
	        if(layoutMode == 1)
	        	recyclerView.addItemDecoration(new SpacingItemDecoration(this));
	        
	        recyclerView.setAdapter(adapter);
	       
		}
		
		final LinearLayout adContainer = findViewById(R.id.contentAdLayout);
		
		AdHelper.setupAdLayout(this, adContainer, AdSettings.Position.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
	}
	

	@Override
	protected void onPause() {
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
        super.onStop();
	}

	@Override
	protected void onStart() {
        super.onStart();
    }
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	PhotoAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// The broadcast arrives for any wallpaper change, but the toast appears only when this
			// activity set the wallpaper directly.
			if(wallpaperPending){
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
	    switch (requestCode) {
	    case 2: {
	    	// grantResults can be empty when the request is interrupted, so the length is checked
	    	// before reading the first result.
	    	if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	    		applyWallpaper(pendingPosition);
	    	}
	    }
	    break;
	    default:
	    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    }
	}
}
