/*
 * Routes taps on chat-list rows to an action for each kind of message. The clicked view's
 * ViewHolderTag supplies the RXMessage and a numeric type, and onClick switches on that type to
 * open image or video previews, files, links, share cards, meetings, approval pages, call logs or
 * merged messages, or to play voice, open burn messages or resend. Voice playback uses the shared
 * MediaPlayTools singleton, whose mVoicePosition marks the playing row for the adapter to redraw.
 * When an unread received voice finishes, playNextVoice chains through the unread voices after it.
 * Image previews install a static ImagePreViewMgr listener that maps a message id back to its
 * on-screen view through findImageEntry.
 */
package com.yuntongxun.plugin.im.ui.chatting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.common.helper.AuthTagHelper;
import com.yuntongxun.plugin.common.common.helper.FileTransferHelper;
import com.yuntongxun.plugin.common.common.utils.Base64;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.MediaPlayTools;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.common.ui.AbsRongXinActivity;
import com.yuntongxun.plugin.common.ui.tools.ImagePreViewMgr;
import com.yuntongxun.plugin.common.view.webview.WebOpenHelper;
import com.yuntongxun.plugin.greendao3.helper.RXEmployee;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.kpswitch.util.KPSwitchConflictUtil;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.approve.ApproveWebUI;
import com.yuntongxun.plugin.im.ui.chatting.fragment.ChattingFragment;
import com.yuntongxun.plugin.im.ui.chatting.helper.IMChattingHelper;
import com.yuntongxun.plugin.im.ui.chatting.model.ViewHolderTag;
import com.yuntongxun.plugin.im.ui.file.FileHelper;
import com.yuntongxun.plugin.im.ui.history.MessageHistoryActivity;
import com.yuntongxun.plugin.im.ui.multi.MultiMessageInfoActivity;

