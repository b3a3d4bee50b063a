/*
 * Sets up the IM plugin as a static singleton. init builds the chat service, links it in both
 * directions with a ChatServiceImpl proxy, and registers that proxy with SdkContext. It then does
 * the same for a GroupGateway behind a GroupServiceImpl and finally registers a CoreServiceStub
 * over the chat proxy's binder. destroy releases the chat service and drops the singleton, so a
 * later init starts from a new instance.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;
import android.util.Log;

import com.yuntongxun.ecsdk.core.connect.SdkContext;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.service.ChatServiceImpl;
import com.yuntongxun.ecsdk.core.service.GroupServiceImpl;

public class IMPluginController {

	private final static String LOG_TAG = Logger2.getTag(IMPluginController.class);
	static IMPluginController sInstance = new IMPluginController();
	protected Context context;
	private IMChatService chatService;
	private GroupGateway contactService;

	public static boolean init() {
		Log.e("tester","IMPluginController [init] sInstance " + sInstance);
		// destroy sets sInstance to null, so init recreates it here.
		if (sInstance == null) {
			sInstance = new IMPluginController();
		}
		IMPluginController controller = sInstance;
		controller.context = SdkContext.getContext();
		initChatPlugin(controller);
		return true;
	}

	private static void initChatPlugin(IMPluginController controller) {
		ChatServiceImpl cacheProxy = null;
		cacheProxy = new ChatServiceImpl();
		Log.e("tester","[initChatPlugin] mChatServiceProxy " + cacheProxy);
		controller.chatService = IMChatService.newInstance(controller.context);
		// The listener must be set before SdkContext publishes the proxy, so that native callbacks
		// reaching onIMServiceCallBack already have a dispatcher.
		controller.chatService.setChatServiceListener(cacheProxy);
		cacheProxy.setChatService(controller.chatService);
		SdkContext.setChatServiceProxy(cacheProxy);
		
		
		
		GroupServiceImpl cacheProxy2 = null;
		cacheProxy2 = new GroupServiceImpl();
		controller.contactService = GroupGateway.create(controller.context);
		cacheProxy2.setGateway(controller.contactService);
		SdkContext.setContactServiceProxy(cacheProxy2);
		// The core service stub wraps the chat proxy's binder, not the group proxy's.
		SdkContext.setCoreServiceStub(new CoreServiceStub(cacheProxy.getBinder()));
	}

	public static void destroy() {
		Logger2.debug(LOG_TAG, "[destroy] release .");

		if (null != sInstance) {
			if (null != sInstance.chatService) {
				// Destroys only the chat service's version filter. The group gateway is dropped
				// along with the instance.
				sInstance.chatService.destroy();
				sInstance.chatService = null;
			}
			
			sInstance = null;
		}
	}

}
