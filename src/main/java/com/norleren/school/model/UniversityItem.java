/*
 * Serializable bean for one school choice: its id, name, status and ChoiceOption departments.
 * getCode returns the id, and status can be set but not read.
 */
package com.norleren.school.model;

import java.io.Serializable;
import java.util.List;

/** 院校选项 */
public class UniversityItem implements Serializable {

	private String id;
	private String name;
	private int status;
	private List<ChoiceOption> departments;

	public String getCode() {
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
	public void setStatus(int status) {
		this.status = status;
	}
	public List<ChoiceOption> getDepartments() {
		return departments;
	}
	public void setDepartments(List<ChoiceOption> departments) {
		this.departments = departments;
	}
}
