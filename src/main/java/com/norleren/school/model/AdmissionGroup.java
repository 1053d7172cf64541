/*
 * One row of a grouped article list. The constructor sets all three public fields and checks none
 * of them against type.
 */
package com.norleren.school.model;

import java.io.Serializable;

/** 院校文章分组的一行：type 1 为标题行，0 为文章行 */
public class AdmissionGroup implements Serializable {

	public int type;
	public String title;
	public AdmissionArticle article;

	public AdmissionGroup(int type, String title, AdmissionArticle article) {
		this.type = type;
		this.title = title;
		this.article = article;
	}
}
