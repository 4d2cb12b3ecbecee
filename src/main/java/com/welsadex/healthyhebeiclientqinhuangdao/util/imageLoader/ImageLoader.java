package com.welsadex.healthyhebeiclientqinhuangdao.util.imageLoader;

import android.content.Context;
import android.widget.ImageView;

import com.androidquery.AQuery;

/**
 * Shows pictures from the server in ImageViews. AQuery does the work: it loads the image off the
 * main thread, keeps loaded images in its memory cache and sets the image on the view when it
 * arrives (a recycled row view only gets the image of its latest URL).
 */
public class ImageLoader {

	/**
	 * It is bound to the given context, so an ImageLoader should not outlive that context.
	 */
	private AQuery aq;
	/**
	 * Whether loaded images are also kept in AQuery's file cache, beside the memory cache.
	 */
	private boolean fileCache;

	public ImageLoader(Context context) {
		// By default the file cache is on.
		this(context, true);
	}

	public ImageLoader(Context context, boolean fileCache) {
		this.aq = new AQuery(context);
		this.fileCache = fileCache;
	}

	public void DisplayImage(String url, ImageView imageView) {
		// The second argument turns on the memory cache; the third is the chosen file-cache
		// setting.
		aq.id(imageView).image(url, true, fileCache);
	}
}
