/*
 * Serializable bean for one news item with an id, title, subtitle, picture URL, detail URL, order
 * and status. Title and subtitle are read back under their own names, and the picture and detail
 * URLs as getImageUrl and getUrl; id, order and status have only setters.
 */
package com.norleren.school.model;

import java.io.Serializable;

/** 琴行动态 */
public class TrendItem implements Serializable {

	private int id;
	private String title;
	private String subtitle;
	private String picUrl;
	private String detailUrl;
	private int order;
	private int status;

	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public String getImageUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getUrl() {
		return detailUrl;
	}
	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
