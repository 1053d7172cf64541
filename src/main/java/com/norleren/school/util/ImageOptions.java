/*
 * Supplies Universal Image Loader display options that show one placeholder resource while
 * loading, for an empty URI and on failure. The options cache in memory and on disk and round the
 * corners with the given radius. getDisplayOptions builds a fresh options object on every call.
 */
package com.norleren.school.util;

public class ImageOptions {

	private static ImageOptions instance;

	private ImageOptions() {
	}

	public static ImageOptions getInstance() {
		if (instance == null) {
			instance = new ImageOptions();
		}
		return instance;
	}

	private com.nostra13.universalimageloader.core.DisplayImageOptions.Builder buildOptions(int defResId, int cornerRadius) {
		return new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(defResId).showImageForEmptyUri(defResId).showImageOnFail(defResId).cacheInMemory(true).cacheOnDisk(true).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(cornerRadius));
	}

	public com.nostra13.universalimageloader.core.DisplayImageOptions getDisplayOptions(int defResId, int cornerRadius) {
		return buildOptions(defResId, cornerRadius).build();
	}

}
