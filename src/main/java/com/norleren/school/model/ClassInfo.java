/*
 * A class a teacher offers, with its name, subject and a list of PriceItem prices.
 */
package com.norleren.school.model;

import java.io.Serializable;
import java.util.List;

/** 老师开设的一门课 */
public class ClassInfo implements Serializable {

	private String id;
	private String name;
	private String subjectName;
	private List<PriceItem> prices;
	private List<Integer> subjects;

	/**
	 * Returns id; getName and getClassName both return name.
	 */
	public String getClassId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public String getClassName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSubjectName() {
		return subjectName;
	}
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
	/**
	 * getPriceList and getPrices return the same list reference, so a change made through one is
	 * seen through the other.
	 */
	public List<PriceItem> getPriceList() {
		return prices;
	}
	public List<PriceItem> getPrices() {
		return prices;
	}
	public void setPrices(List<PriceItem> prices) {
		this.prices = prices;
	}
	public void setSubjects(List<Integer> subjects) {
		this.subjects = subjects;
	}
}
