/*
 * A plain result and message pair with no annotations, so any mapper binds it by field name.
 */
package com.mirelix.yadeatj_andriod.RestBackBean;

public class FixMessage {

    public int result;
    public String message;

}
