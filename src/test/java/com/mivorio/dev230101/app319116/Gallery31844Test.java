/*
 * Robolectric tests of the photo grid Gallery31844, plus shared helpers used by
 * Gallery31844ContentTest. contextItem builds a context-menu item, and asset and read load bytes
 * for comparing copied or served files. The tests check the grid's column count and thumbnail
 * size, that thumbnails load and are cached, and that a tap opens the viewer at its position. They
 * also check the storage-permission flow, copies and analytics log behind set as wallpaper, the
 * share URI, the asset provider's query and open answers, and the wallpaper-changed toast.
 */
package com.mivorio.dev230101.app319116;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class Gallery31844Test {

    /**
     * Package-private so Gallery31844ContentTest can import it statically.
     */
    static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * The item id carries the photo position and the group id selects the context action, which is
     * how both test classes address a context menu entry.
     */
    static RoboMenuItem contextItem(int group, int position) {
        RoboMenuItem item = new RoboMenuItem(position);
        item.setGroupId(group);
        return item;
    }

    /**
     * Reads an asset of the application Robolectric runs, giving the expected bytes of a photo.
     */
    static byte[] asset(String path) throws Exception {
        return read(RuntimeEnvironment.getApplication().getAssets().open(path));
    }

    /**
     * Copies in 4096-byte chunks until read returns -1 at the end of the stream, then returns
     * everything read.
     */
    static byte[] read(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void showsOneSquareThumbnailPerIndexFileInAGridSizedByTheDisplay() throws Exception {
        Gallery31844 gallery = Robolectric.setupActivity(Gallery31844.class);
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        // The default 320x470 display: 320 / 106 = 3.02 columns, rounded up to 4 of 80 px.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        String[] files = gallery.getResources().getStringArray(R.array.Gallery31844_photo_index_files);
        assertEquals(files.length, recycler.getChildCount());

        ImageView thumbnail = recycler.getChildAt(0).findViewById(R.id.thumbnail);
        assertEquals(80, thumbnail.getLayoutParams().width);
        assertEquals(80, thumbnail.getLayoutParams().height);
        // Polls up to 200 times, 10 ms apart (about 2 s), idling the main looper so that the
        // decoded thumbnail posted back to the main thread is applied.
        for (int i = 0; i < 200 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(thumbnail.getDrawable());
        // Once its drawable is shown, the thumbnail must carry no tag.
        assertNull(thumbnail.getTag());

        // The cache answers a second request without running the task.
        String path = "Gallery31844/gallery_0/" + files[0];
        // Overriding doInBackground to throw turns any fresh decode into a failure, so a non-null
        // result can only come from the cache.
        assertNotNull(ImageLoader.getInstance(gallery).load(path, new ThumbnailTask(thumbnail, path) {
            @Override
            protected android.graphics.drawable.BitmapDrawable doInBackground(Void... params) {
                throw new AssertionError("decoded again");
            }
        }));
    }

    @Test
    public void tappingAThumbnailOpensTheViewerAtItsPosition() {
        Gallery31844 gallery = Robolectric.setupActivity(Gallery31844.class);
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(1).performClick();

        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery31844_Content.class.getName(), next.getComponent().getClassName());
        // Child 1 must open the viewer with index_position 1.
        assertEquals(1, next.getIntExtra("index_position", -1));
    }

    @Test
    public void setAsWallpaperAsksForStorageThenCopiesThePhotoAndOffersSetAs() throws Exception {
        Gallery31844 gallery = Robolectric.setupActivity(Gallery31844.class);
        assertTrue(gallery.onContextItemSelected(contextItem(1, 0)));
        // The first tap without the permission only requests it, with request code 2.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);

        // Denied once: the rationale comes first, and its positive button asks again.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        gallery.onContextItemSelected(contextItem(1, 0));
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The repeated request must ask for WRITE alone.
        assertArrayEquals(new String[] {WRITE}, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);

        // MediaStoreProvider's insert returns a content URI with the next id appended, which gives
        // the set-as intent its data.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(gallery).clearNextStartedActivities();
        shadowOf(gallery.getApplication()).grantPermissions(WRITE);
        // The grant result with request code 2 arrives before the menu item is chosen again.
        gallery.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
        gallery.onContextItemSelected(contextItem(1, 0));

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wolf Wallpapers");
        byte[] photo = asset("Gallery31844/gallery_0/wolf_1.jpg");
        // After the grant result and the repeated tap, two copies are expected, wallpaper.jpg and
        // wallpaper1.jpg, both equal to wolf_1.jpg, the photo at position 0.
        assertArrayEquals(photo, read(new java.io.FileInputStream(new File(folder, "wallpaper.jpg"))));
        assertArrayEquals(photo, read(new java.io.FileInputStream(new File(folder, "wallpaper1.jpg"))));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertNotNull(setAs.getData());
        // AnalyticsTracker logs "category / action" under its tag, so the event must appear in
        // ShadowLog's entries for that tag.
        assertTrue(ShadowLog.getLogsForTag("AnalyticsTracker").toString().contains("Photo / Set picture as"));
    }

    @Test
    public void shareSendsTheAssetProviderUriOfThePhoto() {
        Gallery31844 gallery = Robolectric.setupActivity(Gallery31844.class);
        assertTrue(gallery.onContextItemSelected(contextItem(3, 2)));

        Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Position 2 maps to wolf_3.jpg, and the URI is the provider authority followed by the
        // asset path.
        assertEquals(Uri.parse("content://com.mivorio.dev230101.app319116.provider.FileAssetProvider/Gallery31844/gallery_0/wolf_3.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void assetProviderAnswersNameSizeTypeAndBytes() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse("content://com.mivorio.dev230101.app319116.provider.FileAssetProvider/Gallery31844/gallery_0/wolf_2.jpg");
        byte[] photo = asset("Gallery31844/gallery_0/wolf_2.jpg");

        Cursor cursor = resolver.query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        // The query answers the display-name, size and MIME-type columns, and the size must equal
        // the asset's byte length.
        assertEquals("wolf_2.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
        assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex("_size")));
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        assertEquals("image/jpeg", resolver.getType(uri));

        AssetFileDescriptor descriptor = resolver.openAssetFileDescriptor(uri, "r");
        assertArrayEquals(photo, read(descriptor.createInputStream()));

        // A missing asset: no size column, and opening fails with the app's message.
        Uri missing = Uri.parse("content://com.mivorio.dev230101.app319116.provider.FileAssetProvider/none.jpg");
        cursor = resolver.query(missing, null, null, null, null);
        // For a missing asset the cursor has no _size column at all, so getColumnIndex gives -1.
        assertEquals(-1, cursor.getColumnIndex("_size"));
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The exception message must be "Unable to open " followed by the full URI.
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }

    @Test
    @Config(shadows = WallpaperManagerShadow.class)
    public void wallpaperChangedToastOnlyAfterThisScreenSetTheWallpaper() {
        Gallery31844 gallery = Robolectric.setupActivity(Gallery31844.class);
        // A change that this screen did not cause must show no toast.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        // No "set as" handler here: the photo goes to the wallpaper manager directly.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(gallery.getApplication()).grantPermissions(WRITE);
        // Robolectric now refuses intents that no activity handles.
        shadowOf(gallery.getApplication()).checkActivities(true);
        gallery.onContextItemSelected(contextItem(1, 0));
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

}
