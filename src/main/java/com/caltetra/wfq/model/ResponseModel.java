/*
 * Base of every reply class, so HttpUtil reads response_code and show_err from any type; a missing
 * response_code parses as 0, which counts as failure.
 */
package com.caltetra.wfq.model;

/**
 * 接口返回的公共部分：response_code 为 1 表示成功，show_err 为提示文字
 */
public class ResponseModel {
    private int response_code;
    private String show_err;

    public int getResponse_code() {
        return response_code;
    }

    public String getShow_err() {
        return show_err;
    }
}
