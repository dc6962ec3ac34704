/*
 * A memory cache of decoded asset bitmaps, shared through one lazily made instance. load checks
 * the LruCache first. On a miss it queues a decode on a single background thread, which opens the
 * asset, decodes it with BitmapSampler and posts the result to the main looper; there the result
 * is put in the cache and passed to the callback. Every cache write therefore happens on the main
 * thread. Two requests for the same uncached path made before the first decode ends each queue
 * their own decode.
 */
package com.mivorio.dev706158.app762573;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps decoded asset images in memory. A miss is decoded off the main thread and handed to the
 * callback on the main thread.
 */
public final class ImageCache
{
    public interface Callback
    {
        void onImageLoaded(BitmapDrawable image);
    }

    private static ImageCache instance;

    private final Resources resources;
    private final AssetManager assets;
    /**
     * Bound to the main looper, so posted results run on the UI thread whatever thread called
     * load.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread, so decodes run one at a time in the order they were asked for.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();

    /**
     * Sized in bytes: an eighth of the memory the app may use.
     */
    private final LruCache<String, BitmapDrawable> cache
            = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8))
    {
        @Override
        protected int sizeOf(String key, BitmapDrawable value)
        {
            // Bytes per row times rows, the same unit as maxMemory()/8; a 750x500 ARGB_8888 bitmap
            // counts 750*4*500 = 1,500,000 bytes.
            return value.getBitmap().getRowBytes() * value.getBitmap().getHeight();
        }
    };

    private ImageCache(Context context)
    {
        resources = context.getResources();
        assets = context.getAssets();
    }

    public static synchronized ImageCache getInstance(Context context)
    {
        if (instance == null)
        {
            // Keeps the application context, not the caller's, so the singleton holds on to no
            // activity.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached image at once, or null after starting its decode; the callback then gets
     * it, unless the asset can't be read.
     */
    public BitmapDrawable load(final String assetPath, final Callback callback)
    {
        // A hit also marks the entry as the most recently used, so it is the last to be evicted.
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null)
        {
            return cached;
        }
        decoder.execute(new Runnable()
        {
            @Override
            public void run()
            {
                final Bitmap bitmap;
                try
                {
                    // The asset stream supports mark and reset, which BitmapSampler's two passes need.
                    InputStream is = assets.open(assetPath);
                    try
                    {
                        // A mark limit of Integer.MAX_VALUE lets the reset go back to the start
                        // however far the first pass has read.
                        is.mark(Integer.MAX_VALUE);
                        bitmap = BitmapSampler.decodeSampled(is);
                    }
                    finally
                    {
                        is.close();
                    }
                }
                catch (IOException e)
                {
                    // A read failure is only logged: the callback is never called, so the view
                    // keeps whatever it already shows.
                    e.printStackTrace();
                    return;
                }
                // Data that does not decode also ends the request without a callback.
                if (bitmap == null)
                {
                    return;
                }
                final BitmapDrawable image = new BitmapDrawable(resources, bitmap);
                // The callback runs on the main thread, always after load has already returned
                // null.
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A path decoded twice here replaces its earlier entry.
                        cache.put(assetPath, image);
                        callback.onImageLoaded(image);
                    }
                });
            }
        });
        return null;
    }
}
