/*
 * Serializable bean for one entry in a teacher's schooling: school, grade, major, start year and
 * two teacher fields. Only teachers has a getter, and the start year is kept as a string.
 */
package com.norleren.school.model;

import java.io.Serializable;

/** 老师的求学经历 */
public class SchoolExperience implements Serializable {

	private String school;
	private String grade;
	private String profession;
	private String startYear;
	private String teacher;
	private String teachers;

	public void setSchool(String school) {
		this.school = school;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public void setProfession(String profession) {
		this.profession = profession;
	}
	public void setStartYear(String startYear) {
		this.startYear = startYear;
	}
	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}
	public String getTeachers() {
		return teachers;
	}
	public void setTeachers(String teachers) {
		this.teachers = teachers;
	}
}
