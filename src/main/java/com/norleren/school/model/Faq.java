/*
 * Serializable bean for one home-page news entry with an id, title, link and sn; only the title
 * and the link (through getUrl) can be read.
 */
package com.norleren.school.model;

import java.io.Serializable;

/** 首页资讯条目 */
public class Faq implements Serializable {

	private String id;
	private String title;
	private String link;
	private String sn;

	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUrl() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
}
