/*
 * Binds text rows for burn-after-reading messages. bindBurnViews looks up the row's views and sets
 * the row type from isCall. bindData then picks what the content view shows from the message's
 * burn state and direction: an unopened received message shows a tap prompt with a burn icon,
 * while an opened received one, or any other message, shows the real text with link handling. The
 * content and countdown views are looked up lazily through the row root if binding left them null.
 */
package com.yuntongxun.plugin.im.ui.chatting.holder;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.plugin.biaoqingmm.CCPTextView;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.ChattingListAdapter;
import com.yuntongxun.plugin.im.ui.chatting.model.ViewHolderTag;

public class BurnTxtViewHolder extends BaseHolder{


    private CCPTextView contentView;
    private TextView burnCountDownView;
    public View contentArea;
    private ViewGroup itemContainer;

    public BurnTxtViewHolder(int type) {
        super(type);
    }

    /**
     * isCall gives type 36 and skips the state and progress views; otherwise the state icon and
     * upload progress bar are bound and the type is 37. The progress bar is set only on this
     * branch, so it stays null for type 36.
     */
    public BaseHolder bindBurnViews(View view, boolean isCall) {
        super.bindViews(view);
        itemContainer = (ViewGroup) view.findViewById(R.id.chatting_item);
        this.timeView = ((TextView) view.findViewById(R.id.chatting_time_tv));
        this.userNameView = ((TextView) view.findViewById(R.id.chatting_user_tv));
        this.contentView = ((CCPTextView) view.findViewById(R.id.chatting_content_itv));
        this.checkBox = ((CheckBox) view.findViewById(R.id.chatting_checkbox));
        this.maskView = view.findViewById(R.id.chatting_maskview);
        this.contentArea = view.findViewById(R.id.chatting_content_area);
        if (isCall){
            type = 36;
        }else {
            this.stateView = ((ImageView) view.findViewById(R.id.chatting_state_iv));
            this.progressBar = (ProgressBar) view.findViewById(R.id.uploading_pb);
            type = 37;
        }

        return this;
    }


    /**
     * Falls back to a lookup through getRootView, so bindViews must have run first; the result is
     * cached in the field.
     */
    public CCPTextView getContentView() {
        if (contentView == null) {
            contentView = ((CCPTextView) getRootView()
                    .findViewById(R.id.chatting_content_itv));
        }
        return contentView;
    }

    public TextView getBurnCountDown() {
        if (burnCountDownView == null) {
            burnCountDownView = ((TextView) getRootView().
                    findViewById(R.id.count_down));
        }
        return burnCountDownView;
    }

    public void bindData(MessagePageAble context, RXMessage msg, int itemIndex) {

        if (msg != null) {
            if (msg.getMessageType() == UserData.messagType.BurnMsg && msg.getDirection() == ECMessage.Direction.RECEIVE){
                // The real text is hidden until the message is opened; the countdown view shows
                // only the icon, with its text cleared.
                getContentView().setText("点击查看");
                getBurnCountDown().setBackgroundResource(R.drawable.burn_icon);
                getBurnCountDown().setText("");
            }else if (msg.getMessageType() == UserData.messagType.BurnMsg_OPEN && msg.getDirection() == ECMessage.Direction.RECEIVE){
                getBurnCountDown().setBackgroundResource(R.drawable.burn_icon_bg);
                ECTextMessageBody body = (ECTextMessageBody) msg.getBody();
                getContentView().setText(body.getMessage());
                getContentView().setMovementMethod(LinkMovementMethod.getInstance());

                // Link handling runs after setText, so it works on the text just set, and
                // linkifyUrls acts only if that text is Spannable.
                linkifyUrls(getContentView().getContext(), getContentView());
            }else {
                ECTextMessageBody body = (ECTextMessageBody) msg.getBody();
                getContentView().setText(body.getMessage());

                getContentView().setMovementMethod(LinkMovementMethod.getInstance());

                linkifyUrls(getContentView().getContext(), getContentView());
            }

            BaseAdapter baseAdapter = context.getAdapter();
            // The preview listener is attached only when the page's adapter is a
            // ChattingListAdapter.
            if (baseAdapter instanceof ChattingListAdapter) {
                ChattingListAdapter chattingListAdapter = (ChattingListAdapter)baseAdapter;
                getContentView().setPreviewListener(chattingListAdapter.getPreviewListener());
            }

            // The tag and listeners are set on the content view for each non-null message; a null
            // message leaves the row untouched.
            ViewHolderTag tag = ViewHolderTag.create(msg, 19, itemIndex);
            getContentView().setTag(tag);
            getContentView().setOnClickListener(context.getItemClickListener());
            getContentView().setOnLongClickListener(context.getItemLongClickListener());
        }
    }


}
