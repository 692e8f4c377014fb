/*
 * Loads images, image lists and media players for a URL, and keeps them until their use counts
 * drop. Each lookup first checks resCache, which is keyed by the URL's path after the host for
 * http URLs. It then tries the classpath (density res folders or an assets tree), then the app's
 * folder on external storage. For images and image lists with nothing found locally, it still
 * builds the resource with a null stream, caches it and queues the URL for download when it is an
 * http URL. Downloads come back through handleHttpData, which fills the cached resource from the
 * bytes and saves them to external storage. ResConstant.resourceConfig has to be set before the
 * first getInstance call, since the constructor reads the package name from it.
 */
package cn.hy.resource;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Environment;

import cn.hy.network.resource.http.ResourceHttpConnection;
import cn.hy.network.resource.http.ResourceHttpListener;
import cn.hy.resource.bitmap.IBitmap;
import cn.hy.resource.bitmap.IBitmapList;
import cn.hy.resource.constant.ResConstant;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

public class ResourceManager implements ResourceHttpListener {

    public static final String HTTP = "http";
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static ResourceManager instance;
    private static final String FLAG = "res";
    public static final String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();;
    /**
     * Folders relative to the external storage root, formed as the configured package name
     * followed by /conserve/images or /conserve/raw; set once in the constructor.
     */
    public String QUAMEREX_IMAGES;
    public String QUAMEREX_RAW;

    /**
     * Shared resources keyed by relative path (the part after the host for http URLs, else the URL
     * as given); a placeholder built before its download finishes is stored here so handleHttpData
     * can find and fill it.
     */
    private Hashtable<String, IResource> resCache = new Hashtable<String, IResource>();

    // 按顺序查找的资源目录
    private final String[] resPath = { "drawable-hdpi", "drawable-mdpi", "drawable-ldpi",
            "drawable", "drawable-nodpi" };

    private ResourceHttpConnection httpConnection;
    /**
     * Prefix put before non-http URLs in getBitmap before they are queued; while it is empty such
     * URLs still lack "http" and getBitmapFromServer drops them.
     */
    private String resServer = "";
    private ReleaseResManager releaseResManager;

    /**
     * Registers this manager as the download listener so finished requests reach handleHttpData.
     */
    private ResourceManager() {
        initResPath();
        httpConnection = new ResourceHttpConnection();
        httpConnection.registerListener(this);
        releaseResManager = new ReleaseResManager();
    }

    private void initResPath() {
        QUAMEREX_IMAGES = "/" + ResConstant.resourceConfig.getPackgeName() + "/conserve/images";
        QUAMEREX_RAW = "/" + ResConstant.resourceConfig.getPackgeName() + "/conserve/raw";
    }

