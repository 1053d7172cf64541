/*
 * Name and integer price of one teaching type; getName and getTeachType return the same name
 * field.
 */
package com.norleren.school.model;

import java.io.Serializable;

/** 一种上课方式的价格（单位：分） */
public class PriceItem implements Serializable {

	private String name;
	private int price;

	public String getName() {
		return name;
	}
	public String getTeachType() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
}
