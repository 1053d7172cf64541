/*
 * Serializable bean for one school in the school list: id, logo, name, two city fields, per-year
 * admission flags, feature tags and text, and a coordinate. Two nested beans hold the admission
 * entries and the coordinate. Getters use other names, such as getLogoUrl and getAdmissions, while
 * setters keep the stored field names.
 */
package com.norleren.school.model;

import java.io.Serializable;
import java.util.List;

/** 院校库中的一所院校 */
public class Option implements Serializable {

	private String id;
	private String logo;
	private String name;
	private String city;
	private String city2;
	/**
	 * One AdmissionInfo per year. This is null until setDetails runs.
	 */
	private List<AdmissionInfo> details;
	private List<String> featureTags;
	private String featureText;
	private Location location;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getLogoUrl() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setCity2(String city2) {
		this.city2 = city2;
	}
	/**
	 * Hands back the stored list itself, so any change the caller makes also shows in this object.
	 */
	public List<AdmissionInfo> getAdmissions() {
		return details;
	}
	public void setDetails(List<AdmissionInfo> details) {
		this.details = details;
	}
	public void setFeatureTags(List<String> featureTags) {
		this.featureTags = featureTags;
	}
	/**
	 * Returns featureText, the text form, not the featureTags list.
	 */
	public String getTags() {
		return featureText;
	}
	public void setFeatureText(String featureText) {
		this.featureText = featureText;
	}
	public void setLocation(Location location) {
		this.location = location;
	}

	/** 某年的招生信息 */
	public static class AdmissionInfo implements Serializable {

		private boolean hasScoreArticle;
		private int year;
		private boolean hasAdmissionsArticle;

		public void setHasScoreArticle(boolean hasScoreArticle) {
			this.hasScoreArticle = hasScoreArticle;
		}
		public void setYear(int year) {
			this.year = year;
		}
		/** 招生简章已发布 */
		public boolean isPublished() {
			return hasAdmissionsArticle;
		}
		public void setHasAdmissionsArticle(boolean hasAdmissionsArticle) {
			this.hasAdmissionsArticle = hasAdmissionsArticle;
		}
	}

	/** 院校坐标 */
	public static class Location implements Serializable {

		private double lon;
		private double lat;

		public void setLon(double lon) {
			this.lon = lon;
		}
		public void setLat(double lat) {
			this.lat = lat;
		}
	}
}
