/*
 * Resolves app directories and files by category, creating the directories on first use, and turns
 * a Uri into a filesystem path. Every path helper goes through getFileDir. It picks a folder under
 * external storage when that is mounted and under the app cache dir otherwise, so one category can
 * map to different roots between calls.
 */
package com.norvevia.vui.teacher.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.norvevia.vui.launcher.VHApplication;

import java.io.File;

public class FileUtil {

    public static File getFileDir(Context context, String category) {
        File dir;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            dir = new File(Environment.getExternalStorageDirectory()+"/Android/data/com.norvevia.vui/"+category);
        } else {
            dir = new File(context.getCacheDir().getAbsolutePath() + "/" + category);
        }
        if (!dir.exists()) {
            // mkdirs also creates any missing parents, such as the Android/data chain on the first
            // call.
            dir.mkdirs();
        }
        return dir;
    }

    public static File getFilePath(Context context, String category, String path) {
        File dir = getFileDir(context, category);
        return new File(dir, path);
    }

    public static File getVoiceFilePath(Context context, String path) {
        // A null context falls back to the application's global context, so callers without one
        // can still get a voice path.
        if(context==null){
            context = VHApplication.getGlobalContext();
        }
        File base = getFileDir(context, "voice");
        // A null path returns the category directory itself rather than a file inside it.
        if (path != null) {
            base = new File(base, path);
        }
        return base;
    }

    public static File getFilePath(Context context, String path) {
        File base = getFileDir(context, "file");
        if (path != null) {
            base = new File(base, path);
        }
        return base;
    }

    public static File getImagePath(Context context, String path) {
        File base = getFileDir(context, "img");
        if (path != null) {
            base = new File(base, path);
        }
        return base;
    }

    public static String getRealFilePath(final Context context, final Uri uri ) {
        if ( null == uri ) return null;
        final String scheme = uri.getScheme();
        String data = null;
        // A uri with no scheme is treated as a plain path, the same as a file uri.
        if ( scheme == null )
            data = uri.getPath();
        else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
            data = uri.getPath();
        } else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
            // A content uri is resolved by querying the media DATA column. If the cursor is null
            // or empty, or lacks that column, data stays null.
            Cursor cursor = context.getContentResolver().query( uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );
            if ( null != cursor ) {
                if ( cursor.moveToFirst() ) {
                    int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
                    if ( index > -1 ) {
                        data = cursor.getString( index );
                    }
                }
                // The cursor is closed whenever the query returned one, whether or not a row was
                // found.
                cursor.close();
            }
        }
        return data;
    }
}
