/*
 * A department name with its list of majors and tags; tags has a setter but no getter here.
 */
package com.norleren.school.model;

import java.io.Serializable;
import java.util.List;

/** 院系及其专业 */
public class ChoiceOption implements Serializable {

	private String name;
	/**
	 * Null until setProfessions is called.
	 */
	private List<String> professions;
	private List<String> tags;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<String> getProfessions() {
		return professions;
	}
	public void setProfessions(List<String> professions) {
		this.professions = professions;
	}
	public void setTags(List<String> tags) {
		this.tags = tags;
	}
}
