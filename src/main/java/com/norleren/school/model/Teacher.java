/*
 * Serializable bean for one teacher in lists, recommendations and favourites: id, head image,
 * names, school, trial flag, major, summary, years of teaching, start price, distance and class
 * text. Setters keep the stored field names, and getters use display names such as getName for
 * realName and getSchool for graduated.
 */
package com.norleren.school.model;

import java.io.Serializable;

/** 老师（列表、推荐、收藏） */
public class Teacher implements Serializable {

	private String id;
	private String headImg;
	private String userName;
	private String realName;
	private String graduated;
	private boolean listening;
	private String profession;
	private String summary;
	private int teachAges;
	private int startPrice;
	private double distance;
	private String classes;

	public String getId() {
		return id;
	}
	/**
	 * setUserId and setTeacherId both write id, so whichever runs last decides what getId returns.
	 */
	public void setUserId(String id) {
		this.id = id;
	}
	public void setTeacherId(String id) {
		this.id = id;
	}
	public String getAvatarUrl() {
		return headImg;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getSchool() {
		return graduated;
	}
	public void setGraduated(String graduated) {
		this.graduated = graduated;
	}
	/** 可免费试听 */
	public boolean isFree() {
		return listening;
	}
	public void setListening(boolean listening) {
		this.listening = listening;
	}
	public void setProfession(String profession) {
		this.profession = profession;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public int getTeachingYears() {
		return teachAges;
	}
	public void setTeachAges(int teachAges) {
		this.teachAges = teachAges;
	}
	/**
	 * getPrice and getStartPrice are two names for startPrice.
	 */
	public int getPrice() {
		return startPrice;
	}
	public int getStartPrice() {
		return startPrice;
	}
	public void setStartPrice(int startPrice) {
		this.startPrice = startPrice;
	}
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	/**
	 * Returns the classes string under the name getClassName.
	 */
	public String getClassName() {
		return classes;
	}
	public void setClasses(String classes) {
		this.classes = classes;
	}
}
