/*
 * Acts as the single entry point for whiteboard room and document operations: a lazily created
 * singleton hands each request to RoomImpl or DocumentImpl. Each asynchronous method checks its
 * argument and calls the backend, then wraps the returned value with RetValueSerialNumber.from. On
 * success it stores the listener in CallBackMgr under that wrapped result; on failure it builds an
 * ECWBSSError and posts the listener call to the UI thread after 500 ms. The pen, line and scale
 * methods also record their last values in fields, some of them static, so setCurrentLineState can
 * apply them again later. getInstance must run before any other call, and destory resets the
 * singleton so the next getInstance initializes both backends again.
 */
package com.yuntongxun.wbsssdk.core;

import com.yuntongxun.wbsssdk.ECWBSSColor;
import com.yuntongxun.wbsssdk.ECWBSSDocumentManager;
import com.yuntongxun.wbsssdk.ECWBSSError;
import com.yuntongxun.wbsssdk.ECWBSSManager;
import com.yuntongxun.wbsssdk.ECWBSSRoomManager;
import com.yuntongxun.wbsssdk.OnReceiveWbssNotifyListener;
import com.yuntongxun.wbsssdk.WBSSSdkErrorCode;
import com.yuntongxun.wbsssdk.core.model.CallBackMgr;
import com.yuntongxun.wbsssdk.core.model.RetValueSerialNumber;
import com.yuntongxun.wbsssdk.core.tools.ECHandlerHelper;
import com.yuntongxun.wbsssdk.document.ECWBSSDocument;
import com.yuntongxun.wbsssdk.room.ECWBSSRoom;
import com.yuntongxun.wbsssdk.utils.ECSDKUtils;
import com.yuntongxun.wbsssdk.utils.ECWbssLogger;
import com.yuntongxun.wbsssdk.view.WbssUIView;

public class ECWBSSManagerImpl implements ECWBSSManager {
	private static final String TAG = ECWbssLogger.getLogger(ECWBSSManagerImpl.class);

	/**
	 * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
	 * object; without it another thread could see a non-null reference before construction
	 * finishes.
	 */
	private static volatile ECWBSSManagerImpl				sInstance;
	private              RoomImpl                           roomImpl;
	private              DocumentImpl                       documentImpl;
	/**
	 * Static, so it is shared across every instance and survives destory; it starts at 1 and only
	 * getPen changes it.
	 */
	public static int penType = 1;
	/**
	 * lineColor, lineSize and lineShape hold the last values passed to the line setters, so
	 * setCurrentLineState can replay them. A null color or a zero size or shape counts as "never
	 * set" and is skipped there.
	 */
	public ECWBSSColor lineColor;
	public int lineSize;
	public int lineShape;
    /**
     * Room of the most recent line setter call; 0 means no line setter has run yet, and
     * setCurrentLineState then does nothing.
     */
    public int roomId;
    /**
     * True after getPen and false after getEraser, tracking which drawing tool was last picked.
     */
    public static boolean isCurrentPen = true;
    /**
     * Changed only by setWhiteBoardIfScale, and only when the backend accepts the change by
     * returning 0.
     */
    public static boolean canScale = true;
    /**
     * Set by setDeleteModel and cleared by getPen; getEraser leaves it as it was.
     */
    public static boolean isDeleteMode;
	//构造函数私有化

	private ECWBSSManagerImpl(RoomImpl roomImpl, DocumentImpl documentImpl) {
		this.roomImpl = roomImpl;
		this.documentImpl = documentImpl;
	}

