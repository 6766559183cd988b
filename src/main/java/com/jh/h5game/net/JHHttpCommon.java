/*
 * Plain holder for the common response envelope: a numeric code, a message, an execution time and
 * the data part kept as raw text. The tests show that text holding the JSON of the data object.
 */
package com.jh.h5game.net;

/**
 * 公有响应
 */
public class JHHttpCommon {
    private int code;
    private String data;
    private String msg;
    private String exe_time;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getExe_time() {
        return exe_time;
    }

    public void setExe_time(String exe_time) {
        this.exe_time = exe_time;
    }
}
