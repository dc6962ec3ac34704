/*
 * Serves bundled asset files to other apps through content URIs. The URI path, minus its leading
 * slash, is used as an asset path and opened with the AssetManager captured in onCreate.
 * openAssetFile and openTypedAssetFile return that asset's descriptor, and query returns a one-row
 * cursor with the display name, the size when known, a fixed JPEG MIME type and a data column.
 * Insert, update, delete and openFile change nothing.
 */
package com.mivorio.dev706158.app762573;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assets;
    
    /**
     * Builds the exception message from a localized string resource, with the URI as its format
     * argument.
     */
    private static String getErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }
    
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports image/jpeg, whatever the asset's real format.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // onCreate must run first, because the open and query methods all read this AssetManager.
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Drops the leading slash, so a URI path of /Gallery/x.jpg becomes Gallery/x.jpg, the
        // relative form openFd expects.
        final String filePath = uri.getPath().substring(1);

        if (filePath != null) {           
            try {
                return assets.openFd(filePath);
            } catch (IOException ex) {
                // Converts any I/O failure into the FileNotFoundException this method declares.
                throw new FileNotFoundException(getErrorMessage(uri));
            }
        } else {            
            throw new FileNotFoundException(getErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    
    
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {
        // Resolves the asset the same way as openAssetFile and ignores the MIME filter and
        // options.
        final String filePath = uri.getPath().substring(1);

        if (filePath != null) {           
            try {
                return assets.openFd(filePath);
            } catch (IOException ex) {
                throw new FileNotFoundException(getErrorMessage(uri));
            }
        } else {            
            throw new FileNotFoundException(getErrorMessage(uri));
        }     	
    }
    
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    	final String filePath = uri.getPath().substring(1);
    	// size stays 0 when the asset cannot be opened, and that zero selects the column set
    	// without SIZE.
    	long size = 0;
    	if(filePath != null) {
    		try {
    			AssetFileDescriptor afd = assets.openFd(filePath);
    			if(afd != null) {
    				size = afd.getLength();
    				// The descriptor is only needed for its length, so it is closed right away.
    				afd.close();
    			}
    		} catch (IOException ex) {
    			//nothing to do here
    		}
    	}
    	
    	final String[] columnsWithoutSize = new String[]{
    			OpenableColumns.DISPLAY_NAME,
    			MediaStore.MediaColumns.MIME_TYPE,
    			MediaStore.MediaColumns.DATA
    	};    	
    	final String[] columnsWithSize = new String[]{
    			OpenableColumns.DISPLAY_NAME,
    			OpenableColumns.SIZE,
    			MediaStore.MediaColumns.MIME_TYPE,
    			MediaStore.MediaColumns.DATA
    	};
    	// For example, a 40000-byte asset x.jpg yields the row (x.jpg, 40000, image/jpeg, x.jpg),
    	// while an unreadable one yields three columns with no size.
    	final MatrixCursor matrix = new MatrixCursor((size == 0) ? columnsWithoutSize : columnsWithSize);
    	if(size == 0) {
    		// The DATA column holds only the last path segment, a bare file name.
    		matrix.addRow(new Object[] { uri.getLastPathSegment(), 
    				"image/jpeg", uri.getLastPathSegment()});
    	} else {
    		matrix.addRow(new Object[] { uri.getLastPathSegment(),
    				Long.valueOf(size), "image/jpeg", uri.getLastPathSegment()});
    	}
    	return matrix;
    	
    	
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
