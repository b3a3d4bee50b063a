/*
 * Builds the popup menu on file screens and runs the chosen action. The menu type given at
 * construction decides the items: both types list send-to-friend under id LOCAL_FILE, and only
 * LOCAL_FILE adds open-with-other under id 3. An installed listener takes over every click;
 * without one, onMenuClick forwards the message or opens its local file in an external viewer.
 */
package com.yuntongxun.plugin.im.ui.file;

import android.annotation.SuppressLint;
import android.content.Context;

import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.common.menu.SubMenu;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.ui.AbsRongXinActivity;
import com.yuntongxun.plugin.common.ui.base.AbsSubMenuHelper;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.transmit.ForwardHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class FilePreviewMenuHelper extends AbsSubMenuHelper<AbsRongXinActivity> {

    /**
     * These double as menu types and, for LOCAL_FILE, as the send-to-friend item id.
     */
    public static final int LOCAL_FILE = 1;
    public static final int NO_LOCAL_FILE = 0;
    private List<Integer> title = new ArrayList<Integer>();
    private List<Integer> icon = new ArrayList<Integer>();
    private List<Integer> menuId = new ArrayList<Integer>();
    private RXMessage msg;
    private OnMenuItemClickListener listener;
    private String filePath;
    private Context ctx;

    /**
     * Stays NO_LOCAL_FILE when the one-argument constructor is used.
     */
    private int menuType;

    public FilePreviewMenuHelper(AbsRongXinActivity context) {
        super(context);
        this.ctx = context;
        init();
    }

    public FilePreviewMenuHelper(AbsRongXinActivity context, int menuType) {
        super(context);
        this.ctx = context;
        this.menuType = menuType;
        init();
    }

    /**
     * Called after construction, this changes only which forward is used; init has already built
     * the items.
     */
    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public void setFileMessage(RXMessage msg) {
        this.msg = msg;

    }

    /**
     * Runs from the constructors after menuType is set; the lists already exist because field
     * initializers run first.
     */
    private void init() {
        title.add(R.string.send_to_friend);
        menuId.add(LOCAL_FILE);
        if(menuType == LOCAL_FILE){
            title.add(R.string.open_with_other);
            menuId.add(3);
        }
    }

    @Override
    public int getCount() {
        return title != null ? title.size() : 0;
    }

    @Override
    public SubMenu onBuildSubMenu(Context ctx, int index) {
        // index lines up across menuId and title because init always adds to both together.
        return new SubMenu(menuId.get(index), ctx.getString(title.get(index)), null);
    }

    @Override
    public void onMenuClick(Context ctx, SubMenu menu) {
        if(listener != null){
            listener.onMenuItemClick(ctx, menu);
        }else {
            switch (menu.getMenuId()) {
                case LOCAL_FILE:
                    sendToFriend(ctx, menuType);
                    break;
                case 3:
                    // Opening needs a message with a non-empty local path; otherwise an error
                    // toast ends the click.
                    if (msg == null) {
                        ConfToasty.error("无效文件");
                        return;
                    } else {
                        filePath = ((ECFileMessageBody) msg.getBody()).getLocalUrl();
                        if (TextUtil.isEmpty(filePath)) {
                            ConfToasty.error("无效文件");
                            return;

                        }
                    }
                    FileHelper.getInstance().doViewFilePreviewIntent(ctx,filePath);
                    break;
            }
        }

    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener){
        this.listener = listener;
    }

    /**
     * LOCAL_FILE forwards the stored copy and NO_LOCAL_FILE the remote file; any other value does
     * nothing. Both use the message from setFileMessage.
     */
    protected void sendToFriend(Context context, int menuType) {
        if(menuType == LOCAL_FILE) {
            ForwardHelper.getInstance().forwardLocalFile(context, msg);
        } else if(menuType == NO_LOCAL_FILE){
            ForwardHelper.getInstance().forwardRemoteFile(context, msg);
        }
    }

    public interface OnMenuItemClickListener{
        void onMenuItemClick(Context context, SubMenu menu);
    }

}
