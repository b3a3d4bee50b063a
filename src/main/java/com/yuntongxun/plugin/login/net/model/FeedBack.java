/*
 * Holds one feedback submission: a category number, text content and an array of photo strings,
 * all set only through the constructor.
 */
package com.yuntongxun.plugin.login.net.model;

public class FeedBack {

    private Integer Category;
    private String Content;
    private String[] Photos;


    public FeedBack() {
    }

    public FeedBack(Integer category, String content, String[] photos) {
        Category = category;
        Content = content;
        Photos = photos;
    }
}
