/*
 * A teacher's demo, method and attitude scores plus a count, all ints, so fractional averages
 * cannot be stored.
 */
package com.norleren.school.model;

import java.io.Serializable;

/** 老师的平均评分 */
public class CommentScore implements Serializable {

	private int demoScore;
	private int methodScore;
	private int attitudeScore;
	private int count;

	/**
	 * Returns demoScore, while the setter keeps the demo name.
	 */
	public int getModelScore() {
		return demoScore;
	}
	public void setDemoScore(int demoScore) {
		this.demoScore = demoScore;
	}
	public int getMethodScore() {
		return methodScore;
	}
	public void setMethodScore(int methodScore) {
		this.methodScore = methodScore;
	}
	public int getAttitudeScore() {
		return attitudeScore;
	}
	public void setAttitudeScore(int attitudeScore) {
		this.attitudeScore = attitudeScore;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
}
