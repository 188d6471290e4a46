/*
 * Shows a set of bundled asset photos in a swipeable full-screen pager. It also lets the user
 * toggle captions, share the current photo, or set it as wallpaper. The adapter builds one
 * PhotoViewerFragment per page from three parallel string arrays, and captionsVisible is the
 * single caption state that is saved, restored and pushed into live fragments. Setting a wallpaper
 * first passes a storage permission check. On newer platforms it then copies the asset into the
 * public Pictures folder, registers it with MediaStore and opens an "attach data" chooser;
 * otherwise it streams the asset to WallpaperManager. The wallpaper receiver is registered in
 * onCreate and unregistered in onDestroy, and it reacts only while wallpaperPending is set.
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
import android.content.res.AssetManager;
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
import android.widget.Toast;

import com.mivorio.dev230101.app319116.ads.AdPlacement;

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

public class Gallery31844_Content extends MivorioActivity
									implements ViewPager.OnPageChangeListener {	
	/**
	 * Static, so every instance of this activity shares one checker; isParentReachable is its only
	 * user here.
	 */
	private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
	
	Gallery31844_Content.PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;	
	int currentPosition = -1;
	/**
	 * While true, onCreate jumps to the page index passed in the launching intent.
	 */
	private boolean restorePosition = true;
	
	/**
	 * Fixed when the activity is constructed; it gates the context menu entry, the options menu
	 * entry, setAsWallpaper and setAsImage.
	 */
	private boolean wallpaperEnabled = !AppFeatures.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set to true just before WallpaperManager.setStream, so the receiver shows its toast only for
	 * a change started here; it is cleared on failure or after the toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Starts as captionsEnabled; onCreate and onRestoreInstanceState overwrite it from the saved
	 * "CaptionState".
	 */
	private boolean captionsVisible = captionsEnabled;
	/**
	 * Request code for the rationale dialog's permission request; checkStoragePermission sets it
	 * to 2 so the answer reaches case 2 of onRequestPermissionsResult.
	 */
	private int storagePermissionRequest;
	/**
	 * Stays null until onCreate fills it; each fragment gets it through newInstance.
	 */
	private SharedData sharedData = null;
	
	private final class WallpaperSetReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			// only report a wallpaper change that this activity started
            if (wallpaperPending)
            {
            	Toast.makeText(context, R.string.wallpaper_set_successfully,
            			       Toast.LENGTH_LONG).show();
            	
            	wallpaperPending = false;
            }
		}		
	}	
	
	/**
	 * Builds and tracks the page fragments; getCount and getItem both read the same file array, so
	 * the page count and the path index stay in step.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		
		/**
		 * Weak references keyed by page position, which let the captions toggle reach fragments
		 * that are still alive without keeping them in memory.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();
		
		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			// After the base class drops the fragment, the weak reference is cleared but its map
			// entry stays, so later lookups get null from get() and are skipped.
			super.destroyItem(container, position, object);
			
			WeakReference<Fragment> ref = fragmentRefs.get(position);
			if ( ref != null) {
				ref.clear();
			}
		}			
		
		@Override
		public final Fragment getItem(int position) {
			PhotoViewerFragment result = null;
		
			Resources r = getResources();
			if (r != null)
			{
				String[] photoFiles = r.getStringArray(R.array.Gallery31844_photo_files);
				String[] photoTitles = r.getStringArray(R.array.Gallery31844_photo_titles);
				String[] photoCaptions = r.getStringArray(R.array.Gallery31844_photo_captions);
			
				if (photoFiles != null && photoTitles != null && photoCaptions != null) {
					result = PhotoViewerFragment.newInstance(
								"Gallery31844/gallery_0/" + photoFiles[position],
								photoTitles[position],
								photoCaptions[position],
								captionsVisible,
								sharedData);
				}
			}					
			
			return result;
		}			

		@Override
		public final int getCount() {
			// The page count is the number of entries in the file array, read again on each call.
			return getResources().getStringArray(R.array.Gallery31844_photo_files).length;
		}	
		
		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// The base class returns the fragment it already holds for this position or creates
			// one through getItem; the weak reference is replaced either way, so it points at the
			// current instance.
			Object result = super.instantiateItem(container, position);
			if (result != null) {
				PhotoViewerFragment frag = (PhotoViewerFragment)result;

				WeakReference<Fragment> ref = fragmentRefs.get(position);
				if ( ref != null) {
					ref.clear();
				}
				
				fragmentRefs.put(position, new WeakReference<Fragment>(frag));
			}
			
			return result;
		}		
	}	
	
	private void updateFragment(int position, boolean captionsVisible, boolean animate) {
		// Positions outside 0..count-1 are ignored, which lets onPageScrolled pass position + 1 on
		// the last page.
		if (position >= 0 && position < pagerAdapter.getCount()) {
			// instantiateItem returns the existing fragment for the page when there is one, so
			// this reaches the live page rather than building a new one.
			PhotoViewerFragment frag = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
			if (frag != null) {
				frag.showCaptions(captionsVisible, animate);
			}
		}
	}
	
	private static void copyAssetToFile(AssetFileDescriptor asset, File dest) throws IOException {		
		InputStream in = null;
		OutputStream out = null;		
		
		try {
			// Copies in 8192-byte chunks until read returns -1. IOExceptions are logged and
			// rethrown, so the caller decides the result.
			byte[] buf = new byte[8192];
			in = new BufferedInputStream(asset.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dest));
			
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			// Both streams are closed here whether the copy succeeded or failed.
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			}
			catch (IOException ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
	}
	
	private Uri copyToPictures(int position, boolean wallpaper) {		
		/* copy the input to the external pictures directory */
		final String asset = getPhotoPath(position);
		if (asset == "") {
			return null;
		}
		
		Uri assetUri = Uri.parse(asset);
		Uri result = null;
		File dest = null;
		
		if (assetUri != null) {
			final String assetFileName = assetUri.getLastPathSegment();
			// The extension is taken from the last dot, so "a.b.png" gives ".png" and a name with
			// no dot gives "".
			String extension = assetFileName.contains(".") ?
					assetFileName.substring(assetFileName.lastIndexOf(".")) : "";
			String baseName = assetFileName;
			
			// In wallpaper mode the base name is always "wallpaper" and the asset's extension is
			// kept; ".jpg" is used only when there is no file name.
			if (wallpaper) {
				if (assetFileName != null && !"".equals(assetFileName)) {
					extension = assetFileName.contains(".") ?
							assetFileName.substring(assetFileName.lastIndexOf(".")) : "";
					baseName = "wallpaper";
				}
				else {
					extension = ".jpg";
					baseName = "wallpaper";
				}
			}			
			else if (assetFileName == null || "".equals(assetFileName)) {
				extension = ".jpg";
				baseName = "image";
			}
		
			File dir = null;
			// From FROYO on, the public Pictures directory comes from the platform API; older
			// releases build the same path by hand under external storage.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 
 							   File.separator + "Wolf Wallpapers");
			}
			else {
				dir = new File(Environment.getExternalStorageDirectory() + File.separator + 
								   "Pictures" + File.separator + "Wolf Wallpapers");
			}
		
			// Creates the whole folder chain when it is missing; if that fails, opening the output
			// file throws in the copy below and the method returns null.
			if (!dir.exists())
				dir.mkdirs();
			
			String tempFile = dir.getAbsolutePath();
			if (tempFile != null) {
				tempFile = uniqueFileName(tempFile, baseName, extension);
			}
			if (tempFile != null) {
				result = Uri.parse(tempFile);
				
				if (result != null) {			
					dest = new File(result.getPath());
				}
			}
		}
		
		if (dest != null) {
			AssetManager assets = getResources().getAssets();
			
			try {		
				// openFd throws for assets stored compressed in the package; that IOException
				// lands in the catch and the method returns null.
				final AssetFileDescriptor afd = assets.openFd(asset);
				copyAssetToFile(afd, dest);
					
				// media scan
				Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
				// The scan broadcast asks the media scanner to index the new file, so gallery apps
				// can see it.
				sendBroadcast(scanIntent);
			}
			catch (IOException ioex) {			
				ioex.printStackTrace();
				result = null;
			}		
		}
	
		return result;
	}
	
    /**
     * Looks up the image row whose DATA column equals the file's absolute path and returns its
     * content Uri. If no row matches but the file exists, it inserts a row holding only DATA and
     * returns the new Uri. If the file does not exist, it returns null. The cursor is closed on
     * every branch.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        final String path = file.getAbsolutePath();

        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { path }, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
            							String.valueOf(id));
        } else if (file.exists()) {
            if (cursor != null) cursor.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            if (cursor != null) cursor.close();
            return null;
        }
    }
	
	private static String uniqueFileName(String directory, String baseName, String extension) {
		String name = baseName + extension;
		File file = new File(directory, name);
		
		int count = 0;
		while (file.exists()) {
			count++;
			name = baseName + count + extension;
			file = new File(directory, name);
		}
		
		return "file://" + directory + File.separator + name;
	}
	
    /**
     * If write access is already granted, this sets the wallpaper at once. Otherwise it asks for
     * permission, after a rationale dialog when the platform wants one, and
     * onRequestPermissionsResult finishes the job on a grant.
     */
    private void checkStoragePermission() {
    	storagePermissionRequest = 2;
    	
    	if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 
    		PackageManager.PERMISSION_GRANTED) {
    		
    		if (ActivityCompat.shouldShowRequestPermissionRationale(this, 
    															    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
    			showPermissionRationale(getString(R.string.file_save_permission_request), 
    									new DialogInterface.OnClickListener() {
    										  public void onClick(DialogInterface dialog, int which) {
    											  if (which == DialogInterface.BUTTON_POSITIVE) { 
    												  ActivityCompat.requestPermissions(Gallery31844_Content.this,
    														  							new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
    																					storagePermissionRequest);
    											  }
    										  }
    });
    			
    		}
    		else {
    			ActivityCompat.requestPermissions(this,
    											  new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
    											  2);
    		}
    	}
    	else
    	{
    		setAsWallpaper(pager.getCurrentItem());
    	}
    }
    
    private void showPermissionRationale(String rationale, 
    									 DialogInterface.OnClickListener onClick) {
    	
    	// Both buttons share one listener; it requests the permission only for BUTTON_POSITIVE, so
    	// Cancel simply closes the dialog.
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);   	

   		AlertDialog alertDialog = builder
   				.setMessage(rationale)
   				.setPositiveButton(android.R.string.ok, onClick)
   				.setNegativeButton(android.R.string.cancel, onClick)
   				.create();   		

   		alertDialog.show();
    }
	
	/**
	 * Copies the asset into the app's internal files directory under a name built from the current
	 * millisecond count plus the asset's extension. It then wraps that copy in a content Uri from
	 * FileProviderWrapper. Any exception closes the streams and returns null.
	 */
	private Intent createShareIntent(int position) {
		if (!shareEnabled) {
			return null;
		}
		
		Intent share = new Intent (Intent.ACTION_SEND);
		share.setType("image/*");

		String asset = getPhotoPath(position);
		
		if (asset != "") {
			String extension = asset.contains(".") ? asset.substring(asset.lastIndexOf(".")) : "";
			final File tmp = new File(getFilesDir(), System.currentTimeMillis() + extension);
			
			final int bufferSize = 1024;
			final byte[] buffer = new byte[bufferSize];		
			int length;
			
			InputStream iStream = null;
			FileOutputStream oStream = null;
			try {
				iStream = getAssets().open(asset);
				
				oStream = new FileOutputStream(tmp);
				// Stops when read returns 0 or -1, writing only the bytes actually read each time.
				while ((length = iStream.read(buffer, 0, bufferSize)) > 0) {
					oStream.write(buffer, 0, length);
				}
				oStream.close();
				iStream.close();
				
				Uri u = FileProviderWrapper.getUriForFile(
				           
						getApplicationContext(), getPackageName() + ".provider", tmp);
				
				// The read grant lets the app that receives the share open the content Uri.
				share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				share.putExtra(Intent.EXTRA_STREAM, u);
				return share;
			}
			catch (Exception ex) {
				try {
					if (oStream != null) oStream.close();
					if (iStream != null) iStream.close();
				}
				catch (IOException closeEx) { }
				return null;
			}
		}
		else {
			return null;
		}
	}	
	
	/**
	 * Returns null when sharing is off or the share intent could not be built, so callers must
	 * check before startActivity.
	 */
	private Intent createShareChooser(int position) {
		if (!shareEnabled) {
			return null;
		}
		
		Intent intent = createShareIntent(position);
		if (intent != null) {
			return Intent.createChooser(intent, getString(R.string.share_using));
		}
		else {
			return null;
		}
	}	
	
	private String getPhotoPath(int position) {
		String[] photoFiles = getResources().getStringArray(R.array.Gallery31844_photo_files);
		// Gives the asset path, or "" for an index outside the array or a blank entry; callers
		// test for "" to mean no photo.
		return (position >= 0 && position < photoFiles.length && !"".equals(photoFiles[position])) ?
					"Gallery31844/gallery_0/" + photoFiles[position] : "";
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery31844_activity_title);
	}	
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}
	
	private void setAsWallpaper(int position) {	
		if (!wallpaperEnabled) {
			return;
		}
		
		// From GINGERBREAD on, or when WallpaperUtils.isWallpaperBlocked is true, this goes
		// through setAsImage and the system chooser; otherwise it streams the asset straight into
		// WallpaperManager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperUtils.isWallpaperBlocked()) {
			//use new style wallpapers
			setAsImage(position);
		}
		else {
			String photoPath = getPhotoPath(position);
			if (photoPath == "") {
				// nothing to set
				return;
			}
			
		    InputStream stream = null;
		    try {
		    	// Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast finds the flag
		    	// already on.
		    	wallpaperPending = true;
		    	stream = getResources().getAssets().open(photoPath);	    
		    	
		    	WallpaperManager.getInstance(this).setStream(stream);
		    	getActivityTitleForAnalytics();
		    	AnalyticsTracker.trackEvent("Photo", "Set as wallpaper", photoPath);
		    	AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
		    }
		    catch (IOException e) { 	
		    	wallpaperPending = false;
		    	Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		    }
		    finally {
		    	try {
		    		if (stream != null) stream.close();
		    	}
		    	catch (IOException ignored) { }
		    }
		}
	}
	
	private void setAsImage(int position) {
		if (!wallpaperEnabled) {
			return;
		}
		
		String photoPath = getPhotoPath(position);
		if (photoPath == "") {
			// nothing to set
			return;
		}
		
		// copy to device so it can be passed to set as
		Uri imageUri = copyToPictures(position, wallpaperEnabled);
		if (imageUri == null) {
			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			return;
		}
		Uri mediaUri = findOrInsertMediaUri(this, new File(imageUri.getPath()));
		if (mediaUri != null)
		{
	        String type = "image/*";	     
	    	Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
	        attachIntent.setDataAndType(mediaUri, type);
	        attachIntent.putExtra("mimeType", type);
	        // The read and write grants go with the content Uri to whichever app the user picks in
	        // the chooser.
	        attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
	        					  Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

	        Intent alwaysChooserIntent = Intent.createChooser(attachIntent, 
	        				getString(R.string.set_as_chooser_title));

	        // NEW_TASK lets the chooser start as a task of its own.
	        alwaysChooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        getActivityTitleForAnalytics();
	        AnalyticsTracker.trackEvent("Photo", "Set picture as", photoPath);
	        AnalyticsTracker.trackEvent("Photo", "Set picture as");
	        
	        try {
	        	this.startActivity(alwaysChooserIntent);
	        }
	        catch (ActivityNotFoundException ex) {
	        	// no activity handles the chooser, fall back
	        	if (WallpaperUtils.needsFallback()) {
	        		WallpaperUtils.showFallback(this);
	        	}
	        	else {
	        		try {
	        			if (photoPath != "") {
	        				InputStream stream = null;
	        				try {
	        					wallpaperPending = true;
	        					stream = getResources().getAssets().open(photoPath);	    
		    	
	        					WallpaperManager.getInstance(this).setStream(stream);
	        					getActivityTitleForAnalytics();
	        					AnalyticsTracker.trackEvent("Photo", "Set as wallpaper", photoPath);
	        					AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
	        				}
	        				catch (IOException e) { 	
	        					wallpaperPending = false;
	        					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	        				}
	        				finally {
	        					try {
	        						if (stream != null) stream.close();
	        					}
	        					catch (IOException ignored) { }
	        				}
	        			}
	        		}
	        		catch (NullPointerException f) {
	        			// nothing else to try
	        		}
	        	}
	        }
		}
	}	
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);	
	}
	
	@Override
	protected int getDetailOverridesResId() {
		// Replaces the two unpinned styles with their pinned versions; any other style from the
		// superclass is returned unchanged.
		int result = super.getDetailOverridesResId();
		
		// use pinned styles for the viewer
		if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			result = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
			result = R.style.DetailOverrides_PinnedNoImage;
		}
		return result;
	}
	
	@Override
	protected boolean isParentReachable () {
		// Delegates to the shared static checker with the "material" key.
		return parentChecker.isReachable(this, "material");
	}
	
	@Override
	protected void setContentView() {
		this.setContentView(R.layout.photo_main);
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}	
	
	@Override
	protected boolean isDetailActivity () {
		return true;
	}	
	
	@Override
	public void onBackPressed () {
		super.onBackPressed();
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery31844_activity_title);
		// A missing "CaptionState" key counts as captions shown.
		captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) :
			   									       captionsEnabled;

		sharedData = SharedData.from(this);
		
		// register the receiver
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy; the receiver only acts while
		// wallpaperPending is true.
		registerReceiver(wallpaperReceiver, intentFilter);		
		
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		// Converts 16dp to pixels for the gap between pages; at a density of 2.0 that gives 32 px.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
				    							  16, getResources().getDisplayMetrics()));
		pager.setAdapter(pagerAdapter);
		// Page events go to onPageScrolled and onPageSelected below, which keep the captions of
		// visible pages in line with captionsVisible.
		pager.setOnPageChangeListener(this);
		
		if (restorePosition) {
			int position = -1;
			
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// -1 means the intent carried no index; otherwise the pager jumps to that page
				// without animation.
				position = extras.getInt("index_position", -1);
			}
			
			if (position != -1) {
				pager.setCurrentPage(position, false);
			}
		}	
		
		AdLoader.loadBanner(this, 
				findViewById(R.id.contentAdLayout), 
				AdPlacement.CONTENT);		
	}
	
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Set before calling super so the state is ready when fragments are restored.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	

	@Override
	public void onSaveInstanceState(Bundle outState) {		
		super.onSaveInstanceState(outState);
		// Saves the caption toggle under the same key that onCreate and onRestoreInstanceState
		// read.
		if (outState != null)
			outState.putBoolean("CaptionState", captionsVisible);
	}
	
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	    super.onCreateContextMenu(menu, v, menuInfo);
	    
	    menu.setHeaderTitle(R.string.photo_context_menu_title);

	    if (wallpaperEnabled) {
	    	// Entries are told apart by group id, 1 for wallpaper and 3 for share, and
	    	// onContextItemSelected switches on that id.
	    	menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
	    }
	    
	    if (shareEnabled) {
	    	menu.add(3, 0, 0, R.string.photo_context_menu_share);
	    }
	}
	
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int position = pager.getCurrentItem();
		if ( position != -1) {
			switch (item.getGroupId()) {
				case 1:
					// set as wallpaper
					if (wallpaperEnabled) {
						// The permission check leads to setAsWallpaper for the current page,
						// either at once or after the grant.
						checkStoragePermission();
					}
					return true;
				case 2:
					return true;
				case 3:
					Intent shareChooser = createShareChooser(position);
		            if (shareChooser != null) {
		            	startActivity(shareChooser);
		            }
		            return true;
			}
		}
		
		return super.onContextItemSelected(item);		
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        // Items for disabled features are removed from the inflated menu; the share item is added
        // in code with id R.id.share so onOptionsItemSelected can match it.
        if (menu != null) {
	        if (!captionsEnabled) {
	        	menu.removeItem(R.id.captions);
	        }
	        if (!wallpaperEnabled) {
	        	menu.removeItem(R.id.set_as_wallpaper);
	        }
        }
        
        if (shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }        
            }
        }        
      
        return super.onCreateOptionsMenu(menu);
    }
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {       	
            case R.id.captions:
            	// Flips the shared caption state. The current page is updated with animation, and
            	// every other page whose fragment is still alive is updated without it. Pages
            	// whose weak reference is cleared or missing are skipped.
            	captionsVisible = !captionsVisible;
            	
            	int position = pager.getCurrentItem();
            	updateFragment(position, captionsVisible, true);
            	for (int i = 0; i < pagerAdapter.getCount(); i++)
            	{
            		Fragment fragment = null;
            		WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
            		if (ref != null) {
            			fragment = ref.get();
            		}
            		PhotoViewerFragment frag = (PhotoViewerFragment)fragment;
            		if (i != position && frag != null)
            		{
            			frag.showCaptions(captionsVisible, false);
            		}
            	}
            	return true;
            case R.id.set_as_wallpaper:
            	checkStoragePermission();
            	return true;
            case R.id.share:
            	Intent shareChooser = createShareChooser(pager.getCurrentItem());
            	if (shareChooser != null) {
            		startActivity(shareChooser);
            	}
            	return true;
        }
        return super.onOptionsItemSelected(item);
	}	
	
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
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
	public final void onPageScrollStateChanged(int state) {
	}
	
	
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a drag two pages can be on screen, so both this page and the next get the current
		// caption state.
		updateFragment(position, captionsVisible, false);
		updateFragment(position + 1, captionsVisible, false);
	}	

	
	@Override
	public final void onPageSelected(int position) {
		pager.activeItem = null;
		updateFragment(position, captionsVisible, false);	
	}
	
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		
		AdLoader.loadBanner(this,
				findViewById(R.id.contentAdLayout),
				AdPlacement.CONTENT);
	}	
	
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions,
	                                       int[] grantResults) {
	    switch (requestCode) {
	        case 2: {
	            // If request is cancelled, the result arrays are empty.
	            if (grantResults.length > 0
	                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	
	            	// Only the first result is read, since just the storage write permission is
	            	// requested; an empty array means the request was cancelled and nothing
	            	// happens.
	            	setAsWallpaper(pager.getCurrentItem());
	            }
	            break;
	        }
	        default : {
	        	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	        	break;			
	        }
	    }
	}
}
