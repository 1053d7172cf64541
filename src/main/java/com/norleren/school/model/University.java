/*
 * Serializable bean for a school's detail page: id, name, cities, status, priority, order, logo,
 * address, score-lookup URL, website, feature tags as a list and as text, departments, coordinate,
 * per-year admissions and phone numbers. Three nested beans hold the admission rows, their score
 * ranges and the coordinate. Setters keep the stored field names, and getters use names such as
 * getLogoUrl, getSiteUrl and getFeatures.
 */
package com.norleren.school.model;

import java.io.Serializable;
import java.util.List;

/** 院校详情 */
public class University implements Serializable {

	private String id;
	private String name;
	private String city;
	private String city2;
	private int status;
	private int priority;
	private int order;
	private String logo;
	private String address;
	private String findScoreUrl;
	private String website;
	private List<String> featureTags;
	private String featureTagsText;
	/**
	 * ChoiceOption entries, the same type that UniversityItem keeps, returned as the stored list.
	 */
	private List<ChoiceOption> departments;
	private GeoLocation location;
	/**
	 * Per-year admission rows; getAdmissions hands back this list itself.
	 */
	private List<UniversityAdmission> admissions;
	/**
	 * Phone numbers as a list of strings, with only a setter.
	 */
	private List<String> tel;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
	public void setStatus(int status) {
		this.status = status;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	public String getLogoUrl() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setFindScoreUrl(String findScoreUrl) {
		this.findScoreUrl = findScoreUrl;
	}
	/**
	 * getWebsite and getSiteUrl both return website.
	 */
	public String getWebsite() {
		return website;
	}
	public String getSiteUrl() {
		return website;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
	public List<String> getFeatureTags() {
		return featureTags;
	}
	public void setFeatureTags(List<String> featureTags) {
		this.featureTags = featureTags;
	}
	/**
	 * Returns featureTagsText, the text form; getFeatureTags returns the list.
	 */
	public String getFeatures() {
		return featureTagsText;
	}
	public void setFeatureTagsText(String featureTagsText) {
		this.featureTagsText = featureTagsText;
	}
	/** 院系及其专业 */
	public List<ChoiceOption> getDepartments() {
		return departments;
	}
	public void setDepartments(List<ChoiceOption> departments) {
		this.departments = departments;
	}
	public void setLocation(GeoLocation location) {
		this.location = location;
	}
	public List<UniversityAdmission> getAdmissions() {
		return admissions;
	}
	public void setAdmissions(List<UniversityAdmission> admissions) {
		this.admissions = admissions;
	}
	public void setTel(List<String> tel) {
		this.tel = tel;
	}

	/** 某年的招生情况 */
	public static class UniversityAdmission implements Serializable {

		/**
		 * Each list field pairs with a text field (stuSource with stuSourceText, acceptSource with
		 * acceptSourceText, examAddress with examAddressText). Each is set on its own, and nothing
		 * in this class keeps a pair in step.
		 */
		private int year;
		private String prof;
		private List<String> stuSource;
		private String stuSourceText;
		private List<String> acceptSource;
		private String acceptSourceText;
		private List<String> examAddress;
		private String examAddressText;
		/**
		 * lastScore and score are two ScoreRange values kept side by side, and the class has no
		 * getter for either.
		 */
		private ScoreRange lastScore;
		private ScoreRange score;
		private boolean hasFeatureStu;
		private int count;
		private boolean hasAdmissionsArticle;
		private boolean hasScoreArticle;

		/**
		 * Only the year, and count through getEnrollment, can be read from an admission row.
		 */
		public int getYear() {
			return year;
		}
		public void setYear(int year) {
			this.year = year;
		}
		public void setProf(String prof) {
			this.prof = prof;
		}
		public void setStuSource(List<String> stuSource) {
			this.stuSource = stuSource;
		}
		public void setStuSourceText(String stuSourceText) {
			this.stuSourceText = stuSourceText;
		}
		public void setAcceptSource(List<String> acceptSource) {
			this.acceptSource = acceptSource;
		}
		public void setAcceptSourceText(String acceptSourceText) {
			this.acceptSourceText = acceptSourceText;
		}
		public void setExamAddress(List<String> examAddress) {
			this.examAddress = examAddress;
		}
		public void setExamAddressText(String examAddressText) {
			this.examAddressText = examAddressText;
		}
		public void setLastScore(ScoreRange lastScore) {
			this.lastScore = lastScore;
		}
		public void setScore(ScoreRange score) {
			this.score = score;
		}
		public void setHasFeatureStu(boolean hasFeatureStu) {
			this.hasFeatureStu = hasFeatureStu;
		}
		/** 招生人数 */
		public int getEnrollment() {
			return count;
		}
		public void setCount(int count) {
			this.count = count;
		}
		public void setHasAdmissionsArticle(boolean hasAdmissionsArticle) {
			this.hasAdmissionsArticle = hasAdmissionsArticle;
		}
		public void setHasScoreArticle(boolean hasScoreArticle) {
			this.hasScoreArticle = hasScoreArticle;
		}

		/** 分数区间 */
		public static class ScoreRange implements Serializable {

			/**
			 * start and end are plain ints, and nothing checks that start is at most end.
			 */
			private int start;
			private int end;

			public void setStart(int start) {
				this.start = start;
			}
			public void setEnd(int end) {
				this.end = end;
			}
		}
	}

	/** 院校坐标 */
	public static class GeoLocation implements Serializable {

		/**
		 * Holds the same two doubles as Option.Location but is a separate type, so one cannot be
		 * passed where the other is expected.
		 */
		private double lat;
		private double lon;

		public void setLat(double lat) {
			this.lat = lat;
		}
		public void setLon(double lon) {
			this.lon = lon;
		}
	}
}
