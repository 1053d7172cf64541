package com.norleren.school.util;

/**
 * Shared holder that builds display options from a default resource id and a corner radius.
 */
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

	private com.d.a.b.c_2.a_2 buildOptions(int defResId, int cornerRadius) {
		return new com.d.a.b.c_2.a_2().b(defResId).c(defResId).d(defResId).b(true).d(true).a(new com.d.a.b.c.c_2(cornerRadius));
	}

	/**
	 * Builds a new options object on every call; nothing is cached.
	 */
	public com.d.a.b.c_2 getDisplayOptions(int defResId, int cornerRadius) {
		return buildOptions(defResId, cornerRadius).d();
	}

}
