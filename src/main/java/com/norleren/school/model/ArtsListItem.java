/*
 * One row of the flattened arts list. The constructor sets the public fields and does not check
 * them against type.
 */
package com.norleren.school.model;

import java.io.Serializable;

/** 艺考列表的一行：type 1 为分类标题，0 为文章条目 */
public class ArtsListItem implements Serializable {

	public int type;
	public String title;
	public ArtsExam.ArticleEntry detail;

	public ArtsListItem(int type, String title, ArtsExam.ArticleEntry detail) {
		this.type = type;
		this.title = title;
		this.detail = detail;
	}
}
