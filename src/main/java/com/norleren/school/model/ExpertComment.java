/*
 * Serializable bean for one expert comment on a teacher. It carries the expert and teacher ids,
 * the text, a status, the creation time, and the expert's display name, head image and
 * description. Values go in through setters named after the stored fields and come out through
 * getters with other names.
 */
package com.norleren.school.model;

import java.io.Serializable;

/** 专家点评 */
public class ExpertComment implements Serializable {

	private String id;
	private String expertId;
	private String teacherId;
	private String words;
	private int status;
	private long ctime;
	private String expertRealName;
	private String expertHeadImg;
	private String expertDesc;

	public void setId(String id) {
		this.id = id;
	}
	public void setExpertId(String expertId) {
		this.expertId = expertId;
	}
	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}
	/**
	 * Returns the words field, since the class has no getWords.
	 */
	public String getContent() {
		return words;
	}
	public void setWords(String words) {
		this.words = words;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public long getCreateTime() {
		return ctime;
	}
	public void setCtime(long ctime) {
		this.ctime = ctime;
	}
	public String getName() {
		return expertRealName;
	}
	public void setExpertRealName(String expertRealName) {
		this.expertRealName = expertRealName;
	}
	public String getAvatarUrl() {
		return expertHeadImg;
	}
	public void setExpertHeadImg(String expertHeadImg) {
		this.expertHeadImg = expertHeadImg;
	}
	/**
	 * getProfessor and getDescription both return expertDesc, so either name reads the same text.
	 */
	public String getProfessor() {
		return expertDesc;
	}
	public String getDescription() {
		return expertDesc;
	}
	public void setExpertDesc(String expertDesc) {
		this.expertDesc = expertDesc;
	}
}
