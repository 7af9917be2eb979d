/*
 * Mutable holder for the login name and password; LoginActivity fills it before calling
 * CheckSubscribe.login, and the password is kept as a plain String.
 */
package com.draririx.facerecognition.model;

/**
 * 登录的用户名和密码
 */
public class UserBean {
    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
