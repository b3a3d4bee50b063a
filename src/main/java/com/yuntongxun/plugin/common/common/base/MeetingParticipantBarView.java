/*
 * RadioGroup that inflates a two-button bar, maps the checked button to a Participant value and
 * reports each change to one optional listener. It can also check a button from code and show or
 * hide the inner group.
 */
package com.yuntongxun.plugin.common.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.yuntongxun.plugin.common.R;

public class MeetingParticipantBarView extends RadioGroup {

	public static enum Participant {
		MOBILE,// 电话
		RONGXIN//融信
	}

	public static interface OnMeetingParticipantListener {
		public void onParticipantChanged(Participant participant);
	}

	private OnMeetingParticipantListener participantListener;
	private RadioButton mobileButton;
	private RadioButton rongxinButton;
	
	public MeetingParticipantBarView(Context context) {
		super(context);
		initView();
	}
	
	public MeetingParticipantBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView() {
		// The layout is attached inside this view. The checked-change listener below is set on the
		// inner rg_control group, not on this RadioGroup.
		LayoutInflater.from(getContext()).inflate(R.layout.meeting_participant_bar_view, this, true);
		mobileButton = (RadioButton) findViewById(R.id.type1);
		rongxinButton = (RadioButton) findViewById(R.id.type2);
		((RadioGroup)this.findViewById(R.id.rg_control)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than type1 maps to RONGXIN, including the -1 that a cleared
				// selection reports.
				Participant participant = checkedId == R.id.type1 ? Participant.MOBILE : Participant.RONGXIN;
				if (participantListener != null) {
					participantListener.onParticipantChanged(participant);
				}
			}
		});
		
		
	}
	
	public void setParticipantModel(Participant Participant) {
		// The parameter name hides the type, but Participant.MOBILE still resolves to the enum
		// constant. Any other value, null included, checks the second button, and a real change
		// notifies the listener.
		if (Participant == Participant.MOBILE) {
			mobileButton.setChecked(true);
		} else {
			rongxinButton.setChecked(true);
		}
	}

	public void setBarViewVisibility(int visibility) {
		// Only the inner group's visibility changes; this view itself stays as it is.
		findViewById(R.id.rg_control).setVisibility(visibility);
	}
	
	public int getBarViewVisibility() {
		return findViewById(R.id.rg_control).getVisibility();
	}
	
	public void setOnMeetingParticipantListener(OnMeetingParticipantListener participantListener) {
		this.participantListener = participantListener;
	}

}
