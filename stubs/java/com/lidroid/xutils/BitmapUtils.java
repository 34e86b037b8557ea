/*
 * Stand-in for xUtils 2's BitmapUtils, which is not served here: a working replacement for the
 * calls the app makes. display() loads the image at a URL into a Bitmap on a worker thread,
 * keeping it in a memory cache and a disk cache, and calls back on the main thread; the clear
 * calls empty those caches.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
	private static final ExecutorService LOADERS = Executors.newFixedThreadPool(3);
	private final Map<String, Bitmap> memoryCache = new ConcurrentHashMap<String, Bitmap>();
	private final File diskCacheDir;

	public BitmapUtils(Context context) {
		diskCacheDir = new File(context.getCacheDir(), "xBitmapCache");
	}

	public <T extends View> void display(final T container, final String uri,
			final BitmapLoadCallBack<T> callBack) {
		Bitmap cached = memoryCache.get(uri);
		if (cached != null) {
			callBack.onLoadCompleted(container, uri, cached, new BitmapDisplayConfig(),
					BitmapLoadFrom.MEMORY_CACHE);
			return;
		}
		final Handler main = new Handler(Looper.getMainLooper());
		LOADERS.execute(() -> {
			File file = diskFile(uri);
			BitmapLoadFrom from = file.exists() ? BitmapLoadFrom.DISK_CACHE : BitmapLoadFrom.URI;
			Bitmap bitmap = null;
			try {
				if (!file.exists()) {
					download(uri, file);
				}
				bitmap = BitmapFactory.decodeFile(file.getPath());
			} catch (IOException e) {
				file.delete();
			}
			final Bitmap loaded = bitmap;
			main.post(() -> {
				if (loaded == null) {
					callBack.onLoadFailed(container, uri, null);
				} else {
					memoryCache.put(uri, loaded);
					callBack.onLoadCompleted(container, uri, loaded, new BitmapDisplayConfig(), from);
				}
			});
		});
	}

	private File diskFile(String uri) {
		return new File(diskCacheDir, Integer.toHexString(String.valueOf(uri).hashCode()));
	}

	private static void download(String uri, File file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode() + " for " + uri);
		}
		file.getParentFile().mkdirs();
		try (InputStream in = conn.getInputStream()) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** Drops one URL's image from the disk cache. */
	public void clearDiskCache(String uri) {
		diskFile(uri).delete();
	}

	public void clearCache() {
		clearMemoryCache();
		clearDiskCache();
	}

	public void clearDiskCache() {
		File[] files = diskCacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	public void clearMemoryCache() {
		memoryCache.clear();
	}

	/** Nothing stays open between calls, so closing only lets go of the images in memory. */
	public void closeCache() {
		clearMemoryCache();
	}
}
