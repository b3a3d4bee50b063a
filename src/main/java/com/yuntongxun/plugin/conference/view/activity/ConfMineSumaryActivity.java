/*
 * Lets the signed-in user view and edit their own summary of one conference in a rich text editor
 * and writes it back when the screen is destroyed. onCreate reads the intent and seeds the editor
 * from the summaryContext extra or a placeholder. initViews then starts loadSummary, which
 * replaces the content with the user's stored summary and records it in abstractInfo and
 * originalHtml. The public switch sets openStatus. onDestroy calls saveSummary, which compares
 * against originalHtml and openStatus to skip, delete or update the summary, and broadcasts
 * UPDATE_SUMMARY on success. A layout listener, attached in onResume and removed in onPause, shows
 * the formatting bar only while the soft keyboard is up.
 */
package com.yuntongxun.plugin.conference.view.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECConfAbstract;
import com.yuntongxun.ecsdk.ECConferenceEnums;
import com.yuntongxun.ecsdk.ECConferenceFilterInfo;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.ui.AbsRongXinActivity;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.common.view.switchbtn.SwitchButton;
import com.yuntongxun.plugin.conference.view.widget.YHCRichEditor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConfMineSumaryActivity extends AbsRongXinActivity implements View.OnClickListener {

    private YHCRichEditor editor;
    private ImageView ulButton, olButton, moreButton, commonlyUsedButton, keyboardButton;
    private TextView titleView;
    private SwitchButton openSwitch;
    private RelativeLayout bottomBar;
    private String userName;
    private boolean editing = false;
    private boolean saving = false;
    private boolean loaded = false;
    private boolean selected = false;
    /**
     * Whether bullet or numbered list formatting is on; the button icons mirror these flags, and
     * both are cleared when the editor empties.
     */
    private boolean ulActive = false;
    private boolean olActive = false;
    /**
     * Built by registerLayoutListener and set back to null in onPause, so each resume attaches a
     * fresh listener.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private String confId;
    private int historyConfType;
    private String lastText = null;
    /**
     * Baseline used by saveSummary to detect edits; it stays "" when no stored summary exists or
     * the stored one is empty.
     */
    private String originalHtml = "";
    /**
     * The user's stored summary found by loadSummary, or a new object created in saveSummary when
     * none was found.
     */
    private ECConfAbstract abstractInfo;
    /**
     * Static, so shared by all instances; each onCreate overwrites it with the current display
     * height.
     */
    private static int screenHeight;
    private boolean inputEnabled;//是否可编辑纪要
    private int openStatus = 1;//1:无变化；2：设置为公开；3：设置为私密

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conf_mine_sumary);
        userName = getIntent().getStringExtra("name");
        confId = getIntent().getStringExtra("confId");
        historyConfType = getIntent().getIntExtra("historyConf", 0);
        // Defaults to true; when false the public toggle is hidden and onDestroy saves nothing.
        inputEnabled = getIntent().getBooleanExtra("inputEnabled", true);
        String htmlString = getIntent().getStringExtra("summaryContext");

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        editor = (YHCRichEditor) findViewById(R.id.editor);
        editor.setInputEnabled(inputEnabled);
        editor.setEditorHeight(200);
        editor.setEditorFontSize(18);
        editor.setTextColor(Color.parseColor("#aaaaaa"));
        editor.setEditorFontColor(Color.BLACK);
        editor.setPadding(10, 10, 10, 10);
        // The intent's HTML is shown first; loadSummary overwrites it if the server returns a
        // summary for this user.
        if (htmlString != null) {
            editor.setHtml(htmlString);
        } else {
            editor.setPlaceholder("点击此处编写会议纪要，结束后自动保存");
        }

        initViews();
        initListeners();

    }

    @Override
    protected void onResume() {
        super.onResume();
        registerLayoutListener();
    }

    /**
     * removeOnGlobalLayoutListener needs API 16, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onPause() {
        super.onPause();
        // Detaching stops a paused screen from reacting to layout changes, and nulling the field
        // makes the next onResume build a new listener.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        layoutListener = null;
    }

    private void registerLayoutListener() {
        if (layoutListener == null) {
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    //判断窗口可见区域大小
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                    //计算键盘高度
                    int keyboardHeight = screenHeight - (r.bottom - r.top);
                    if (keyboardHeight > 100) {
                        //软键盘可见
                        if (bottomBar != null) {
                            bottomBar.setVisibility(View.VISIBLE);//键盘可见，bottomBar可见
                            LogUtil.d("ConfSummaryFragment", "heightDifference:" + keyboardHeight);
                        }
                    } else {
                        //键盘隐藏
                        bottomBar.setVisibility(View.GONE);//键盘隐藏，bottomBar不可见
                    }
                }
            };
        }
        // Runs on every resume; because onPause removes the previous listener, only one is
        // attached at a time.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void initViews() {
        ulButton = (ImageView) findViewById(R.id.test_list_ul);
        olButton = (ImageView) findViewById(R.id.test_list_ol);
        moreButton = (ImageView) findViewById(R.id.summary_style_more);
        bottomBar = (RelativeLayout) findViewById(R.id.summary_style_bottomBar);
        commonlyUsedButton = (ImageView) findViewById(R.id.summary_style_commonly_used_1);
        keyboardButton = (ImageView) findViewById(R.id.summary_style_keyboard);
        titleView = (TextView) findViewById(R.id.conf_summary_title);
        // Without a name from the intent the title reads as the user's own summary, otherwise as
        // that person's summary.
        titleView.setText(TextUtil.isEmpty(userName) ? "我的会议纪要" : userName + "的会议纪要");
        openSwitch = (SwitchButton) findViewById(R.id.isOpenBtn);
        final TextView openLabel = (TextView) findViewById(R.id.isOpenBtn_tv);
        openSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked records 2 (make public), unchecked records 3 (make private); saveSummary
                // only treats 1 as "unchanged".
                if (isChecked) {
                    openStatus = 2;
                    openLabel.setTextColor(Color.WHITE);
                } else {
                    openStatus = 3;
                    openLabel.setTextColor(Color.GRAY);
                }
            }
        });
        LinearLayout isOpen = (LinearLayout) findViewById(R.id.isOpen);
        // The public/private row is shown only when editing is allowed.
        if (inputEnabled) {
            isOpen.setVisibility(View.VISIBLE);
        } else {
            isOpen.setVisibility(View.GONE);
        }
        loadSummary();

    }

    private void initListeners() {
        ulButton.setOnClickListener(this);
        olButton.setOnClickListener(this);
        keyboardButton.setOnClickListener(this);
        commonlyUsedButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        editor.setOnTextChangeListener(new YHCRichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                // When the text becomes empty, the list flags and icons are reset so the buttons
                // match the now list-free editor.
                if (TextUtils.isEmpty(text)) {
                    resetListStyles();
                }
                lastText = text;
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void resetListStyles() {
        if (ulActive) {
            ulActive = false;
            ulButton.setImageResource(R.drawable.summary_style_1);
        }
        if (olActive) {
            olActive = false;
            olButton.setImageResource(R.drawable.summary_style_2);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.test_list_ul) {
            if (ulActive) {
                ulButton.setImageResource(R.drawable.summary_style_1);
            } else {
                ulButton.setImageResource(R.drawable.summary_style_1_on);
            }
            // The flag flips after the icon swap and the editor toggles in the same click, so
            // icon, flag and editor stay in step.
            ulActive = !ulActive;
            editor.toggleUnorderedList();
        } else if (id == R.id.test_list_ol) {
            if (olActive) {
                olButton.setImageResource(R.drawable.summary_style_2);
            } else {
                olButton.setImageResource(R.drawable.summary_style_2_on);
            }
            olActive = !olActive;
            editor.toggleOrderedList();
        } else if (id == R.id.summary_style_keyboard) {
            // Other registered buttons reach no branch here, so their clicks do nothing.
            hideSoftKeyboard();
        }
    }

    //编辑纪要
    private void saveSummary() {
        // A new object has no abstract id, so an empty editor cannot take the delete branch below.
        if (abstractInfo == null) {
            abstractInfo = new ECConfAbstract();
        }
        abstractInfo.setAbstractData(editor.getHtml());
        // The type follows the switch's current state, not openStatus.
        abstractInfo.setType(openSwitch.isChecked() ?
                ECConferenceEnums.ECConfAbstractType.ECConfAbstractType_Public :
                ECConferenceEnums.ECConfAbstractType.ECConfAbstractType_Private);

        ECConferenceManager confManager = ECDevice.getECConferenceManager();
        if (confManager == null) {
            return;
        } else if (originalHtml.equals(editor.getHtml()) && openStatus == 1) {
            return;
        } else if (TextUtils.isEmpty(editor.getHtml()) && !TextUtils.isEmpty(abstractInfo.getAbstractId())) {
            ArrayList<String> list = new ArrayList<>(Arrays.asList(abstractInfo.getAbstractId()));
            confManager.deleteConferenceAbstract(confId, (historyConfType == 1), list, new ECConferenceManager.OnDeleteConferenceAbstractListener() {
                @Override
                public void onDeleteConferenceAbstract(ECError error) {
                    MTAReportUtils.getInstance().reportError(error);
                    if (error.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
                        // Broadcast so other screens can reload the summary list.
                        RongXinApplicationContext.sendAction("UPDATE_SUMMARY");
                    } else {
                        LogUtil.e(error.errorCode + "");
                    }
                }
            });
        } else {
            // Covers both a first save and a change of text or visibility; the callback's
            // abstractInfo parameter shadows the field and is not stored.
            confManager.updateConferenceAbstract(confId, (historyConfType == 1), abstractInfo, new ECConferenceManager.OnUpdateConferenceAbstractListener() {
                @Override
                public void onUpdateConferenceAbstract(ECError error, ECConfAbstract abstractInfo) {
                    MTAReportUtils.getInstance().reportError(error);
                    if (error.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
                        RongXinApplicationContext.sendAction("UPDATE_SUMMARY");
                    } else {
                        ConfToasty.error(error.errorCode + "");
                    }
                }
            });
        }

    }

    //加载纪要
    private void loadSummary() {
        ECConferenceManager confManager = ECDevice.getECConferenceManager();
        if (confManager != null) {
            confManager.getConferenceAbstractList(confId, (historyConfType == 1), new ECConferenceFilterInfo(), new ECConferenceManager.OnGetConferenceAbstractListListener() {
                @Override
                public void onGetConferenceAbstractList(ECError error, List<ECConfAbstract> abstracts) {
                    MTAReportUtils.getInstance().reportError(error);
                    if (error.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
                        if (abstracts != null && abstracts.size() != 0) {
                            for (ECConfAbstract confAbstract : abstracts) {
                                // Only abstracts written by the signed-in account are kept; if
                                // several match, the last one in the list wins.
                                if (confAbstract.getMember().getAccountId().equals(AppMgr.getAccount())) {
                                    abstractInfo = confAbstract;
                                    openSwitch.setChecked(confAbstract.getType() == ECConferenceEnums.ECConfAbstractType.ECConfAbstractType_Public ? true : false);
                                    editor.setHtml(confAbstract.getAbstractData());
                                    // An empty stored body leaves originalHtml unchanged.
                                    if (!TextUtil.isEmpty(confAbstract.getAbstractData())) {
                                        originalHtml = confAbstract.getAbstractData();
                                    }
                                }
                            }
                        }
                    } else {
                        ConfToasty.error("获取纪要失败");
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saving starts only after super.onDestroy, so the SDK reply arrives after the screen is
        // gone; its callbacks only broadcast, toast or log.
        if (inputEnabled) {
            saveSummary();
        }
    }

}
