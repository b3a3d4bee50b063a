/*
 * Pairs a selection result string with a tag saying whether it holds a URI or plain text; the
 * constructor sets both fields, with no setters.
 */
package com.yuntongxun.plugin.conference.manager;

public class YHCWbssSelectResult {

    public enum  RESULT_TYPE{
        URI_RESULT,
        STRING_RESULT;
    }
    private RESULT_TYPE resultType = RESULT_TYPE.STRING_RESULT;

    private String result;

    public YHCWbssSelectResult(RESULT_TYPE resultType,String result){
        this.resultType = resultType;
        this.result = result;
    }

    public RESULT_TYPE getResultType() {
        return resultType;
    }

    public String getResult() {
        return result;
    }
}
