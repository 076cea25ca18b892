package com.example.bwicservice.domain;

import lombok.Data;

/**
 * What every endpoint answers: a status code, its message and the data.
 */
@Data
public class Result<T> {
  /**
   * Holds a ResultStatus value, such as 200 or 1001; callers read it as $.code.
   */
  private Integer code;
  private String msg;
  private T data;
}
