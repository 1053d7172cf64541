/*
 * Serializable bean for one teacher video with an id, title, preview, type and URL. Only the
 * preview (through getThumbnailUrl) and the URL (through getVideoUrl) can be read.
 */
package com.norleren.school.model;

import java.io.Serializable;

/** 老师的视频 */
public class VideoItem implements Serializable {

	private String id;
	private String title;
	private String preview;
	private String type;
	private String url;

	public void setId(String id) {
		this.id = id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getThumbnailUrl() {
		return preview;
	}
	public void setPreview(String preview) {
		this.preview = preview;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getVideoUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
