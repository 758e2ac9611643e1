package com.jalretix.bean;

/**
 * 结论项实体类（AccessApiUtil.getConclusionItems 的结果类型）
 */
public class ConclusionItem {
}
