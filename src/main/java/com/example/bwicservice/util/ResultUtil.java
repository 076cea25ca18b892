/*
 * Builds Result replies: result copies a ResultStatus value and reason phrase into code and msg,
 * success adds a data payload to the SUCCESS status, and the fail forms take either a status or a
 * raw code and message.
 */
package com.example.bwicservice.util;

import com.example.bwicservice.domain.Result;
import com.example.bwicservice.domain.ResultStatus;

public class ResultUtil {
    public static Result success(Object object){
        Result result = result(ResultStatus.SUCCESS);
        result.setData(object);
        return result;
    }

    public static Result result(ResultStatus status){
        Result result = new Result();
        result.setCode(status.getValue());
        result.setMsg(status.getReasonPhrase());
        return result;
    }

    public static Result fail(ResultStatus status){
        return result(status);
    }

    public  static Result fail(Integer code, String msg){
        Result result = new Result();
        result.setCode(code);
        result.setMsg(msg);
        return result;
    }
}
