package com.mirelix.yadeatj_andriod.RestBackBean;

import com.mirelix.yadeatj_andriod.Base.BaseResponse;

/**
 * Profile update reply: {"errorCode":"0","data":{"avatar":..,"mobile":..,"nickName":..}}.
 */
public class UpDataBackBean extends BaseResponse<AccountBean> {
}
