package com.d2d.model;

/**
 * Gson model of the get-user reply; user is absent when the server has no profile yet.
 */
public class UserInfoResponse {

    private UserAddress user;

    public UserAddress getUser() {
        return user;
    }
}
