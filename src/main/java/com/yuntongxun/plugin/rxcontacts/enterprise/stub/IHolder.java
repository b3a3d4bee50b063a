package com.yuntongxun.plugin.rxcontacts.enterprise.stub;

/** The views of one organisation row, kept as its view's tag. */
public interface IHolder {
}
