/*
 * Builds a non-cancelable send-confirmation dialog around RXAlertDialog. Builder setters write
 * recipients, message, image, title and tap handler into the wrapped RXAlertDialog.Builder.
 * showWithButtons then creates the dialog and attaches buttons that report to one
 * OnButtonClickListener, but does not show it, so the caller calls dialog.show() afterwards.
 * Setters must run before showWithButtons, because the dialog is created from the builder state at
 * that point. fillRecipients lays out a single contact, a single group with an expandable member
 * grid, or images for several recipients.
 */
package com.yuntongxun.youhui.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.utils.ResourceHelper;
import com.yuntongxun.plugin.contact.ContactManager;
import com.yuntongxun.plugin.contact.common.ArrayLists;
import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.plugin.contact.helper.RXPhotoGlideHelper;
import com.yuntongxun.plugin.im.common.base.RongXinPortraitureUtils;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXGroupMemberTools;
import com.yuntongxun.youhui.R;
import com.yuntongxun.youhui.ui.adapter.GroupMemberTransmitAdapter;

import java.util.ArrayList;
import java.util.List;

public class RXConfirmDialog {

    /**
     * Called with isConfirm true, the first input text and the dialog's input length for the
     * positive button, and with false, null and 0 for the negative one.
     */
    public interface OnButtonClickListener {
        /**
         * 当窗口按钮被点击时获得所输出的文字和点击的按钮标识（左发生按钮或右发生按钮）
         * 
         * @param input
         *            输出文字
         */
        void onButtonClick(boolean isConfirm, String input, int selectIndex);
    }

    public static class Builder {
        Context context;

        /**
         * Public so callers can set further options directly; this class also writes its params.
         */
        public final RXAlertDialog.Builder alertBuilder;
        private String title;

        /**
         * Null until showWithButtons creates it.
         */
        public RXAlertDialog dialog;

        public Builder(Context context) {
            this.context = context;
            this.title = null;

            alertBuilder = new RXAlertDialog.Builder(this.context);
            // Both settings keep the dialog open until a button is pressed.
            alertBuilder.setCancelable(false);
            alertBuilder.setCanceledOnTouchOutside(false);


            alertBuilder.params.textFormatter = new RXAlertDialog.OnBindTextListener() {
                @Override
                public CharSequence formatText(CharSequence src, float ratio) {
                    return null;
                }
            };

        }

        public Builder setMessage(String message) {
            // 14 dp is converted to pixels for the spannable text. A null or empty message leaves
            // any earlier message in place.
            int size = BackwardSupportUtil.dpToPx(context, 14);
            if (!BackwardSupportUtil.isEmpty(message)) {
                SpannableString sp = BackwardSupportUtil.toSpannable(context, message, size);
                alertBuilder.setMessage(sp);
            }
            return this;
        }

        public Builder setRecipients(Object recipients) {
            // Accepts a comma-separated string or a list of ids. It turns the reference style on
            // and setImage turns it off, so whichever is called last decides.
            fillRecipients(context, alertBuilder, recipients);
            alertBuilder.setReferenceStyle(true);
            return this;
        }

        public Builder setLeaveLabel(boolean leave) {
            if (leave) {
                alertBuilder.setFirstInputHint(context.getString(R.string.ytx_leave_message_to));
            } else {
                // Passing false clears the input hint with null.
                alertBuilder.setFirstInputHint((String) null);
            }
            return this;
        }

        public Builder setTitleResId(int resId) {
            // Stored, not applied here: showWithButtons passes it as the positive button label.
            this.title = context.getResources().getString(resId);
            return this;
        }

