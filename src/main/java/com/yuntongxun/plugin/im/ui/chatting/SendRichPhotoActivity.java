/*
 * Lets the user write a short text and pick one photo, then hands both back to the calling screen.
 * The first cell of the image grid opens PhotoPicker. onActivityResult makes the returned image,
 * or a camera file copied into the app's image folder, the single entry of selectedImages and
 * records its path in outputPath. The send action checks that both text and an image are present,
 * saves the path to preferences and returns both with result code 9. Both back navigation and the
 * back key ask before a draft is discarded.
 */
package com.yuntongxun.plugin.im.ui.chatting;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.yuntongxun.plugin.biaoqingmm.CCPEditText;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.common.utils.FileUtils;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.common.ui.base.RXDialogMgr;
import com.yuntongxun.plugin.gallery.PhotoPicker;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.ui.circle.adapter.NewCircleImageGridAdapter;
import com.yuntongxun.plugin.im.ui.circle.model.CircleImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SendRichPhotoActivity extends ECSuperActivity implements AdapterView.OnItemClickListener {

    // UI
    private CCPEditText contentEditText;
    private TextView wordCountView;
    private View sendView;
    private GridView imageGridView;
    // Media
    private ArrayList<CircleImageInfo> selectedImages = new ArrayList<>();
    private NewCircleImageGridAdapter imageAdapter;
    private String cameraPath;
    private String outputPath;
    private List<String>      imagePaths        = new ArrayList<>();
    private List<String>      cachedPaths       = new ArrayList<>();
    /**
     * Caps the typed text through a LengthFilter and seeds the remaining-count label.
     */
    private int  maxWords  = 150;
    /**
     * Limit given to the grid adapter, and the basis for how many photos are requested from the
     * picker.
     */
    private int  maxImages = 1;
    /**
     * Index given to the next CircleImageInfo; it is reset whenever the selection is replaced.
     */
    private int  imageCount = 0;

    private boolean canSend = true;
    private int pendingCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("发表文字");
        setNavigationOnClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                hideSoftKeyboard();
                confirmExit();
                return false;
            }
        });
        setActionMenuItem(0, getString(R.string.app_send), new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                submitResult();
                return false;
            }
        });

        initViews();
    }

    private void initViews () {
        contentEditText = (CCPEditText) findViewById(R.id.shareContent);
        contentEditText.addTextChangedListener(textWatcher);
        // set filter
        InputFilter[] filters = { new InputFilter.LengthFilter(maxWords) };
        contentEditText.setFilters(filters);

        wordCountView = (TextView) findViewById(R.id.countWords);
        wordCountView.setText("" + maxWords);

        sendView = findViewById(R.id.text_right);

        imageGridView = (GridView) findViewById(R.id.imageGridView);
        imageGridView.setOnItemClickListener(this);
        imageAdapter = new NewCircleImageGridAdapter(this, selectedImages, maxImages);
        imageGridView.setAdapter(imageAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_circle_log;
    }


        /**
         * An exception while saving or building the result is printed, and the activity finishes
         * either way.
         */
        public void submitResult() {
        hideSoftKeyboard();

            // Validate input
            boolean invalidate = validateInput();
            if (invalidate) {
                return;
            }

            try {
                ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_CROPIMAGE_OUTPUTPATH,outputPath,true);
                ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_PREVIEW_SELECTED,true,true);
                Intent intent = new Intent();
                intent.putExtra("path", outputPath);
                intent.putExtra("content", contentEditText.getText().toString());

                setResult(9,intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
    }

    /**
     * Returns true when the input is not acceptable: text that is empty after trimming, or no
     * selected image, so text made only of spaces counts as empty.
     */
    private boolean validateInput() {
        boolean invalidate = false;
        String contentStr = contentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(contentStr) || selectedImages.size() <= 0) {
            invalidate = true;
            ConfToasty.info( "请填写文字内容和添加图片");
        }
        return invalidate;
    }

    private void confirmExit() {
        // Untrimmed text is checked here, so even spaces trigger the confirmation; without a draft
        // the screen closes directly. If no dialog is created, nothing happens and the screen
        // stays open.
        if (!TextUtils.isEmpty(contentEditText.getText()) || selectedImages.size() > 0) {
            RXAlertDialog mDialog = RXDialogMgr.createAlertDialog(this, null, "退出此次编辑？",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }, null);
            if (mDialog != null) {
                mDialog.show();
            }
        } else {
            finish();
        }
    }


    // check words limit
    private TextWatcher textWatcher = new TextWatcher() {
        private CharSequence lastText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            lastText = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The watcher is a field initializer, so it exists before onCreate reaches initViews
            // and registers it. Remaining is maxWords minus the length: with 20 characters the
            // label shows 130.
            int curCount = s.length();
            int remainCount = maxWords - curCount;
            wordCountView.setText("" + remainCount);
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the first grid cell opens the picker, asking for the photos still free under
        // maxImages; the result comes back under request code 1.
        if (position == 0 && selectedImages.size() < 9) {
            PhotoPicker.newBuilder().setShowCamera(true).setPhotoCount(maxImages - selectedImages.size()).start(this, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1){
            if(data != null){
                // The picker result arrives either as one Uri in OUT_PUT (type 1) or as a list in
                // OUT_PUT_IMAGES (type 1024); any other type leaves the list empty, and the method
                // returns early.
                int mediaType =  data.getIntExtra("MEDIA_TYPE",-1);
                List<Uri> uris = new ArrayList<Uri>();
                if(mediaType == 1){
                    uris.add((Uri)data.getParcelableExtra("OUT_PUT"));
                }else if(mediaType == 1024){
                    uris = data.getParcelableArrayListExtra("OUT_PUT_IMAGES");
                }
                if(uris ==null || uris.isEmpty()){
                    return;
                }
                // Each usable Uri replaces the previous selection, so after the loop only the last
                // image remains and outputPath points to it; null or relative Uris are skipped.
                for(Uri uri : uris) {
                    if (uri == null || !uri.isAbsolute()) {
                        continue;
                    }
                    outputPath = uri.getPath();
                    CircleImageInfo imageItem = new CircleImageInfo(uri.getPath(), "", imageCount);
                    if (selectedImages.size() > 0) {
                        selectedImages.clear();
                        imageCount = 0;
                    }
                    selectedImages.add(imageItem);
                    imageCount++;
                    imageAdapter.notifyDataSetChanged();
                }
            }
        }
        else if (requestCode == 3023) {
            // Camera result: the photo at cameraPath is copied into the app's image folder under a
            // name made from an MD5 of the current time and the path.
            File cameraFile = new File(cameraPath);
            if (!cameraFile.exists()) {
                return;
            }
            int from = DemoUtils.getBitmapDegrees(cameraPath);
            String key = DemoUtils.md5(System.currentTimeMillis() + cameraPath);
            String fileName = key + ".jpg";
            String pathName = FileAccessor.getImagePathName().getAbsolutePath();
            byte[] photoData = FileUtils.readFlieToByte(cameraPath, 0, FileUtils.decodeFileLength(cameraPath));
            FileUtils.copyFile(pathName, key, ".jpg", photoData);

            // rotation is only needed when the photo has a non-zero orientation
            boolean rotateResult = from == 0 || DemoUtils.rotateCreateBitmap(pathName + File.separator
                    + fileName, from, Bitmap.CompressFormat.JPEG, pathName, fileName);

            // A failed rotation stops here and leaves the selection unchanged.
            if (!rotateResult) {
                return;
            }
            // From here on, the copied file rather than the original capture is the image that is
            // sent.
            cameraPath = pathName + File.separator + fileName;
            outputPath = cameraPath;

            CircleImageInfo imageItem = new CircleImageInfo(cameraPath, "", imageCount);
            if(selectedImages.size()>0){
                selectedImages.clear();
                imageCount = 0;
            }

            selectedImages.add(imageItem);
            imageCount++;

            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the same confirmation as the toolbar back arrow and is
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
