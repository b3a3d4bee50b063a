/*
 * Wraps a single FeedBack object as the whole payload of a feedback request.
 */
package com.yuntongxun.plugin.login.net.model;

public class FeedBackRequest {

    private FeedBack FeedBack;


    public FeedBackRequest() {

    }

    public FeedBackRequest(FeedBack feedBack) {
        FeedBack = feedBack;
    }


}
