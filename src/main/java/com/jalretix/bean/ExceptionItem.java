package com.jalretix.bean;

/**
 * 异常项实体类（AccessApiUtil.getExceptionItems 的结果类型）
 */
public class ExceptionItem {
}
