/*
 * One lesson within an order, with its number, status code and the times it was consumed,
 * completed, settled and refunded. Only the number and status can be read back.
 */
package com.norleren.school.model;

import java.io.Serializable;

/** 订单中的一节课 */
public class ClassDetail implements Serializable {

	private String no;
	private int status;
	/**
	 * Each of these times stays 0 until its setter is called.
	 */
	private long consumedTime;
	private long completedTime;
	private long settlementTime;
	private long refundedTime;
	private int classMin;

	public String getNo() {
		return no;
	}
	public void setNo(String no) {
		this.no = no;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setConsumedTime(long consumedTime) {
		this.consumedTime = consumedTime;
	}
	public void setCompletedTime(long completedTime) {
		this.completedTime = completedTime;
	}
	public void setSettlementTime(long settlementTime) {
		this.settlementTime = settlementTime;
	}
	public void setRefundedTime(long refundedTime) {
		this.refundedTime = refundedTime;
	}
	public void setClassMin(int classMin) {
		this.classMin = classMin;
	}
}
