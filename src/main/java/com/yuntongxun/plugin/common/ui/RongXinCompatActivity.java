package com.yuntongxun.plugin.common.ui;

/**
 * Base of the gallery and phone-contact screens; they use the same toolbar screen as
 * ECSuperActivity.
 */
public abstract class RongXinCompatActivity extends ECSuperActivity {
}
