/*
 * A lesson package owned by a user, with a name, lesson quantity, discount and content.
 */
package com.norleren.school.model;

import java.io.Serializable;

/** 课时套餐 */
public class ClassPackage implements Serializable {

	private String id;
	private String userId;
	private String name;
	/**
	 * Quantity and discount are Strings, so any numeric use needs parsing by the caller;
	 * getClassCount returns quantity.
	 */
	private String quantity;
	private String discount;
	private String content;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getClassCount() {
		return quantity;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	/**
	 * content has a getter but no setter in this class.
	 */
	public String getContent() {
		return content;
	}
}
