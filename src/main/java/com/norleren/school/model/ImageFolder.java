/*
 * Public fields for a local image folder's name, cover image and image list.
 */
package com.norleren.school.model;

import java.io.Serializable;
import java.util.List;

/** 本地图片文件夹 */
public class ImageFolder implements Serializable {

	public String name;
	public ImageItem cover;
	public List<ImageItem> images;
}
