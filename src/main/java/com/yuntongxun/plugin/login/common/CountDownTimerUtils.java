/*
 * Runs a resend-code countdown on a TextView. Each tick disables clicks and shows the remaining
 * whole seconds with the first two characters coloured, and the finish restores a retry prompt and
 * clickability.
 */
package com.yuntongxun.plugin.login.common;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.yuntongxun.plugin.login.R;

public class CountDownTimerUtils extends CountDownTimer {

    private TextView textView;//将要操作的控件

    /**
     * 构造函数
     *
     * @param textView          倒计时结束之后显示文字的TextView
     * @param millisInFuture    倒计时的时间
     * @param countDownInterval 间隔
     */
    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Integer division truncates, so 59999 ms left shows 59.
        textView.setText(millisUntilFinished / 1000 + "秒后可重新发送");

        SpannableString span = new SpannableString(textView.getText().toString()); //获取按钮上的文字
        // The span covers characters 0 and 1, which is the number while two digits remain. At one
        // digit it covers the digit and the character after it.
        span.setSpan(new ForegroundColorSpan(textView.getContext().getResources().getColor(R.color.login_sms_code_color)), 0/*前景色起始*/, 2/*前景色终点*/, Spanned.SPAN_INCLUSIVE_EXCLUSIVE/*包括起始位置，不包括终点位置*/);
        textView.setText(span);
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取验证码");
        textView.setClickable(true);
    }

}
