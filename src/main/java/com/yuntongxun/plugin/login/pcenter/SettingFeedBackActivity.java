/*
 * Collects a feedback report on one screen: a type tag, a content text capped at maxLength
 * characters with a live remaining-count label, and up to maxPictures pictures. Pictures are added
 * through the photo picker and removed through a gallery screen. Both screens report back in
 * onActivityResult with request codes 1 and 2, and each result updates selectedPictures, which the
 * grid adapter shares. The commit button checks the network and non-empty content. It then
 * JPEG-compresses and Base64-encodes each picture and sends type, text and pictures to
 * UserRequestUtils.uploadFeedback, closing the screen when the status code is 000000.
 */
package com.yuntongxun.plugin.login.pcenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.yuntongxun.plugin.common.common.utils.Base64;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.NetWorkUtils;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.common.ui.tagview.ConfTag;
import com.yuntongxun.plugin.common.ui.tagview.ConfTagView;
import com.yuntongxun.plugin.common.ui.tagview.OnTagClickListener;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.common.view.MyGridView;
import com.yuntongxun.plugin.gallery.PhotoPicker;
import com.yuntongxun.plugin.login.R;
import com.yuntongxun.plugin.login.net.UserRequestUtils;
import com.yuntongxun.plugin.okhttp.common.RestMTAReportUtils;
import com.yuntongxun.plugin.okhttp.pbsbase.YHResponse;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Feedback screen: up to four pictures, a content text capped at maxLength characters, and a type
 * tag; all are submitted together through UserRequestUtils.uploadFeedback.
 */
public class SettingFeedBackActivity extends ECSuperActivity {

