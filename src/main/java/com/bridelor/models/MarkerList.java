/*
 * Gson model of a marker list reply, built by parse from the raw reply text. The outer object
 * holds the status, the counts and two forms of feedback options. MarkerData describes one marker:
 * its place, images, ticket, ward, ratings, engagement counts and supervisor, plus three fields
 * that are set on the device. FeedbackOptions pairs an option id with its text. Keys missing from
 * the JSON leave their fields null, or false for showDescription.
 */
package com.bridelor.models;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a marker list reply: status, message, the markers, the red/green/deleted counts
 * and the feedback options.
 */
public class MarkerList {

	private String status;
	private String message;
	@SerializedName("markers")
	private List<MarkerData> markerData;
	/**
	 * The counts are Integer rather than int, so a missing key reads as null, not 0, and unboxing
	 * such a value throws.
	 */
	@SerializedName("red_count")
	private Integer redCount;
	@SerializedName("green_count")
	private Integer greenCount;
	private Integer deleted;
	/**
	 * feedbackOptions is a plain string list read from the "feedback_options" key.
	 * feedback_options_values is bound by its field name and holds id/value pairs. The two come
	 * from separate keys.
	 */
	@SerializedName("feedback_options")
	private List<String> feedbackOptions;
	private List<FeedbackOptions> feedback_options_values;

	/**
	 * Returns null when the reply is empty or not valid JSON.
	 */
	public static MarkerList parse(String json) {
		// Malformed text raises JsonSyntaxException, a subclass of JsonParseException, so it lands
		// in the catch. The stack trace goes to standard error and the caller gets null, the same
		// as for empty input.
		try {
			return new Gson().fromJson(json, MarkerList.class);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public List<MarkerData> getMarkerData() {
		return markerData;
	}

	/**
	 * The list reference is stored as given, so a caller can swap in a filtered or merged list.
	 */
	public void setMarkerData(List<MarkerData> markerData) {
		this.markerData = markerData;
	}

	public Integer getRedCount() {
		return redCount;
	}

	public Integer getGreenCount() {
		return greenCount;
	}

	public Integer getDeleted() {
		return deleted;
	}

	public List<String> getFeedbackOptions() {
		return feedbackOptions;
	}

	public List<FeedbackOptions> getFeedback_options_values() {
		return feedback_options_values;
	}

	/**
	 * Coordinates, ids and most counts are held as the strings the server sent, so any numeric use
	 * needs parsing, and parsing empty text fails.
	 */
	public static class MarkerData {

		private String id;
		@SerializedName("user_id")
		private String userId;
		private String latitude;
		private String longitude;
		@SerializedName("place_type")
		private String placeType;
		private String description;
		private String icon;
		private String image;
		/**
		 * Only Gson fills after_image, as it does createdDate, feedback_count, reopen_count,
		 * supervisor_name and supervisor_id, because none of these has a setter.
		 */
		private String after_image;
		private String address;
		@SerializedName("ticket_id")
		private String ticketId;
		@SerializedName("ward_number")
		private String wardNumber;
		/**
		 * The reply's rate keys start with a capital letter, so they need explicit names.
		 */
		@SerializedName("Red_rate")
		private String redRate;
		@SerializedName("Green_rate")
		private String greenRate;
		@SerializedName("updated_date")
		private String updatedDate;
		@SerializedName("created_date")
		private String createdDate;
		/**
		 * These two counts are Integer, unlike like_count and comment_count, which arrive as
		 * strings.
		 */
		private Integer feedback_count;
		private Integer reopen_count;
		private String feedback_flag;
		private String like_count;
		private String comment_count;
		private String is_liked;
		private String supervisor_name;
		private String supervisor_phone_number;
		private String supervisor_id;
		// set on the device: info-window text switch, and the shared collage's file and text
		private boolean showDescription;
		private String path;
		private String message;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getLatitude() {
			return latitude;
		}

		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}

		public String getLongitude() {
			return longitude;
		}

		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}

		public String getPlaceType() {
			return placeType;
		}

		public void setPlaceType(String placeType) {
			this.placeType = placeType;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getAfter_image() {
			return after_image;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getTicketId() {
			return ticketId;
		}

		public void setTicketId(String ticketId) {
			this.ticketId = ticketId;
		}

		public String getWardNumber() {
			return wardNumber;
		}

		public void setWardNumber(String wardNumber) {
			this.wardNumber = wardNumber;
		}

		public String getRedRate() {
			return redRate;
		}

		public void setRedRate(String redRate) {
			this.redRate = redRate;
		}

		public String getGreenRate() {
			return greenRate;
		}

		public void setGreenRate(String greenRate) {
			this.greenRate = greenRate;
		}

		public String getUpdatedDate() {
			return updatedDate;
		}

		public void setUpdatedDate(String updatedDate) {
			this.updatedDate = updatedDate;
		}

		public String getCreatedDate() {
			return createdDate;
		}

		public Integer getFeedback_count() {
			return feedback_count;
		}

		public Integer getReopen_count() {
			return reopen_count;
		}

		public String getFeedback_flag() {
			return feedback_flag;
		}

		public void setFeedback_flag(String feedback_flag) {
			this.feedback_flag = feedback_flag;
		}

		public String getLike_count() {
			return like_count;
		}

		public void setLike_count(String like_count) {
			this.like_count = like_count;
		}

		public String getComment_count() {
			return comment_count;
		}

		public void setComment_count(String comment_count) {
			this.comment_count = comment_count;
		}

		public String getIs_liked() {
			return is_liked;
		}

		public void setIs_liked(String is_liked) {
			this.is_liked = is_liked;
		}

		public String getSupervisor_name() {
			return supervisor_name;
		}

		public String getSupervisor_phone_number() {
			return supervisor_phone_number;
		}

		public void setSupervisor_phone_number(String supervisor_phone_number) {
			this.supervisor_phone_number = supervisor_phone_number;
		}

		public String getSupervisor_id() {
			return supervisor_id;
		}

		/**
		 * Stays false unless it is set here or the reply happens to carry a showDescription key.
		 */
		public boolean isShowDescription() {
			return showDescription;
		}

		public void setShowDescription(boolean showDescription) {
			this.showDescription = showDescription;
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}
	}

	/**
	 * One entry of feedback_options_values: an option id and its display text, read-only once
	 * parsed.
	 */
	public static class FeedbackOptions {

		private String option_id;
		private String option_value;

		public String getOption_id() {
			return option_id;
		}

		public String getOption_value() {
			return option_value;
		}
	}
}
