/*
 * Gson target for the get-comments reply. SerializedName maps the snake_case keys of each comment
 * onto camelCase fields, while status and comment keep their own names.
 */
package com.bridelor.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the get-comments reply: status and the place's comments.
 */
public class CommentRes {

	private String status;
	/**
	 * Null when the reply has no comments key.
	 */
	private List<Comments> comments;

	public String getStatus() {
		return status;
	}

	public List<Comments> getComments() {
		return comments;
	}

	/**
	 * Static nested, so Gson can build it without an enclosing CommentRes. Ids and timestamps stay
	 * strings, exactly as sent.
	 */
	public static class Comments {

		@SerializedName("comment_id")
		private String commentId;
		private String comment;
		@SerializedName("updated_on")
		private String updatedOn;
		@SerializedName("added_on")
		private String addedOn;
		@SerializedName("commented_user_id")
		private String commentedUserId;

		public String getCommentId() {
			return commentId;
		}

		public String getComment() {
			return comment;
		}

		public String getUpdatedOn() {
			return updatedOn;
		}

		public String getAddedOn() {
			return addedOn;
		}

		public String getCommentedUserId() {
			return commentedUserId;
		}
	}
}
