package com.jalretix.bean;

/**
 * 登录返回实体类（AccessApiUtil.loginRequest 的结果类型）
 */
public class LoginBean {
}
