/*
 * An arts-exam category holding its id, name, sort order and a list of ArticleEntry items;
 * ArtsListItem rows point at these entries. The category fields have setters only.
 */
package com.norleren.school.model;

import java.io.Serializable;
import java.util.List;

/** 艺考分类及其条目 */
public class ArtsExam implements Serializable {

	private int id;
	private String name;
	private int order;
	/**
	 * Null until setItems is called; the list passed in is stored by reference.
	 */
	private List<ArticleEntry> items;

	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	public void setItems(List<ArticleEntry> items) {
		this.items = items;
	}

	/** 分类下的一个条目 */
	public static class ArticleEntry implements Serializable {

		private String id;
		private String icon;
		private String title;
		private String subTitle;
		/**
		 * Sort order of the entry; nothing in this class sorts by it.
		 */
		private int order;
		private int status;
		private String link;
		private int cateId;
		private String type;

		public void setId(String id) {
			this.id = id;
		}
		/**
		 * Reads icon; in the same way, getUrl reads link and getSubtitle reads subTitle.
		 */
		public String getImageUrl() {
			return icon;
		}
		public void setIcon(String icon) {
			this.icon = icon;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getSubtitle() {
			return subTitle;
		}
		public void setSubTitle(String subTitle) {
			this.subTitle = subTitle;
		}
		public void setOrder(int order) {
			this.order = order;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		public String getUrl() {
			return link;
		}
		public void setLink(String link) {
			this.link = link;
		}
		public void setCateId(int cateId) {
			this.cateId = cateId;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
	}
}
