package com.yuntongxun.plugin.conference.conf;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceEnums;
import com.yuntongxun.ecsdk.ECConferenceEnums.ECControlMediaAction;
import com.yuntongxun.ecsdk.ECConferenceMemberInfo;
import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.conference.ECConferenceCancelInviteNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceCmdNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceDeleteNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceInviteResultNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceJoinNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceKickOutNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceMediaControlNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceMemberInfoNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceQuitNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceSpeakingMembersNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceUpdateNotification;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.ui.tools.AlertDialog;
import com.yuntongxun.plugin.conference.bean.ConfCmdData;
import com.yuntongxun.plugin.conference.bean.ConferenceEvent;
import com.yuntongxun.plugin.conference.bean.NetMeetingMember;
import com.yuntongxun.plugin.conference.helper.TimePickerUtil;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.plugin.conference.manager.YHCConfConstData;
import com.yuntongxun.plugin.conference.manager.inter.OnMembersChangeListener;
import com.yuntongxun.plugin.conference.view.port.IConferenceView;
import com.yuntongxun.plugin.conference.view.widget.VoipSmallWindow;
import com.yuntongxun.wbss.beans.ConfWbInfo;
import com.yuntongxun.wbss.custom.CustomWbssManager;
import com.yuntongxun.wbss.global.FunManager;
import com.yuntongxun.wbsssdk.ECWBSSRoomManager;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Process-wide conference state; the single shared instance is held in a static field, and
 * notification handling reads state through it.
 */
public class ConferenceService {

	public long conferenceStartTime;
	private IConferenceView conferenceView;
	public static String confId;
	public int conferenceState;
	public int conferenceRole;
	public String conferenceId;
	public String conferenceName;
	public boolean hasJoined = false;
	public boolean confCreated;
	public int confType;
	public int mediaPort;
	public ArrayList<NetMeetingMember> members = new ArrayList<NetMeetingMember>();
	public long confHandle = -1;
	public int roleState = 1;
	private NetMeetingMember selfMember;
	public VoipSmallWindow smallWindow;

	private String cancelledConfId ;
	private String pendingConfId;
	private OnMembersChangeListener membersChangeListener;
	private AlertDialog alertDialog;

	@SuppressLint("StaticFieldLeak")
	private static ConferenceService instance = new ConferenceService();
	public boolean isHost;
	public static ECDeviceType deviceType ;

