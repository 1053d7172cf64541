/*
 * Serializable bean for one subject category: an id, a name, an image and its Subject list. Only
 * the name and the list can be read back, and getSubjects returns the stored list itself.
 */
package com.norleren.school.model;

import java.io.Serializable;
import java.util.List;

/** 科目分类及其科目 */
public class SubjectCategory implements Serializable {

	private String id;
	private String name;
	private String img;
	private List<Subject> subjects;

	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public List<Subject> getSubjects() {
		return subjects;
	}
	public void setSubjects(List<Subject> subjects) {
		this.subjects = subjects;
	}
}