	/**
	 * 获取实例
	 *
	 * @return ECWBSSManagerImpl
	 */
	protected static ECWBSSManagerImpl getInstance() {
		// The first null check skips the lock on every call after creation; the second one, inside
		// the lock, stops two threads that both saw null from each building a manager.
		if (sInstance == null) {
			synchronized (ECWBSSManagerImpl.class) {
				if (sInstance == null) {
					// Each backend is fetched and initialized before the manager is constructed,
					// so the manager never holds a backend on which init has not yet run.
					RoomImpl.getInstance(); // instantiate RoomImpl
					RoomImpl.init();                      // init RoomImpl
					DocumentImpl.getInstance(); // instantiate DocumentImpl
					DocumentImpl.init();					  // init DocumentImpl
					// The volatile field is written last, so a thread that reads it as non-null
					// sees a manager whose two backend references are already set.
					sInstance = new ECWBSSManagerImpl(RoomImpl.getInstance(), DocumentImpl.getInstance());
				}
			}
		}
		return sInstance;
	}

	/**
	 * Not synchronized. It releases both backends and drops the singleton; this object keeps its
	 * own roomImpl and documentImpl references.
	 */
	protected void destory(){
		if(sInstance != null){
           if(roomImpl != null){
			   roomImpl.destory();
		   }
			if(documentImpl !=null){
				documentImpl.destory();
			}
			// After this, the next getInstance builds a new manager and runs init on both backends
			// again.
			sInstance = null;
		}
	}

