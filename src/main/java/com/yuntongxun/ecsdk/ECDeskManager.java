/*
 * Declares the customer-service desk API. It covers agent login, logout and readiness, starting
 * and stopping sessions with users, queue and agent queries, consultations, desk and user
 * messaging, and satisfaction submission. Each asynchronous call takes a listener whose callback
 * reports an ECError first, then call-specific data such as a result string, a queue id or an
 * agent info map. ECAgentManagerType maps agent command names to integer event codes;
 * sendAgentCommand takes one, and OnSendAgentCommandListener reports it back.
 */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.ISubListener;
import com.yuntongxun.ecsdk.core.ECCallbackMarker;

import java.util.HashMap;

public interface ECDeskManager
{
    /**
     * Returns an int directly instead of reporting through a listener; getCurrentAgentId is the
     * only other method here that returns a value.
     */
    int setMcmOsUintAccount(String account);

    void userUpGradeService(OnUpGradeServiceListener listener);
    
    /**
     * type selects the command by its enum constant; optType, requestId and opCode are passed
     * alongside it as separate values.
     */
    void sendAgentCommand(ECAgentManagerType type, String content, int optType, int requestId,String opCode, OnSendAgentCommandListener listener);
    
    void SetReplyLanguage(int playVoice, int playLedVoice, String promptText, OnSetReplyListener listener);
    
    void agentLogin(String LanuageNo, int state, String deviceUserId,HashMap extInfo,OnAgentEventListener listener);

    void agentLogout(int state,OnAgentEventListener listener);
    
    void agentReady(OnReadyOrNotListener listener);
    
    void agentNotReady(OnReadyOrNotListener listener);
    
    /**
     * Overloads the three-argument form below, adding an invite string.
     */
    void agentStartWithUser(String userId, String userData, String invite, OnAgentWithUserListener listener);

    void agentStartWithUser(String userId, String userData, OnAgentWithUserListener listener);
    
    void agentStopWithUser(String agentId, OnAgentWithUserListener listener);

    void agentQueryQueue(int type,  OnQueryQueueListener listenter);
    
    void agentQueryAgentInfo(String agentId,OnGetAgentInfoListener listener);
   
    
    /**
     * Three overloads: the fullest adds a queueId, and the shortest takes only the user id and the
     * listener.
     */
    void startConsultation(String userId, int chatType, String userData, String invite, OnStartConsultationListener listener);
    
    void startConsultation(String userId, int chatType, int queueId,String userData, String invite, OnStartConsultationListener listener);
    
    void startConsultation(String userId, OnStartConsultationListener listener);
    
    void finishConsultation(String consultationId, OnFinishConsultationListener listener);
    
    void agentRejectWithUser(String userId, OnAgentWithUserListener listener);
    
    void sendtoDeskMessage(ECMessage message, OnSendDeskMessageListener listener);
    
    void sendtoUserMessage(ECMessage message, OnSendUserMessageListener listener);
    
    void sendtoDeskMessageCom(ECMessage message, String userData, OnSendDeskMessageListener listener);
    
    void sendtoUserMessageCom(ECMessage message, String userData, OnSendUserMessageListener listener);
    
    void submitSatisfaction(String consultationId, OnSubmitSatisfactionListener listener);

    /**
     * Plain set and get pair for an agent id string.
     */
    void setCurrentAgentId(String agentId);

    String getCurrentAgentId();
    
    /**
     * Each constant wraps a distinct hexadecimal code that event() returns. The codes are not
     * contiguous: READY is 0x41, while NEW_USER_CALL_IN jumps to 0x4c. So ordinal() cannot stand
     * in for event().
     */
    enum ECAgentManagerType {
    	
		MANAGER_UPDATE(0x17),
		KF_ON_WORK(0x2f),
		KF_OFF_WORK(0x31),
		TRANS_KF(0x37),
		NEW_USER_ASK(0x3b),
		USER_END_ASK(0x3c),
		READY(0x41),
		NOT_READY(0x42),
		START_IM_WITH_USER(0x43),
		STOP_IM_WITH_USER(0x44),
		TRANSFER_QUEUE(0x45),
		ENTER_IM_CONF(0x46),
		MAKE_CALL(0x47),
		ANSWER_CALL(0x48),

		RELEASE_CALL(0x49),

			NEW_USER_CALL_IN(0x4c),
			USER_RELEASE_CALL(0x4d);
			
			
		int eventCode;
		
		ECAgentManagerType(int code) {
			this.eventCode = code;
		}

		public final int event() {
    		return this.eventCode;
    	}
    }
    /**
     * This listener and the next add nothing to ECChatManager.OnSendMessageListener; they give
     * each send direction its own type.
     */
    public interface OnSendDeskMessageListener extends ECChatManager.OnSendMessageListener {};
    
    public interface OnSendUserMessageListener extends ECChatManager.OnSendMessageListener {};

    /**
     * Extends ISubListener rather than ECCallbackMarker, as ECDevice.OnSetDisturbListener does.
     */
    public interface OnSetReplyListener extends ISubListener {};
    
    public interface OnAgentEventListener extends ECCallbackMarker 
    {
        void onAgentResult(ECError error);
    }

    public interface OnUpGradeServiceListener extends ECCallbackMarker
    {
        void onResult(ECError error);
    }
    
    public interface OnSendAgentCommandListener extends ECCallbackMarker 
    {
        /**
         * Receives the command's enum type, so one listener can tell results for different
         * commands apart.
         */
        void onSendAgentCommand(ECError error, ECAgentManagerType optType);
    }

    public interface OnReadyOrNotListener extends ECCallbackMarker 
    {
        void onResult(ECError error);
    }
    
    public interface OnAgentWithUserListener extends  ECCallbackMarker 
    {
        void onResult(ECError error, String result);
    }
    
    public interface OnQueryQueueListener extends ECCallbackMarker 
    {
        void onResult(ECError error, String queueId, String data);
    }
    
    public interface OnGetAgentInfoListener extends  ECCallbackMarker 
    {
        /**
         * agentInfo is a raw HashMap, so its keys and values carry no compile-time types.
         */
        void onResult(ECError error, HashMap agentInfo);
    }

    public interface OnStartConsultationListener extends ECCallbackMarker
    {
        void onStartConsultation(ECError error, String result);
    }

    public interface OnFinishConsultationListener extends ECCallbackMarker
    {
        void onFinishConsultation(ECError error, String result);
    }

    public interface OnSubmitSatisfactionListener extends ECCallbackMarker
    {
        void onSubmitSatisfaction(ECError error, String result);
    }
}
