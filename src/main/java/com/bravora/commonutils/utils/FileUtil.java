package com.bravora.commonutils.utils;

import android.content.Context;
import android.os.Environment;

import com.bravora.commonutils.helper.ApplicationHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /** The folder (ending in a separator) of the alarm messages' cached pictures; made if missing. */
    public static String getCacheMessageDir() {
        // This needs ApplicationHelper to have its context already. The system may clear the cache
        // folder when storage is low.
        File dir = new File(ApplicationHelper.getInstance().getContext().getCacheDir(), "message");
        // The result of mkdirs is ignored, so the path is returned even where creation failed.
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** The folder (ending in a separator) of the devices' thumbnails and cover captures; made if missing. */
    public static String getCacheThumbDir() {
        File dir = new File(ApplicationHelper.getInstance().getContext().getCacheDir(), "thumb");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** The path of a snapshot of this name, in the app's pictures folder (made if missing). */
    public static String getDownloadImage(String name) {
        return new File(downloadDir(Environment.DIRECTORY_PICTURES), name).getAbsolutePath();
    }

    /** The path of a recording of this name, in the app's videos folder (made if missing). */
    public static String getDownloadVideo(String name) {
        return new File(downloadDir(Environment.DIRECTORY_MOVIES), name).getAbsolutePath();
    }

    /** The app's own folder of that kind on external storage, else in its internal files. */
    private static File downloadDir(String type) {
        Context context = ApplicationHelper.getInstance().getContext();
        // This is null when external storage is unavailable. The app folder needs no storage
        // permission and is removed with the app.
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = new File(context.getFilesDir(), type);
        }
        dir.mkdirs();
        return dir;
    }

    /** Creates an empty file at path, with its folders; an existing file is replaced. */
    public static boolean createFile(String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            // createNewFile returns false for an existing file, so that file is deleted first. The
            // result is false if either step fails.
            return (!file.exists() || file.delete()) && file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // This returns false for a missing file, and for a folder that is not empty.
        return file.exists() && file.delete();
    }

    /** Copies src to dst; an existing dst is kept unless overwrite. */
    public static boolean copyFile(String src, String dst, boolean overwrite) {
        File target = new File(dst);
        if (target.exists() && !overwrite) {
            return false;
        }
        // src is opened before dst, so a missing src returns false without truncating dst. With
        // overwrite, dst is truncated before the copy.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Appends the content of src to target. */
    public static boolean mergeFile(File target, File src) {
        // target is opened in append mode. A failure midway leaves a partial append.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target, true)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // read can return fewer bytes than the buffer holds, so only n bytes are written.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }
}
