package com.mirelix.yadeatj_andriod.RestBackBean;

/**
 * The data of a successful registration (a JSON object; no member is read).
 */
public class RegisterBackBean {
}
