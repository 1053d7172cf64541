/*
 * A local image, identified by its file path and compared without regard to letter case.
 */
package com.norleren.school.model;

import java.io.Serializable;

/** 本地图片 */
public class ImageItem implements Serializable {

	public String path;

	/** 同一路径即同一张图片 */
	@Override
	public boolean equals(Object o) {
		// Two null paths count as equal, and a null path never equals a non-null one.
		if (!(o instanceof ImageItem)) {
			return false;
		}
		ImageItem other = (ImageItem) o;
		return path == null ? other.path == null : path.equalsIgnoreCase(other.path);
	}

	/**
	 * Hashes the lower-cased path so that items such as "A.JPG" and "a.jpg", which
	 * equalsIgnoreCase treats as equal, share a hash; a null path hashes to 0.
	 */
	@Override
	public int hashCode() {
		return path == null ? 0 : path.toLowerCase().hashCode();
	}
}
