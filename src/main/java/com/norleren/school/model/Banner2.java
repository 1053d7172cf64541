/*
 * A carousel banner with an image and a link. The no-arg constructor leaves every field at its
 * default; the other constructor sets only imageUrl.
 */
package com.norleren.school.model;

import java.io.Serializable;

/** 轮播图：图片及其链接 */
public class Banner2 implements Serializable {

	private int id;
	private String imageUrl;
	private String linkUrl;
	private int order;

	public Banner2() {
	}

	public Banner2(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setId(int id) {
		this.id = id;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	/**
	 * setImgUrl and setPicUrl both write imageUrl, just as setLinkUrl and setLink both write
	 * linkUrl; whichever is called last wins.
	 */
	public void setImgUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setPicUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getLinkUrl() {
		return linkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public void setLink(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public void setOrder(int order) {
		this.order = order;
	}
}
