/*
 * Shows a group's avatar from an image file stored under the avatar directory with a name derived
 * from the MD5 of the group id, or builds that image when the file is missing. Building runs on a
 * thread pool: it reads the group and its member rows, picks up to four members, turns each into a
 * bitmap, merges them, saves the result and writes a new domain value on the group record. Loading
 * uses that domain as Glide's cache signature, so a rebuilt image is not served from an old cache
 * entry. When building finishes with a non-empty path, a broadcast is sent so that listeners can
 * reload, because the ImageView passed to the loader is not updated by the background work itself.
 */
package com.yuntongxun.plugin.im.common.base;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.BitmapUtil;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.common.utils.GlideHelper;
import com.yuntongxun.plugin.common.common.utils.GlideRoundTransform;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.MD5Util;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.utils.ThreadManager;
import com.yuntongxun.plugin.contact.dao.bean.ProfileDao;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.common.groupHead.CombineBitmapTools;
import com.yuntongxun.plugin.im.dao.bean.RXGroup;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXGroupMemberTools;
import com.yuntongxun.plugin.im.manager.IMPluginHelper;
import com.yuntongxun.plugin.im.ui.group.model.GroupMemberService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Single;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RongXinPortraitureUtils {

    public static void loadGroupPortraiture(Context context, ImageView ivPortraiture, String groupId) {
        if (groupId == null) {
            return;
        }

        LogUtil.d(TAG, "[initRongxinPortraiture] groupId "
                + groupId);

        // The file's existence alone decides between loading and building; its content is never
        // checked here.
        String groupPortrait = FileAccessor.getAvatarPathName() + "/" + DemoUtils.md5(groupId);
        File file = new File(groupPortrait);

        // On a miss the view gets the default group image at once, and building starts in the
        // background; a later call to this method loads the finished file.
        if (!file.exists()) {
            LogUtil.d(TAG, "[initRongxinPortraiture] not exists," + "start generate...");
            // 生成群头像
            if (ivPortraiture != null) {
                ivPortraiture.setImageResource(R.drawable.group_head);
            }
            generateGroupAvatar(context, groupId);
        } else {
            LogUtil.d(TAG, "[initRongxinPortraiture] exists...");
            // 查询群表对应字段domain
            RXGroup groupObject = DBECGroupTools.getInstance().getGroup(groupId);
            // The domain falls back to the group id when there is no record or it has no domain,
            // so the signature is never left unset.
            String domain = groupId;
            if (groupObject != null && !BackwardSupportUtil.isNullOrEmpty(groupObject.getGroupDomain())) {
                domain = groupObject.getGroupDomain();
            }

            // RESULT caches the rounded, transformed output, keyed together with the signature; a
            // new domain from generateGroupAvatar therefore makes Glide read the file again.
            Glide
                    .with(context)
                    .load("file://" + groupPortrait)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .dontAnimate()
                    .placeholder(R.drawable.group_head)
                    .signature(new StringSignature(BackwardSupportUtil.nullAsNil(domain)))
                    .error(R.drawable.group_head)
                    .transform(new GlideRoundTransform(RongXinApplicationContext.getContext()))
                    .into(ivPortraiture);
        }
    }

    /** A group's avatar, as the forward dialog shows a group recipient. */
    public static void displayPortrait(Context context, ImageView target, String groupId) {
        loadGroupPortraiture(context, target, groupId);
    }

    /**
     * 生成群头像
     */
    public static void generateGroupAvatar(final Context context, final String groupId) {
        // The work runs inside map on a pool thread, so the database queries and the blocking
        // Glide get calls below stay off the main thread; returning null just leads to an onNext
        // call with null and no broadcast.
        Single.just((Object) null).map(new Func1() {
            @Override
            public Object call(Object o) {
                RXGroup temp = DBECGroupTools.getInstance().getGroup(groupId);
                // No group record means there is nothing to draw and no record to update.
                if (temp == null) {
                    return null;
                }
                // The owner flag later forces the current user's avatar into the picture when the
                // cursor did not yield them.
                boolean isGrouponBuyOwner;
                if (temp != null && temp.getOwner() != null && temp.getOwner().equals(AppMgr
                        .getAccount())) {
                    isGrouponBuyOwner = true;
                } else {
                    isGrouponBuyOwner = false;
                }
                // Twenty rows are requested while only four slots are filled, so that members
                // without nicknames can be skipped in the first pass.
                Cursor cursor = DBRXGroupMemberTools.getInstance().getMembersCursor(
                        groupId, 20);// 默认群头像显示4个人
                if (cursor != null) {
                    List<String> photoList = new ArrayList<>();
                    List<String> nameList = new ArrayList<>();
                    List<String> groupUserVoIpList = new ArrayList<>();
                    List<String> noNicknameList = new ArrayList<>();
                    int index = 0;
                    boolean containsCurUser = false;
                    while (cursor.moveToNext()) {
                        final String voipAccount = cursor.getString(0);
                        String nickname = cursor.getString(cursor.getColumnIndex(ProfileDao.Properties.NickName
                                .columnName));
                        String name = null;
                        // Other members with no nickname are set aside for a second pass; the
                        // current user is kept and named through translate.
                        if (TextUtil.isEmpty(nickname)) {
                            if (!AppMgr.getAccount().equals(voipAccount)) {
                                noNicknameList.add(voipAccount);
                                continue;
                            } else {
                                nickname = IMPluginHelper.translate(context, voipAccount);
                            }
                        }
                        // The display name serves as the image source passed to Glide; the
                        // no_photo_ marker tells the bitmap loop to draw a default instead.
                        name = IMPluginHelper.getDisplayName(context, voipAccount);
                        if (TextUtil.isEmpty(name)) {
                            name = "no_photo_";
                        }
                        photoList.add(name);
                        if (nickname == null || TextUtils.isEmpty(nickname.trim())) {
                            nickname = "no_name_";
                        }
                        nameList.add(nickname);
                        groupUserVoIpList.add(voipAccount);
                        // Once the current user is seen, the flag stays true for the rest of the
                        // loop.
                        if (!containsCurUser) {
                            if (voipAccount != null && voipAccount.equals(AppMgr.getAccount())) {
                                containsCurUser = true;
                            } else {
                                containsCurUser = false;
                            }
                        }
                        // index counts only members accepted in this pass, which lets the sync
                        // check below tell how many rows had nicknames.
                        index++;
                        if (nameList.size() >= 4) {
                            break;
                        }
                    }

                    // Leftover slots are filled from the skipped members in cursor order; for
                    // example, two named rows and five unnamed ones give two named entries plus
                    // the first two unnamed ones.
                    if (nameList.size() < 4 && noNicknameList.size() > 0) {
                        for (String voip : noNicknameList) {
                            String nickname = IMPluginHelper.translate(context, voip);
                            nameList.add(nickname);
                            photoList.add("no_photo_");
                            groupUserVoIpList.add(voip);
                            if (nameList.size() >= 4) {
                                break;
                            }
                        }
                    }
                    // A sync is requested when the cursor is empty, or when it has at least four
                    // rows but fewer than four had nicknames; for example, six rows with three
                    // nicknames give index 3 and trigger it.
                    if (cursor.getCount() <= 0 || (cursor.getCount() >= 4 && index < 4)) {
                        GroupMemberService.syncGroupMembers(groupId, false);
                    }
                    cursor.close();
                    // If the owner is missing from a full set, the fourth entry is dropped from
                    // all three lists so they stay aligned; with fewer than four, the owner is
                    // simply appended, so two picked members become three.
                    if (isGrouponBuyOwner && !containsCurUser) {
                        if (nameList.size() >= 4 && photoList.size() >= 4) { // 替换
                            nameList.remove(nameList.size() - 1);
                            photoList.remove(photoList.size() - 1);
                            groupUserVoIpList.remove(groupUserVoIpList.size() - 1);
                        }
                        String tempName = IMPluginHelper.getDisplayName(context, AppMgr.getAccount());
                        photoList.add(tempName != null && tempName.trim().length() > 0 ? tempName :
                                "no_photo_");
                        String nickname = IMPluginHelper.translate(context, AppMgr.getAccount());
                        nameList.add(nickname != null && !TextUtils.isEmpty(nickname.trim()) ? nickname :
                                "no_name_");
                        groupUserVoIpList.add(AppMgr.getAccount());

                    }
                    // The joined photo list is both logged and hashed into the new group domain
                    // below.
                    String photoListStr = Arrays.toString(photoList.toArray());
                    LogUtil.d(TAG, "[initGroupAvatar] call List "
                            + photoListStr
                            + "    " + Arrays.toString(nameList.toArray())
                            + "    " + Arrays.toString(groupUserVoIpList.toArray()));

                    if (photoList.size() < 1) {
                        return null;
                    } else {
                        List<Bitmap> bitmapList = new ArrayList<Bitmap>();
                        // The three lists share indexes, so slot i takes its nickname, account and
                        // photo from the same position.
                        for(int i = 0; i < photoList.size(); i ++) {
                            Bitmap url = null;
                            String nickname = nameList.get(i);
                            String account = groupUserVoIpList.get(i);
                            String photo = photoList.get(i);
                            if (photo != null && !photo.startsWith("no_photo")) {
                                try {
                                    // get blocks until the 120x120 center-cropped bitmap is ready,
                                    // which is allowed here only because this runs on a pool
                                    // thread.
                                    url = Glide.with(context)
                                            .load(photo)
                                            .asBitmap()
                                            .centerCrop()
                                            .into(120,120).get();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (url == null) { // 加载头像失败用默认的绘制头像代替
                                        if (nickname != null && !nickname.startsWith("no_name")) {
                                            url = RongXinPortraitureUtils
                                                    .drawableToBitmap(
                                                            GlideHelper.getDefaultDrawable
                                                        (nickname, account, 50, 120, 120));
                                        }
                                    }

                                }
                            } else {
                                // An entry with neither a usable photo nor a real nickname yields
                                // no bitmap and is left out of the merge.
                                if (nickname != null && !nickname.startsWith("no_name")) {
                                    url = RongXinPortraitureUtils
                                            .drawableToBitmap(
                                                    GlideHelper.getDefaultDrawable
                                                            (nickname, account, 50, 120, 120));
                                }

                            }
                            LogUtil.d(TAG, "[initGroupAvatar] generate bitmap "
                                    + url);
                            if (url != null) {
                                bitmapList.add(url);
                            }
                        }

                        LogUtil.d(TAG, "[initGroupAvatar] bitmaps size "
                                + bitmapList.size());
                        if (bitmapList.isEmpty()) {
                            return null;
                        } else {
                            int bitmapCount = bitmapList.size();
                            Bitmap bitmap = null;
                            // A single surviving bitmap does not produce a one-person merge; the
                            // bundled default group image is used instead, and two or more are
                            // merged.
                            if (bitmapCount == 1) {
                                bitmap = BitmapFactory
                                        .decodeResource(
                                                context.getResources(), R.drawable
                                                        .group_head
                                        );
                            } else {
                                bitmap = combineBitmaps(context,
                                        bitmapList
                                );
                            }
                            if (temp != null) {
                                // Hashing the photo list together with the current timestamp gives
                                // a new domain on every rebuild, even when the members have not
                                // changed.
                                String groupDomain = MD5Util.md5(BackwardSupportUtil.nullAsNil
                                        (photoListStr) + BackwardSupportUtil.currentTimestamp());
                                temp.setGroupDomain(groupDomain);
                            }
                            if (temp != null && !TextUtil.isEmpty(temp.getGroupId())) {
                                DBECGroupTools.getInstance().updateGroup(temp);
                            }
                            // This String is the value onNext receives; null or empty means no
                            // broadcast.
                            return BitmapUtil.saveBitmapToLocal(groupId, bitmap);
                        }

                    }
                }
                return null;
            }
        }).subscribeOn(Schedulers.from(ThreadManager.getThreadPool())) // 线程池
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "initGroupAvatar onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the view keeps the default image set before
                        // building began.
                        if (e != null) {
                            LogUtil.e(TAG, " initGroupAvatar e is " + e.toString());
                        }
                    }

                    @Override
                    public void onNext(String result) {
                        LogUtil.d(TAG, "subscribe result path "
                                + result);
                        // The broadcast is the only signal that a new file exists.
                        if (!TextUtils.isEmpty(result)) {
                            RongXinApplicationContext.getContext().sendBroadcast(new Intent("com.yuntongxun.rongxin.ACTION_SYNC_GROUP"));
                        }
                    }
                });
    }

    /**
     * Converts a drawable at its intrinsic size, using ARGB_8888 unless the drawable reports
     * itself opaque, in which case RGB_565; a null drawable gives null.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {

        Bitmap bitmap = null;

        if (drawable == null) {
            return bitmap;
        }

        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must match the bitmap, or the drawable would paint at whatever bounds it last
        // had.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Merged group avatars are built at a fixed 150 by 150 pixels, whatever the size of the input
     * bitmaps.
     */
    private static Bitmap combineBitmaps(Context context, List<Bitmap> bitmapList) {
        int reqSize = 150;
        return CombineBitmapTools.createCombinedBitmap(context, reqSize, reqSize, bitmapList);
    }

    /**
     * Log tag shared by every log call in this class.
     */
    static final String TAG = "Haoran.RongXinPortraitureUtils";
}
