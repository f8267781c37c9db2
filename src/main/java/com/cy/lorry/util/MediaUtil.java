/*
 * Turns a picked content or file Uri into a readable local path, copying the content into the
 * cache directory when no readable path is exposed.
 */
package com.cy.lorry.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选取文件的 Uri 转成本地路径；拿不到路径的内容先复制到缓存目录
 */
public class MediaUtil {

    public static String getPath(Context context, Uri uri) {
        // File Uris already carry the path, so no query or copy is needed.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // The legacy data column is used only if present and its file is readable;
                // otherwise the display name is kept for naming the copy.
                int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                String path = data < 0 ? null : cursor.getString(data);
                if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
                    return path;
                }
                int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                name = display < 0 ? null : cursor.getString(display);
                if (name != null) {
                    // getName keeps only the last path segment, and "." or ".." are dropped, so
                    // the copy lands directly in the cache directory.
                    name = new File(name).getName();
                    if (".".equals(name) || "..".equals(name)) {
                        name = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a usable name the copy gets a timestamped name; an earlier copy with the same
        // display name is overwritten.
        File file = new File(context.getCacheDir(), TextUtils.isEmpty(name) ? "pick_" + System.currentTimeMillis() : name);
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // If opening or copying fails, the Uri's own path is returned, which may not be a
            // readable file.
            return uri.getPath();
        }
    }
}
