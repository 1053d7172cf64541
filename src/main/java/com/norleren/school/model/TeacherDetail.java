/*
 * Serializable bean for a teacher's full profile: view, attention and order counts, total money,
 * head image, names, school, trial flag, summary and details, teaching place and years, status and
 * reason, four description texts, extension number, photos, schooling entries, classes, teaching
 * range and city, and videos. Setters keep the stored field names, getters mostly use display
 * names, and several fields can only be written. The nested lists hold SchoolExperience, ClassInfo
 * and VideoItem entries and are handed back as stored.
 */
package com.norleren.school.model;

import java.io.Serializable;
import java.util.List;

/** 老师详情 */
public class TeacherDetail implements Serializable {

	/**
	 * id and userId are separate fields: setId writes id, which no getter reads, while
	 * getTeacherId returns userId.
	 */
	private String id;
	private String userId;
	private int viewTotal;
	private int viewToday;
	private int attentionCount;
	private int orderCount;
	private int totalMoney;
	private String headImg;
	private String realName;
	private String graduated;
	private String profession;
	private boolean listening;
	private String summary;
	private String details;
	private String teachAddress;
	private int teachAges;
	private int status;
	private String reason;
	private String learnDesc;
	private String showDesc;
	private String caseDesc;
	private String featureDesc;
	private String extNo;
	private List<String> photos;
	private List<SchoolExperience> experiences;
	private List<ClassInfo> classes;
	private String range;
	private List<String> ranges;
	private String isAll;
	private String city;
	private List<VideoItem> videos;

	public void setId(String id) {
		this.id = id;
	}
	public String getTeacherId() {
		return userId;
	}
	/**
	 * setTeacherId and setUserId both write userId, so the last call wins.
	 */
	public void setTeacherId(String userId) {
		this.userId = userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * Returns viewTotal; viewToday is only stored.
	 */
	public int getBrowseCount() {
		return viewTotal;
	}
	public void setViewTotal(int viewTotal) {
		this.viewTotal = viewTotal;
	}
	public void setViewToday(int viewToday) {
		this.viewToday = viewToday;
	}
	public int getAttentionCount() {
		return attentionCount;
	}
	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}
	public void setTotalMoney(int totalMoney) {
		this.totalMoney = totalMoney;
	}
	/**
	 * Returns headImg as the image URL.
	 */
	public String getImageUrl() {
		return headImg;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
	public String getName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	/**
	 * getSchool and getGraduateSchool both return graduated.
	 */
	public String getSchool() {
		return graduated;
	}
	public String getGraduateSchool() {
		return graduated;
	}
	public void setGraduated(String graduated) {
		this.graduated = graduated;
	}
	public void setProfession(String profession) {
		this.profession = profession;
	}
	/**
	 * True when a trial lesson is offered, as read from listening.
	 */
	public boolean hasListenCourse() {
		return listening;
	}
	public void setListening(boolean listening) {
		this.listening = listening;
	}
	/**
	 * Returns summary, not details; details has no getter.
	 */
	public String getDescription() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public void setDetails(String details) {
		this.details = details;
	}
	public String getTeachAddress() {
		return teachAddress;
	}
	public void setTeachAddress(String teachAddress) {
		this.teachAddress = teachAddress;
	}
	public int getTeachingYears() {
		return teachAges;
	}
	public void setTeachAges(int teachAges) {
		this.teachAges = teachAges;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	/**
	 * The four description texts map as follows: getTeachStudy to learnDesc, getShow to showDesc,
	 * getTeachStory to caseDesc and getTeachFeature to featureDesc.
	 */
	public String getTeachStudy() {
		return learnDesc;
	}
	public void setLearnDesc(String learnDesc) {
		this.learnDesc = learnDesc;
	}
	public String getShow() {
		return showDesc;
	}
	public void setShowDesc(String showDesc) {
		this.showDesc = showDesc;
	}
	public String getTeachStory() {
		return caseDesc;
	}
	public void setCaseDesc(String caseDesc) {
		this.caseDesc = caseDesc;
	}
	public String getTeachFeature() {
		return featureDesc;
	}
	public void setFeatureDesc(String featureDesc) {
		this.featureDesc = featureDesc;
	}
	public String getExtNo() {
		return extNo;
	}
	public void setExtNo(String extNo) {
		this.extNo = extNo;
	}
	public List<String> getImages() {
		return photos;
	}
	public void setPhotos(List<String> photos) {
		this.photos = photos;
	}
	public List<SchoolExperience> getExperiences() {
		return experiences;
	}
	public void setExperiences(List<SchoolExperience> experiences) {
		this.experiences = experiences;
	}
	public List<ClassInfo> getClassList() {
		return classes;
	}
	public void setClasses(List<ClassInfo> classes) {
		this.classes = classes;
	}
	/**
	 * getRange and getTeachRange both return the single range string, while the ranges list, isAll
	 * and city are only stored.
	 */
	public String getRange() {
		return range;
	}
	public String getTeachRange() {
		return range;
	}
	public void setRange(String range) {
		this.range = range;
	}
	public void setRanges(List<String> ranges) {
		this.ranges = ranges;
	}
	public void setIsAll(String isAll) {
		this.isAll = isAll;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public List<VideoItem> getVideos() {
		return videos;
	}
	public void setVideos(List<VideoItem> videos) {
		this.videos = videos;
	}
}
