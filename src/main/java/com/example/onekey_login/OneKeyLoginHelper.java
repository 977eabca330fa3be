package com.example.onekey_login;

/**
 * 一键登录Helper
 */
public class OneKeyLoginHelper {

}
