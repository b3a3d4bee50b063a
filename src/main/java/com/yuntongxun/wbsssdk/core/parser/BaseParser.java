package com.yuntongxun.wbsssdk.core.parser;

/**
 * 描述:结果解释
 */

public class BaseParser {
}
