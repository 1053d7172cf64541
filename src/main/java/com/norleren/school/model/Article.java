/*
 * Article detail with a link, a display time and a nested ArticleShare that holds the share image,
 * title and summary.
 */
package com.norleren.school.model;

import java.io.Serializable;

/** 文章详情，带分享信息 */
public class Article implements Serializable {

	private String id;
	private String title;
	private String url;
	/**
	 * Display time, 0 when unset; it has a setter but no getter in this class.
	 */
	private long showTime;
	private ArticleShare share;

	public void setId(String id) {
		this.id = id;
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
	public void setShowTime(long showTime) {
		this.showTime = showTime;
	}
	/**
	 * Returns null until setShare is called.
	 */
	public ArticleShare getShareInfo() {
		return share;
	}
	public void setShare(ArticleShare share) {
		this.share = share;
	}

	/** 分享内容 */
	public static class ArticleShare implements Serializable {

		private String imgUrl;
		private String title;
		private String summary;
		/**
		 * Declared as Object, so it can hold any value; serializing this object throws
		 * NotSerializableException if that value is not Serializable.
		 */
		private Object summaryTplId;

		public String getImageUrl() {
			return imgUrl;
		}
		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setSummary(String summary) {
			this.summary = summary;
		}
		public void setSummaryTplId(Object summaryTplId) {
			this.summaryTplId = summaryTplId;
		}
	}
}
