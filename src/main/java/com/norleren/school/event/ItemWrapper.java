/*
 * Holds an int id, a name and a TeacherDetail in one object. getCode, getMessage and getData
 * return the same three fields under a second set of names, so a value set through either the
 * setters or the constructor reads the same through both sets of getters.
 */
package com.norleren.school.event;

import com.norleren.school.model.TeacherDetail;

public class ItemWrapper {
	private int id;
	private String name;
	private TeacherDetail detail;

	public ItemWrapper(int id, String name ,TeacherDetail detail) {
		this.name = "";
		this.id = id;
		this.name = name;
		this.detail =detail;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public TeacherDetail getDetail() {
		return detail;
	}

	public void setDetail(TeacherDetail detail) {
		this.detail = detail;
	}

	public int getCode() {
		return id;
	}

	public String getMessage() {
		return name;
	}

	public TeacherDetail getData() {
		return detail;
	}
}
