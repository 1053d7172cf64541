/*
 * Serializable holder for one school article with its title, display time, link, year and category
 * tags; only some of its fields have getters.
 */
package com.norleren.school.model;

import java.io.Serializable;
import java.util.List;

/** 院校文章（招生简章、录取分数） */
public class AdmissionArticle implements Serializable {

	private String id;
	private String title;
	private String universityTitle;
	private long showTime;
	private String url;
	/**
	 * Category ids and their names are kept in separate lists; nothing here keeps them the same
	 * length or order.
	 */
	private List<Integer> cateTags;
	private List<String> cateTagNames;
	private int year;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUniversityTitle(String universityTitle) {
		this.universityTitle = universityTitle;
	}
	/**
	 * Returns showTime, not a ctime field, boxed as a Long. It is never null and is 0 when
	 * setShowTime was never called.
	 */
	public Long getCtime() {
		return showTime;
	}
	public void setShowTime(long showTime) {
		this.showTime = showTime;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setCateTags(List<Integer> cateTags) {
		this.cateTags = cateTags;
	}
	public List<String> getCateTagNames() {
		return cateTagNames;
	}
	public void setCateTagNames(List<String> cateTagNames) {
		this.cateTagNames = cateTagNames;
	}
	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		this.year = year;
	}
}
