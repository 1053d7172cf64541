/*
 * A featured course with a name, description, picture and link. getDescription returns desc,
 * getAvatarUrl returns pic and getUrl returns link.
 */
package com.norleren.school.model;

import java.io.Serializable;

/** 名师课程 */
public class Course implements Serializable {

	private String id;
	private String name;
	private String desc;
	private String pic;
	private String link;
	/**
	 * sn has a setter but no getter in this class.
	 */
	private String sn;

	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getAvatarUrl() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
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
