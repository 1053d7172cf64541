/*
 * Phone, image link and address, set only through the constructor; this class has no setters.
 */
package com.norleren.school.model;

import java.io.Serializable;

/** 琴行联系方式 */
public class BankContact implements Serializable {

	private String phone;
	private String imageUrl;
	private String address;

	public BankContact(String phone, String imageUrl, String address) {
		this.phone = phone;
		this.imageUrl = imageUrl;
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public String getAddress() {
		return address;
	}
}
