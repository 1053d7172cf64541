/*
 * Holds a search keyword, a list of Comment items and an int count as public fields with
 * accessors; keyword starts empty. getCode, getMessage and getComments return count, keyword and
 * items again, so either naming reads the same data.
 */
package com.norleren.school.event;

import com.norleren.school.model.Comment;

import java.util.List;

public class SearchResult {
	public String keyword;
	public List<Comment> items;
	public int count;
	
	public SearchResult() {
		keyword = "";
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public List<Comment> getItems() {
		return items;
	}

	public void setItems(List<Comment> items) {
		this.items = items;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCode() {
		return count;
	}

	public String getMessage() {
		return keyword;
	}

	public List<Comment> getComments() {
		return items;
	}
}
