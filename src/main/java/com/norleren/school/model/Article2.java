/*
 * One article row in the news list. Only title and url can be read back; the other fields have
 * setters alone.
 */
package com.norleren.school.model;

import java.io.Serializable;
import java.util.List;

/** 资讯列表中的一篇文章 */
public class Article2 implements Serializable {

	private String id;
	private String title;
	private String url;
	/**
	 * Creation time, 0 when unset.
	 */
	private long ctime;
	private List<String> tags;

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
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setCtime(long ctime) {
		this.ctime = ctime;
	}
	public void setTags(List<String> tags) {
		this.tags = tags;
	}
}
