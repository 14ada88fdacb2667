package com.dortenor.tapandgo.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dortenor.common.utilities.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Card face images kept as PNG files in the app's private files directory, by file name.
 */
public class FileUtilities {

    public static boolean isFileExist(Context context, String fileName) {
        return new File(context.getFilesDir(), fileName).exists();
    }

    /**
     * Returns false when the image could not be written; a partly written file is removed.
     */
    public static boolean saveImage(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return false;
        }
        FileOutputStream out = null;
        boolean saved = false;
        try {
            out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("testing", "FileUtilities, saveImage fail, " + fileName, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    saved = false;
                }
            }
        }
        if (!saved) {
            context.deleteFile(fileName);
        }
        return saved;
    }

    /**
     * Returns null when the file is missing or is not an image.
     */
    public static Bitmap loadImage(Context context, String fileName) {
        return BitmapFactory.decodeFile(new File(context.getFilesDir(), fileName).getPath());
    }

    /**
     * Deletes every stored card face image and thumbnail. Returns false if one could not be
     * deleted.
     */
    public static boolean deleteAllCardFaceImage(Context context) {
        boolean allDeleted = true;
        File[] files = context.getFilesDir().listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if (name.startsWith(Constants.FILE_PATH_CARD_FULL_IMAGE_PREFIX)
                        || name.startsWith(Constants.FILE_PATH_CARD_THUMBNAIL_PREFIX)) {
                    allDeleted &= file.delete();
                }
            }
        }
        return allDeleted;
    }
}
