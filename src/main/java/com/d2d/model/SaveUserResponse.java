package com.d2d.model;

/**
 * Gson model of the save-users reply.
 */
public class SaveUserResponse {

    private String message;

    public String getMessage() {
        return message;
    }
}
