/*
 * Wraps the Universal Image Loader library singleton behind a lazily created instance of its own
 * and configures it through init with a disk cache directory and default display options. init
 * must run first: it stores the context and cache path, and getImageLoader reuses them to
 * configure the library again whenever it reports it is not initialised. One Md5FileNameGenerator
 * instance both names disk cache files and computes the paths returned by getLocalPath, so the
 * names the two produce match.
 */
package com.welnera.healtheveryone.component;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.welnera.healtheveryone.R;

import java.io.File;

public class UniversalImageLoader {
    /**
     * The library-wide ImageLoader from ImageLoader.getInstance(); this wrapper only configures it
     * and hands it out.
     */
    private ImageLoader imageLoader;
    private Md5FileNameGenerator fileNameGenerator;
    private static UniversalImageLoader instance;
    /**
     * Context and cache path from the last init call; both stay null until init runs, and
     * getImageLoader passes them back into init.
     */
    private Context mContext;
    private String mCachePath;

    public UniversalImageLoader() {
        imageLoader = ImageLoader.getInstance();
        fileNameGenerator = new Md5FileNameGenerator();
    }

    /**
     * Creates the instance on first call; the method is synchronized, so concurrent first calls
     * still produce a single instance.
     */
    public static synchronized UniversalImageLoader getInstance() {
        if (instance == null) {
            synchronized (UniversalImageLoader.class) {// synchronized语句块
                if (instance == null)
                    instance = new UniversalImageLoader();
            }
        }
        return instance;
    }

    /**
     * @param context
     *            上下文
     * @param cachePath
     *            缓存路径
     */
    @SuppressWarnings("deprecation")
    public void init(Context context, String cachePath) {
        mContext = context;
        mCachePath = cachePath;
        // The directory handed to UnlimitedDiskCache, which keeps no size limit on the files
        // written here.
        File cacheDir = new File(cachePath);
        // 图片加载配置
        DisplayImageOptions options = new DisplayImageOptions.Builder().
                showImageOnLoading(R.mipmap.image_loader_default)
                .showImageOnFail(R.mipmap.image_loader_default)
                .showImageForEmptyUri(R.mipmap.image_loader_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .build();
        // 图片加载初始化
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPoolSize(3)// ImageLoaderExecutor加载线程数量
                .denyCacheImageMultipleSizesInMemory()// 防止缓存图片多种大小
                .memoryCache(new UsingFreqLimitedMemoryCache(5 * 1024 * 1024))// 设置内存缓存的大小为5M
                .diskCacheFileNameGenerator(fileNameGenerator)// 使用MD5加密url作为图片名字
                .diskCache(new UnlimitedDiskCache(cacheDir))// 设置磁盘 缓存路径
                .defaultDisplayImageOptions(options) // 设置默认的加载配置
                .writeDebugLogs() // 打印debug log
                .build();
        // Installs the configuration on the shared library instance; getImageLoader checks
        // isInited() to tell whether this has happened.
        imageLoader.init(config);
    }

    /**
     * 获取图片的缓存文件
     *
     * @param imageUri
     *            图片Uri
     * @return 返回缓存文件地址
     */
    public String getLocalPath(String imageUri) {
        // MD5-based name, so the same URI always maps to the same file name.
        String fileName = fileNameGenerator.generate(imageUri);

        // Joins the directory and name with the platform separator; no check is made that the file
        // exists, so a URI never downloaded still yields a path.
        return mCachePath + File.separator + fileName;
    }

    /**
     * 获取图片加载
     *
     * @return 图片加载对象
     */
    public static ImageLoader getImageLoader() {
        // Re-runs init with the stored context and path if the library reports it is not
        // initialised, so callers always receive a configured loader once init has been called.
        if (!UniversalImageLoader.getInstance().imageLoader.isInited()) {
            UniversalImageLoader.getInstance().init(
                    UniversalImageLoader.getInstance().mContext,
                    UniversalImageLoader.getInstance().mCachePath);
        }
        return UniversalImageLoader.getInstance().imageLoader;
    }

}
