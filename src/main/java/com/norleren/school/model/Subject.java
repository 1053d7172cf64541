/*
 * Serializable bean for one subject with an id, a name and an image; getIconUrl returns the img
 * field.
 */
package com.norleren.school.model;

import java.io.Serializable;

/** 科目 */
public class Subject implements Serializable {

	private String id;
	private String name;
	private String img;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIconUrl() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
}
