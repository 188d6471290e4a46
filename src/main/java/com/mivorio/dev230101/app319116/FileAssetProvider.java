/*
 * Serves read-only files from the app's assets, mapping the URI path to an asset name. Insert,
 * delete and update do nothing, and getType always reports image/jpeg. openAssetFile and
 * openTypedAssetFile open the asset as a descriptor. query returns a one-row cursor describing the
 * asset, with a size column only when a nonzero length could be read.
 */
package com.mivorio.dev230101.app319116;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Set once in onCreate, then shared by the open and query methods.
     */
    private AssetManager assetManager;

    private static String unableToOpenMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {

        return null;

    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {

        // Drops the leading slash, so a path "/images/a.jpg" opens the asset "images/a.jpg";
        // subfolders are kept.
        String fileName = uri.getPath().substring(1);

        if (fileName != null) {

            try {

                // openFd needs the asset to be stored uncompressed. An asset that cannot be opened
                // surfaces as an IOException, which is rethrown as FileNotFoundException with the
                // URI in its message.
                return assetManager.openFd(fileName);

            } catch (IOException ioe) {

                throw new FileNotFoundException(unableToOpenMessage(uri));

            }

        } else {

            throw new FileNotFoundException(unableToOpenMessage(uri));

        }

    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {

        // mimeTypeFilter and opts are ignored; the lookup matches openAssetFile.
        String fileName = uri.getPath().substring(1);

        if (fileName != null) {

            try {

                return assetManager.openFd(fileName);

            } catch (IOException ioe) {

                throw new FileNotFoundException(unableToOpenMessage(uri));

            }

        } else {

            throw new FileNotFoundException(unableToOpenMessage(uri));

        }

    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // Stays 0 whenever the asset cannot be opened, so failures still produce a cursor, just
        // without _size.
        long length = 0;

        String fileName = uri.getPath().substring(1);

        if (fileName != null) {

            try {

                AssetFileDescriptor fileDescriptor = assetManager.openFd(fileName);

                if (fileDescriptor != null) {

                    length = fileDescriptor.getLength();

                    try {

                        // The descriptor is opened only to read its length and is closed right
                        // away; a failed close is ignored.
                        fileDescriptor.close();

                    } catch (IOException ignored) {
                    }

                }

            } catch (IOException ignored) {
            }

        }

        String[] columns;

        // A missing or zero-length asset gives three columns; any positive length adds _size,
        // giving four.
        if (length == 0) {

            columns = new String[]{"_display_name", "mime_type", "_data"};

        } else {

            columns = new String[]{"_display_name", "_size", "mime_type", "_data"};

        }

        MatrixCursor cursor = new MatrixCursor(columns);

        if (length == 0) {

            // Both _display_name and _data hold the last path segment, e.g. "a.jpg" for
            // "/images/a.jpg". The projection, selection and sort arguments are not used.
            cursor.addRow(new Object[]{uri.getLastPathSegment(),
                    "image/jpeg", uri.getLastPathSegment()});

        } else {

            cursor.addRow(new Object[]{uri.getLastPathSegment(),
                    length, "image/jpeg", uri.getLastPathSegment()});

        }

        return cursor;

    }

}
