/*
 * Public fields for a login phone, password and user id.
 */
package com.norleren.school.model;

import java.io.Serializable;

/** 登录用户 */
public class User implements Serializable {

	public String phone;
	public String password;
	public String userId;
}