	@Override
	public void createRoom(final ECWBSSRoom params, final ECWBSSRoomManager.OnCreateRoomListener listener) {
        if(params == null){
			ECWbssLogger.e(TAG,"create room error params null");
			if (listener != null) {
				listener.onCreateRoom(ECSDKUtils.buildError(WBSSSdkErrorCode.PARA_EMPTY),params);
			}
        }else{
			// from splits the backend's return into a result value and a serial number; isRetTrue
			// decides whether the request was accepted.
			RetValueSerialNumber funcRetValue = RetValueSerialNumber.from(roomImpl.createRoom(params));
			if(funcRetValue.isRetTrue()){
				// The entry pairs the original params with the listener, so the stored callback
				// can be answered with the same room object the caller passed in.
				CallBackMgr.putServiceCallback(funcRetValue,new CallBackMgr.ServiceCallbackEntry(params,listener));
			}else{
				int retValue = funcRetValue.getRetvalue();
				if(listener != null){
					final ECWBSSError error = ECSDKUtils.buildError(retValue);
					// The error is delivered on the UI thread 500 ms later instead of inside this
					// call. For example, a rejected backend return becomes an ECWBSSError through
					// buildError, and onCreateRoom receives it about half a second later.
					ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
						@Override
						public void run() {
							listener.onCreateRoom(error,params);
						}
					},500);
				}
			}
		}
	}

	@Override
	public void deleteRoom(final ECWBSSRoom params, final ECWBSSRoomManager.OnDeleteRoomListener listener) {
		if(params == null){
			ECWbssLogger.e(TAG,"create room error params null");
			if (listener != null) {
				listener.onDeleteRoom(ECSDKUtils.buildError(WBSSSdkErrorCode.PARA_EMPTY),params);
			}
		}else{
			RetValueSerialNumber funcRetValue = RetValueSerialNumber.from(roomImpl.deleteRoom(params));
			if(funcRetValue.isRetTrue()){
				CallBackMgr.putServiceCallback(funcRetValue,new CallBackMgr.ServiceCallbackEntry(params,listener));
			}else{
				int retValue = funcRetValue.getRetvalue();
				if(listener != null){
					final ECWBSSError error = ECSDKUtils.buildError(retValue);
					ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
						@Override
						public void run() {
							listener.onDeleteRoom(error,params);
							ECWbssLogger.dCallBack(TAG);
						}
					},500);
				}
			}
		}
	}

	@Override
	public void leaveRoom(final ECWBSSRoom params, final ECWBSSRoomManager.OnLeaveRoomListener listener) {
		if(params == null){
			ECWbssLogger.e(TAG,"create room error params null");
			if (listener != null) {
				listener.onLeaveRoom(ECSDKUtils.buildError(WBSSSdkErrorCode.PARA_EMPTY),params);
			}
		}else{
			RetValueSerialNumber funcRetValue = RetValueSerialNumber.from(roomImpl.LeaveRoom(params));
			if(funcRetValue.isRetTrue()){
				CallBackMgr.putServiceCallback(funcRetValue,new CallBackMgr.ServiceCallbackEntry(params,listener));
			}else{
				int retValue = funcRetValue.getRetvalue();
				if(listener != null){
					final ECWBSSError error = ECSDKUtils.buildError(retValue);
					ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
						@Override
						public void run() {
							listener.onLeaveRoom(error,params);
							ECWbssLogger.dCallBack(TAG);
						}
					},500);
				}
			}
		}
	}

	@Override
	public void clearRoom(final ECWBSSRoom params, final ECWBSSRoomManager.OnClearRoomListener listener) {
		if(params == null){
			ECWbssLogger.e(TAG,"create room error params null");
			if (listener != null) {
				listener.onClearRoom(ECSDKUtils.buildError(WBSSSdkErrorCode.PARA_EMPTY),params);
			}
		}else{
			RetValueSerialNumber funcRetValue = RetValueSerialNumber.from(roomImpl.clearRoom(params));
			if(funcRetValue.isRetTrue()){
				CallBackMgr.putServiceCallback(funcRetValue,new CallBackMgr.ServiceCallbackEntry(params,listener));
			}else{
				int retValue = funcRetValue.getRetvalue();
				if(listener != null){
					final ECWBSSError error = ECSDKUtils.buildError(retValue);
					ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
						@Override
						public void run() {
							listener.onClearRoom(error,params);
							ECWbssLogger.dCallBack(TAG);
						}
					},500);
				}
			}

		}
	}

	@Override
	public void joinRoom(final ECWBSSRoom params, final ECWBSSRoomManager.OnJoinRoomListener listener) {
		if(params == null){
			ECWbssLogger.e(TAG,"create room error params null");
			if (listener != null) {
				listener.onJoinRoom(ECSDKUtils.buildError(WBSSSdkErrorCode.PARA_EMPTY),params,null);
			}
		}else{
			RetValueSerialNumber funcRetValue = RetValueSerialNumber.from(roomImpl.joinRoom(params));
			if(funcRetValue.isRetTrue()){
				CallBackMgr.putServiceCallback(funcRetValue,new CallBackMgr.ServiceCallbackEntry(params,listener));
			}else{
				int retValue = funcRetValue.getRetvalue();
				if(listener != null){
					final ECWBSSError error = ECSDKUtils.buildError(retValue);
					ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
						@Override
						public void run() {
							listener.onJoinRoom(error,params,null);
						}
					},500);
				}
			}
		}
	}

	@Override
	public void queryRoomMember(final int roomId, final ECWBSSRoomManager.OnQueryRoomMemberListener listener) {
		RetValueSerialNumber funcRetValue = RetValueSerialNumber.from(roomImpl.getRoomMember(roomId));
		if(funcRetValue.isRetTrue()){
			CallBackMgr.putServiceCallback(funcRetValue,new CallBackMgr.ServiceCallbackEntry(roomId,listener));
		}else{
			int retValue = funcRetValue.getRetvalue();
			if(listener != null){
				final ECWBSSError error = ECSDKUtils.buildError(retValue);
				ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
					@Override
					public void run() {
						listener.onQueryRoomMember(error,null);
						ECWbssLogger.dCallBack(TAG);
					}
				},500);
			}
		}
	}

    @Override
	public int setLineColor(ECWBSSColor color, int roomId) {
        this.roomId = roomId;
		this.lineColor = color;
		return roomImpl.setLineColor(color,roomId);
	}

	@Override
	public int setLineShape(int shape, int roomId) {
        this.roomId = roomId;
		this.lineShape = shape;
		ECWbssLogger.d(TAG,"setLineSize by shape is %d,roomId is %d ",shape,roomId);
		return roomImpl.setLineShape(shape,roomId);
	}

	@Override
	public int setLineShape(SDKEnumDefine.SHAPE_TYPE type, int roomId) {
        this.roomId = roomId;
		this.lineShape = type.ordinal();
		ECWbssLogger.d(TAG,"setLineSize by shape is %d,roomId is %d ",type.ordinal(),roomId);
		return roomImpl.setLineShape(type.ordinal(),roomId);
	}

	@Override
	public int setLineSize(int lineSize, int roomId) {
        this.roomId = roomId;
		this.lineSize = lineSize;
		ECWbssLogger.d(TAG,"setLineSize by lineSize is %d,roomId is %d ",lineSize,roomId);
		return roomImpl.setLineSize(lineSize,roomId);
	}

	@Override
	public int getPen(int roomId, int penType) {
		ECWBSSManagerImpl.penType = penType;
		isCurrentPen = true;
		isDeleteMode = false;
		return roomImpl.getPen(roomId, penType);
	}

	@Override
	public int getEraser(int roomId) {
		isCurrentPen = false;
		return roomImpl.getEraser(roomId);
	}

	@Override
	public void setRoomStrictMode(int strictMode) {
		roomImpl.setRoomStrictMode(strictMode);
	}

	@Override
	public void setWhiteBoardScale(float widthRatio) {
		roomImpl.setWhiteBoardScale(widthRatio);
	}

	@Override
	public void setDeleteModel() {
		roomImpl.setDeleteModel();
		isDeleteMode = true;
	}

	@Override
	public int setWhiteBoardIfScale(boolean isScale) {
		int ret = roomImpl.setWhiteBoardIfScale(isScale);
		if (ret == 0) {
			canScale = isScale;
		}
		return ret;
	}

	@Override
	public void changeMember(final String memberId, final SDKEnumDefine.MemberAuth memberAuth, final SDKEnumDefine.RoomOperateType roomOperateType, int roomId, final ECWBSSRoomManager.OnChangeMemberListener listener) {
		if(ECSDKUtils.isNullOrNil(memberId)){
			ECWbssLogger.e(TAG,"changeMember error found userId is null");
			if (listener != null) {
				listener.onChangeMember(ECSDKUtils.buildError(WBSSSdkErrorCode.PARA_EMPTY));
			}
		}else{
			// The operation type is sent as its enum position and the authority as its getValue()
			// number.
			RetValueSerialNumber funcRetValue = RetValueSerialNumber.from(roomImpl.changeMemberAuth(roomId, memberId, roomOperateType.ordinal(), memberAuth.getValue()));
				if(funcRetValue.isRetTrue()){
					// The member id, not the room, is stored with the listener in the callback
					// entry.
					CallBackMgr.putServiceCallback(funcRetValue,new CallBackMgr.ServiceCallbackEntry(memberId,listener));
				}else{
					int retValue = funcRetValue.getRetvalue();
					if(listener != null){
						final ECWBSSError error = ECSDKUtils.buildError(retValue);
						ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
							@Override
							public void run() {
								listener.onChangeMember(error);
								ECWbssLogger.dCallBack(TAG);
							}
						},500);
					}
			}
		}
    }

	@Override
	public void uploadDocument(final ECWBSSDocument document,final ECWBSSDocumentManager.OnUpLoadDocumentListener listener) {
        if(document == null){
			ECWbssLogger.e(TAG,"uploadDocument error params null");
			if (listener!= null) {
				listener.onUploadDocument(ECSDKUtils.buildError(WBSSSdkErrorCode.PARA_EMPTY),document);
			}
        }else{
			RetValueSerialNumber funcRetValue = RetValueSerialNumber.from(documentImpl.uploadDocument(document));
            if(funcRetValue.isRetTrue()){
				CallBackMgr.putServiceCallback(funcRetValue,new CallBackMgr.ServiceCallbackEntry(document,listener));
			}else{
                int retValue = funcRetValue.getRetvalue();
				if(listener != null){
				   final ECWBSSError error = ECSDKUtils.buildError(retValue);
				   // On rejection, the serial number is copied into the document's reqId before
				   // the delayed call, so the listener sees it on the document; this happens only
				   // when a listener is present.
				   document.setReqId(funcRetValue.getSerialNum());
					ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
						@Override
						public void run() {
						listener.onUploadDocument(error,document);
						ECWbssLogger.dCallBack(TAG);
						}
				    },500);
			    }
			}
   	    }
    }

	@Override
	public void downLoadDocument(final ECWBSSDocument document,final int all ,final ECWBSSDocumentManager.OnDownLoadDocumentListsner listener) {
        if(document == null){
			ECWbssLogger.e(TAG,"downLoadDocument error params null");
            if (listener!= null) {
			   listener.onDownLoadDocument(ECSDKUtils.buildError(WBSSSdkErrorCode.PARA_EMPTY),document);
            }
        }else{
			RetValueSerialNumber funcRetValue = RetValueSerialNumber.from(documentImpl.downLoadDocument(document, all));
            if(funcRetValue.isRetTrue()){
				CallBackMgr.putServiceCallback(funcRetValue,new CallBackMgr.ServiceCallbackEntry(document,listener));
			}else{
                int retValue = funcRetValue.getRetvalue();
				if(listener != null){
				final ECWBSSError error = ECSDKUtils.buildError(retValue);
				ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
					@Override
					public void run() {
						listener.onDownLoadDocument(error,document);
						ECWbssLogger.dCallBack(TAG);
					}
				},500);
				}
			}
		}
    }

	@Override
	public void syncCurrentPageDataOfDocument(final ECWBSSDocument document, final ECWBSSDocumentManager.OnSyncCurrentPageDataListener listener) {
		if(document == null){
			ECWbssLogger.e(TAG,"syncCurrentPageDataOfDocument error params null");
			if (listener!= null) {
				listener.onSyncCurrentPageData(ECSDKUtils.buildError(WBSSSdkErrorCode.PARA_EMPTY),document);
			}
		}else{
			RetValueSerialNumber funcRetValue = RetValueSerialNumber.from(documentImpl.syncCurrentPageDataOfDocument(document));
			if(funcRetValue.isRetTrue()){
				CallBackMgr.putServiceCallback(funcRetValue,new CallBackMgr.ServiceCallbackEntry(document,listener));
			}else{
				int retValue = funcRetValue.getRetvalue();
				if(listener != null){
					final ECWBSSError error = ECSDKUtils.buildError(retValue);
					ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
						@Override
						public void run() {
							listener.onSyncCurrentPageData(error,document);
							ECWbssLogger.dCallBack(TAG);
						}
					},500);
				}
			}
		}
	}

	@Override
	public void gotoPrevPageOfDocument(final ECWBSSDocument document, final ECWBSSDocumentManager.OnGotoPageListener listener) {
        if(document == null){
			ECWbssLogger.e(TAG,"goto prevpage error params null");
            if (listener!= null) {
			listener.onGotoPage(ECSDKUtils.buildError(WBSSSdkErrorCode.PARA_EMPTY),document);
            }
        }else{
			RetValueSerialNumber funcRetValue = RetValueSerialNumber.from(documentImpl.gotoPrev());
            if(funcRetValue.isRetTrue()){
				CallBackMgr.putServiceCallback(funcRetValue,new CallBackMgr.ServiceCallbackEntry(document,listener));
			}else{
                int retValue = funcRetValue.getRetvalue();
				if(listener != null){
				final ECWBSSError error = ECSDKUtils.buildError(retValue);
				ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
				@Override
				public void run() {
					listener.onGotoPage(error,document);
					ECWbssLogger.dCallBack(TAG);
				}
				},500);
				}
			}
		}
    }

	@Override
	public void gotoNextPageOfDocument(final ECWBSSDocument document, final ECWBSSDocumentManager.OnGotoPageListener listener) {
		if(document == null){
				ECWbssLogger.e(TAG,"goto nextpage error params null");
                if (listener!= null) {
				listener.onGotoPage(ECSDKUtils.buildError(WBSSSdkErrorCode.PARA_EMPTY),document);
			}
         }else{
				RetValueSerialNumber funcRetValue = RetValueSerialNumber.from(documentImpl.gotoNext());
                if(funcRetValue.isRetTrue()){
					CallBackMgr.putServiceCallback(funcRetValue,new CallBackMgr.ServiceCallbackEntry(document,listener));
				}else{
                int retValue = funcRetValue.getRetvalue();
					if(listener != null){
					final ECWBSSError error = ECSDKUtils.buildError(retValue);
					ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
						@Override
						public void run() {
							listener.onGotoPage(error,document);
							ECWbssLogger.dCallBack(TAG);
						}
					},500);
				}
			}
      }
	}

	@Override
	public void gotoPage(final int pageNum,final ECWBSSDocument document, final ECWBSSDocumentManager.OnGotoPageListener listener) {
		if(document == null){
			ECWbssLogger.e(TAG,"goto page error params null");
            if (listener!= null) {
			listener.onGotoPage(ECSDKUtils.buildError(WBSSSdkErrorCode.PARA_EMPTY),document);
            }
        }else{
			RetValueSerialNumber funcRetValue = RetValueSerialNumber.from(documentImpl.gotoPage(pageNum,document));
            if(funcRetValue.isRetTrue()){
				CallBackMgr.putServiceCallback(funcRetValue,new CallBackMgr.ServiceCallbackEntry(document,listener));
			}else{
                int retValue = funcRetValue.getRetvalue();
				if(listener != null){
				final ECWBSSError error = ECSDKUtils.buildError(retValue);
				ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
					@Override
					public void run() {
						listener.onGotoPage(error,document);
						ECWbssLogger.dCallBack(TAG);
					}
				},500);
				}
			}
		}
   }

	@Override
	public void clearCurrentPageOfDocument(final ECWBSSDocument document, String userId, final ECWBSSDocumentManager.OnClearCurrentPageListener listener) {
		if(document == null){
			ECWbssLogger.e(TAG,"clearCurrentPageOfDocument params null");
			if (listener!= null) {
				listener.onClearCurrentPage(ECSDKUtils.buildError(WBSSSdkErrorCode.PARA_EMPTY),document);
            }
       }else{
			RetValueSerialNumber funcRetValue = RetValueSerialNumber.from(documentImpl.currentPageDrawingClear(document,userId));
           if(funcRetValue.isRetTrue()){
			   CallBackMgr.putServiceCallback(funcRetValue,new CallBackMgr.ServiceCallbackEntry(document,listener));
		   }else{
               int retValue = funcRetValue.getRetvalue();
			   if(listener != null){
			   final ECWBSSError error = ECSDKUtils.buildError(retValue);
			   ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
				@Override
				public void run() {
					listener.onClearCurrentPage(error,document);
					ECWbssLogger.dCallBack(TAG);
					}
				},500);
			   }
		   }
		}
    }

	@Override
	public void shareDocument(final ECWBSSDocument document, final ECWBSSDocumentManager.OnShareDocumentListener listener) {
        if(document == null){
                ECWbssLogger.e(TAG,"shareDocument params null");
                 if (listener!= null) {
					listener.onShareDocument(ECSDKUtils.buildError(WBSSSdkErrorCode.PARA_EMPTY),document);
                 }
         }else{
				RetValueSerialNumber funcRetValue = RetValueSerialNumber.from(documentImpl.shareDoc(document));
                if(funcRetValue.isRetTrue()){
					CallBackMgr.putServiceCallback(funcRetValue,new CallBackMgr.ServiceCallbackEntry(document,listener));
				}else{
                   int retValue = funcRetValue.getRetvalue();
				   if(listener != null){
					 final ECWBSSError error = ECSDKUtils.buildError(retValue);
					 ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
				   @Override
						public void run() {
							listener.onShareDocument(error,document);
							ECWbssLogger.dCallBack(TAG);
						}
					},500);
				  }
				}
		 }
    }

	/**
	 * The listener is stored in AppDataCache first; documentImpl.setListener, which takes no
	 * argument, runs only after that. Nothing happens to the document side if documentImpl is
	 * null.
	 */
	public void setOnReceiveWbssNotifyListener(OnReceiveWbssNotifyListener listener) {
		ECWbssLogger.d(TAG,"setOnReceiveWbssNotifyListener");
		AppDataCache.getInstance().setListener(listener);
		if (documentImpl != null) {
			documentImpl.setListener();
		}
	}

	@Override
	public void drawUndo(int roomId, ECWBSSDocumentManager.OnDrawUndoListener listener) {
		RetValueSerialNumber funcRetValue = RetValueSerialNumber.from(documentImpl.drawUndo(roomId));
		if (funcRetValue.isRetTrue()) {
			CallBackMgr.putServiceCallback(funcRetValue, new CallBackMgr.ServiceCallbackEntry(roomId, listener));
		}else{
			int retValue = funcRetValue.getRetvalue();
			if (listener != null) {
				final ECWBSSError error = ECSDKUtils.buildError(retValue);
				ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
					@Override
					public void run() {
						listener.onDrawUndo(error);
						ECWbssLogger.dCallBack(TAG);
					}
				}, 500);
			}
		}
	}

	@Override
	public void drawRedo(ECWBSSDocumentManager.OnDrawRedoListener listener) {
		RetValueSerialNumber funcRetValue = RetValueSerialNumber.from(documentImpl.drawRedo());
		if (funcRetValue.isRetTrue()) {
			CallBackMgr.putServiceCallback(funcRetValue, new CallBackMgr.ServiceCallbackEntry(null, listener));
		}else{
			int retValue = funcRetValue.getRetvalue();
			if (listener != null) {
				final ECWBSSError error = ECSDKUtils.buildError(retValue);
				ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
					@Override
					public void run() {
						listener.onDrawRedo(error);
						ECWbssLogger.dCallBack(TAG);
					}
				}, 500);
			}
		}
	}

	@Override
	public void setZoomState(int zoomState, ECWBSSDocumentManager.OnSetZoomStateListener listener) {
		RetValueSerialNumber funcRetValue = RetValueSerialNumber.from(documentImpl.setZoomState(zoomState));
		if (funcRetValue.isRetTrue()) {
			CallBackMgr.putServiceCallback(funcRetValue, new CallBackMgr.ServiceCallbackEntry(null, listener));
		}else{
			int retValue = funcRetValue.getRetvalue();
			if (listener != null) {
				final ECWBSSError error = ECSDKUtils.buildError(retValue);
				ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
					@Override
					public void run() {
						listener.onSetZoomState(error);
						ECWbssLogger.dCallBack(TAG);
					}
				}, 500);
			}
		}
	}

	@Override
	public void setScalSize(float size) {
		WbssUIView.DEF = size;
	}

	@Override
	public void scale(int roomId, int docId, float times, int width, int height, ECWBSSDocumentManager.OnScaleListener listener) {
		RetValueSerialNumber funcRetValue = RetValueSerialNumber.from(documentImpl.scale(roomId, docId, times, width, height));
		if (funcRetValue.isRetTrue()) {
			CallBackMgr.putServiceCallback(funcRetValue, new CallBackMgr.ServiceCallbackEntry(null, listener));
		}else{
			int retValue = funcRetValue.getRetvalue();
			if (listener != null) {
				final ECWBSSError error = ECSDKUtils.buildError(retValue);
				ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
					@Override
					public void run() {
						listener.onScale(error);
						ECWbssLogger.dCallBack(TAG);
					}
				}, 500);
			}
		}
	}

	@Override
	public void move(int roomId, int docId, int x, int y, ECWBSSDocumentManager.OnMoveListener listener) {
		RetValueSerialNumber funcRetValue = RetValueSerialNumber.from(documentImpl.move(roomId, docId, x, y));
		if (funcRetValue.isRetTrue()) {
			CallBackMgr.putServiceCallback(funcRetValue, new CallBackMgr.ServiceCallbackEntry(null, listener));
		}else{
			int retValue = funcRetValue.getRetvalue();
			if (listener != null) {
				final ECWBSSError error = ECSDKUtils.buildError(retValue);
				ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
					@Override
					public void run() {
						listener.onMove(error);
						ECWbssLogger.dCallBack(TAG);
					}
				}, 500);
			}
		}
	}

	@Override
	public void setDocBackgroundColor(int roomId, int backgroundType, int red, int blue, int green, ECWBSSDocumentManager.OnSetDocBackgroundColorListener listener) {
		RetValueSerialNumber funcRetValue = RetValueSerialNumber.from(documentImpl.setDocBackgroundColor(roomId, backgroundType, red, blue, green));
		if (funcRetValue.isRetTrue()) {
			CallBackMgr.putServiceCallback(funcRetValue, new CallBackMgr.ServiceCallbackEntry(null, listener));
		}else{
			int retValue = funcRetValue.getRetvalue();
			if (listener != null) {
				final ECWBSSError error = ECSDKUtils.buildError(retValue);
				ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
					@Override
					public void run() {
						listener.onSetDocBackgroundColor(error);
						ECWbssLogger.dCallBack(TAG);
					}
				}, 500);
			}
		}
	}

	@Override
	public void setFillMode(int roomId, int fillMode, ECWBSSDocumentManager.OnSetFillModeListener listener) {
		RetValueSerialNumber funcRetValue = RetValueSerialNumber.from(documentImpl.setFillMode(roomId, fillMode));
		if (funcRetValue.isRetTrue()) {
			CallBackMgr.putServiceCallback(funcRetValue, new CallBackMgr.ServiceCallbackEntry(null, listener));
		}else{
			int retValue = funcRetValue.getRetvalue();
			if (listener != null) {
				final ECWBSSError error = ECSDKUtils.buildError(retValue);
				ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
					@Override
					public void run() {
						listener.onSetFillMode(error);
						ECWbssLogger.dCallBack(TAG);
					}
				}, 500);
			}
		}
	}

	@Override
	public void removeDoc(int roomId,final ECWBSSDocument document, ECWBSSDocumentManager.OnRemoveDocListener listener) {
		if(document == null){
			ECWbssLogger.e(TAG,"shareDocument params null");
			if (listener!= null) {
				listener.onRemoveDoc(ECSDKUtils.buildError(WBSSSdkErrorCode.PARA_EMPTY),document);
			}
		}else{
			RetValueSerialNumber funcRetValue = RetValueSerialNumber.from(documentImpl.removeDoc(roomId, document.getDocumentId()));
			if(funcRetValue.isRetTrue()){
				CallBackMgr.putServiceCallback(funcRetValue,new CallBackMgr.ServiceCallbackEntry(document,listener));
			}else{
				int retValue = funcRetValue.getRetvalue();
				if(listener != null){
					final ECWBSSError error = ECSDKUtils.buildError(retValue);
					ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
						@Override
						public void run() {
							listener.onRemoveDoc(error,document);
							ECWbssLogger.dCallBack(TAG);
						}
					},500);
				}
			}
		}
	}

    @Override
    public void setCurrentLineState() {
        // A room id of 0 means no line setter has run, so there is nothing to replay.
        if (roomId == 0) {
            return;
        }
        // Size, color and shape are replayed in that order, each only if it holds a non-default
        // value.
        if (lineSize != 0) {
            setLineSize(lineSize,roomId);
        }
        if (lineColor != null) {

			setLineColor(lineColor, roomId);
        }
        if (lineShape != 0) {
            setLineShape(lineShape,roomId);
        }
    }
}