    /**
     * A missing resourceConfig is only reported as a printed stack trace; construction is still
     * attempted afterwards.
     */
    public static ResourceManager getInstance() {
        try {
            if (ResConstant.resourceConfig == null) {
                throw new Exception("resource config need init!!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    /**
     * Tests that external storage is writable by creating and deleting an empty file named with
     * the current time; true only when creation succeeded, and an exception counts as false.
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

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Type 1 selects the images folder and any other value, including -1 for unknown URLs, selects
     * raw; the folder is created if missing, and null is returned when storage is not writable.
     */
    public String getQuameRexPath(int type) {
        String typePath = null;
        if (type == 1) {
            typePath = QUAMEREX_IMAGES;
        } else {
            typePath = QUAMEREX_RAW;
        }
        if (sdCardIsExist()) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + typePath;
            File file = new File(path);
            file.mkdirs();
            return path;
        }
        return null;
    }

    /**
     * Image suffixes are checked before media suffixes and match anywhere in the URL, so a URL
     * containing both is typed as an image (1).
     */
    public int getResTypeByUrl(String url) {
        if (url != null) {
            if (isImageUrl(url)) {
                return 1;
            } else if (isMediaUrl(url)) {
                return 2;
            }
        }
        return -1;
    }

    public boolean isImageUrl(String url) {
        if (url != null) {
            for (int i = 0; i < IBitmap.IMG_SUFFIX.length; i++) {
                if (url.indexOf(IBitmap.IMG_SUFFIX[i]) != -1) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isMediaUrl(String url) {
        if (url != null) {
            for (int i = 0; i < IMP3Player.MEDIA_SUFFIX.length; i++) {
                if (url.indexOf(IMP3Player.MEDIA_SUFFIX[i]) != -1) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean fileIsExist(String fileName) {
        if (fileName.contains(HTTP)) {

            fileName = fileName.substring(fileName.lastIndexOf(File.separator) + 1);
        }

        String fn = getQuameRexPath(getResTypeByUrl(fileName)) + File.separator + fileName;
        return new File(fn).exists();
    }

    /**
     * 根据 url获取bitmap对象,（实例对象由程序管理!= 程序资源管理资源生命周期）,建议使用此方式，该种方每次调用生成一个新的bitmap资源实例
     * 
     * @param url
     *            资源URl
     * @param hashCode
     * @return 返回bitmap对象
     */
    public IBitmap getBitmap(String url, int hashCode) {
        Identity identity = new Identity(0, url, 1);
        return getBitmap(identity, hashCode);
    }

    /**
     * 根据Identity对象获取bitmap对象
     * 
     * @param identity
     *            图片 标识 可能以后会加入其他信息使用Identity保证扩展性
     * @param hashCode
     * @return
     */
    public IBitmap getBitmap(Identity identity, int hashCode) {
        if (identity == null || identity.getUrl() == null || identity.getUrl().length() == 0) {
            return null;
        }
        // The requester's hash code is stored on the identity and is also the key afterInit
        // records the resource under.
        identity.setHashCode(hashCode);
        IBitmap Ibitmap;
        InputStream is = null;
        String url = identity.getUrl();
        // A cache hit skips loading and only gets its use count raised in afterInit, so each call
        // needs a matching release.
        Ibitmap = (IBitmap) getIbitmapFromCache(identity.getUrl(), true);
        if (Ibitmap == null) {
            is = getResourceIS(identity.getUrl());
            if (is == null) {
                if (!url.contains(HTTP)) {
                    url = resServer + url;
                }
                getBitmapFromServer(url);
            }
            // The identity and cache key become the relative path, the same key handleHttpData
            // looks up when the download arrives; with a null stream the IBitmap starts empty and
            // is filled later.
            identity.setUrl(getResouseRelativePath(url));
            Ibitmap = new IBitmap(identity);
            Ibitmap.initData(is);
            putResource2Cache(Ibitmap, identity.getUrl());
        }

        afterInit(Ibitmap, hashCode);
        return Ibitmap;
    }

    public void releaseAllCacheResourceExcept(int[] reservedHashCodes) {
        ResourceCacheManager.getInstance().releaseAllCacheResourceExcept(reservedHashCodes);
    }

    /**
     * Clears the per-requester records and then empties resCache, so later lookups reload from the
     * classpath, storage or server.
     */
    public void releaseCache() {
        ResourceCacheManager.getInstance().releaseAllResource();
        resCache.clear();
    }

    /**
     * 根据url依次从assets、工程资源或sdcard中获取资源流
     * 
     * @param url
     * @return 资源输入流，未找到时返回null
     */
    protected InputStream getResourceIS(String url) {
        InputStream is = null;
        is = getBitmapFromAssets(url);
        if (is == null) {
            is = getBitmapFromSDCard(url);
        }
        return is;
    }

    /**
     * Counts one more user and records the resource under the requester's hash code, the same key
     * the hashCode overloads of releaseResource pass on.
     */
    protected void afterInit(IResource iResource, int hashCode) {
        if (iResource != null) {
            iResource.increaseUseCount();
        }
        putResource2ObjCache(hashCode, iResource);
    }

    public void saveMedia2SD() {
        sdCardIsExist();
    }

    public IMP3Player getMedia(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        IMP3Player player;
        // A hit is cast to IMP3Player; on a miss, a new player wraps a prepared MediaPlayer from
        // assets or external storage and is returned without being put in resCache or counted.
        player = (IMP3Player) getIbitmapFromCache(url, true);
        if (player == null) {
            MediaPlayer mediaPlayer = getMediaFromAssets(url);
            if (mediaPlayer == null) {
                mediaPlayer = getMediaPlayerFromSDCard(url);
            }
            if (mediaPlayer != null) {
                player = new IMP3Player(getResouseRelativePath(url), 0);
                player.setMediaPlayer(mediaPlayer);
            }
        }
        return player;
    }

    /**
     * 保存资源引用 缓存key为请求者HashCode, 并非资源本身
     * 
     * @param hashCode
     *            请求者HashCode
     * @param iResource
     *            需要缓存的资源
     */
    public void putResource2ObjCache(int hashCode, IResource iResource) {
        ResourceCacheManager.getInstance().addResource(hashCode, iResource);
    }

    private void putResource2Cache(IResource resource, String key) {
        resCache.put(key, resource);
    }

    private void removeResourceFromeCache(String key) {
        resCache.remove(key);
    }

    /**
     * Opens the asset "raw" plus the relative path, so "/a.mp3" is read from "raw/a.mp3"; a
     * missing asset or failed prepare is logged and yields null, and a half-built player is
     * released.
     */
    private MediaPlayer getMediaFromAssets(String mediaUrl) {
        String url = getResouseRelativePath(mediaUrl);
        url = "raw" + url;
        AssetFileDescriptor afd = null;
        try {
            afd = ResConstant.resourceConfig.getApplication().getResources().getAssets().openFd(url);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        MediaPlayer mediaPlayer = null;
        if (afd != null) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = null;
            }
        }
        return mediaPlayer;
    }

    /**
     * Picks the folder by exact density: 1.5 gives hdpi, 1.0 mdpi, 0.75 ldpi, anything else plain
     * drawable; "/a.png" at density 1.0 becomes "/res/drawable-mdpi/a.png".
     */
    private String getCurResPath(String resUrl) {
        String url = null;
        if (ResConstant.resourceConfig.getCurDensity() == 1.5f) {
            url = resPath[0];
        } else if (ResConstant.resourceConfig.getCurDensity() == 1.0f) {
            url = resPath[1];
        } else if (ResConstant.resourceConfig.getCurDensity() == 0.75f) {
            url = resPath[2];
        } else {
            url = resPath[3];
        }
        return "/" + FLAG + "/" + url + resUrl;
    }

    /**
     * Tries the five folders in resPath order, hdpi first, and returns the first stream found, or
     * null if none has the file.
     */
    private InputStream getResIS(String url) {
        InputStream is = null;
        for (int i = 0; i < resPath.length; i++) {
            String resUrl = "/" + FLAG + "/" + resPath[i] + url;
            is = getClass().getResourceAsStream(resUrl);
            if (is != null) {
                break;
            }
        }
        return is;
    }

    /**
     * Same flow as getBitmap(Identity) except that resServer is not put in front, so only http
     * URLs are queued for download.
     */
    public IBitmapList getIBitmapList(Identity identity, int hashCode) {
        if (identity == null || identity.getUrl() == null || identity.getUrl().length() == 0) {
            return null;
        }
        IBitmapList iBitmap;
        InputStream is = null;
        String url = identity.getUrl();
        iBitmap = (IBitmapList) getIbitmapFromCache(url, true);
        if (iBitmap == null) {
            is = getResourceIS(url);
            if (is == null) {
                getBitmapFromServer(url);
            }
            identity.setUrl(getResouseRelativePath(url));
            iBitmap = new IBitmapList(identity);
            iBitmap.initData(is);
            putResource2Cache(iBitmap, getResouseRelativePath(url));
        }
        afterInit(iBitmap, hashCode);
        return iBitmap;
    }

    /**
     * Builds the list from a plain URL and passes num to IBitmapList; cache lookup, download
     * queueing and use counting follow the other loaders.
     */
    public IBitmapList getIBitmapList(String resUrl, int hashCode, int num) {
        if (resUrl == null || resUrl.length() == 0) {
            return null;
        }
        IBitmapList iBitmap;
        InputStream is = null;
        String url = resUrl;
        iBitmap = (IBitmapList) getIbitmapFromCache(url, true);
        if (iBitmap == null) {
            is = getResourceIS(url);
            if (is == null) {
                getBitmapFromServer(url);
            }
            iBitmap = new IBitmapList(getResouseRelativePath(url), num);
            iBitmap.initData(is);
            putResource2Cache(iBitmap, getResouseRelativePath(url));
        }
        afterInit(iBitmap, hashCode);
        return iBitmap;
    }

    private InputStream getBitmapFromAssets(String url) {
        InputStream is = null;
        String imageUrl = getResouseRelativePath(url);
        try {
            // A path with no "/" after its first character, such as "/a.png", is looked up in the
            // res folders (density folder first, then all of resPath); a nested one such as
            // "/ui/a.png" is read from "/assets/ui/a.png".
            if (imageUrl.indexOf("/", 1) <= 0) {
                String resPath = getCurResPath(imageUrl);
                is = getClass().getResourceAsStream(resPath);
                if (is == null) {
                    is = getResIS(imageUrl);
                }
            } else {
                imageUrl = "/" + "assets" + imageUrl;
                is = getClass().getResourceAsStream(imageUrl);
            }
        } catch (Exception e) {
            // Any failure here, including a null relative path from an empty URL, yields null.
            e.printStackTrace();
            return null;
        }
        return is;
    }

    /**
     * 获取res resouce文件下 中的BitmapDrawable
     * 
     * @param ID
     *            res文件下的resourceID
     * @return Bitmap
     */
    public Bitmap getBitmap(int ID) {
        // Any exception, such as an unknown ID or a drawable that is not a BitmapDrawable, yields
        // null.
        Bitmap bitmap = null;
        try {
            BitmapDrawable bd = (BitmapDrawable) ResConstant.resourceConfig.getApplication().getResources().getDrawable(
                    ID);
            bitmap = bd.getBitmap();
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * 根据图片名称,从SD卡获取图片流
     * 
     * @param imageName
     * @return InputStream
     */
    private InputStream getBitmapFromSDCard(String imageName) {
        InputStream inputStream = null;
        if (sdCardIsExist()) {
            // The file is the type folder plus the relative path, e.g. the images folder plus
            // "/ui/a.png"; a missing file leaves the stream null after a logged exception.
            File file = new File(getQuameRexPath(getResTypeByUrl(imageName)) + getResouseRelativePath(imageName));
            try {
                inputStream = new BufferedInputStream(new FileInputStream(file));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return inputStream;
    }

    /**
     * Prepares only a file that exists; a failed prepare releases the player and null is returned.
     */
    private MediaPlayer getMediaPlayerFromSDCard(String mediaUrl) {
        MediaPlayer mp = null;
        if (sdCardIsExist()) {
            String path = getQuameRexPath(getResTypeByUrl(mediaUrl));
            File file = new File(path + getResouseRelativePath(mediaUrl));
            if (file.exists()) {
                mp = new MediaPlayer();
                try {
                    mp.setDataSource(path + getResouseRelativePath(mediaUrl));
                    mp.prepare();
                    return mp;
                } catch (Exception e) {
                    e.printStackTrace();
                    mp.release();
                }
            }
        }
        return null;
    }

    /**
     * Everything after the last "/", so "/ui/a.png" gives "a.png"; a string without "/" comes back
     * whole, and null or empty gives null.
     */
    public String getResouseName(String url) {
        String fileName = null;
        if (url != null && url.length() != 0) {
            fileName = url.substring(url.lastIndexOf("/") + 1);
        }
        return fileName;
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
     * Normalises http URLs to the relative path so the full and relative forms reach the same
     * entry; a miss returns null.
     */
    private IResource getIbitmapFromCache(String url, boolean isIncreaseUseCount) {
        String path = url;
        if (url.contains("http")) {
            path = getResouseRelativePath(url);
        }

        IResource bitmap = null;
        if (resCache.containsKey(path)) {
            bitmap = resCache.get(path);
        }

        return bitmap;
    }

    /**
     * 根据URL判断资源是否为SWF
     * 
     * @param url
     * @return true 代表资源为SWF
     */
    public static boolean isSWF(String url) {
        // Only the all-lowercase and all-uppercase forms match, so ".Swf" is not treated as SWF.
        if (url != null && url.length() > 0) {
            return (url.contains(".swf") || url.contains(".SWF"));
        } else {
            return false;
        }

    }

    /**
     * Takes one user off; at zero or below the resource is released and removed from resCache
     * under its identity URL, which the image loaders set to the relative path.
     */
    public void releaseResource(IResource iResource) {
        if (iResource != null) {
            iResource.decreaseUseCount();
            if (iResource.getUseCount() <= 0) {
                iResource.release();
                removeResourceFromeCache(iResource.getIdentity().getUrl());
            }
        }
    }

    public void releaseResource(int hashCode) {
        // Uses the deferred path through releaseResManager.
        releaseResource(hashCode, false);
    }

    public void releaseResource(int hashCode, boolean flag) {
        if (flag) {
            // 直接释放
            ResourceCacheManager.getInstance().releaseCacheResource(hashCode);
        } else {
            // 延迟释放
            releaseResManager.releaseResource(hashCode);
        }
    }

    /**
     * Returns everything from the last dot, so "http://game.example:8080/ui/a.png" gives ".png".
     */
    public static String getSuffix(String url) {
        String suffix = null;
        if (url != null) {
            suffix = url.substring(url.lastIndexOf("."), url.length());
        }
        return suffix;
    }

    /**
     * Stores downloaded bytes in the type folder under the URL's relative path; nothing is written
     * when storage is not writable.
     */
    public void save2SD(byte[] data, String url) {
        int mark = getResTypeByUrl(url);
        String tempPath = getQuameRexPath(mark);
        String dirPath;
        if (tempPath != null) {
            String basePath = tempPath;
            // The suffix is swapped for ".tmp", so "/ui/a.png" is first written as "/ui/a.tmp";
            // replaceAll treats getSuffix's result as a pattern.
            tempPath = tempPath + getResouseRelativePath(url).replaceAll(getSuffix(url), ".tmp");
            // Both the temp path and the final path must resolve inside the type folder, so a
            // relative path whose ".." segments lead out of it is rejected before writing.
            if (!isInsideDir(basePath, tempPath) || !isInsideDir(basePath, basePath + getResouseRelativePath(url))) {
                return;
            }
            // Missing parent folders, such as "ui" for "/ui/a.tmp", are created before the stream
            // is opened.
            dirPath = tempPath.substring(0, tempPath.lastIndexOf(File.separator));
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
                // On a failed write the stream is closed and the partial temp file deleted, so no
                // final file is created.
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

            File tempFile = new File(tempPath);
            File endFile = new File(getQuameRexPath(getResTypeByUrl(url)) + getResouseRelativePath(url));

            // The final name is only given after all bytes are written, so a reader of that path
            // does not see a partly written file.
            tempFile.renameTo(endFile);
        }
    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved before the prefix check;
     * the target must lie strictly below the base, the separator keeps "imagesX" from matching
     * "images", and a failed resolution gives false. Example: "/sd/p/conserve/images/../raw/a.png"
     * against base "/sd/p/conserve/images" resolves outside and gives false.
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

    private void getBitmapFromServer(String url) {
        // Only URLs containing "http" are queued; other URLs are ignored silently.
        if (url == null || !url.contains(HTTP)) {
            return;
        }
        httpConnection.addRequestUrl(url);
    }

    public String getResServer() {
        return resServer;
    }

    public void setResServer(String resServer) {
        this.resServer = resServer;
    }

    @Override
    public boolean handleHttpData(final byte[] result, final String url) {
        IResource re = getIbitmapFromCache(url, false);
        if (re != null) {
            re.initData(new ByteArrayInputStream(result));
        }
        save2SD(result, url);
        return true;
    }
}
