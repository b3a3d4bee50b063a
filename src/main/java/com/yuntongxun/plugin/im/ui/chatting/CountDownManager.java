/*
 * Runs one countdown per received burn-after-reading message and shows the remaining seconds in a
 * TextView. Each tick saves the seconds under the message id in the "countdown" preferences, so a
 * later start resumes from them. When a timer finishes, the message is deleted from the database.
 * A single shared instance holds the timers map, so the same timer is found again when a view asks
 * for it.
 */
package com.yuntongxun.plugin.im.ui.chatting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;

import java.util.HashMap;
import java.util.Map;

public class CountDownManager {
    private SharedPreferences preferences;

    private CountDownManager() {
        preferences = RongXinApplicationContext.getContext().getSharedPreferences("countdown",Context.MODE_PRIVATE);
    }

    private static CountDownManager instance;

    /**
     * Creates the instance on first call; the constructor reads preferences through the
     * application context, so that context must exist by then.
     */
    public static CountDownManager getInstance(){
        if(instance==null){
            instance = new CountDownManager();
        }
        return instance;
    }

    public void startBurnCountDown(RXMessage rxMessage, BaseHolder viewHolder){
        startBurnCountDownIfReceived(rxMessage,rxMessage.getMessageType(),viewHolder.getCountDownView());
    }




    /**
     * Does nothing unless all three hold: the type is BurnMsg_OPEN, the message was received, and
     * the view is non-null.
     */
    public  void startBurnCountDownIfReceived(RXMessage ecMessage, UserData.messagType messageType, TextView countDownView){
        if(
                messageType == UserData.messagType.BurnMsg_OPEN
                &&ecMessage.getDirection() == ECMessage.Direction.RECEIVE
                &&countDownView!=null
                ) {
            startCountDown(ecMessage.getMsgId(),countDownView);
        }
    }

    public boolean isCountingDown(String messageId){
        return timers.containsKey(messageId);
    }
    /**
     * Returns the seconds last set by onTick (30 before the first tick), or 0 when no timer exists
     * for the id.
     */
    public int getRemainingSeconds(String messageId){
        SimpleCountDownTimer remove = timers.get(messageId);
        return remove!=null?remove.seconds:0;
    }





    /**
     * Keyed by message id, so each message gets at most one timer.
     */
    private Map<String,SimpleCountDownTimer> timers = new HashMap<>();
    private void startCountDown(final String messageId, TextView countDownView){
        if(countDownView != null){
            if(!timers.containsKey(messageId)){

                // Thirty seconds is kept as the default if reading the saved value throws.
                int countDown = 30 * 1000;
                try {
                    // Resume from the seconds saved for this message, 30 if none were saved
                    preferences = countDownView.getContext().getSharedPreferences("countdown",Context.MODE_PRIVATE);
                    // The stored value is seconds despite the variable name; a saved 12 becomes
                    // 12000 ms, and a missing key (0) becomes 30000 ms.
                    int milliFuture = preferences.getInt(messageId, 0);
                    milliFuture =(milliFuture==0?30:milliFuture);
                    countDown = milliFuture*1000;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SimpleCountDownTimer burn = new SimpleCountDownTimer(messageId,countDown, 1000,countDownView) {
                    @Override
                    public void onFinish() {
                        LogUtil.d(  "onFinish ");
                        // The message is deleted only if it is still found by id.
                        RXMessage ecMessageByMsgId = DBECMessageTools.getInstance().getMessageByMsgId(messageId);
                        if(ecMessageByMsgId!=null){
                            LogUtil.d(  "ecMessage!=nul deleteBurnMessage ");
                            DBECMessageTools.getInstance().deleteByMsgId(ecMessageByMsgId.getMsgId());
                        }
                    }
                };
                timers.put(messageId,burn);
                burn.start();
            }else{
                // A timer is already running, so only the displayed view is swapped; a rebound row
                // then shows the live count without starting a second timer.
                SimpleCountDownTimer burn = timers.get(messageId);
                burn.setView(countDownView);
            }
        }
    }

    /**
     * Inner class, so ticks write through the manager's preferences field.
     */
    abstract class SimpleCountDownTimer extends CountDownTimer{

        private TextView view;
        private String messageId;
        private int seconds = 30;
        public SimpleCountDownTimer(String messageId,long millisInFuture, long countDownInterval,TextView view) {
            super(millisInFuture, countDownInterval);
            this.view = view;
            this.messageId = messageId;
        }

        public void setView(TextView view) {
            this.view = view;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The cast applies before the division; 11950 ms remaining gives 11.
            seconds = (int) millisUntilFinished/ 1000;
            view.setText(seconds+"");
            try {
                // At one second or less the key is removed, so a later start falls back to 30;
                // otherwise the value is saved for resuming.
                if(seconds<=1){
                    preferences.edit().remove(messageId).commit();
                }else{
                    preferences.edit().putInt(messageId,seconds).commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
