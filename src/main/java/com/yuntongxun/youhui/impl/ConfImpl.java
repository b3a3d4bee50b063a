/*
 * Implements the conference plugin's callback interfaces for the host app, and is reached as a
 * single shared instance through getInstance. Calls from the plugin go out to the app's own
 * modules: share helpers, pickers for whiteboard files, IM chat, the contact cache with online
 * profile lookups, the hardware-control messaging helper, local message and conference-notice
 * storage, and the update and environment requests. Member selection is the one stateful flow.
 * onGetMembers stores the caller's callback and opens the contact picker, and the static
 * returnSelectedMembers later hands the chosen members to that callback once and clears it.
 */
package com.yuntongxun.youhui.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.scott.annotionprocessor.ITask;
import com.scott.annotionprocessor.ProcessType;
import com.scott.annotionprocessor.TaskType;
import com.scott.transer.Task;
import com.scott.transer.TaskCmd;
import com.scott.transer.event.TaskEventBus;
import com.umeng.socialize.UMShareAPI;
import com.yuntongxun.ecsdk.ECConferenceProfile;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.conference.ECConferenceNotification;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.GlideHelper;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.ui.AbsRongXinActivity;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.common.utils.ThreadManager;
import com.yuntongxun.plugin.conference.bean.NetMeetingMember;
import com.yuntongxun.plugin.conference.bean.YHCConfMember;
import com.yuntongxun.plugin.conference.bean.YHCControlBarInfo;
import com.yuntongxun.plugin.conference.bean.YHCShareInfo;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.plugin.conference.manager.YHCConferenceMgr;
import com.yuntongxun.plugin.conference.manager.YHCWbssSelectResult;
import com.yuntongxun.plugin.conference.manager.inter.AVATAR_TYPE;
import com.yuntongxun.plugin.conference.manager.inter.MEMBER_TYPE;
import com.yuntongxun.plugin.conference.manager.inter.OnActionResultCallBack;
import com.yuntongxun.plugin.conference.manager.inter.OnConfAddContactListener;
import com.yuntongxun.plugin.conference.manager.inter.OnConfDocFragmentListener;
import com.yuntongxun.plugin.conference.manager.inter.OnConfExpandListener;
import com.yuntongxun.plugin.conference.manager.inter.OnConfShareListener;
import com.yuntongxun.plugin.conference.manager.inter.OnConfSyncGroupLister;
import com.yuntongxun.plugin.conference.manager.inter.OnConfWbssShowListener;
import com.yuntongxun.plugin.conference.manager.inter.OnConferBindViewListener;
import com.yuntongxun.plugin.conference.manager.inter.OnControlDeviceListener;
import com.yuntongxun.plugin.conference.manager.inter.OnGetMemberListener;
import com.yuntongxun.plugin.conference.manager.inter.OnGetNameOnlineListener;
import com.yuntongxun.plugin.conference.manager.inter.OnLoginModuleListener;
import com.yuntongxun.plugin.conference.manager.inter.OnMsgOperateListener;
import com.yuntongxun.plugin.conference.manager.inter.OnReadConfListener;
import com.yuntongxun.plugin.conference.manager.inter.OnReceiveConfNotifylistener;
import com.yuntongxun.plugin.conference.manager.inter.OnReturnMemberCallback;
import com.yuntongxun.plugin.conference.manager.inter.OnSelfContactCallBack;
import com.yuntongxun.plugin.conference.manager.inter.OnStartChatListener;
import com.yuntongxun.plugin.conference.manager.inter.OnUploadRecordFileListener;
import com.yuntongxun.plugin.conference.manager.inter.OnWXShareClickListener;
import com.yuntongxun.plugin.conference.manager.inter.RETURN_TYPE;
import com.yuntongxun.plugin.conference.manager.inter.SHARE_CONF_TYPE;
import com.yuntongxun.plugin.conference.manager.inter.SHARE_SHOW_TYPE;
import com.yuntongxun.plugin.conference.manager.inter.WBSS_SHOW_TYPE;
import com.yuntongxun.plugin.conference.view.fragment.AbstractConferenceFragment;
import com.yuntongxun.plugin.contact.ContactManager;
import com.yuntongxun.plugin.contact.dao.DBContactTools;
import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.plugin.control_hardware.manager.TransportMsgHelper;
import com.yuntongxun.plugin.gallery.PhotoPicker;
import com.yuntongxun.plugin.greendao3.helper.DaoHelper;
import com.yuntongxun.plugin.im.dao.bean.RXConversation;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXConversationTools;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.ui.group.model.GroupService;
import com.yuntongxun.plugin.login.dao.DBRXClientInfoTools;
import com.yuntongxun.plugin.login.dao.bean.RXClientInfo;
import com.yuntongxun.plugin.login.manager.UserManager;
import com.yuntongxun.plugin.login.net.UserRequestUtils;
import com.yuntongxun.plugin.login.updateapp.Updater;
import com.yuntongxun.plugin.meeting.news.MeetingNewsManager;
import com.yuntongxun.plugin.meeting.news.dao.DBMeetingNewsTools;
import com.yuntongxun.plugin.meeting.news.dao.bean.MeetingNews;
import com.yuntongxun.plugin.okhttp.common.RestMTAReportUtils;
import com.yuntongxun.plugin.okhttp.pbsbase.EnvResponse;
import com.yuntongxun.plugin.rxcontacts.RXContactHelper;
import com.yuntongxun.plugin.rxcontacts.dao.DBRXDepartmentTools;
import com.yuntongxun.plugin.rxcontacts.dao.DBRXEmployeeTools;
import com.yuntongxun.plugin.skydrive.activity.SelectLocalActivity;
import com.yuntongxun.plugin.skydrive.activity.SettingSkyDriveActivity;
import com.yuntongxun.plugin.skydrive.fragment.YHCConfDocFragment;
import com.yuntongxun.plugin.skydrive.util.ConstantUtils;
import com.yuntongxun.plugin.skydrive.weight.FileUtil;
import com.yuntongxun.plugin.zxing.activity.YHCQRScanActivity;
import com.yuntongxun.youhui.R;
import com.yuntongxun.youhui.common.helper.ShareUtil;
import com.yuntongxun.youhui.ui.activity.ConferenceSelectContactActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * description: 会议插件各回调接口的实现
 */
