/*
 * Plain holder for an id, a title and a level, with a getter and setter for each; the ints start
 * at 0 and the title at null.
 */
package com.norleren.school.event;

public class ScoreInfo {
	private int id;
	private String title;
	private int level;

	public ScoreInfo() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
