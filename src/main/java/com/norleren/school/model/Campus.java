/*
 * A city and its list of universities. getCity, getCityName and getName all return the same city
 * field, which setCity and setName both write.
 */
package com.norleren.school.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 一个城市及其院校 */
public class Campus implements Serializable {

	private String city;
	private List<UniversityItem> universities;
	private UniversityItem allOption;

	public String getCity() {
		return city;
	}
	public String getCityName() {
		return city;
	}
	public String getName() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setName(String city) {
		this.city = city;
	}
	public List<UniversityItem> getUniversities() {
		return universities;
	}
	public void setUniversities(List<UniversityItem> universities) {
		this.universities = universities;
	}
	/**
	 * Creates the list on first use, so adding works even when setUniversities was never called; a
	 * null argument is still added.
	 */
	public void addUniversity(UniversityItem university) {
		if (universities == null) {
			universities = new ArrayList<UniversityItem>();
		}
		universities.add(university);
	}
	public void setAllOption(UniversityItem allOption) {
		this.allOption = allOption;
	}
}
