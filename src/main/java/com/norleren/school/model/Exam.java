/*
 * Serializable bean holding one message: an id, type, title, content, creation time, status and
 * related order id. Setters use the stored field names, but only title, content, time and order id
 * can be read back.
 */
package com.norleren.school.model;

import java.io.Serializable;

/** 消息 */
public class Exam implements Serializable {

	private String id;
	private String type;
	private String title;
	private String content;
	private long ctime;
	private int status;
	private String orderId;

	public void setId(String id) {
		this.id = id;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * Returns the ctime field written by setCtime.
	 */
	public long getTime() {
		return ctime;
	}
	public void setCtime(long ctime) {
		this.ctime = ctime;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
