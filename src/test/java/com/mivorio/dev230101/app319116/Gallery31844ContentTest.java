/*
 * Robolectric tests of the single-photo viewer Gallery31844_Content. open builds the screen with
 * an optional index_position extra and idles the main looper. page reaches the PhotoViewerFragment
 * view for a pager position. The tests check the photo, title and caption shown, and that the
 * captions item toggles captions on live pages and keeps that state through recreation. They also
 * check the storage-permission flow and file copy behind set as wallpaper, sharing through a
 * granted content URI, Glide's bitmap config, and the wallpaper-changed toast. WRITE and the
 * stream helpers come from Gallery31844Test.
 */
package com.mivorio.dev230101.app319116;

import static com.mivorio.dev230101.app319116.Gallery31844Test.WRITE;
import static com.mivorio.dev230101.app319116.Gallery31844Test.asset;
import static com.mivorio.dev230101.app319116.Gallery31844Test.contextItem;
import static com.mivorio.dev230101.app319116.Gallery31844Test.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class Gallery31844ContentTest {

    /**
     * A null position adds no extra, so the screen's default page is tested; the test expects page
     * 0 in that case.
     */
    private static ActivityController<Gallery31844_Content> open(Integer position) {
        Intent intent = new Intent();
        if (position != null) {
            intent.putExtra("index_position", position);
        }
        ActivityController<Gallery31844_Content> controller =
                Robolectric.buildActivity(Gallery31844_Content.class, intent).setup();
        // Idling after setup lets the pager and its fragments finish attaching before pages are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static View page(Gallery31844_Content content, int position) {
        // Asks the pager adapter for the item at that position and returns that fragment's view,
        // where title, caption and photo live.
        return ((PhotoViewerFragment) content.pagerAdapter.instantiateItem(content.pager, position)).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePhotoOfTheIndexPositionWithItsTitleAndCaption() {
        Gallery31844_Content content = open(1).get();
        String[] titles = content.getResources().getStringArray(R.array.Gallery31844_photo_titles);
        String[] captions = content.getResources().getStringArray(R.array.Gallery31844_photo_captions);
        // Position 1 from the extra must be the current pager item, and its page must show
        // titles[1] and captions[1].
        assertEquals(1, content.pager.getCurrentItem());
        assertEquals(titles[1], text(page(content, 1), R.id.title));
        assertEquals(captions[1], text(page(content, 1), R.id.caption));

        content.pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(titles[2], text(page(content, 2), R.id.title));

        // A second screen opened without the extra starts at item 0.
        assertEquals(0, open(null).get().pager.getCurrentItem());
    }

    @Test
    public void captionsItemHidesAndShowsTheCaptionsOfEveryLivePageAndSurvivesRecreation() {
        ActivityController<Gallery31844_Content> controller = open(1);
        Gallery31844_Content content = controller.get();
        RoboMenuItem captions = new RoboMenuItem(R.id.captions);

        assertTrue(content.onOptionsItemSelected(captions));
        // With item 1 current, the ViewPager's default offscreen limit of 1 keeps pages 0, 1 and 2
        // alive, and every one of them must hide its captions.
        for (int position = 0; position < 3; position++) {
            assertEquals(View.INVISIBLE, page(content, position).findViewById(R.id.captions).getVisibility());
        }
        content.onOptionsItemSelected(captions);
        assertEquals(View.VISIBLE, page(content, 1).findViewById(R.id.captions).getVisibility());
        assertEquals(View.VISIBLE, page(content, 2).findViewById(R.id.captions).getVisibility());

        content.onOptionsItemSelected(captions);
        // Captions are hidden again before recreate, and the recreated screen's page 1 must still
        // hide them, so the state has to go through saved instance state.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, page(controller.get(), 1).findViewById(R.id.captions).getVisibility());
    }

    @Test
    public void setAsWallpaperAsksForStorageThenCopiesThePhotoAndOffersSetAs() throws Exception {
        Gallery31844_Content content = open(2).get();
        RoboMenuItem setAsWallpaper = new RoboMenuItem(R.id.set_as_wallpaper);
        assertTrue(content.onOptionsItemSelected(setAsWallpaper));
        // Without the permission the first tap only requests it, and the test expects request code
        // 2.
        assertEquals(2, shadowOf(content).getLastRequestedPermission().requestCode);

        // Marking the permission as denied once makes the same action show a rationale dialog,
        // whose positive button asks for WRITE again.
        shadowOf(content.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        content.onContextItemSelected(contextItem(1, 0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[] {WRITE}, shadowOf(content).getLastRequestedPermission().requestedPermissions);

        // Registers MediaStoreProvider under the media store authority; its insert returns the
        // given URI with the next id appended, so inserting the copied file succeeds.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(content).clearNextStartedActivities();
        shadowOf(content.getApplication()).grantPermissions(WRITE);
        content.onOptionsItemSelected(setAsWallpaper);

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wolf Wallpapers");
        // Position 2 maps to wolf_3.jpg, and the copy in Pictures/Wolf Wallpapers must match that
        // asset byte for byte.
        assertArrayEquals(asset("Gallery31844/gallery_0/wolf_3.jpg"), read(new FileInputStream(new File(folder, "wallpaper.jpg"))));
        Intent setAs = shadowOf(content).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
    }

    @Test
    public void shareSendsAGrantedFileProviderUriOfACopy() throws Exception {
        Gallery31844_Content content = open(0).get();
        // The long click must be handled, which is how the photo's context menu is opened before
        // its item is chosen.
        assertTrue(page(content, 0).findViewById(R.id.photo).performLongClick());
        assertTrue(content.onContextItemSelected(contextItem(3, 0)));

        Intent send = shadowOf(content).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The read grant is needed so the receiving app can open the URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI must come from the package's .provider authority and read back as wolf_1.jpg,
        // the photo at position 0.
        assertEquals(content.getPackageName() + ".provider", uri.getAuthority());
        assertArrayEquals(asset("Gallery31844/gallery_0/wolf_1.jpg"), read(content.getContentResolver().openInputStream(uri)));

        assertTrue(content.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
        assertNotNull(shadowOf(content).getNextStartedActivity());

        // The copy fails when the files folder can't be written: the share item does nothing.
        File files = content.getFilesDir();
        // The files folder is renamed away and a plain file is created at its path, so the copy
        // cannot be written; the && requires both steps to succeed.
        assertTrue(files.renameTo(new File(files.getParentFile(), "moved")) && files.createNewFile());
        // The item still counts as handled (true), but no activity may be started.
        assertTrue(content.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
        assertNull(shadowOf(content).getNextStartedActivity());
    }

    @Test
    public void photoIsLoadedThroughGlideWithTheAppsModule() throws Exception {
        Gallery31844_Content content = open(0).get();
        ImageView photo = page(content, 0).findViewById(R.id.photo);
        // Polls up to 300 times, 10 ms apart (about 3 s), idling the main looper each round so
        // that Glide's result, delivered on the main thread, reaches the view.
        for (int i = 0; i < 300 && photo.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap bitmap = ((GlideBitmapDrawable) photo.getDrawable()).getBitmap();
        // Glide decodes a JPEG as RGB_565 unless GlideConfiguration asks for ARGB_8888.
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
    }

    @Test
    @Config(shadows = WallpaperManagerShadow.class)
    public void wallpaperChangedToastOnlyAfterThisScreenSetTheWallpaper() {
        Gallery31844_Content content = open(0).get();
        // A wallpaper change that this screen did not cause must show no toast.
        content.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(content.getApplication()).grantPermissions(WRITE);
        // checkActivities(true) makes Robolectric refuse intents that no activity handles, so the
        // set-as chooser cannot be started here.
        shadowOf(content.getApplication()).checkActivities(true);
        content.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        content.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(content.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

}
