/*
 * On first request, builds one Volley request queue with a disk cache in a volley folder under the
 * app's cache directory and starts its dispatcher threads. It wraps the queue in an image loader
 * that keeps bitmaps in memory. getInstance is synchronized, so concurrent first calls still make
 * a single instance, and later callers share the same queue and loader.
 */
package in.taldenor.volley;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.io.File;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import in.taldenor.TaldenorApplication;

/**
 * One Volley request queue and image loader for the whole app, with the loaded images kept in
 * memory.
 */
public class VolleySingleton {
    /**
     * LruCache counts entries here, not bytes, since sizeOf is not overridden: at most 50 bitmaps
     * are kept whatever their size, and the least recently used goes first.
     */
    private static final int IMAGE_CACHE_SIZE = 50;
    private static VolleySingleton mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    private VolleySingleton() {
        // The application instance must already exist when getInstance is first called, since the
        // cache folder comes from it.
        File cacheDir = new File(TaldenorApplication.getInstance().getCacheDir(), "volley");
        mRequestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
        mRequestQueue.start();
        mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
            private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(IMAGE_CACHE_SIZE);

            @Override
            public Bitmap getBitmap(String url) {
                return mCache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                mCache.put(url, bitmap);
            }
        });
    }

    public static synchronized VolleySingleton getInstance() {
        if (mInstance == null) {
            mInstance = new VolleySingleton();
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
