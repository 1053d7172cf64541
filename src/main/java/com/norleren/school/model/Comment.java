/*
 * A student's review of an order: who wrote it, the teacher and class reviewed, three scores and a
 * list of AppendItem entries. The fields are public; among the getters, only getTeacherAvatar
 * reads a field under another name, returning avatarUrl.
 */
package com.norleren.school.model;

import java.io.Serializable;
import java.util.List;

/** 学生对订单的评价 */
public class Comment implements Serializable {

	public String orderId;
	public int status;
	public boolean commentClosed;
	public String studentId;
	public String studentRealName;
	public String studentUserName;
	public String studentHeadImg;
	public String teacherId;
	public String teacherUserName;
	public String teacherName;
	public String avatarUrl;
	public String professor;
	public String className;
	public long createTime;
	public int firstScore;
	public int secondScore;
	public int thirdScore;
	public int maxCount;
	/**
	 * Null unless assigned; each AppendItem holds its own content, status, time, default flag and
	 * photos.
	 */
	public List<AppendItem> appendItems;

	public String getTeacherAvatar() {
		return avatarUrl;
	}
	public String getTeacherName() {
		return teacherName;
	}
	public String getProfessor() {
		return professor;
	}
	public String getClassName() {
		return className;
	}

	/** 一条评价内容（首评或追评） */
	public static class AppendItem implements Serializable {

		public String content;
		public int status;
		public long createTime;
		public boolean isDefault;
		public List<String> photos;
	}
}
