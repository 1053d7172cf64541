/*
 * Profile of a school professor with name, school, department, position, description, head image
 * and photos. Several getters read fields that are stored under other names.
 */
package com.norleren.school.model;

import java.io.Serializable;
import java.util.List;

/** 院校教授 */
public class Attendance implements Serializable {

	private String id;
	/**
	 * city has a setter but no getter in this class.
	 */
	private String city;
	private String university;
	private String department;
	private String title;
	private String desc;
	private String headImg;
	private String profession;
	private String realName;
	/**
	 * Null until setPhotos is called.
	 */
	private List<String> photos;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setCity(String city) {
		this.city = city;
	}
	/**
	 * Returns university. Likewise, getPosition returns title, getHeadUrl returns headImg,
	 * getProfessor returns profession and getName returns realName.
	 */
	public String getSchool() {
		return university;
	}
	public void setUniversity(String university) {
		this.university = university;
	}
	public String getDepartment() {
		return department;
	}
	public void setDepartment(String department) {
		this.department = department;
	}
	public String getPosition() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getHeadUrl() {
		return headImg;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
	public String getProfessor() {
		return profession;
	}
	public void setProfession(String profession) {
		this.profession = profession;
	}
	public String getName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public List<String> getPhotos() {
		return photos;
	}
	public void setPhotos(List<String> photos) {
		this.photos = photos;
	}
}