public class ConfImpl implements
		OnLoginModuleListener,
		OnMsgOperateListener/*实现回调接口，消息内容的操作*/,
		OnConfSyncGroupLister/*同步群组信息*/,
		OnGetMemberListener/*选择会议成员相关*/,
		OnReadConfListener/*实现回调接口，已读会议通知*/,
		OnReceiveConfNotifylistener,
		OnSelfContactCallBack /*实现回调接口，判断是否是自己的联系人*/,
		OnConfAddContactListener/*添加好友*/,
		OnStartChatListener /* 开启聊天*/,
		OnControlDeviceListener/*控制硬终端*/,
		OnConferBindViewListener/*绑定界面信息(绑定用户头像、名称等)*/,
		OnWXShareClickListener /*微信分享*/,
		OnConfShareListener,
		OnConfWbssShowListener,
		OnConfExpandListener,
		OnUploadRecordFileListener,
		OnConfDocFragmentListener {

	/**
	 * Pending callback for the current member selection. onGetMembers sets it and
	 * returnSelectedMembers delivers it once, then sets it to null. A second onGetMembers call
	 * before delivery replaces the first callback, so only one selection can be pending.
	 */
	private OnReturnMemberCallback memberCallback;
	private static final String TAG = ConfImpl.class.getSimpleName();

	/**
	 * Share targets offered by getShareShowTypes in the order QQ, WeChat, SMS. The same array
	 * instance is returned on every call, so a caller that writes into it changes later results.
	 */
	SHARE_SHOW_TYPE[] shareShowTypes = new SHARE_SHOW_TYPE[]{
			SHARE_SHOW_TYPE.QQ_SHARE,
			SHARE_SHOW_TYPE.WEIXIN_SHARE,
			SHARE_SHOW_TYPE.SMS_SHARE,};

	/**
	 * Private so that the single instance comes only from ConfImplHolder through getInstance.
	 */
	private ConfImpl() {
	}

	@Override
	public void shareConference(Activity activity, YHCShareInfo shareInfo, SHARE_CONF_TYPE type) {
		if (type == SHARE_CONF_TYPE.WEIXIN) {
			ShareUtil.getInstance().shareConfToWeixin(activity, shareInfo);
		} else if (type == SHARE_CONF_TYPE.QQ) {
			ShareUtil.getInstance().shareConfInfo(activity, shareInfo);
		} else if (type == SHARE_CONF_TYPE.SMS) {
			ShareUtil.getInstance().sendConfSms(activity, shareInfo);
		}
	}

	@Override
	public SHARE_SHOW_TYPE[] getShareShowTypes() {
		return shareShowTypes;
	}

	@Override
	public void onShareActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
		// Forwards the share activity result to UMShareAPI so the share SDK can finish the flow
		// that started in that activity.
		UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public List<YHCControlBarInfo> getControlBarInfos() {
		// Adds no custom control-bar entries: the result is null, not an empty list.
		return null;
	}

	@Override
	public boolean isWbssAvailable(Context activity) {
		// Applies the whiteboard configuration as a side effect on every call and reports
		// whiteboard support as available whatever context is passed.
		WbssImpl.applyConfiguration();
		return true;
	}

	@Override
	public WBSS_SHOW_TYPE[] getWbssShowTypes() {
		// A new array on each call. These three types are the only ones that showWbss and
		// showWbssFromFragment act on.
		return new WBSS_SHOW_TYPE[]{
				WBSS_SHOW_TYPE.SELECT_PHOTO,
				WBSS_SHOW_TYPE.SELECT_FILE,
				WBSS_SHOW_TYPE.SELECT_NETWORK_FILE
		};
	}

	@Override
	public void showWbssFromFragment(Fragment fragment, WBSS_SHOW_TYPE wbss_show_type, int requestCode, String isApp) {
		// With no fragment, or a fragment whose getContext() is null, nothing is launched and the
		// caller's requestCode never gets a result.
		if (fragment == null) {
			return;
		}
		Context context = fragment.getContext();
		if (context == null) {
			return;
		}
		if (wbss_show_type == WBSS_SHOW_TYPE.SELECT_PHOTO) {
			// Starts the picker through the fragment so the result comes back to that fragment
			// with requestCode. It allows one photo and the camera. Unlike showWbss, it does not
			// enable GIFs.
			PhotoPicker.newBuilder()
					.setShowCamera(true).
					setPhotoCount(1)
					.setPreviewEnabled(false).
					start(fragment.getContext(), fragment, requestCode);
		} else if (wbss_show_type == WBSS_SHOW_TYPE.SELECT_FILE) {
			// Scans files before opening the local file picker, which is limited to one file of
			// the whiteboard type.
			FileUtil.ScanFile(fragment.getContext());
			Intent intent = new Intent(fragment.getContext(), SelectLocalActivity.class);
			intent.putExtra("SelectLocalActivity.is_wbss_select_max_count", 1);
			intent.putExtra("SelectLocalActivity.select_file_type", SelectLocalActivity.TYPE_WBSS);
			fragment.startActivityForResult(intent, requestCode);
		} else if (wbss_show_type == WBSS_SHOW_TYPE.SELECT_NETWORK_FILE) {
			// Opens the cloud-drive screen with page type 32 and a maximum of one file, the same
			// extras that showWbss uses.
			Intent intent = new Intent(context, SettingSkyDriveActivity.class);
			intent.putExtra("SettingAccountInfoActivity_page_type", 32);
			intent.putExtra("SettingAccountInfoActivity_max_count", 1);
			fragment.startActivityForResult(intent, requestCode);
		}
	}

	@Override
	public void showWbss(Activity activity, WBSS_SHOW_TYPE wbss_show_type, int requestCode, String isApp) {
		if (activity == null) {
			return;
		}
		if (wbss_show_type == WBSS_SHOW_TYPE.SELECT_PHOTO) {
			PhotoPicker.newBuilder().setShowCamera(true)
					.setShowGif(true)
					.setPhotoCount(1)
					.setPreviewEnabled(false)
					.start(activity, requestCode);
		} else if (wbss_show_type == WBSS_SHOW_TYPE.SELECT_FILE) {
			FileUtil.ScanFile(activity);
			Intent intent = new Intent(activity, SelectLocalActivity.class);
			intent.putExtra("SelectLocalActivity.is_wbss_select_max_count", 1);
			intent.putExtra("SelectLocalActivity.select_file_type", SelectLocalActivity.TYPE_WBSS);
			activity.startActivityForResult(intent, requestCode);
		} else if (wbss_show_type == WBSS_SHOW_TYPE.SELECT_NETWORK_FILE) {
			Intent intent = new Intent(activity, SettingSkyDriveActivity.class);
			intent.putExtra("SettingAccountInfoActivity_page_type", 32);
			intent.putExtra("SettingAccountInfoActivity_max_count", 1);
			activity.startActivityForResult(intent, requestCode);
		}
	}

	@Override
	public YHCWbssSelectResult getWbssSelectResult(WBSS_SHOW_TYPE wbss_show_type) {
		// Tells the plugin where to read the picked item: a URI under "OUT_PUT" for photos, or a
		// string under "select_file_result" for local files. SELECT_NETWORK_FILE and any other
		// type give null.
		YHCWbssSelectResult result = null;
		if (wbss_show_type == WBSS_SHOW_TYPE.SELECT_PHOTO) {
			result = new YHCWbssSelectResult(YHCWbssSelectResult.RESULT_TYPE.URI_RESULT, "OUT_PUT");
		} else if (wbss_show_type == WBSS_SHOW_TYPE.SELECT_FILE) {
			result = new YHCWbssSelectResult(YHCWbssSelectResult.RESULT_TYPE.STRING_RESULT, "select_file_result");
		}
		return result;
	}


	@Override
	public void onRecordFilesUploaded(List<String> mChooseListMp3) {
		// Runs on a worker thread. Each call builds its own task list, so only the files passed
		// to this call are added and started.
		ThreadManager.getInstance().execute(() -> {
			List<ITask> tasks = new ArrayList<>();
			for (String file : mChooseListMp3) {
				String taskId = UUID.randomUUID().toString();
				File f = new File(file);
				// Paths that do not exist are skipped. If every path is missing, both commands are
				// still sent with an empty task list.
				if (!f.exists()) {
					continue;
				}
				ITask task = new Task.Builder()
						.setTaskType(TaskType.TYPE_HTTP_UPLOAD)
						.setName(f.getName()).setSourceUrl(file)
						.setTaskId(taskId).setState(0).setSessionId(taskId)
						.setcreatedAt(DateUtil.getNowZoneData()).setUserId(AppMgr.getAccount())
						.setDestUrl(ConstantUtils.UPLOAD_RECORD_FILES + AppMgr.getAccount() + "&FileDesc=录制&Category=4")
						.build();
				tasks.add(task);
			}

			// 添加任务
			TaskCmd taskCmd = new TaskCmd.Builder()
					.setTasks(tasks)
					.setTaskType(TaskType.TYPE_HTTP_UPLOAD)
					.setProcessType(ProcessType.TYPE_ADD_TASKS)
					.setUserId(AppMgr.getAccount())
					.build();
			TaskEventBus.getDefault().execute(taskCmd);

			// 启动上传
			TaskCmd taskCmd2 = new TaskCmd.Builder()
					.setTasks(tasks)
					.setTaskType(TaskType.TYPE_HTTP_UPLOAD)
					.setProcessType(ProcessType.TYPE_START_TASK)
					.setUserId(AppMgr.getAccount())
					.build();
			TaskEventBus.getDefault().execute(taskCmd2);
		});
	}

	@Override
	public void startChat(AbsRongXinActivity activity, String contactAccountId) {
		if (ContactManager.getManager().getContact(contactAccountId) == null) {
			activity.showPostingDialog();
			ContactManager.getManager().searchProfileOnLine(contactAccountId, new ContactManager.OnLoadContactOnlineListener() {
				@Override
				public void onLoadComplete(Contact data) {
					activity.dismissDialog();
					IMPluginManager.getInstance().startSingChat(activity, contactAccountId);
				}

				@Override
				public void onLoadFailed() {
					activity.dismissDialog();
					ConfToasty.error("发起失败");
				}
			});

		} else {
			IMPluginManager.getInstance().startSingChat(activity, contactAccountId);
		}
	}

	@Override
	public void openGroupChat(AbsRongXinActivity activity, String contactAccountId) {
		Contact contact = ContactManager.getManager().getContact(contactAccountId);
		if (contact == null || TextUtil.isEmpty(contact.getMobile())) {
			activity.showPostingDialog();
			ContactManager.getManager().searchProfileOnLine(contactAccountId, new ContactManager.OnLoadContactOnlineListener() {
				@Override
				public void onLoadComplete(Contact data) {
					activity.dismissDialog();
					if (data == null) {
						ConfToasty.error("呼叫失败");
						return;
					}
					showCallDialog((Activity) activity, data.getMobile());
				}

				@Override
				public void onLoadFailed() {
					activity.dismissDialog();
					ConfToasty.error("呼叫失败");
				}
			});
		} else {
			showCallDialog((Activity) activity, contact.getMobile());
		}
	}

	/**
	 * Shows the number as the dialog message. Cancel only dismisses, and the call button dials the
	 * number through AppMgr.dialPhone before dismissing.
	 */
	private void showCallDialog(Activity activity, String mobile) {
		RXAlertDialog.Builder builder = new RXAlertDialog.Builder(activity);
		builder.setMessage(mobile).setNegativeButton(R.string.app_cancel, (dialog, which) -> {
			dialog.dismiss();
		}).setPositiveButton(R.string.app_call, (dialog, which) -> {
			/**
			 * 联系人拨打手机号码
			 */
			AppMgr.dialPhone(activity, mobile);
			dialog.dismiss();
		});
		builder.create().show();
	}

	@Override
	public AbstractConferenceFragment getDocFragment() {
		// Builds a new document fragment on every call, so no fragment state is shared between
		// callers.
		return new YHCConfDocFragment();
	}

	@Override
	public void onMemberDeviceChanged(final String memberNum, final NetMeetingMember member, final boolean isUseCamera) {
		// 发送 camera状态
		TransportMsgHelper.getInstance().sendDisplayMembers(memberNum, isUseCamera ? 3 : 4, null, member);

	}

	@Override
	public void onDeviceControl(Context context, final String memberNum, String userName) {

		// With a null context or an empty member number, no screen is opened.
		if (context == null || TextUtil.isEmpty(memberNum)) {
			return;
		}
		// 跳转到二维码扫描界面
		Intent intent = new Intent(context, YHCQRScanActivity.class);
		// The QR scan screen receives the member number under the conference-id key and the user
		// name under the name key.
		intent.putExtra("YHCQRScanActivity.conf_Id", memberNum);
		intent.putExtra("YHCQRScanActivity.conf_name", userName);
		context.startActivity(intent);
	}

	@Override
	public void onMicStateChanged(String id, boolean isOpen) {

		TransportMsgHelper.getInstance().sendCameraState(id, !isOpen, null);
	}

	@Override
	public void onVideoStateChanged(String id, boolean isOpen) {
		TransportMsgHelper.getInstance().sendSpeakerState(id, !isOpen, null);
	}

	@Override
	public void onHandStateChanged(String id, boolean isOpen) {
		TransportMsgHelper.getInstance().sendMicState(id, !isOpen, null);
	}

	/**
	 * Holder idiom: the JVM creates the instance only when ConfImplHolder is first loaded, on the
	 * first getInstance call, and class initialisation makes this thread-safe without locking.
	 */
	private static class ConfImplHolder {
		public static ConfImpl instance = new ConfImpl();
	}

	public static ConfImpl getInstance() {
		return ConfImplHolder.instance;
	}

	@Override
	public String getDisplayName(Context context, String bindNameImpl, String memberId, MEMBER_TYPE memberType) {
		String name = "";
		if (TextUtil.isEmpty(memberId)) {
			return name;
		}
		if (memberId.equals(AppMgr.getAccount())) {
			return AppMgr.getUserName();
		} else {
			Contact data = ContactManager.getManager().getContact(memberId);
			if ("just_remark".equals(bindNameImpl)) {
				name = data == null ? "" : data.getRemark();
			} else if ("just_name".equals(bindNameImpl)) {
				name = data == null ? "" : data.getNickName();
			} else if (data == null) {
				name = memberId;
			} else {
				if (TextUtil.isEmpty(data.getRemark())) {
					name = data.getNickName();
				} else {
					name = data.getRemark();
				}
			}
			//本地无此联系人时在线获取
			boolean isMatch = TextUtil.isEmpty(bindNameImpl) || bindNameImpl.equals("just_name") || bindNameImpl.equals("just_remark");
			if (data == null && !isMatch && !ContactManager.getManager().getRequestList().contains(memberId)) {
				ContactManager.getManager().searchProfileOnLine(memberId, new ContactManager.OnLoadContactOnlineListener() {
					@Override
					public void onLoadComplete(final Contact ctItem) {
						// After a successful lookup, the nickname reaches every registered
						// OnGetNameOnlineListener on the UI thread 500 ms later. A null contact or
						// a failed lookup notifies no one.
						ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
							@Override
							public void run() {
								if (ctItem == null) {
									return;
								}
								if (YHCConferenceMgr.getInstance().nameOnlineListeners != null) {
									for (OnGetNameOnlineListener listener : YHCConferenceMgr.getInstance().nameOnlineListeners) {
										listener.onNameOnline(ctItem.getNickName(), bindNameImpl);
									}
								}
							}
						}, 500L);
					}

					@Override
					public void onLoadFailed() {

					}
				});
			}

			// Names longer than 12 characters are cut to their first two characters. A
			// 13-character name becomes 2 characters, and a 12-character name is kept whole.
			if (name != null && name.length() > 12) {
				name = name.substring(0, 2);
			}
		}
		return name;
	}

	@Override
	public void bindAvatar(Context context, final ImageView imageView, AVATAR_TYPE type, String memberName, final String memberPhotoUrl, MEMBER_TYPE memberType) {
		int connerRadius = -1;
		if (type == AVATAR_TYPE.CONF_CONTROL_HARDWARE_MEMBER) {
			connerRadius = 0;
		}
		if (memberType == MEMBER_TYPE.MEMBER_APP_NUM) {
			boolean isMyself = AppMgr.getAccount().equals(memberPhotoUrl);
			Contact data = isMyself ? null : ContactManager.getManager().getContact(memberPhotoUrl);
			if (isMyself) {
				memberName = AppMgr.getUserName();
			} else {
				// A caller-supplied name is kept. Only an empty one is replaced by the remark,
				// then the nickname, then the account id, in the same order getDisplayName uses.
				if (TextUtil.isEmpty(memberName)) {
					if (data != null) {
						if (TextUtil.isEmpty(data.getRemark())) {
							memberName = data.getNickName();
						} else {
							memberName = data.getRemark();
						}
					} else {
						memberName = memberPhotoUrl;
					}
				}
			}
			// The placeholder is built from the resolved name, so it is ready before any online
			// lookup returns.
			final Drawable placeholder = YHCConferenceHelper.getAvatarDrawable(type, memberName, memberPhotoUrl);
			// For an unknown contact that has no request in flight, the avatar is set only when
			// the lookup finishes. A null result or a failure shows the placeholder. When a
			// request for the id is already listed, control falls to the else branch with an empty
			// path.
			if (data == null && !isMyself && !ContactManager.getManager().getRequestList().contains(memberPhotoUrl)) {
				final int finalConnerRadius = connerRadius;
				ContactManager.getManager().searchProfileOnLine(memberPhotoUrl, new ContactManager.OnLoadContactOnlineListener() {
					@Override
					public void onLoadComplete(Contact data) {
						if (data != null) {
							GlideHelper.displayNormalPhoto(context, data.getPhotoUrl(), imageView, placeholder, finalConnerRadius);
						} else {
							imageView.setImageDrawable(placeholder);
						}
					}

					@Override
					public void onLoadFailed() {
						imageView.setImageDrawable(placeholder);
					}
				});
			} else {
				// The path stays "" for the signed-in user when getPluginUser() is null, and for
				// unknown contacts whose lookup is already listed.
				String path = "";
				if (isMyself && AppMgr.getPluginUser() != null) {
					path = AppMgr.getPluginUser().getUrl();
				} else if (data != null) {
					path = data.getPhotoUrl();
				}
				GlideHelper.displayNormalPhoto(context, path, imageView, placeholder, connerRadius);
			}

		}
	}

	@Override
	public void bindName(Context context, String content, MEMBER_TYPE memberType) {
		// Phone-number members have no contact page, so this returns without doing anything.
		if (memberType == MEMBER_TYPE.MEMBER_PHONE_NUM) {
			return;
		}
		ContactManager.getManager().startContactDetail(context, content);
	}

	@Override
	public void onGetMembers(Context context, RETURN_TYPE returnType, OnReturnMemberCallback callback, List<YHCConfMember> selectedMembers, int memberCount) {
		this.memberCallback = callback;
		Intent intent = new Intent(context, ConferenceSelectContactActivity.class);
		ArrayList<Contact> contactArrayList = new ArrayList<>();
		// Already selected members are sent as contacts the picker must not offer again. Members
		// with a null account are skipped, and the extra is set only when the list is non-empty.
		if (selectedMembers != null && selectedMembers.size() > 0) {
			for (YHCConfMember member : selectedMembers) {
				if (member.getAccount() != null) {
					Contact data = new Contact(member.getAccount());
					data.setMobile(member.getPhoneNum());
					contactArrayList.add(data);
				}
			}
			intent.putParcelableArrayListExtra("extra_no_select_contact", contactArrayList);
		}
		if (returnType == RETURN_TYPE.INSTANT_CONFERENCE) {
			intent.putExtra("extra_show_local_contact", false);
		}
		if (returnType == RETURN_TYPE.OUTCALL_CONFERENCE) {
			intent.putExtra("extra_show_local_contact", true);
			intent.putExtra("extra_show_breathe_contact", true);
		}
		int selectedCount = selectedMembers == null ? 0 : selectedMembers.size();
		int currentMemberCount = memberCount - selectedCount;
		//当前可邀请成员大于20时，设为20
		if (currentMemberCount > 20) {
			currentMemberCount = 20;
			intent.putExtra("extra_is_single_select_max_count", true);
		}
		intent.putExtra("extra_not_show_title_members_tips",true);
		intent.putExtra("extra_limit_count", selectedCount > memberCount ? 0 : currentMemberCount);
		//实体会议固定最多选择20人
		if (returnType == RETURN_TYPE.ENTITY_CONFERENCE) {
			intent.putExtra("extra_is_single_select_max_count", true);
			intent.putExtra("extra_limit_count", 20);
		}

		context.startActivity(intent);
	}

	/**
	 * Delivers the picked members to the callback stored by onGetMembers and then clears it, so
	 * each selection is delivered once. With no pending callback the call does nothing.
	 * getInstance never returns null, so only the callback check matters.
	 */
	public static void returnSelectedMembers(List<YHCConfMember> ctItems){
		if (ConfImpl.getInstance()!=null&&ConfImpl.getInstance().memberCallback!=null){
			ConfImpl.getInstance().memberCallback.returnMembers(ctItems);
			ConfImpl.getInstance().memberCallback = null;
		}
		
	}


	/**
	 * 判断是否是本地联系人
	 */
	@Override
	public boolean isSelfContact(String account) {
		// A contact counts as one of the user's own only when the local contact table has a row
		// for this account.
		Contact contact = DBContactTools.getInstance().getContactByAccount(account);
		return contact != null;

	}


	@Override
	public void onMsgOperate(String key, String datetime) {
		if (TextUtil.isEmpty(key) || TextUtil.isEmpty(datetime)) {
			return;
		}
		RXMessage message = new RXMessage();
		message.setType(ECMessage.Type.TXT);
		message.setSender("rx7");
		message.setServerTime(System.currentTimeMillis());
		message.setReceiver(AppMgr.getAccount());
		message.setMessageId("rx7");
		message.setCreatedTime(DateUtil.StringToDate(datetime).getTime());
		message.setDirection(ECMessage.Direction.RECEIVE);
		message.setStatus(ECMessage.MessageStatus.SUCCESS);
		message.setBody(new ECTextMessageBody(key));
		message.setMsgId(datetime);
		DBECMessageTools.getInstance().insertMessage(message);
		// The conversation is looked up by message id "rx7". When one exists, its session name is
		// set to datetime and its session id to "rx7". With no matching conversation, the message
		// is stored but no conversation changes.
		RXConversation item = DBRXConversationTools.getInstance().queryByContactId(message.getMessageId());
		//更新最新消息
		if (item != null) {
			item.setSessionName(datetime);
			item.setSessionId("rx7");
			DBRXConversationTools.getInstance().updateConversation(item);
		}

	}

	@Override
	public void onSyncGroup(String id) {
		// A null id is ignored. The sync-group action is broadcast only when the sync reports
		// status 200, and other statuses end silently.
		if (id != null) {
			GroupService.syncGroup(id, true, new OnActionResultCallBack() {
				@Override
				public void onResult(int status) {
					if (status == 200) {
						RongXinApplicationContext.sendAction("com.yuntongxun.rongxin.ACTION_SYNC_GROUP");
					}
				}
			});
		}
	}

	@Override
	public void onConfNotify(ECConferenceNotification action) {
		// Sends the notification to the meeting-news receiver. setPackage limits the broadcast to
		// this app's own package.
		Intent intent = new Intent("com.yuntongxun.action.intent.meetingNewsReceiver");
		intent.setData(Uri.parse("download://com.yuntongxun.plugin.meeting/news?internal=true"));
		intent.setPackage(RongXinApplicationContext.getPackageName());
		intent.putExtra("ECConferenceNotification", action);
		RongXinApplicationContext.sendBroadcast(intent);
	}

	@Override
	public void onConfNotifyUpdate(ECConferenceNotification ecConferenceCommonActionFactory) {
	}


	@Override
	public void onConfRead(String notifyTime) {
		//未读的会议通知标记为已读
		MeetingNews news = DBMeetingNewsTools.getInstance().findByNotifyTime(notifyTime);
		if (news != null && news.getIsRead() != 1) {
			if (MeetingNewsManager.getInstance().msgOperateListener != null) {
				MeetingNewsManager.getInstance().msgOperateListener.onNewsRead(notifyTime);
			}
		}
		DBMeetingNewsTools.getInstance().updateIsRead(notifyTime, 1);

	}


	@Override
	public void onContactAdded(String memberId) {
		// Adds the member as a contact and reports the outcome with a success or failure toast.
		ContactManager.getManager().addContact(memberId, new ContactManager.OnAddContactListener() {
			@Override
			public void onAddContactResult(boolean result) {
				if (result) {
					ConfToasty.success("添加成功");
				} else {
					ConfToasty.error("添加失败");
				}
			}
		});
	}

	@Override
	public void onAddContactRequested() {
		//清除本地组织通讯录数据
		DBRXEmployeeTools.getInstance().deleteAll();
		DBRXDepartmentTools.getInstance().deleteAll();
		RXContactHelper.getInstance().clearCache();
		ECPreferences.getSharedPreferencesEditor().putString("synctime" + AppMgr.getAccount(), "").apply();
	}

	@Override
	public void onContactSelected(Context context, String account) {
		// Initialises the database layer for the given account.
		DaoHelper.initDAO(context, account);
	}

	@Override
	public void onProfileLoaded(ECConferenceProfile profile) {
		RXClientInfo info = DBRXClientInfoTools.getInstance().findByKey(AppMgr.getAccount());
		info.setCompanyid(profile.getCompanyUserId());
		info.setUserType(profile.getUserType());
		UserManager.saveClientInfo(info);
	}

	@Override
	public void checkVersion(Activity activity, final OnCheckVersionResultListener listener) {
		// Clears any earlier Updater callback so that only the listener passed here receives this
		// check's result. Nothing happens when getInstance returns null, and with a null listener
		// the result is dropped.
		final Updater mUpdater = Updater.getInstance(activity, null);
		if (mUpdater != null) {
			mUpdater.setCallBack(null);
			mUpdater.checkUpdate(Updater.UpdaterType.NONE, false, (result, optionNo, optionStr) -> {
				if (listener != null) {
					listener.onVersionResult(result, optionNo, optionStr);
				}
			});
		}
	}

	@Override
	public void getEnvConfig(String accessToken, final OnGetEnvConfigListener listener) {
		if (listener != null) {
			UserRequestUtils.fetchEnvironment(accessToken, new Callback<EnvResponse>() {
				@Override
				public void onResponse(Call<EnvResponse> call, Response<EnvResponse> response) {
					RestMTAReportUtils.getInstance().reportResponse(response);
					if (response == null || response.body() == null || !response.body().getStatusCode().equals("000000") || response.body().getEnv() == null) {
						listener.onEnvConfig(false, null, null, null, null, null, null);
						return;
					}
					EnvResponse.Env env = response.body().getEnv();
					listener.onEnvConfig(true, env.getConnectorAddrs(), env.getLvsAddrs(), env.getFileServerAddrs(), env.getWbssAddrs(), env.getAppId(), env.getAppToken());
				}

				@Override
				public void onFailure(Call<EnvResponse> call, Throwable t) {
					// A transport failure is reported as an exception and produces the same false,
					// all-null result as a rejected response.
					MTAReportUtils.getInstance().reportException(t);
					listener.onEnvConfig(false, null, null, null, null, null, null);
				}
			});
		}
	}


}