    private MyGridView mPictureGridView;
    private EditText mContentEditText;
    private TextView mWordCountView;
    /**
     * Limit shown in the counter label; the text watcher cuts input back once the content grows
     * past it.
     */
    private int maxLength = 80;
    private SelectedPictureAdapter pictureAdapter;
    private ConfTagView tagView;
    /**
     * The same list object is handed to pictureAdapter, so changes made here appear in the grid
     * after notifyDataSetChanged. It is also sent to the gallery screen as the selection extra.
     */
    private ArrayList<FeedBackPictureInfo> selectedPictures = new ArrayList<>();
    /**
     * Passed to the adapter and used to compute how many more pictures the picker may return.
     */
    private int maxPictures = 4;
    /**
     * Returns one Base64 JPEG string per selected picture, in list order, or null when nothing is
     * selected. A picture whose bitmap cannot be loaded leaves a null slot at its index, so the
     * array length always equals the list size.
     */
    private String[] encodePictures() {
        String[] encodeString = null;
        if (selectedPictures != null && selectedPictures.size() != 0) {
            encodeString = new String[selectedPictures.size()];
            for (int i = 0; i < selectedPictures.size(); i++) {
                Bitmap bitmap = DemoUtils.getSuitableBitmap(selectedPictures.get(i).getUrl());
                if (bitmap != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // JPEG quality 50 of 100 is applied before encoding to reduce the payload
                    // size.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                    encodeString[i] = Base64.encode(baos.toByteArray());
                }
            }
        }
        return encodeString;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.str_feedback));
        initViews();
        // Must run after initViews, which assigns mPictureGridView.
        setupPictureClickListener();
    }

    private void setupPictureClickListener() {
        mPictureGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // A position equal to the picture count is the cell after the last picture and
                // opens the picker. Any lower position opens the gallery at that picture.
                if (position == selectedPictures.size()) {
                    if (selectedPictures.size() < 4) {
                        // The picker is capped at the free slots; for example, with 1 picture
                        // already chosen it allows 4 - 1 = 3 more. The result returns with request
                        // code 1.
                        PhotoPicker.builder().setMultiSelect(true).setMaxCount(maxPictures - selectedPictures.size()).start(SettingFeedBackActivity.this, 1);
                    }
                } else {
                    Intent intent = new Intent(SettingFeedBackActivity.this, FeedBackPictureGalleryPagerActivity.class);
                    intent.putParcelableArrayListExtra("extra_selected_pictures", selectedPictures);
                    intent.putExtra("extra_position", position);
                    intent.putExtra("extra_type", 0);
                    // Request code 2: the gallery's DELETE_PICTURE_LIST result is removed from
                    // selectedPictures in onActivityResult.
                    startActivityForResult(intent, 2);
                }
            }
        });
    }

    /**
     * Keeps the remaining-character label current, enables the first action menu item only while
     * text exists, and undoes a keystroke that pushes the content past maxLength.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            setSingleActionMenuItemEnabled(0, s.length() > 0);
            int number = maxLength - s.length();
            mWordCountView.setText(getString(R.string.str_back_in, number));
            editStart = mContentEditText.getSelectionStart();
            editEnd = mContentEditText.getSelectionEnd();
            // temp holds the same text as s by this point, so this fires once the content passes
            // maxLength. Deleting from one before the selection start up to the selection end
            // drops the character just typed; for example, an 81st character typed at the end with
            // the cursor at 81 removes range 80..81.
            if (temp.length() > maxLength) {
                ConfToasty.info("输入的字数不能超过80个字");
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                // setText runs this watcher again with the shortened text, which no longer exceeds
                // the limit. It also moves the cursor, so the saved position is restored next.
                mContentEditText.setText(s);
                mContentEditText.setSelection(tempSelection);
            }
        }
    };

    /**
     * Tags are set up first, then the grid, the content box with its watcher, and the commit
     * button.
     */
    private void initViews() {
        tagView = (ConfTagView) findViewById(R.id.conf_feedback_tagview);
        setupTags(tagView);
        mPictureGridView = (MyGridView) findViewById(R.id.imageGridView);
        pictureAdapter = new SelectedPictureAdapter(this, selectedPictures,
                maxPictures);
        mPictureGridView.setAdapter(pictureAdapter);
        mContentEditText = (EditText) findViewById(R.id.feedBack_content);
        mWordCountView = (TextView) findViewById(R.id.feed_back_words);
        // The counter starts at the full limit because the box is empty.
        mWordCountView.setText(getString(R.string.str_back_in, maxLength));
        mContentEditText.addTextChangedListener(textWatcher);

        findViewById(R.id.commitBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the network check fails, nothing further runs in this handler.
                if (NetWorkUtils.IsNetWorkEnable(SettingFeedBackActivity.this)) {
                    // The trimmed text is used only for the emptiness check; the untrimmed text is
                    // what gets sent.
                    String content = mContentEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        ConfToasty.info("反馈信息不能为空");
                    } else {
                        showPostingDialog();
                        // The type sent is the selected tag index plus one, so the four tags map
                        // to 1..4, and any value above maxPictures (4) falls back to 1. Pictures
                        // are encoded on the click thread before the request is queued.
                        UserRequestUtils.uploadFeedback(tagView.getSelectPostion() + 1 > maxPictures ? 1 : tagView.getSelectPostion() + 1, mContentEditText.getText().toString(), encodePictures(),
                                new retrofit2.Callback<YHResponse>() {
                                    @Override
                                    public void onResponse(Call<YHResponse> call, Response<YHResponse> response) {
                                        dismissDialog();
                                        RestMTAReportUtils.getInstance().reportResponse(response);
                                        if (response != null && response.body() != null) {
                                            // Only status code 000000 counts as success and closes
                                            // the screen; any other code shows the server's status
                                            // message.
                                            if ("000000".equals(response.body().getStatusCode())) {
                                                ConfToasty.success("感谢您的反馈");
                                                finish();
                                            } else {
                                                ConfToasty.error(response.body().getStatusMsg());
                                            }
                                        } else {
                                            ConfToasty.error("反馈失败");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<YHResponse> call, Throwable t) {
                                        // Transport failures are reported and logged, and the
                                        // posting dialog is dismissed just as on a response.
                                        MTAReportUtils.getInstance().reportException(t);
                                        dismissDialog();
                                        LogUtil.e(Logtag, "feedback is error" + t.getMessage());
                                        ConfToasty.error("反馈失败");
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * Tag labels; their index order decides the numeric type sent with the feedback.
     */
    String[] feedbackTypes = {"反馈bug","反馈体验问题","我想要新功能","其它"};
    private void setupTags(final ConfTagView tagView) {
        List<ConfTag> tags = new ArrayList<>();
        // Builds exactly four tags, one per feedbackTypes entry. The first starts with the pressed
        // background and also gets normalBackgroundColor for when another tag is chosen.
        for (int i = 0; i < 4; i++) {
            ConfTag info = new ConfTag(feedbackTypes[i]);
            info.backgroundColor = getResources().getColor(R.color.feedback_color_normal);
            info.textColor = Color.parseColor("#ffffff");
            if(i ==0){
                info.backgroundColor = getResources().getColor(R.color.feedback_color_press);
                info.normalBackgroundColor = getResources().getColor(R.color.feedback_color_normal);
            }
            tags.add(info);
        }
        tagView.setTags(tags);
        tagView.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(int position, ConfTag info) {
                // Selecting a tag passes both the pressed and the normal colors so the view can
                // restyle the chosen tag and the others.
                tagView.selectTag(position, getResources().getColor(R.color.feedback_color_press),getResources().getColor(R.color.feedback_color_normal));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    /**
     * Tag used by the upload failure log.
     */
    private final String Logtag = SettingFeedBackActivity.class.getSimpleName();

    @Override
    protected void onDestroy() {
        // The keyboard is hidden before the superclass teardown.
        hideSoftKeyboard();
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null) {
                // MEDIA_TYPE 1 carries one Uri in OUT_PUT, and 1024 carries a list in
                // OUT_PUT_IMAGES. Any other type leaves the list empty, so nothing is added.
                int type = data.getIntExtra("MEDIA_TYPE", -1);
                List<Uri> mSelectPictures = new ArrayList<>();
                if(type ==1){
                    mSelectPictures.add((Uri) data.getParcelableExtra("OUT_PUT"));
                }else if(type ==1024){
                    mSelectPictures = data.getParcelableArrayListExtra("OUT_PUT_IMAGES");
                }
                if(!mSelectPictures.isEmpty()){
                    for (Uri info : mSelectPictures) {
                        // Only absolute URIs are kept. Each picture stores its path and its index,
                        // which is the list size at the moment it is added.
                        if (info != null && info.isAbsolute()) {
                            FeedBackPictureInfo pictureInfo = new FeedBackPictureInfo(info.getPath(), selectedPictures.size());
                            selectedPictures.add(pictureInfo);
                            pictureAdapter.notifyDataSetChanged();
                        }
                    }
                    // The action item is enabled when there is non-blank text or at least one
                    // picture.
                    setSingleActionMenuItemEnabled(0,(!TextUtil.isEmpty(mContentEditText.getText().toString().trim()) || selectedPictures.size() != 0));
                }

            }
        } else if (requestCode == 2) {
            if (data != null) {
                ArrayList<FeedBackPictureInfo> mSurePicts = data.getParcelableArrayListExtra("DELETE_PICTURE_LIST");
                if (mSurePicts != null) {
                    // Removes every entry that equals one in the returned deletion list.
                    selectedPictures.removeAll(mSurePicts);
                    pictureAdapter.notifyDataSetChanged();
                }
                setSingleActionMenuItemEnabled(0,!(TextUtil.isEmpty(mContentEditText.getText().toString().trim()) && selectedPictures.size() == 0));
            }
        }
    }
}
