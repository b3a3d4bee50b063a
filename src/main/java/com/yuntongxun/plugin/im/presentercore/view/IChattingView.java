package com.yuntongxun.plugin.im.presentercore.view;

public interface IChattingView  {

    void onRefresh();

    void showError(String error);
}