import java.io.File;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ChattingListClickListener<T extends MessagePageAble>
		implements View.OnClickListener {

	private static final String logTag = LogUtil.getLogUtilsTag(ChattingListClickListener.class);
	private T messagePage;
	/**
	 * Recomputed on every voice tap and read later by that tap's completion listener. It is true
	 * only when the tapped voice was received, unread and not a burn message. Because it is a
	 * field, a later voice tap overwrites it before an earlier listener reads it.
	 */
	private boolean autoPlayNext = false;
	/**
	 * Time in milliseconds of the last accepted video-call-log tap. It starts at 0, so the first
	 * tap always passes the 1000 ms gap check.
	 */
	private long lastCallTime = 0;
	/**
	 * When true and RXConfig.FLAG_UPPER is also set, file taps open a preview of the remote URL
	 * instead of the normal file-message handling.
	 */
	private boolean useFilePreview = false;

	public ChattingListClickListener(T messagePage, String id) {
		this.messagePage = messagePage;
	}

	public void setUseFilePreview(boolean useFilePreview) {
		this.useFilePreview = useFilePreview;
	}

	@Override
	public void onClick(View v) {
		LogUtil.d("ChattingListClickListener onClick");
		// A view without a ViewHolderTag is not a message row, so the tap does nothing.
		ViewHolderTag tag = (ViewHolderTag) v.getTag();
		if (tag != null) {
			LogUtil.d(logTag, " viewHolderTag " + tag.toString());
			final RXMessage msg = tag.detail;
			// A burn message is marked read as soon as any of its rows is tapped, before the
			// per-type handling below.
			if (msg.isBurnMessage() && msg.getStatus() != ECMessage.MessageStatus.READ) {
				IMChattingHelper.markRead(msg);
			}
			UserData.messagType messagType = msg.getMessageType();
			// Type values with no case fall through the switch and do nothing.
			switch (tag.type) {
				case 3: // image
					// Only a ChattingFragment has input panels. They are hidden, and the keyboard
					// mode is set from whether panelType was 2, before the preview opens.
					if (messagePage instanceof ChattingFragment) {
						ChattingFragment fragment = (ChattingFragment)messagePage;
						fragment.hideInputPanels();
						final boolean isShowAddPanel = fragment.footerView.panelType == 2;
						KPSwitchConflictUtil.setKeyboardMode(isShowAddPanel);
					}
					// In MessageHistoryActivity the gallery gets the whole RXMessage. Everywhere
					// else it gets only the message id.
					if(messagePage.getHostActivity() instanceof MessageHistoryActivity) {
						previewImage(messagePage.getHostActivity(), v , msg);
					} else {
						previewImageByMessageId(messagePage.getHostActivity(), v, msg.getMsgId());
					}
					break;
				case 9: // video
					if (msg.getBody() instanceof ECVideoMessageBody) {
						IMChattingHelper.markRead(msg);
						ECVideoMessageBody body = (ECVideoMessageBody)msg.getBody();
						String videoPath = ((ECVideoMessageBody)msg.getBody()).getLocalUrl();
						// A received video whose local file is missing or empty opens in the sight
						// player. Any other video goes to the image gallery below, like an image.
						if (msg.getDirection() == ECMessage.Direction.RECEIVE) {
							File file = body.getLocalUrl() == null ? null : new File(body.getLocalUrl());
							if (file == null || !file.exists() || file.length() == 0) {
								Intent intent = new Intent();
								intent.putExtra("com.yuntongxun.rongxin.msgId",msg.getMsgId());
								// In this branch a local .mp4 exists only if it has zero bytes.
								// Example: a zero-length ".../a.mp4" is passed as the sight URL,
								// while a missing file sends the remote URL instead.
								if(body.getLocalUrl() != null && body.getLocalUrl().endsWith(".mp4") && new File(body.getLocalUrl()).exists()) {
									intent.putExtra("com.yuntongxun.rongxin.sightUrl",body.getLocalUrl());
								} else {
									intent.putExtra("com.yuntongxun.rongxin.sightUrl",body.getRemoteUrl());
								}
								intent.setClassName(messagePage.getHostActivity(), "com.yuntongxun.plugin.im.ui.sight.SightVideoPlayUI");
								// A local path that is not an .mp4 and contains "thumb_" is passed
								// as the thumbnail path. The remote thumbnail URL is always added.
								if(body.getLocalUrl() != null && !body.getLocalUrl().endsWith(".mp4") && body.getLocalUrl().contains("thumb_")) {
									intent.putExtra("com.yuntongxun.rongxin.sighThumbnailPath",body.getLocalUrl());
								}
								intent.putExtra("com.yuntongxun.rongxin.sighThumbnailUrl",body.getThumbnailUrl());
								ImagePreViewMgr.doPreviewImageIntent(messagePage.getHostActivity(), v, intent);
								// The return skips the gallery preview that follows.
								return;
							}
						}

						if(messagePage.getHostActivity() instanceof MessageHistoryActivity) {
							previewImage(messagePage.getHostActivity(), v , msg);
						} else {
							previewImageByMessageId(messagePage.getHostActivity(), v, msg.getMsgId());
						}
					}
					break;
				case 1: // file
					// Both branches cast the host activity to AbsRongXinActivity. The preview
					// branch also needs an ECFileMessageBody, and passes its remote URL twice
					// along with the user data.
					if (useFilePreview && RXConfig.FLAG_UPPER) {
						ECFileMessageBody fileMessageBody = (ECFileMessageBody)msg.getBody();
						FileHelper fileHelper = FileHelper.getInstance();
						fileHelper.doViewFilePreviewIntent((AbsRongXinActivity)messagePage.getHostActivity(),fileMessageBody.getRemoteUrl(),msg.getUserData(),fileMessageBody.getRemoteUrl());
					} else {
						FileHelper.getInstance().handleClickFileMessage((AbsRongXinActivity)messagePage.getHostActivity(),msg);

					}
					break;
				case 2: // voice
					// While a meeting is busy, a voice tap does nothing at all, and the message is
					// not even marked read.
					if (IMPluginManager.getInstance().isAnyMeetingBusy()) {
						return;
					}
					autoPlayNext = false;
					// This must be computed before the status is set to READ below. In the other
					// order it would always be false.
					if (msg.getDirection() == ECMessage.Direction.RECEIVE && msg.getStatus() != ECMessage.MessageStatus.READ && messagType != UserData.messagType.BurnMsg) {
						autoPlayNext = true;
					}
					IMChattingHelper.markRead(msg);
					// The READ status is saved to the database because playNextVoice stops at the
					// first voice already marked READ.
					if (msg.getDirection() == ECMessage.Direction.RECEIVE && msg.getStatus() != ECMessage.MessageStatus.READ) {
						msg.setStatus(ECMessage.MessageStatus.READ);
						DBECMessageTools.getInstance().updateMessage(msg);
					}
					final MediaPlayTools player = MediaPlayTools.getInstance();
					final BaseAdapter adapter = messagePage.getAdapter();
					LogUtil.d(logTag,"Voice Click isPlaying " + player.isPlaying() +  " adapterVoicePos " + player.mVoicePosition);
					if (player.isPlaying()) {
						player.stop();
					}

					// Tapping the row that is already playing only stops it. The marker is cleared
					// and the list redrawn, and nothing new plays.
					if(player.mVoicePosition == tag.position) {
						player.mVoicePosition = -1;
						adapter.notifyDataSetChanged();
						return;
					}


					// This replaces any earlier listener on the shared player. On completion it
					// clears the playing row. A received burn voice then becomes BurnMsg_OPEN, is
					// saved raw and is deleted on the server. Playback chains onward only if
					// autoPlayNext is true.
					player.setOnVoicePlayCompletionListener(new MediaPlayTools.OnVoicePlayCompletionListener() {
						@Override
						public void OnVoicePlayCompletion() {
							player.mVoicePosition = -1;
							adapter.notifyDataSetChanged();

							if(msg.getDirection() == ECMessage.Direction.RECEIVE && messagType == UserData.messagType.BurnMsg) {
								msg.setMsgTypeEx(UserData.messagType.BurnMsg_OPEN.ordinal());
								DBECMessageTools.getInstance().updateMessageRaw(msg);
								IMChattingHelper.getInstance().deleteMessageOnServer(msg);
							}

							if(autoPlayNext)
								playNextVoice(adapter, tag.position);
						}
					});

					// An empty local path plays nothing, but the completion listener above is
					// already installed.
					String localUrl = ((ECVoiceMessageBody) tag.detail.getBody()).getLocalUrl();

					if (TextUtil.isEmpty(localUrl)) {
						return;
					}

					// If the file is missing, nothing plays and mVoicePosition stays unchanged.
					if (new File(localUrl).exists()) {
						player.playVoice(localUrl, shouldUseHeadSet());
						player.mVoicePosition = tag.position;
						adapter.notifyDataSetChanged();
					}
					return;
				case 8: // link preview
					// Work-file shares pass the URL to the registered message click listener's
					// onMessageLongClick. All other links open in the web view helper.
					if (msg.getBody() instanceof ECPreviewMessageBody) {
						FileTransferHelper htp = FileTransferHelper.getInstance();
						if(htp.isWorkFileShare(msg.getUserData())){
							IMPluginManager.getInstance().getMessageClickListener().onMessageLongClick(((ECPreviewMessageBody)msg.getBody()).getUrl());
						} else {
							WebOpenHelper.open(messagePage.getHostActivity(),((ECPreviewMessageBody)msg.getBody()).getUrl());
						}
					}
					break;
				case 14: // share card
					try {
						// The user data is either plain JSON or "customtype=300," followed by
						// Base64 JSON. In the second case everything after the first comma is
						// decoded before parsing.
						String key = "customtype=300,";
						String data = msg.getUserData();

						if (data.startsWith(key)) {
							data = data.substring(data.indexOf(",") + 1, data.length());
							byte[] result = Base64.decode(data);
							data = new String(result);
						}

						JSONObject json = new JSONObject(data);
						Intent shareIntent = new Intent();

						// ShareCard type "1" opens the enterprise contact detail with an
						// RXEmployee holding only the account. Any other type opens the official
						// account page by pn_id. JSON without ShareCard does nothing, and parse or
						// lookup failures are only printed.
						if (json.has("ShareCard")) {
							JSONObject jsonShareCard = json.getJSONObject("ShareCard");
							if (jsonShareCard.getString("type").equals("1")) {
								shareIntent.setClassName(messagePage.getHostActivity(), "com.yuntongxun.plugin.rxcontacts.contact.EnterpriseContactDetailUI");
								RXEmployee desc = new RXEmployee();
								desc.setAccount(jsonShareCard.getString("account"));
								shareIntent.putExtra("employee", desc);
							} else {
								shareIntent.setClassName(messagePage.getHostActivity(), "com.yuntongxun.plugin.officialaccount.ui.OfficialAccountInfoActivity");
								shareIntent.putExtra("official_id", jsonShareCard.getString("pn_id"));
							}
							messagePage.getHostActivity().startActivity(shareIntent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				case 0: // video meeting history
					openVideoMeeting(msg);
					break;
				case 16: // approval request
					// APRV_ID is read only when IM_Mode is "APRV". Otherwise an empty id is
					// URI-encoded into the page URL, which is built from RXConfig.APPROVE_IP, the
					// account and the plugin user's password.
					String data = msg.getUserData();
					String type = "";
					String imMode = UserData.getInstance().getResultByKey
							(data, "IM_Mode");

					if (!TextUtils.isEmpty(imMode) && imMode.equals("APRV")) {
						type = UserData.getInstance().getResultByKey(data, "APRV_ID");
					}

					Intent intentApprove = new Intent(messagePage.getHostActivity(), ApproveWebUI.class);
					intentApprove.putExtra("com.yuntongxun.rongxin_rawUrl", "http://" +
							RXConfig.APPROVE_IP + "/public/checkUser/u/" + AppMgr.getAccount() +
							"/p/" + AppMgr.getPluginUser().getPassword() + "/" + Uri.encode(type));
					intentApprove.putExtra("com.yuntongxun.rongxin_title", "请假");
					intentApprove.putExtra("extra_id",type);
					messagePage.getHostActivity().startActivity(intentApprove);
					break;
				case 17: {
					// 协同
					if (msg.getMessageType() == UserData.messagType.WBSS_SHOWMSG) {
						if (!AuthTagHelper.getInstance().hasTag60()) {
							ConfToasty.info("您没有白板权限，请联系我们的工作人员");
						} else {
							String rsp = msg.getUserData();
							if (IMPluginManager.getInstance().getMessageClickListener() != null) {

								IMPluginManager.getInstance().getMessageClickListener().onMessageClick(rsp);
							}
						}
					} else if (msg.getMessageType() == UserData.messagType.VOICE_CALL) {
						String sid = msg.getMessageId();
						String msgtag = msg.getUserData();
						if (!TextUtils.isEmpty(sid) && !TextUtil.isEmpty(msgtag) && null != messagePage) {
							IMPluginManager.getInstance().onCallLogClick(messagePage.getHostActivity(), sid);
						}
					} else if (msg.getMessageType() == UserData.messagType.VIDEO_CALL) {
						String sid = msg.getMessageId();
						if (!TextUtils.isEmpty(sid)) {
							// Video-call-log taps are throttled. Example: with lastCallTime 5000,
							// a tap at 5800 gives 800 and is ignored. A tap at 6100 gives 1100, so
							// it proceeds and sets lastCallTime to 6100.
							long now = Calendar.getInstance().getTimeInMillis();
							long duration = now - lastCallTime;
							if (null != messagePage && duration > 1000) {
								lastCallTime = now;
								IMPluginManager.getInstance().onCallLogDelete(messagePage.getHostActivity(), sid);
							}
						}
					}
				}
					break;
				case 18: { // multi message
					Intent intent = new Intent(messagePage.getHostActivity(), MultiMessageInfoActivity.class);
					// The whole RXMessage travels as an extra. For this putExtra to compile,
					// RXMessage must be Serializable or Parcelable.
					intent.putExtra("MULTI_MESSAGE", msg);
					messagePage.getHostActivity().startActivity(intent);
				}
					break;
				case 19: // burn after reading
					// This is the same opening step as at the end of a burn voice, and it applies
					// only to received BurnMsg messages.
					if(msg.getDirection() == ECMessage.Direction.RECEIVE && messagType == UserData.messagType.BurnMsg) {
						msg.setMsgTypeEx(UserData.messagType.BurnMsg_OPEN.ordinal());
						DBECMessageTools.getInstance().updateMessageRaw(msg);
						IMChattingHelper.getInstance().deleteMessageOnServer(msg);
					}
					break;
				case 4: // resend
					// Resending is possible only from a ChattingFragment, which asks for
					// confirmation itself.
					if (messagePage instanceof ChattingFragment) {
						final ChattingFragment fragment = (ChattingFragment) messagePage;
						// 确认是否重发
						fragment.confirmResend(msg, tag.position);
					}
					break;
			}
		}
	}

	/**
	 * Scans the adapter rows after position for VOICE messages. It stops at the first voice
	 * already READ, skips burn and sent voices, and plays the first unread received one. That
	 * voice's completion listener then calls this method again from the new row. Example: tapped
	 * row 4, row 5 text, row 6 a sent voice, row 7 an unread received voice, so row 7 plays. If
	 * row 8 is then a read voice, the chain ends. A position at or past count - 1 does nothing.
	 */
	public void playNextVoice(final BaseAdapter adapter, int position) {
		int count = adapter.getCount();
		if(position < count - 1) {
			for(int i = position + 1; i<count; i++) {
				RXMessage msg = (RXMessage) adapter.getItem(i);
				if(msg.getType() == ECMessage.Type.VOICE) {
					if(msg.getStatus() == ECMessage.MessageStatus.READ)
						return;
					if(msg.getMessageType()  == UserData.messagType.BurnMsg || msg.getDirection() == ECMessage.Direction.SEND)
						continue;
					// The voice is marked READ and saved before its file is checked. A missing or
					// empty path therefore ends the chain with the message still marked read.
					IMChattingHelper.markRead(msg);
					msg.setStatus(ECMessage.MessageStatus.READ);
					DBECMessageTools.getInstance().updateMessage(msg);

					final int nextPosition = i;
					final MediaPlayTools player = MediaPlayTools.getInstance();
					if (player.isPlaying()) {
						player.stop();
					}

					player.setOnVoicePlayCompletionListener(new MediaPlayTools.OnVoicePlayCompletionListener() {
						@Override
						public void OnVoicePlayCompletion() {
							player.mVoicePosition = -1;
							adapter.notifyDataSetChanged();
							playNextVoice(adapter, nextPosition);
						}
					});

					String localUrl = ((ECVoiceMessageBody)msg.getBody()).getLocalUrl();
					if (TextUtil.isEmpty(localUrl)) {
						return;
					}

					if (new File(localUrl).exists()) {
						player.playVoice(localUrl, shouldUseHeadSet());
						player.mVoicePosition = i;
						adapter.notifyDataSetChanged();
					}
					return;
				}
			}
		}
	}

	/**
	 * Reads the head-set preference, falling back to its declared default, and passes it to
	 * playVoice.
	 */
	private boolean shouldUseHeadSet() {
		return ECPreferences.getSharedPreferences().getBoolean(
				ECPreferenceSettings.SETTINGS_USE_HEAD_SET.getId(),
				(Boolean) ECPreferenceSettings.SETTINGS_USE_HEAD_SET.getDefaultValue());
	}

	/**
	 * The message_type value "1" means voice meeting and "2" means video meeting. Any other
	 * non-empty value is looked up as a messagType constant name, and only VIDEO_MEETING opens the
	 * meeting activity, with the message id as the creator extra.
	 */
	private void openVideoMeeting(RXMessage msg) {
		String msgTag = msg.getUserData();
		String type = UserData.getInstance().getResultByKey(msgTag, "com.yuntongxun.rongxin.message_type");
		UserData.messagType messType = null;
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) {
				messType = UserData.messagType.VOICE_MEETING;
			} else if (type.equals("2")) {
				messType = UserData.messagType.VIDEO_MEETING;
			} else {
				messType = UserData.messagType.valueOf(type);
			}
		}
		if (messType == UserData.messagType.VIDEO_MEETING) {
			// 视频会议
			Intent intent = new Intent();
			intent.setClassName(messagePage.getHostActivity(), "com.yuntongxun.rongxin.ui.videomeeting.VideoMeetingActivity");
			String meetingId = UserData.getInstance().getResultByKey(msgTag, "com.yuntongxun.rongxin.meeting_id");
			intent.putExtra("EXTRA_Meeting_creator", msg.getMessageId());
			intent.putExtra("EXTRA_Meetingid", meetingId);
			messagePage.getHostActivity().startActivity(intent);
		}
	}

	/**
	 * Each call overwrites the static ImagePreViewMgr listener. Its position lookup always returns
	 * null, so the gallery can locate the source view only by message id.
	 */
	public void previewImageByMessageId(Activity activity, View v, String msgID) {
		ImagePreViewMgr.previewImageListener = new ImagePreViewMgr.OnPreviewImageListener() {
			@Override
			public ImagePreViewMgr.ImageEntry getImageEntryByPosition(int position) {
				return null;
			}

			@Override
			public ImagePreViewMgr.ImageEntry getImageEntryByMsgId(String msgId) {
				return findImageEntry(msgId);
			}
		};
		Intent intentImg = new Intent(activity, ECImageGalleryPagerActivity2.class);
		intentImg.putExtra("message_id", msgID);
		ImagePreViewMgr.doPreviewImageIntent(activity, v, intentImg);
	}

	/**
	 * Same as previewImageByMessageId, except the gallery gets the full RXMessage under
	 * "rx_message_info".
	 */
	public void previewImage(Activity activity, View v, RXMessage msg) {
		ImagePreViewMgr.previewImageListener = new ImagePreViewMgr.OnPreviewImageListener() {
			@Override
			public ImagePreViewMgr.ImageEntry getImageEntryByPosition(int position) {
				return null;
			}

			@Override
			public ImagePreViewMgr.ImageEntry getImageEntryByMsgId(String msgId) {
				return findImageEntry(msgId);
			}
		};
		Intent intentImg = new Intent(activity, ECImageGalleryPagerActivity2.class);
		intentImg.putExtra("rx_message_info", msg);
		ImagePreViewMgr.doPreviewImageIntent(activity, v, intentImg);
	}

	/**
	 * Only rows currently on screen are searched. Example: with first visible position 10 and 6
	 * children, items 10 to 15 are checked. With one header, the view for item 12 is fetched at
	 * index 13. Any exception, or no match, returns an empty ImageEntry rather than null.
	 */
	private ImagePreViewMgr.ImageEntry findImageEntry(String msgId) {
		try {
			ListView listView = messagePage.getListView();
			if(listView != null) {
				int start = listView.getFirstVisiblePosition();
				int end = start + listView.getChildCount() - 1;
				for(int i = start; i<= end; ++i) {
					RXMessage msg = (RXMessage) messagePage.getAdapter().getItem(i);
					if(msg != null && msgId.equals(msg.getMsgId())) {
						View childView = ImagePreViewMgr.getChildViewAt(i + listView.getHeaderViewsCount(), listView);
						if(childView != null) {
							View imageView = childView.findViewById(R.id.chatting_click_area);
							if(imageView != null) {
								return ImagePreViewMgr.createImageEntry(imageView);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			return new ImagePreViewMgr.ImageEntry();
		}
		return new ImagePreViewMgr.ImageEntry();
	}

}
