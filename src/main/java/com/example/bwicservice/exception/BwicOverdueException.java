package com.example.bwicservice.exception;

/**
 * 自定义一个被收回异常，继承自Throwable
 */
public class BwicOverdueException extends Throwable{
}
