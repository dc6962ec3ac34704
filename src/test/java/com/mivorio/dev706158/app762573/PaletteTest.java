/*
 * Loads a Palette through the Glide chain that the README gives, from an asset URI through a
 * PaletteDecoder. The tests check the result, its round trip through PaletteEncoder and back as
 * the disk cache would store it, the bitmap config of the app's Glide setup, and the error for a
 * corrupt cache entry. Glide hands results to callbacks on the main looper, so each test settles
 * through Screens until a one-element array is filled.
 */
package com.mivorio.dev706158.app762573;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.stream.StreamUriLoader;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaletteTest
{
    /**
     * A solid red photo among the app's assets, so its palette should hold a single swatch.
     */
    private static final Uri RED = Uri.parse("file:///android_asset/Gallery133928/gallery_762573_706158_133928/red.jpg");
    private final Context context = Screens.context();

    private PaletteDecoder decoder()
    {
        // A new decoder for each use: load() needs two, one for the source and one for cache
        // reads, and the direct decode tests make their own.
        return new PaletteDecoder(new PaletteStreamDecoder(), new StreamBitmapDecoder(Glide.get(context).getBitmapPool()));
    }

    /** Settles until Glide hands over the result. */
    private static <T> T awaitLoaded(final T[] loaded)
    {
        // Screens.settleUntil keeps settling until the supplier below answers true.
        Screens.settleUntil(new BooleanSupplier()
        {
            @Override
            public boolean getAsBoolean()
            {
                // The array is filled only by the Glide callback, which runs on the main looper
                // that settling drives.
                return loaded[0] != null;
            }
        });
        return loaded[0];
    }

    /** The README's call, past the memory cache. */
    private Palette load()
    {
        // A one-element array lets the anonymous callback hand its result out.
        final Palette[] loaded = new Palette[1];
        // Skipping the memory cache forces a real decode instead of reusing a palette from an
        // earlier load.
        Glide.with(context)
                .using(new StreamUriLoader(context), InputStream.class)
                .from(Uri.class)
                .as(Palette.class)
                .decoder(decoder())
                .cacheDecoder(new FileToStreamDecoder<Palette>(decoder()))
                .encoder(new PaletteEncoder(new PaletteStreamEncoder()))
                .sourceEncoder(new StreamEncoder())
                .skipMemoryCache(true)
                .load(RED)
                .into(new PaletteTarget(new PaletteCallback()
                {
                    @Override
                    public void onPaletteLoaded(Palette palette)
                    {
                        loaded[0] = palette;
                    }
                }));
        return awaitLoaded(loaded);
    }

    private static String describe(Palette palette)
    {
        // The swatch list comes first, then each target's pick or null, so two palettes describe
        // alike only if the swatches and all eight picks match.
        StringBuilder text = new StringBuilder(String.valueOf(palette.getSwatches()));
        for (Target target : Arrays.asList(PaletteTargets.firstTarget, PaletteTargets.secondTarget, PaletteTargets.thirdTarget,
                PaletteTargets.fourthTarget, PaletteTargets.fifthTarget, PaletteTargets.sixthTarget,
                PaletteTargets.seventhTarget, PaletteTargets.eighthTarget))
        {
            text.append(' ').append(palette.getSwatchForTarget(target));
        }
        return text.toString();
    }

    @Test
    public void aPhotosPaletteLoadsThroughGlideAndAgainFromItsDiskCache() throws IOException
    {
        Palette first = load();
        List<Palette.Swatch> swatches = first.getSwatches();
        // A solid colour gives a single swatch.
        assertEquals(1, swatches.size());
        Screens.assertNear(Screens.RED, swatches.get(0).getRgb());
        // Red is vibrant and in the second-darkest lightness band.
        assertEquals(swatches.get(0), first.getSwatchForTarget(PaletteTargets.thirdTarget));

        // What Glide writes to its disk cache and reads back.
        ByteArrayOutputStream cacheEntry = new ByteArrayOutputStream();
        // encode returns true once it has written the palette into the byte stream.
        assertTrue(new PaletteEncoder(new PaletteStreamEncoder()).encode(new SimpleResource<>(first), cacheEntry));
        // A new decoder reads the bytes, as a disk cache hit would.
        Palette cached = (Palette) decoder().decode(new ByteArrayInputStream(cacheEntry.toByteArray()), 100, 100).get();
        // A distinct object proves the palette was rebuilt from the bytes.
        assertTrue(cached != first);
        // The target picks survive only if reading the bytes back yields the same swatch scores;
        // PaletteTargets keeps its weights summing to one for this reason.
        assertEquals(describe(first), describe(cached));
    }

    @Test
    public void glideConfigurationAsksForFullColourBitmaps()
    {
        final Bitmap[] loaded = new Bitmap[1];
        // The app's default Glide setup, with no custom decoder, so the config comes from the
        // app's Glide configuration.
        Glide.with(context).load(RED).asBitmap().into(new SimpleTarget<Bitmap>()
        {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation)
            {
                loaded[0] = bitmap;
            }
        });
        awaitLoaded(loaded);
        // Glide 3 decodes a JPEG as RGB_565 unless told otherwise.
        assertEquals(Bitmap.Config.ARGB_8888, loaded[0].getConfig());
    }

    @Test
    public void aCacheEntryThatIsNotAPaletteFailsAsADecodeError()
    {
        try
        {
            // Four bytes that are not a palette must make decode throw, not return a result.
            decoder().decode(new ByteArrayInputStream(new byte[] {0, 1, 2, 3}), 100, 100);
            // Reached only if decode returned normally.
            fail();
        }
        catch (IOException e)
        {
            // The message tells this failure apart from other IOExceptions.
            assertEquals("Cannot read palette", e.getMessage());
        }
    }
}
