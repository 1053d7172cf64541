/*
 * A course with its subject, picture, lesson count, class type, prices and detail images. Many
 * fields have two getters under different names, and several fields have setters only.
 */
package com.norleren.school.model;

import java.io.Serializable;
import java.util.List;

/** 琴行课程 */
public class Curriculum implements Serializable {

	private int id;
	private String name;
	private int subjectId;
	private String picUrl;
	private int count;
	private String type;
	private int classSize;
	private int unitPrice;
	private int discountedPrice;
	private List<String> desc;
	/**
	 * status, order, classTime, score and classSize have setters only in this class.
	 */
	private int status;
	private int order;
	private String classTime;
	private int score;
	private int lesson;

	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * getSubject and getCategory both return subjectId.
	 */
	public int getSubject() {
		return subjectId;
	}
	public int getCategory() {
		return subjectId;
	}
	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}
	/**
	 * getPicture and getImageUrl both return picUrl.
	 */
	public String getPicture() {
		return picUrl;
	}
	public String getImageUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	/** 课时数 */
	public int getLessonCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	/** 班型，如“5人班” */
	public String getGrade() {
		return type;
	}
	public String getLevel() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setClassSize(int classSize) {
		this.classSize = classSize;
	}
	/**
	 * getPrice and getOriginalPrice both return unitPrice, and getDiscountPrice returns
	 * discountedPrice. All are ints, so a price with cents cannot be held.
	 */
	public int getPrice() {
		return unitPrice;
	}
	public int getOriginalPrice() {
		return unitPrice;
	}
	public void setUnitPrice(int unitPrice) {
		this.unitPrice = unitPrice;
	}
	public int getDiscountPrice() {
		return discountedPrice;
	}
	public void setDiscountedPrice(int discountedPrice) {
		this.discountedPrice = discountedPrice;
	}
	/**
	 * The desc list is exposed as the detail images; it is null until setDesc is called.
	 */
	public List<String> getDetailImages() {
		return desc;
	}
	public void setDesc(List<String> desc) {
		this.desc = desc;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	public void setClassTime(String classTime) {
		this.classTime = classTime;
	}
	public void setScore(int score) {
		this.score = score;
	}
	/** 每节课的分钟数 */
	public int getDuration() {
		return lesson;
	}
	public void setLesson(int lesson) {
		this.lesson = lesson;
	}
}