	public void handleNotification(ECConferenceNotification notification) {
		// While conferenceState is 1, every notification is dropped, including cancel-invite and
		// the list-refresh broadcasts below.
		if(this.conferenceState == 1) {
			return;
		}

		// Cancel-invite, kick-out and join all change which conferences the user belongs to, so
		// the list refresh is sent before any filtering below.
		if (notification instanceof ECConferenceCancelInviteNotification ||
				notification instanceof ECConferenceKickOutNotification ||
				notification instanceof ECConferenceJoinNotification) {
			RongXinApplicationContext.sendAction("com.yuntongxun.action.intent.refresh_conf_list");
		}

		// Cancel-invite notifications skip this filter: they may name a conference other than the
		// current one, and they are still handled with no view attached. Every other type is
		// dropped when there is no view, or when it carries a non-empty conference id that does
		// not match the current meeting. A missing or empty id still passes.
		if (!(notification instanceof ECConferenceCancelInviteNotification)
				&& (instance.conferenceView == null || notification == null
				|| (!BackwardSupportUtil.isNullOrNil(notification.conferenceId) && !isMatchingMeetingNo(notification.conferenceId)))) {
			return;
		}
		LogUtil.e(".ConferenceService", "onReceivedConferenceNotification "+ notification.conferenceId + notification.toString());
		String subject = null;
		int msgtype = -1;
		// Collects the accounts that the final event dispatch reports to the view and the
		// listener. Entries may be null, as in the speaking-members branch.
		List<ECAccountInfo> allmembers = new ArrayList<ECAccountInfo>();
		if (notification instanceof ECConferenceJoinNotification) {
			msgtype = ConferenceEvent.VAR_JOIN;
			List<ECConferenceMemberInfo> memberInfos = ((ECConferenceJoinNotification) notification).getMembersList();
			// The view is updated only for a non-empty list. The accounts are still collected for
			// any non-null list.
			if(memberInfos != null && memberInfos.size() > 0) {
				instance.conferenceView.updateMemberList(true, memberInfos, false);
			}
			if (memberInfos != null) {
				for (ECConferenceMemberInfo memberInfo : memberInfos) {
					allmembers.add(memberInfo.getMember());
				}
			}
		} else if (notification instanceof ECConferenceQuitNotification) {
			// 成员离开会议的通知消息
			ECConferenceQuitNotification quitNotification = ((ECConferenceQuitNotification) notification);
			// The member is handed to removeMember with the quit action before being reported, so
			// the local list is already updated when listeners run.
			ECAccountInfo member = quitNotification.member;
			removeMember(member, quitNotification.action);
			msgtype = ConferenceEvent.VAR_EXIT;
			allmembers.add(member);
		} else if (notification instanceof ECConferenceDeleteNotification) {
			// 会议删除通知
			if ((notification.conferenceId == null || !notification.conferenceId.equals(instance.conferenceId))) {
				msgtype = -1;
			} else {
				RongXinApplicationContext.sendBroadcast2(new Intent("com.yuntongxun.action.intent.current_conf_del"));
				RongXinApplicationContext.sendAction("com.yuntongxun.action.intent.refresh_conf_list");
				// Clearing the id stops later notifications for the deleted conference from
				// matching the current meeting.
				instance.conferenceId = "";
				msgtype = ConferenceEvent.VAR_DELETE;
				if(YHCConfConstData.enabled
						&& ((ECConferenceDeleteNotification) notification)
								.getAction().equals(ECConferenceEnums.ECConferenceDeleteNotificationType.ECCONTROL_DELCONF_BYEXCEEDLIMIT)) {
					ConfToasty.error("会议超过最大时长，已解散", 5000);
				}
			}
		} else if (notification instanceof ECConferenceKickOutNotification) {
			List<ECConferenceMemberInfo> kickedMembers = ((ECConferenceKickOutNotification) notification).kickedMembers;
			handleKickedMembers(kickedMembers);
			msgtype = ConferenceEvent.VAR_REMOVE_MEMBER;

			RongXinApplicationContext.sendAction("com.yuntongxun.action.intent.refresh_conf_list");

			// kickedMembers is iterated without a null check; handleKickedMembers receives it
			// first.
			for (ECConferenceMemberInfo memberInfo : kickedMembers) {
				allmembers.add(memberInfo.getMember());
			}
		} else if(notification instanceof ECConferenceMemberInfoNotification) {
			ECConferenceMemberInfoNotification memberInfoNotification = (ECConferenceMemberInfoNotification) notification;
			List<ECConferenceMemberInfo> memberInfos = memberInfoNotification.getMembers();
			if(memberInfos != null && memberInfos.size() > 0) {
				Iterator<ECConferenceMemberInfo> iterator = memberInfos.iterator();
				while(iterator.hasNext()) {
					ECConferenceMemberInfo memberInfo =  iterator.next();
					ECAccountInfo member = memberInfo.getMember();
					if(member != null) {
						// This local shadows the selfMember field. It is dereferenced below with
						// no null check, unlike in the media-control branch.
						NetMeetingMember selfMember = getSelfMember();

						if(memberInfo.getMasterInfo() != null) {
						    // Another record for our own account carries master info that differs
						    // from this device. The loop stops here, so members after this one are
						    // not processed and msgtype stays 18638.
						    if (!TextUtil.isEmpty(selfMember.getDeviceUserId()) && selfMember.getDeviceUserId().equals(member.getAccountId()) && !selfMember.equals(memberInfo.getMasterInfo())) {
                                msgtype = 18638;
                                break;
                            }
							NetMeetingMember internalMember = findMemberByInfo(member);
							if(internalMember != null) {
								internalMember.setMasterInfo(memberInfo.getMasterInfo());
							}
						}
					}

					// Every member in the list shares one action. msgtype ends up as whatever the
					// last member processed set.
					if(memberInfoNotification.getAction() == ECControlMediaAction.ECControlMediaAction_SetRole) {
						instance.updateHostState(member, memberInfo.getState());
						msgtype = ConferenceEvent.VAR_SET_ROLE;
					} else if (memberInfoNotification.getAction() == ECControlMediaAction.ECControlMediaAction_UserInfo) {
						instance.updateMemberNickName(member, memberInfo.getUserName());
						msgtype = ConferenceEvent.VAR_UPDATE_USER_INFO;
					} else if (memberInfoNotification.getAction() == ECControlMediaAction.ECControlMediaAction_OpenScreen) {
						instance.confType = 1;
						msgtype = ConferenceEvent.VAR_START_SHARE_PC;
						allmembers.add(member);
					} else if (memberInfoNotification.getAction() == ECControlMediaAction.ECControlMediaAction_CloseScreen) {
						instance.confType = 0;
						msgtype = ConferenceEvent.VAR_STOP_SHARE_PC;
						allmembers.add(member);
					} else if (memberInfoNotification.getAction() == ECControlMediaAction.ECControlMediaAction_MoreChange) {
						instance.updateVideoSsrc(member, memberInfo.getMember().getVideoSsrc(), memberInfo.getState(), memberInfoNotification.getAction());
						// Role ids 1 and 2 are treated as a host change. Any other role is
						// reported as a speaking-state change.
						if (memberInfo.getMember().getRoleId() == 1 || memberInfo.getMember().getRoleId() == 2) {
							instance.updateHostState(member, memberInfo.getState());
							msgtype = ConferenceEvent.VAR_SET_ROLE;
						} else {
							msgtype = ConferenceEvent.VAR_SPEAK_OPT;
						}
					} else if (memberInfoNotification.getAction() == ECControlMediaAction.ECControlAction_AcceptPublishVoiceByModerator
							|| memberInfoNotification.getAction() == ECControlMediaAction.ECControlAction_StopPublishVoiceBySelf
							|| memberInfoNotification.getAction() == ECControlMediaAction.ECControlAction_StopPublishVoiceByModerator
							|| memberInfoNotification.getAction() == ECControlMediaAction.ECControlAction_RejectPublishVoiceByModerator
							|| memberInfoNotification.getAction() == ECControlMediaAction.ECControlAction_RejectPublishVoiceBySelf
							|| memberInfoNotification.getAction() == ECControlMediaAction.ECControlAction_ApplyPublishVoiceByModerator
							|| memberInfoNotification.getAction() == ECControlMediaAction.ECControlAction_ApplyPublishVoiceBySelf
							|| memberInfoNotification.getAction() == ECControlMediaAction.ECControlAction_AcceptPublishVoiceBySelf
							) {
						// All eight publish-voice actions update the speaker role first. Only five
						// of them get their own msgtype; the other three share
						// VAR_ABOUT_SPOKES_EVENT.
						updateSpeakerRole(member, memberInfoNotification.getAction(), memberInfo.getState());
						if (memberInfoNotification.getAction() == ECControlMediaAction.ECControlAction_StopPublishVoiceByModerator) {
							msgtype = 80;
						} else if (memberInfoNotification.getAction() == ECControlMediaAction.ECControlAction_ApplyPublishVoiceByModerator) {
							msgtype = 18635;
						} else if (memberInfoNotification.getAction() == ECControlMediaAction.ECControlAction_RejectPublishVoiceBySelf) {
							msgtype = 83;
						} else if (memberInfoNotification.getAction() == ECControlMediaAction.ECControlAction_AcceptPublishVoiceByModerator) {
							msgtype = 78;
						} else if (memberInfoNotification.getAction() == ECControlMediaAction.ECControlAction_AcceptPublishVoiceBySelf) {
							msgtype = 82;
						}
						else {
							msgtype = ConferenceEvent.VAR_ABOUT_SPOKES_EVENT;
						}
					}
					else{
						instance.updateVideoSsrc(member,memberInfo.getMember().getVideoSsrc(),memberInfo.getState(),memberInfoNotification.getAction());
						msgtype = ConferenceEvent.VAR_SPEAK_OPT;
					}
					allmembers.add(member);
				}
			}
		} else if (notification instanceof ECConferenceMediaControlNotification) {
			ECConferenceMediaControlNotification mediaControlNotification = (ECConferenceMediaControlNotification) notification;
			// An all-member value of 2 ends handling here without any event.
			if(mediaControlNotification.getAllMember() == 2) {
				return;
			}
			ECAccountInfo operator = mediaControlNotification.getOperator();
			NetMeetingMember selfMember = getSelfMember();
			if(selfMember == null) {
				return;
			}
			// Media-control requests that we issued ourselves, or that have no operator, are
			// ignored.
			if(operator == null || selfMember.equals(operator)) {
				return;
			}
			if (mediaControlNotification.action == ECControlMediaAction.ECControlMediaAction_PublishVideo) {
				if (conferenceView == null || conferenceView.getContext() == null) {
					return;
				}
				// The dialog is built once and reused. Title, message and buttons are set again on
				// every notification, so the buttons capture the operator of the latest request.
				if (alertDialog == null) {
					alertDialog = new AlertDialog(conferenceView.getContext()).builder();
				}
				alertDialog.setTitle(conferenceView.getContext().getString(R.string.conf_prompt));
				if (mediaPort == 1) {
					alertDialog.setMessage(conferenceView.getContext().getString(R.string.conf_is_open_muteCamera_provincialmode));
				} else {
					alertDialog.setMessage(conferenceView.getContext().getString(R.string.conf_is_open_muteCamera));
				}
				// 处理拒绝
				alertDialog.setNegativeButton("以后再说", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Declining sends control command 12 back to the operator naming this
						// member, unless roleState is 5. Nothing is sent if the operator is no
						// longer in the member list.
						if (instance.roleState != 5) {
							NetMeetingMember internalMember = findMemberByInfo(operator);
							if (internalMember != null) {
								List<NetMeetingMember> internalMembers = new ArrayList<>();
								internalMembers.add(internalMember);
								ConferenceService.sendConferenceCmd(false, internalMembers,
										YHCConferenceHelper.buildControlCommand(12, ConferenceService.instance.conferenceId,
										new NetMeetingMember[]{getSelfMember()}), null);
							}
						}
					}
				}).setPositiveButton(conferenceView.getContext().getString(R.string.app_ok), new View.OnClickListener() {
					// 处理同意
					@Override
					public void onClick(View v) {
						// With mediaPort 1 the view only refreshes; otherwise the microphone state
						// is set to open.
						if (mediaPort == 1) {
							instance.conferenceView.refreshView();
						} else {
							ConferenceService.setMicrophoneState(true, false);
						}
					}
				});
				// If the dialog is already showing, it keeps its updated texts and is not shown a
				// second time.
				if (alertDialog.isShowing()) {
					return;
				}
				alertDialog.show();
			}
			else if (mediaControlNotification.action == ECControlMediaAction.ECControlMediaAction_StopPublish) {
				setMicrophoneState(false, false);
			} else if (mediaControlNotification.action == ECControlMediaAction.ECControlMediaAction_CloseSpeak) {
				// These tip branches read conferenceView.getContext() without the null check used
				// in the publish-video branch.
				instance.conferenceView.showTip(conferenceView.getContext().getString(R.string.you_have_been_muted_by_the_host));
			} else if (mediaControlNotification.action == ECControlMediaAction.ECControlMediaAction_OpenSpeak) {
				instance.conferenceView.showTip(conferenceView.getContext().getString(R.string.You_have_been_silenced_by_the_host));
			} else if (mediaControlNotification.action == ECControlMediaAction.ECControlAction_ApplyPublishVoiceByModerator) {
				instance.conferenceView.showError(77, null);
			} else if (mediaControlNotification.action == ECControlMediaAction.ECControlAction_AcceptPublishVoiceByModerator) {
				// Only the accept and stop moderator actions produce an event. The other
				// media-control actions show UI directly and leave msgtype at -1.
				msgtype = ConferenceEvent.VAR_MODERATOR_ACCEPT_TO_SPOKES;
			} else if (mediaControlNotification.action == ECControlMediaAction.ECControlAction_StopPublishVoiceByModerator) {
				msgtype = ConferenceEvent.VAR_MODERATOR_Stop_Publish_SPOKES;
			} else if (mediaControlNotification.action == ECControlMediaAction.ECControlAction_RejectPublishVoiceByModerator) {
				ConfToasty.error(conferenceView.getContext().getString(R.string.yhc_moderator_reject_raise_hands));
			}
		} else if (notification instanceof ECConferenceInviteResultNotification) {
			ECConferenceInviteResultNotification inviteResultNotification = (ECConferenceInviteResultNotification) notification;
			String result = inviteResultNotification.getResult();
			// An empty invite result is logged and reported as "404".
			if(TextUtil.isEmpty(result)) {
				result = "404";
			}
			ECAccountInfo accountInfo = inviteResultNotification.getInviter();
			logMemberState(accountInfo, result);
			allmembers.add(accountInfo);

			msgtype = ConferenceEvent.VAR_REJECT_INVITE;
		}else if(notification instanceof ECConferenceSpeakingMembersNotification) {

			if(instance != null && instance.conferenceView != null && instance.conferenceView.isInConference()) {
				ECConferenceSpeakingMembersNotification ecConferenceSpeakingMembersNotification = (ECConferenceSpeakingMembersNotification) notification;
				List<ECAccountInfo> members = ecConferenceSpeakingMembersNotification.getSpeakMembers();
				msgtype = ConferenceEvent.VAR_SPEAKING_MEMBER;
				// Only the first speaking member is reported, or null when the list is empty. The
				// event is dispatched only while the view reports being in the conference.
				allmembers.add(members != null && members.size() > 0 ? members.get(0) : null);
			} else {
				msgtype = -1;
			}

		}  else if (notification instanceof ECConferenceUpdateNotification) {
			ECConferenceUpdateNotification updateNotification = (ECConferenceUpdateNotification) notification;
			if(updateNotification.getAction() == 2){
				// Actions 2 and 3 show the mute-all tips to everyone except role 11. Action 3
				// reads the selfMember field instead of calling getSelfMember().
				if (getSelfMember().getRoleId() != 11) {
					instance.conferenceView.showTip("主持人已开启全体静音");
				}
			}else if(updateNotification.getAction() == 3){
				if (selfMember.getRoleId() != 11) {
					instance.conferenceView.showTip("主持人已解除全体静音");
				}
			}

				// Action 33 starts whiteboard sharing. An empty info string stops handling with no
				// event.
				if (updateNotification.getAction() == 33) {
					String info = updateNotification.getWbInfo();
					if (TextUtil.isEmpty(info)) {
						return;
					}
					ConfWbInfo wbs = parseWhiteboardInfo(info);
					if (CustomWbssManager.getInstance().getRoomId() != -1) {
						// Already in the announced room: nothing to do.
						if (CustomWbssManager.getInstance().getRoomId() == wbs.getRoomId()) {
							return;
						}
						// Switching from one shared room to another: the view is rejoined first
						// and the new board is shown after a 300 ms delay, and the event is
						// dispatched from that delayed task instead of the common dispatch below.
						if (CustomWbssManager.getInstance().getRoomId() != -1 && instance.confCreated) {
							if (CustomWbssManager.getInstance().getRoomId() != wbs.getRoomId()) {
								instance.conferenceView.onConferenceJoined();

								// 延时后再展示新的白板
								ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
									@Override
									public void run() {
										showWhiteboardShare(wbs);
										instance.confCreated = true;
										int msgtype = ConferenceEvent.VAR_START_SHARE_WBSS;
										if(conferenceView != null) {
											conferenceView.onConferenceEvent(msgtype);
										}
										if(membersChangeListener != null) {
											membersChangeListener.onMembersChanged(msgtype, null);
										}
									}
								}, 300);
								return;
							}
						}
					}
					// When the whiteboard room was not opened through a share, that room is left
					// before showing the shared one.
					if(!instance.confCreated && CustomWbssManager.getInstance().getRoomId() != -1) {
						// 本身已经在房间/白板中
						FunManager.leaveRoom2(CustomWbssManager.getInstance().getRoomId(), (ECWBSSRoomManager.OnLeaveRoomListener) null);
					}

					showWhiteboardShare(wbs);
					instance.confCreated = true;
					msgtype = ConferenceEvent.VAR_START_SHARE_WBSS;

				} else if (updateNotification.getAction() == 32) {
					// The stop event is sent only when the room mode is 1, and the mode is reset
					// to 0.
					if(CustomWbssManager.getInstance().getRoomMode() == 1) {
						CustomWbssManager.getInstance().setRoomMode(0);
						instance.confCreated = false;
						msgtype = ConferenceEvent.VAR_STOP_SHARE_WBSS;
					}
				} else if(updateNotification.getAction() == 53) {
					applyConferenceState(updateNotification.getState(), true);
				} else if(updateNotification.getAction() == 54) {
					msgtype = ConferenceEvent.VAR_SUMMARY_CHANGER;
					subject = updateNotification.getConfTopic();
				} else if(updateNotification.getAction() == 69) {
					instance.conferenceRole = 1;
					// If the live start time does not parse, the previous conferenceStartTime is
					// kept. Stopping a live session with action 70 sets it to -1.
					Date startTime = TimePickerUtil.parseDate(updateNotification.getLiveStartTime(),"yyyy-MM-dd HH:mm:ss");
					if(startTime != null) {
						instance.conferenceStartTime = startTime.getTime();
					}
					msgtype = ConferenceEvent.VAR_STATR_CONF_LIVE;
				} else if(updateNotification.getAction() == 70) {
					instance.conferenceRole = 0;
					instance.conferenceStartTime = -1;
					msgtype = ConferenceEvent.VAR_STOP_CONF_LIVE;
				} else if(updateNotification.action == 75) {
					msgtype = 18637;
				}
		} else if (notification instanceof ECConferenceCancelInviteNotification) {
			// 取消会议邀请通知
			ECConferenceCancelInviteNotification inviteNotification = (ECConferenceCancelInviteNotification) notification;
			LogUtil.e("ECConferenceCancelInviteNotification", "no is "+ inviteNotification.conferenceId);
			// The cancelled id is recorded only while an invite is pending.
			if (!TextUtil.isEmpty(pendingConfId)) {
				instance.cancelledConfId = inviteNotification.conferenceId;
			}
			// Only the first answering member is checked. If it is this same account on the same
			// device type, the cancel is ignored, because this device caused it.
			if (inviteNotification.getAnswerMembers() != null) {
				ECAccountInfo member = ((ECConferenceMemberInfo) inviteNotification.getAnswerMembers().get(0)).getMember();
				NetMeetingMember self = getSelfMember();
				if (self != null && member != null && self.getAccount().equals(member.getAccountId()) && self.getDeviceType() == member.getDeviceType()) {
					return;
				}
			}

			msgtype = ConferenceEvent.VAR_CANCEL_INVITE;
		}
		else if (notification instanceof ECConferenceCmdNotification) {
			ECConferenceCmdNotification cmdNotification = (ECConferenceCmdNotification) notification;
			ConfCmdData data = YHCConferenceHelper.parseCmdData(cmdNotification.getCmdData());
			// Command action 12 matches the command sent when a camera request is declined above.
			// It is reported with the accounts carried in the command.
			if(data.getAction() == 12) {
				msgtype = 18636;
				allmembers.addAll(data.getAccountInfoList());
			}
		}
		// A msgtype of -1 means "no event": the view and the listener are called only for other
		// values.
		if(msgtype != -1) {
			LogUtil.e("msgtype == " + msgtype);
			if(conferenceView != null) {
				conferenceView.onConferenceEvent(msgtype, subject, allmembers.toArray(new ECAccountInfo[allmembers.size()]));
			}
			if(membersChangeListener != null) {
				membersChangeListener.onMembersChanged(msgtype, allmembers);
			}
		}
	}
}
