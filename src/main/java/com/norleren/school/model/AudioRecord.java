/*
 * A classroom audio recording with its link, times, owning order and class number. Only the create
 * time, url, duration and name can be read back.
 */
package com.norleren.school.model;

import java.io.Serializable;

/** 课堂录音 */
public class AudioRecord implements Serializable {

	private String id;
	private long ctime;
	private String userId;
	private long uploadTime;
	private String url;
	private String classNo;
	private String orderId;
	/**
	 * Stored as a double, so fractional seconds such as 62.5 are kept.
	 */
	private double duration;
	private String title;

	public void setId(String id) {
		this.id = id;
	}
	/**
	 * Returns ctime; the separate uploadTime has no getter here.
	 */
	public long getCreateTime() {
		return ctime;
	}
	public void setCtime(long ctime) {
		this.ctime = ctime;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setUploadTime(long uploadTime) {
		this.uploadTime = uploadTime;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setClassNo(String classNo) {
		this.classNo = classNo;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	/** 时长（秒） */
	public double getDuration() {
		return duration;
	}
	public void setDuration(double duration) {
		this.duration = duration;
	}
	/**
	 * Returns the title field.
	 */
	public String getName() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