        public Builder setImage(final Bitmap bitmap, boolean borderVisible, int type) {
            alertBuilder.setImage(bitmap, borderVisible, type);
            alertBuilder.setReferenceStyle(false);
            // The bitmap is recycled when the dialog is dismissed, so the caller must not use it
            // afterwards.
            alertBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            });
            return this;
        }

        public Builder showWithButtons(OnButtonClickListener l) {
            dialog = alertBuilder.create();
            // No right label is given, so the negative button always reads app_cancel, and a null
            // title makes the positive button read app_send. One listener serves both buttons.
            setButtons(context, dialog, title, null, l, l);
            return this;
        }

        public Builder setSubViewClickListener(RXAlertDialog.OnSubViewClickListener listener) {
            alertBuilder.params.subViewClickListener = listener;
            return this;
        }
    }

    /**
     * 给对话框填充消息接收人; 接收人为群组时显示群成员, 可点击展开和收起
     */
    static void fillRecipients(final Context context,
            final RXAlertDialog.Builder messageBuilder, Object data) {
        // Null data, or data that is neither a String nor a List, adds nothing. A String such as
        // "a,b" is split on commas into two ids and takes the several-recipient branch; a List is
        // used as it is.
        if (data == null) {
            return;
        }
        List<String> list = null;
        if (data instanceof String) {
            list = BackwardSupportUtil.stringsToList(((String) data).split(","));
        } else if (data instanceof List) {
            list = (List<String>) data;
        }

        if (list == null) {
            return;
        }

        // With one id, a group id shows the group's name with its member count, plus a grid of
        // member avatars. When the group is not in the local database, the raw id is shown with no
        // count.
        if (list.size() == 1) {
            messageBuilder.setTitle(R.string.ytx_retransmit_to);
            if (BackwardSupportUtil.isGroupId(list.get(0))) {
                ECGroup group = DBECGroupTools.getInstance().queryGroup(list.get(0));
                String countText = "";
                if (group != null) {
                    countText = context.getString(R.string.ytx_count, group.getCount());
                }
                View view = LayoutInflater.from(context).inflate(R.layout.ytx_retransmit_group_member_layout, null);

                GridView gridView = (GridView) view.findViewById(R.id.ytx_grid_view);
                // Member ids come from the local member table. The names list starts empty and is
                // filled once, in member order, the first time the header is unfolded; later
                // unfolds skip the fill because names is no longer empty.
                final List<String> members = DBRXGroupMemberTools.getInstance().queryMemberIds(list.get(0));
                final ArrayList<String> names = new ArrayLists<>();
                final List<String> recipientList = list;
                messageBuilder.setRecipient(list.get(0),
                        (group == null ? list.get(0) : group.getName()) + countText, true, new RXAlertDialog.OnExtendUnfoldListener() {
                            @Override
                            public void onExtendUnfold() {
                                if (members != null && names.size() == 0 && !BackwardSupportUtil.isEmpty(recipientList.get(0))) {
                                    for (String id : members) {
                                        names.add(ContactManager.getManager().getUserNameById(id));
                                    }
                                }
                            }
                        });
                GroupMemberTransmitAdapter adapter = new GroupMemberTransmitAdapter(context, members, names);
                gridView.setAdapter(adapter);
                gridView.setSelector(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
                // Up to 16 members get only bottom padding. More than 16 get a fixed maximum
                // height, so the grid scrolls, plus side padding. A null member list leaves the
                // grid as inflated.
                if (members != null) {
                    if (members.size() <= 16) {
                        gridView.setPadding(0, 0, 0, ResourceHelper.getDimensionPixelSize(context, R.dimen.BasicTextSize));
                    } else {
                        gridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourceHelper.getDimensionPixelSize(context, R.dimen.YuntxDialogMaxHeight)));
                        int padding = ResourceHelper.getDimensionPixelSize(context, R.dimen.LargerPadding);
                        gridView.setPadding(padding, 0, padding, 0);
                    }
                }
                messageBuilder.params.imageLoadListener = new RXAlertDialog.OnImageLoadListener() {

                    @Override
                    public void onImageLoad(String data, ImageView target) {
                        RongXinPortraitureUtils.displayPortrait(context, target, data);
                    }
                };
                messageBuilder.params.customView = view;
            } else {

                // When a single contact id is not found in the contact manager, a bare Contact
                // carrying only the id is used, and the id "10087" gets a fixed nickname.
                Contact CT = ContactManager.getManager().getContact(list.get(0));
                if (CT == null) {
                    CT = new Contact();
                    CT.setFriendId(list.get(0));
                    if (CT.getFriendId().equals("10087")) {
                        CT.setNickName("文件传输助手");
                    }
                }
                messageBuilder.setRecipient(CT.getFriendId(),
                        CT.getNickName(), false, null);
                messageBuilder.params.imageLoadListener = new RXAlertDialog.OnImageLoadListener() {
                    @Override
                    public void onImageLoad(String data, ImageView target) {
                        // The id "10087" gets the fixed transfer_file_icon drawable instead of a
                        // loaded photo.
                        if (data.equals("10087")) {
                            target.setImageResource(R.drawable.transfer_file_icon);
                        } else {
                            RXPhotoGlideHelper
                                    .display(context, data, target);
                        }
                    }
                };
            }

        } else {
            // Several ids are shown as member images. Each image loads a group portrait for a
            // group id, the fixed icon for "10087", or a contact photo otherwise.
            messageBuilder.params.memberImages = list;
            messageBuilder.params.imageLoadListener = new RXAlertDialog.OnImageLoadListener() {
                @Override
                public void onImageLoad(String data, ImageView target) {
                    if (BackwardSupportUtil.isGroupId(data)) {
                        RongXinPortraitureUtils.displayPortrait(context, target, data);
                    } else if (data.equals("10087")) {
                        target.setImageResource(R.drawable.transfer_file_icon);
                    } else {
                        RXPhotoGlideHelper.display(context, data, target);
                    }
                }
            };
            messageBuilder.setTitle(R.string.ytx_retransmit_multi_to);

        }
    }

    /**
     * Blank labels fall back to app_send and app_cancel. The positive handler reads the dialog's
     * input at click time, so it reports whatever was typed when the button was pressed.
     */
    static void setButtons(final Context context, final RXAlertDialog dialog, String left,
                           String right, final OnButtonClickListener leftLis,
                           final OnButtonClickListener rightLis) {
        if (BackwardSupportUtil.isEmpty(left)) {
            left = context.getString(R.string.app_send);
        }

        if (BackwardSupportUtil.isEmpty(right)) {
            right = context.getString(R.string.app_cancel);
        }

        dialog.setPositiveButton(left, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dia, int which) {
                if (leftLis != null) {
                    leftLis.onButtonClick(true, dialog.getFirstInputText(), dialog.getInputLength());
                }
            }
        }, true);

        dialog.setNegativeButton(right, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dia, int which) {
                if (rightLis != null) {
                    rightLis.onButtonClick(false, null, 0);
                }
            }
        }, true);
    }

}
