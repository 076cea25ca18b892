package com.example.bwicservice.exception;

/**
 * 自定义一个用户之前没有竞价的异常，继承自Throwable
 */
public class UserDidNotBidException extends Throwable{
}
