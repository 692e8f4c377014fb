/*
 * Saves images to and reads them from a fixed quamerex/conserve/images folder on external storage.
 * getQuameRexPath checks that storage is writable with a probe file and creates the folder.
 * getBitmapFromSDCard and save2SD build paths as that folder plus the URL's relative path from
 * getResouseRelativePath. getBitmapFromSDCard decodes such a file, while save2SD writes bytes
 * under a temporary name inside the folder and then renames it.
 */
package cn.hy.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Standalone helper that saves and reads images under the fixed "/quamerex/conserve/images" folder on
 * external storage.
 */
public class Save2SD {
    public static final String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String HTTP = "http";
    public static final String QUAMEREX_IMAGES = "/quamerex/conserve/images";
    /**
     * This constant points to the same folder as QUAMEREX_IMAGES.
     */
    public static final String QUAMEREX_MP3 = "/quamerex/conserve/images";

    /**
     * Creates the folder if needed and returns its absolute path, or null when storage is not
     * writable; each path built below calls it again, repeating the probe.
     */
    public String getQuameRexPath() {
        String path;
        if (sdCardIsExist()) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + QUAMEREX_IMAGES;
            File file = new File(path);
            file.mkdirs();
            return path;
        }
        return null;
    }

    private boolean fileIsExist(String fileName) {

        if (fileName.contains(HTTP)) {
            fileName = fileName.substring(fileName.lastIndexOf(File.separator) + 1);
        }

        String fn = getQuameRexPath() + File.separator + fileName;
        return new File(fn).exists();
    }

    /**
     * Decodes the file at folder plus relative path; null is returned when storage is not
     * writable, the file is missing or decoding fails.
     */
    private Bitmap getBitmapFromSDCard(String imageName) {

        Bitmap bitmap = null;
        if (sdCardIsExist()) {
            File file = new File(getQuameRexPath() + getResouseRelativePath(imageName));
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(getQuameRexPath() + getResouseRelativePath(imageName));
                if (bitmap != null)
                    return bitmap;
            }

        }
        return null;
    }

    public String getResouseRelativePath(String path) {
        String url = null;
        if (path != null && path.length() != 0) {
            url = path;
            int i = url.indexOf("/", 9);
            if (url.contains("http")) {
                url = url.substring(i);
            }
        }
        return url;
    }

    /**
     * Storage counts as writable only if an empty, time-named probe file can be created; the probe
     * is deleted right away.
     */
    private boolean sdCardIsExist() {
        boolean result = false;
        File sdcard = Environment.getExternalStorageDirectory();
        if (sdcard.exists()) {
            File probingFile = new File(sdcard, "probe" + System.currentTimeMillis());
            try {
                // 创建一个空文件
                result = probingFile.createNewFile();
                if (result) {
                    probingFile.delete();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The canonical target must lie strictly below the canonical base, so ".." segments leading
     * out give false, as does an IOException.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void save2SD(byte[] data, String url) {
        String basePath = String.valueOf(getQuameRexPath());
        // A trailing "png" in the relative path becomes "tmp", so "/ui/a.png" is first written as
        // "/ui/a.tmp".
        String tempPath = basePath + getResouseRelativePath(url).replaceAll("png$", "tmp");
        // Both the temporary and the final name must stay inside the folder before anything is
        // written.
        if (!isInsideDir(basePath, tempPath) || !isInsideDir(basePath, basePath + getResouseRelativePath(url))) {
            return;
        }
        String dirPath = tempPath.substring(0, tempPath.lastIndexOf(File.separator));

        // 先用临时名称保存文件
        if (!new File(dirPath).isDirectory()) {
            new File(dirPath).mkdirs();
        }
        OutputStream fos = null;
        try {
            fos = new FileOutputStream(tempPath);

            fos.write(data, 0, data.length);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            // A failed write closes the stream and deletes the temp file so no partial image is
            // left.
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            new File(tempPath).delete();
            return;
        }

        // 重命名
        File tempFile = new File(tempPath);
        File endFile = new File(getQuameRexPath() + getResouseRelativePath(url));

        // The final name only appears once every byte has been written under the temporary one.
        tempFile.renameTo(endFile);
    }
}
