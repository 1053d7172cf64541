/*
 * Serializable bean for one course order. It holds the order, student and teacher ids, the
 * teacher's display data and extension number, the teaching type, place, subject and class, the
 * price and amounts, status, class count and length, per-class details, the finished count, and
 * the creation and refund times. Setters keep the stored field names, while many fields are read
 * through several getters; for example, getId, getOrderId and getOrderNo all return orderId. The
 * refund times and the student and teacher ids can be written but not read here.
 */
package com.norleren.school.model;

import java.io.Serializable;
import java.util.List;

/** 订单 */
public class Order implements Serializable {

	private String orderId;
	private String studentId;
	private String teacherId;
	private String teacherRealName;
	private String teacherHeadImg;
	private String teacherExtNo;
	private String teachType;
	private String teachAddress;
	private String subjectName;
	private String className;
	/**
	 * The per-class price is a double, while orderAmount and payAmount are whole longs. Callers
	 * see them through getPrice, getTotalPrice and getAmount.
	 */
	private double classPrice;
	private long orderAmount;
	private long payAmount;
	private int status;
	private int quantity;
	private boolean commented;
	private int classMin;
	private List<ClassDetail> classDetails;
	private long finishedCount;
	private long ctime;
	private long refundTime;
	private long refundingTime;

	public String getId() {
		return orderId;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getOrderNo() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}
	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}
	public String getTeacherName() {
		return teacherRealName;
	}
	public void setTeacherRealName(String teacherRealName) {
		this.teacherRealName = teacherRealName;
	}
	/**
	 * getAvatarUrl, getHeadUrl and getTeacherAvatar are three names for teacherHeadImg.
	 */
	public String getAvatarUrl() {
		return teacherHeadImg;
	}
	public String getHeadUrl() {
		return teacherHeadImg;
	}
	public String getTeacherAvatar() {
		return teacherHeadImg;
	}
	public void setTeacherHeadImg(String teacherHeadImg) {
		this.teacherHeadImg = teacherHeadImg;
	}
	/** 老师的分机号，拨打总机后转接 */
	public String getPhone() {
		return teacherExtNo;
	}
	public void setTeacherExtNo(String teacherExtNo) {
		this.teacherExtNo = teacherExtNo;
	}
	public String getTeachType() {
		return teachType;
	}
	public void setTeachType(String teachType) {
		this.teachType = teachType;
	}
	public String getAddress() {
		return teachAddress;
	}
	public void setTeachAddress(String teachAddress) {
		this.teachAddress = teachAddress;
	}
	public String getSubjectName() {
		return subjectName;
	}
	public String getCourseName() {
		return subjectName;
	}
	/**
	 * Returns subjectName, as getSubjectName and getCourseName also do.
	 */
	public String getProfessor() {
		return subjectName;
	}
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
	public String getClassName() {
		return className;
	}
	public String getSubCourseName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public double getPrice() {
		return classPrice;
	}
	public double getProgressPrice() {
		return classPrice;
	}
	public void setClassPrice(double classPrice) {
		this.classPrice = classPrice;
	}
	/**
	 * Returns orderAmount, which is stored apart from the payAmount that getAmount returns.
	 */
	public long getTotalPrice() {
		return orderAmount;
	}
	public void setOrderAmount(long orderAmount) {
		this.orderAmount = orderAmount;
	}
	public long getAmount() {
		return payAmount;
	}
	public void setPayAmount(long payAmount) {
		this.payAmount = payAmount;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * getClassCount and getTotalCount both read quantity, while finishedCount is stored apart as a
	 * long.
	 */
	public int getClassCount() {
		return quantity;
	}
	public int getTotalCount() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public boolean isCommented() {
		return commented;
	}
	public void setCommented(boolean commented) {
		this.commented = commented;
	}
	/**
	 * getMinutes and getDuration both return classMin.
	 */
	public int getMinutes() {
		return classMin;
	}
	public int getDuration() {
		return classMin;
	}
	public void setClassMin(int classMin) {
		this.classMin = classMin;
	}
	/**
	 * getClassList and getClassDetails return the same stored list, not a copy, and both give null
	 * until setClassDetails runs.
	 */
	public List<ClassDetail> getClassList() {
		return classDetails;
	}
	public List<ClassDetail> getClassDetails() {
		return classDetails;
	}
	public void setClassDetails(List<ClassDetail> classDetails) {
		this.classDetails = classDetails;
	}
	public long getFinishedCount() {
		return finishedCount;
	}
	public void setFinishedCount(long finishedCount) {
		this.finishedCount = finishedCount;
	}
	public long getCreateTime() {
		return ctime;
	}
	public void setCtime(long ctime) {
		this.ctime = ctime;
	}
	public void setRefundTime(long refundTime) {
		this.refundTime = refundTime;
	}
	public void setRefundingTime(long refundingTime) {
		this.refundingTime = refundingTime;
	}
}
