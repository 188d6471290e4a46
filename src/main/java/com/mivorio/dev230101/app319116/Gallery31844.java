/*
 * Shows bundled photo assets as a grid of square thumbnails and lets the user open, set as
 * wallpaper or share each one. A tap goes from PhotoViewHolder to onIntValue, which starts a
 * detail activity with the tapped position. A long press builds a context menu whose items carry
 * the position as item id and the action as group id, and onContextItemSelected decodes both.
 * Setting a wallpaper first needs storage permission, so pendingPosition carries the photo across
 * the permission round trip. The asset is then either streamed straight to WallpaperManager or
 * copied to public storage, indexed in MediaStore and offered through a "set as" chooser.
 * wallpaperPending links a direct set to WallpaperSetReceiver, which is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.mivorio.dev230101.app319116;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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
import android.os.Build;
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
import java.io.OutputStream;

public class Gallery31844 extends MivorioActivity implements IntCallback {
    /**
     * Request code recorded when the wallpaper item is chosen; the rationale dialog's listener
     * reads it when its button is clicked, and onRequestPermissionsResult only acts on code 2.
     */
    int pendingRequestCode;
    /**
     * -1 means not yet resolved; onCreate fills it from CategoryResolver on the first create.
     */
    int categoryId = -1;
    GalleryAdapter adapter;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    private int selectedIndex = -1;
    /**
     * Set to true just before a direct WallpaperManager.setStream call and cleared on IOException
     * or after the receiver has shown its toast. The chooser path never sets it, so only direct
     * sets produce the success toast.
     */
    private boolean wallpaperPending = false;

    /**
     * One receiver per activity instance; it must stay registered between onCreate and onDestroy,
     * because unregistering a receiver that was never registered throws.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Adapter position of the photo picked from the context menu, kept so setAsWallpaper can still
     * use it after the asynchronous permission callback.
     */
    private int pendingPosition;
    /**
     * Square edge in pixels of each thumbnail, computed in onCreate from the display size and
     * passed to the adapter.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    // 0 = list, 1 = grid
    private int viewMode = 1;

    /**
     * Builds the asset path "Gallery31844/gallery_0/<entry>" from the photo_files array. For
     * example, entry "a.jpg" gives "Gallery31844/gallery_0/a.jpg", while an empty entry gives "",
     * which callers read as "no photo". The position comes from the adapter, which counts items in
     * a different array (photo_index_files), so both arrays must line up by index. An index
     * outside the array throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoAssetPath(int position) {
        String photoAssetPrefix = "Gallery31844/gallery_0";
        String assetPath = "";
        Resources res = getResources();
        String[] photoFiles = res.getStringArray(R.array.Gallery31844_photo_files);

        if(!"".equals(photoFiles[position])) {
            assetPath = photoAssetPrefix + "/" + photoFiles[position];
        }

        return assetPath;
    }

    private Uri saveImageToStorage(int position, boolean isWallpaper) {
        String assetPath = getPhotoAssetPath(position);
        Uri fileUri = null;
        File localFile = null;

        if(assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String filename = assetUri.getLastPathSegment();
                // The extension keeps its dot and starts at the last dot: "a.b.jpg" gives ".jpg",
                // and a name with no dot gives "".
                String extension = filename.contains(".") ?
                        filename.substring(filename.lastIndexOf(".")) : "";

                if(isWallpaper) {
                    String wallpaperName = "wallpaper";
                    if(filename != null && !"".equals(filename)) {
                        extension = filename.contains(".") ?
                                filename.substring(filename.lastIndexOf(".")) : "";
                        filename = wallpaperName;
                    }
                    else {
                        filename = wallpaperName;
                        extension = ".jpg";
                    }
                }
                else {
                    String genericFileName = "image";
                    if(filename == null || "".equals(filename)) {
                        filename = genericFileName;
                        extension = ".jpg";
                    }
                }

                // Get directory to save images into
                File destFolder;
                // From API 8 the public Pictures directory comes from the platform. Older builds
                // build the same Pictures subfolder path by hand from the external storage root.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    String destFolderPath = File.separator + "Wolf Wallpapers";

                    destFolder = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), destFolderPath);
                }
                else {
                    String destFolderPath = Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures"
                            + File.separator + "Wolf Wallpapers";
                    destFolder = new File(destFolderPath);
                }

                // The result of mkdirs is not checked. If the folder can't be created, opening the
                // output stream later throws an IOException, and the method then returns null.
                if (!destFolder.exists()) {
                    destFolder.mkdirs();
                }
                String destFolderName = destFolder.getAbsolutePath();

                if (destFolderName != null) {
                    destFolderName = uniqueFileName(destFolderName,
                            filename, extension);
                }

                if (destFolderName != null) {
                    fileUri = Uri.parse(destFolderName);

                    if (fileUri != null) {
                        localFile = new File(fileUri.getPath());
                    }
                }

                // Copy photo data to the file
                if (localFile != null) {
                    try {
                        // AssetManager.openFd only works for assets stored uncompressed in the
                        // APK. A compressed asset throws an IOException here and leads to a null
                        // result.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath),
                                localFile);

                        // Notify the media scanner about the file
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                fileUri);
                        // Asks the media scanner to index the new file so gallery apps can see it.
                        sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A null Uri tells setPictureAs that the copy failed, so it shows the
                        // failure toast instead of the chooser.
                        fileUri = null;
                    }
                }
            }
        }

        return fileUri;
    }

    /**
     * Maps a file on disk to a MediaStore images content Uri. It first queries for a row whose
     * DATA column equals the absolute path and, if one is found, appends its _ID to
     * EXTERNAL_CONTENT_URI. If there is no row but the file exists, it inserts a row holding only
     * DATA and returns the Uri from insert. If the file is missing it returns null. The cursor is
     * closed on both branches before returning.
     */
    private static Uri getMediaStoreUri(final Context context, final File imageFile) {
        final String filePath = imageFile.getAbsolutePath();
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    private static String uniqueFileName(String path, String filename, String ext) {
        String newFilename = filename + ext;
        File f = new File(path, newFilename);
        int n = 0;

        while (f.exists()) {
            n++;
            newFilename = filename + n + ext;
            f = new File(path, newFilename);
        }

        return "file://" + path + File.separator + newFilename;
    }

    /**
     * Streams the asset to the file in 8 KB chunks and logs and rethrows any IOException. Closing
     * the buffered output stream in the finally block flushes the last chunk, so a failure there
     * is also rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor in, File out)
            throws IOException {
        InputStream inStream = null;
        OutputStream outStream = null;

        try {
            byte[] buf = new byte[8192];
            int len;

            inStream = new BufferedInputStream(in.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(out));

            while ((len = inStream.read(buf)) != -1) {
                outStream.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inStream != null)
                    inStream.close();

                if (outStream != null)
                    outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Does nothing unless wallpaper actions are enabled. On Gingerbread and later, or when
     * WallpaperUtils.isWallpaperBlocked() is true, it hands off to the chooser flow in
     * setPictureAs. Only on older unblocked builds does it stream the asset straight into
     * WallpaperManager.
     */
    private void setAsWallpaper(int position) {
        if(canSetWallpaper) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                    || WallpaperUtils.isWallpaperBlocked()) {
                setPictureAs(position);
            }
            else {
                // Before Gingerbread, we can just call the wallpaper manager directly
                String assetPath = getPhotoAssetPath(position);

                if(assetPath != "") {
                    InputStream inStream = null;

                    try {
                        // Set before setStream so that the ACTION_WALLPAPER_CHANGED broadcast,
                        // which is handled on the main thread after this method returns, finds the
                        // flag raised.
                        wallpaperPending = true;
                        Resources res = getResources();
                        inStream = res.getAssets().open(assetPath);

                        WallpaperManager.getInstance(this).setStream(inStream);

                        // Track the set wallpaper event
                        getActivityTitleForAnalytics();
                        // Two events are recorded: one labelled with the asset path and one
                        // without a label.
                        AnalyticsTracker.trackEvent("Photo", "Set as wallpaper", assetPath);
                        AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(Gallery31844.this,
                                R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                .show();
                    } finally {
                        try {
                            if (inStream != null)
                                inStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the photo to public storage, looks up or creates its MediaStore entry, and offers the
     * content Uri through an ACTION_ATTACH_DATA chooser. If no activity can take the chooser, it
     * either shows WallpaperUtils' fallback or sets the wallpaper directly from the asset stream.
     */
    private void setPictureAs(int position) {
        if(canSetWallpaper) {
            String assetPath = getPhotoAssetPath(position);

            if(assetPath != "") {
                // Copy the file to external storage
                final Uri destUri = saveImageToStorage(position, canSetWallpaper);
                if (destUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                            .show();
                    return;
                }

                // Create the chooser to set the wallpaper
                final Uri mediaStoreUri = getMediaStoreUri(this, new File(destUri.getPath()));

                // With no MediaStore Uri (the file vanished or the insert failed), nothing is
                // launched and no message is shown.
                if (mediaStoreUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaStoreUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Lets the app picked from the chooser read the content Uri without holding
                    // storage permission itself.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Track the set as wallpaper event
                    getActivityTitleForAnalytics();
                    AnalyticsTracker.trackEvent("Photo", "Set picture as", assetPath);
                    AnalyticsTracker.trackEvent("Photo", "Set picture as");

                    try {
                        startActivity(chooser);
                    }
                    catch (ActivityNotFoundException e) {
                        // Show the fallback if one is needed
                        if(WallpaperUtils.needsFallback()) {
                            // When a fallback is shown, the direct WallpaperManager attempt below
                            // is skipped.
                            WallpaperUtils.showFallback(this);
                            return;
                        }

                        // If Set as wallpaper is not available, use the old method to directly set
                        // the wallpaper image
                        try {
                            if (assetPath != "") {
                                InputStream inStream = null;

                                try {
                                    // Same direct-set sequence as in setAsWallpaper: the flag is
                                    // raised before setStream so the receiver's success toast
                                    // fires, and it is dropped again on failure.
                                    wallpaperPending = true;
                                    Resources res = getResources();
                                    inStream = res.getAssets().open(assetPath);

                                    WallpaperManager.getInstance(this).setStream(inStream);

                                    // Track the set wallpaper event
                                    getActivityTitleForAnalytics();
                                    AnalyticsTracker.trackEvent("Photo", "Set as wallpaper", assetPath);
                                    AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
                                } catch (IOException e1) {
                                    wallpaperPending = false;
                                    Toast.makeText(Gallery31844.this,
                                            R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                            .show();
                                } finally {
                                    try {
                                        if (inStream != null)
                                            inStream.close();
                                    } catch (IOException ignored) {
                                    }
                                }
                            }
                        }
                        catch(NullPointerException ignored) {
                            // Suppressed
                        }
                    }
                }
            }
        }
    }

    /**
     * Called by PhotoViewHolder.onClick with the adapter position, which is passed on unchanged,
     * including RecyclerView.NO_POSITION. The detail class is looked up by name. If it can't be
     * loaded, the tap silently does nothing. FLAG_ACTIVITY_CLEAR_TOP reuses an existing detail
     * activity in the task rather than stacking another one.
     */
    @Override
    public final void onIntValue(int value) {
        Class contentClass = null;
        Intent intent = null;

        try {
            contentClass = Class.forName("com.mivorio.dev230101.app319116.Gallery31844_Content");
            intent = new Intent(this, contentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Pass the position to the next controller
            intent.putExtra("index_position", value);

            // Launch the next activity
            ActivityLauncher.launch(Gallery31844.this, intent);
        } catch (ClassNotFoundException exception) {
        }
    }

    /**
     * Supplies one cell per entry of the photo_index_files array. Each bound cell shows a cached
     * thumbnail at once or gets it later from a ThumbnailTask through the shared ImageLoader.
     */
    static public final class GalleryAdapter
            extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageLoader thumbnailLoader  = null;
        Resources resources;
        String[] photoFiles;

        int fileArrayId = R.array.Gallery31844_photo_index_files;
        private int thumbnailSize;
        private IntCallback clickListener;

        /**
         * Forwards taps to the activity's IntCallback. It registers a context-menu listener only
         * when wallpaper setting or sharing is enabled, so with both disabled a long press shows
         * no menu.
         */
        static public final class PhotoViewHolder
                extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            private IntCallback clickListener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View item, int thumbnailSize, IntCallback clickListener) {
                super(item);
                this.clickListener = clickListener;
                item.setOnClickListener(this);

                if(canSetWallpaper || canShare) {
                    item.setOnCreateContextMenuListener(this);
                }

                thumbnail = item.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes the thumbnail a square of thumbnailSize pixels, so a row of
                    // columnCount cells fills the display width computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
                            thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    int viewPos = getAdapterPosition();
                    clickListener.onIntValue(viewPos);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo) {
                // The position is stored as each menu item's id and the action as its group id (1
                // for wallpaper, 3 for share); onContextItemSelected reads both back.
                int viewPos = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if(canSetWallpaper) {
                    menu.add(1, viewPos, 0, R.string.photo_context_menu_wallpaper);
                }

                if(canShare) {
                    menu.add(3, viewPos, 0, R.string.photo_context_menu_share);
                }
            }
        }

        public GalleryAdapter(Context context, int thumbnailSize, IntCallback clickListener) {
            inflater = LayoutInflater.from(context);

            thumbnailLoader = ImageLoader.getInstance(context);

            this.resources = context.getResources();
            photoFiles = resources.getStringArray(fileArrayId);

            this.thumbnailSize = thumbnailSize;

            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        /**
         * Builds the same "Gallery31844/gallery_0/<name>" path as getPhotoAssetPath, but from the
         * index array and with no empty-entry check. The view is tagged with the path before
         * loading. On a cache hit the drawable is shown at once and the tag cleared; on a miss the
         * ThumbnailTask passed to the loader is left to fill the view.
         */
        @Override
        public final void onBindViewHolder(
                final RecyclerView.ViewHolder holder, int position) {
            String photoAssetPrefix = "Gallery31844/gallery_0";
            String imagePath;

            PhotoViewHolder viewHolder = (PhotoViewHolder)holder;

            if (viewHolder != null && viewHolder.thumbnail != null) {
                imagePath = photoAssetPrefix + "/" + photoFiles[position];

                ThumbnailTask thumbnailTask = new ThumbnailTask(viewHolder.thumbnail, imagePath);
                viewHolder.thumbnail.setTag(imagePath);
                final BitmapDrawable thumbnail = thumbnailLoader.load(imagePath, thumbnailTask);

                if (thumbnail != null) {
                    // Load from cache
                    viewHolder.thumbnail.setImageDrawable(thumbnail);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * The view type argument is ignored: every item uses the index_grid_entry layout.
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(
                ViewGroup parent, int index) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbnailSize, this.clickListener);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Decodes the menu item built in onCreateContextMenu: the item id is the adapter position and
     * the group id is the action. Group 1 checks storage permission before setting the wallpaper,
     * group 3 shares the asset, and group 2 is consumed with no action. All three groups return
     * true even when the feature flag turns the action off.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int position = item.getItemId();
        // getAdapterPosition returns RecyclerView.NO_POSITION while the item's layout is pending. No
        // photo is acted on in that case.
        if (position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    // "Set as wallpaper"
                    if(canSetWallpaper) {
                        // If permission is already granted, the wallpaper is set at once.
                        // Otherwise the request code and position saved here are used again in
                        // onRequestPermissionsResult.
                        pendingRequestCode = 2;
                        pendingPosition = position;

                        if (ContextCompat.checkSelfPermission(Gallery31844.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                PackageManager.PERMISSION_GRANTED) {
                            // Display message request the permission if we need to because the user
                            // denied it once
                            if(ActivityCompat.shouldShowRequestPermissionRationale(Gallery31844.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Create the dialog box for the request
                                final DialogInterface.OnClickListener clickListener =
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int button) {
                                                if(button == DialogInterface.BUTTON_POSITIVE) {
                                                    // Call permission request
                                                    ActivityCompat.requestPermissions(Gallery31844.this,
                                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                            pendingRequestCode);
                                                }
                                            }
                                        };

                                AlertDialog.Builder alertDialog =
                                        new AlertDialog.Builder(Gallery31844.this);

                                alertDialog
                                        .setMessage(getString(R.string.file_save_permission_request))
                                        .setPositiveButton(android.R.string.ok, clickListener)
                                        .setNegativeButton(android.R.string.cancel, clickListener);
                                AlertDialog dialog = alertDialog.create();
                                dialog.show();
                            }
                            else {
                                // Without a rationale to show, permission is requested straight
                                // away with the same code 2 that onRequestPermissionsResult
                                // handles.
                                ActivityCompat.requestPermissions(Gallery31844.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        }
                        else {
                            setAsWallpaper(pendingPosition);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    // Share the image
                    Intent shareChooser = null;

                    if(canShare) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        // The type is always image/jpeg, whatever the asset's extension.
                        shareIntent.setType("image/jpeg");
                        String assetPath = getPhotoAssetPath(position);

                        if (assetPath != "") {
                            // The stream Uri is the provider authority followed by the asset path,
                            // for example ".../FileAssetProvider/Gallery31844/gallery_0/a.jpg", so
                            // the asset is shared without copying it to storage first.
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.mivorio.dev230101.app319116.provider.FileAssetProvider/"
                                            .concat(String.valueOf(assetPath))));
                            shareChooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                    }

                    // We have a chooser, so start the activity
                    if(shareChooser != null) {
                        startActivity(shareChooser);
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }

        // No action taken
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register the wallpaper set receiver
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered first so that any direct wallpaper set during this activity's life is
        // reported; onDestroy undoes it.
        registerReceiver(wallpaperReceiver, filter);

        if(categoryId == -1) {
            categoryId = CategoryResolver.resolve(this);
        }

        setToolbarTitle(R.string.Gallery31844_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Calculate the number of columns and thumbnail size
            thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            columnCount = display.getWidth() / thumbnailSize;

            if (columnCount < display.getWidth() / (double)thumbnailSize)
                columnCount++;

            thumbnailSize = display.getWidth() / columnCount;

            // Setup recycler view
            recyclerView.setHasFixedSize(true);

            // viewMode starts as 1, so the grid is used. Mode 0 and any unknown value fall back to
            // a single-column list.
            switch(viewMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);

            adapter = new GalleryAdapter(this, thumbnailSize, this);

            // Spacing is added only in grid mode.
            if(viewMode == 1) {
                recyclerView.addItemDecoration(
                        new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        // Loads an ad into contentAdLayout; onDelayedAdLoad later reloads into the same view.
        LinearLayout contentAd = findViewById(R.id.contentAdLayout);
        AdLoader.load(this, contentAd);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Reload the ad
        LinearLayout contentAd = findViewById(R.id.contentAdLayout);
        AdLoader.load(this, contentAd);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregister the wallpaper set receiver
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only code 2, the wallpaper request, is handled here. It uses the pendingPosition saved by
     * the context menu. A denial, or an empty result from a cancelled request, leaves the
     * wallpaper unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case 2:
                // Set as wallpaper
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // The layout must contain the recycler and contentAdLayout ids that onCreate looks up; a
        // missing recycler only skips the list setup.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery31844_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent activity class names come from the activity_000_classes string array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        // The parent is reachable only while the "material" feature is enabled for this activity.
        return featureChecker.isEnabled(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Inner class, so it reads and clears the activity's wallpaperPending flag. A wallpaper change
     * not started by a direct set here finds the flag false and shows nothing, and the toast
     * appears at most once for each pending set.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if(wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();

                wallpaperPending = false;
            }
        }
    }

    /**
     * Wallpaper actions are switched off whenever AppFeatures.isWallpaperDisabled() returns true. This is
     * read once, when the class loads.
     */
    private static boolean canSetWallpaper = !AppFeatures.isWallpaperDisabled();
    /**
     * True and never reassigned in this class, so the share item is offered whenever the context
     * menu is built.
     */
    private static boolean canShare = true;
    /**
     * One static checker is shared by all instances; isParentReachable uses it.
     */
    private static MivorioActivity.FeatureChecker featureChecker =
            new MivorioActivity.FeatureChecker();
}
