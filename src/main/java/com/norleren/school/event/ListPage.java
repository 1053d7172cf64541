/*
 * Carries a name, an int count and a list of ExpertComment items. The name starts as an empty
 * string, count at 0 and items at null until set. getType returns count and getExpertComments
 * returns the same items list as getItems.
 */
package com.norleren.school.event;

import com.norleren.school.model.ExpertComment;

import java.util.List;

public class ListPage {
	private String name;
	private int count;
	private List<ExpertComment> items;

	public ListPage() {
		this.name = "";
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<ExpertComment> getItems() {
		return items;
	}

	public void setItems(List<ExpertComment> items) {
		this.items = items;
	}

	public int getType() {
		return count;
	}

	public List<ExpertComment> getExpertComments() {
		return items;
	}

}
