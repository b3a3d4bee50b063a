/*
 * Hosts a rich-text editor for the current account's meeting summary, loads it from the conference
 * manager and saves it back. loadSummary picks the entry whose member account matches
 * AppMgr.getAccount() and fills confAbstract, lastSavedHtml and lastSavedPublic. saveSummary
 * compares against those fields to skip unchanged saves, sends an update, or deletes the entry
 * when the editor is emptied. Saves run when the public switch is toggled and when the fragment
 * first turns invisible. A global-layout listener, added in onResume and removed in onPause, shows
 * the formatting bottom bar only while the visible window area has shrunk by more than the bar's
 * height.
 */
package com.yuntongxun.plugin.conference.view.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConfAbstract;
import com.yuntongxun.ecsdk.ECConferenceEnums;
import com.yuntongxun.ecsdk.ECConferenceFilterInfo;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.ui.tools.StatusBarUtil;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.common.utils.ThreadManager;
import com.yuntongxun.plugin.common.view.switchbtn.SwitchButton;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.view.widget.YHCRichEditor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 会议纪要
 */
public class ConfSummaryFragment extends AbstractConferenceFragment implements View.OnClickListener {

  private YHCRichEditor editor;

  private ImageView commonlyUsedButton;

  private ImageView keyboardButton;

  private ImageView ulButton;

  private ImageView olButton;

  private ImageView moreButton;

  private boolean boldStyle = false;// 是否加粗
  private boolean italicStyle = false;// 是否斜体
  private boolean underlineStyle = false;// 是否下划线
  private boolean strikeStyle = false;// 是否删除线

  /**
   * Tracks which list button shows its "on" icon; the state is kept only here, flipped in onClick
   * and cleared in resetStyles.
   */
  private boolean ulActive = false;
  private boolean olActive = false;

  private RelativeLayout bottomBar;
  private String logTag = "YH" + ConfSummaryFragment.class.getSimpleName();
  private RelativeLayout parentLayout;
  private SwitchButton openSwitch;

  /**
   * Null means no listener is built; registerLayoutListener creates one and onPause removes it and
   * sets it back to null.
   */
  private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    editor = (YHCRichEditor) findViewById(R.id.editor);
    editor.setEditorHeight(200);
    editor.setEditorFontSize(14);
    editor.setTextColor(Color.parseColor("#aaaaaa"));
    editor.setEditorFontColor(Color.BLACK);
    editor.setPadding(10, 10, 10, 10);

    // Visitor accounts are recognised by the substring "visitorId" in the account string and get a
    // read-only editor.
    boolean visitor = AppMgr.getAccount().contains("visitorId");
    if (visitor) {
      editor.setInputEnabled(false);
      editor.setPlaceholder("登录后可编辑纪要");
    } else {
      editor.setPlaceholder("点击此处编写会议纪要，结束后自动保存");
    }

    // initViews must run before bindListeners because the listeners are attached to the views it
    // looks up; it also starts the asynchronous loadSummary.
    initViews();
    bindListeners();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Paired with onPause, so only one layout listener is attached while the fragment is resumed.
    registerLayoutListener();
  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
  @Override
  public void onPause() {
    super.onPause();

    // Removes the same instance that registerLayoutListener added; clearing the field makes the
    // next resume build a fresh one.
    getActivity().getWindow().getDecorView().getViewTreeObserver()
        .removeOnGlobalLayoutListener(layoutListener);
    layoutListener = null;
  }

  private void initViews() {
    ulButton = (ImageView) findViewById(R.id.test_list_ul);
    olButton = (ImageView) findViewById(R.id.test_list_ol);
    moreButton = (ImageView) findViewById(R.id.summary_style_more);
    bottomBar = (RelativeLayout) findViewById(R.id.summary_style_bottomBar);
    commonlyUsedButton = (ImageView) findViewById(R.id.summary_style_commonly_used_1);
    keyboardButton = (ImageView) findViewById(R.id.summary_style_keyboard);
    parentLayout = (RelativeLayout) findViewById(R.id.parent);
    openSwitch = (SwitchButton) findViewById(R.id.isOpenBtn);

    openSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // Kept so onFragmentVisibility can put the switch back into this state when the page is
        // shown again.
        summaryChecked = isChecked;
        // Toggling the switch saves at once, and the new visibility is sent even if the HTML has not
        // changed. A change made while a loaded summary is being applied is not saved.
        if (!applyingLoadedSummary) {
          saveSummary();
        }
      }
    });

    // 加载纪要
    loadSummary();
    // In landscape the layout is padded down by the status bar height.
    if (ConferenceService.getInstance().isLandscape) {
      parentLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
    }

    parentLayout.requestLayout();
  }

  private void bindListeners() {
    ulButton.setOnClickListener(this);
    olButton.setOnClickListener(this);
    keyboardButton.setOnClickListener(this);
    commonlyUsedButton.setOnClickListener(this);
    moreButton.setOnClickListener(this);

    editor.setOnTextChangeListener(new YHCRichEditor.OnTextChangeListener() {
      @Override
      public void onTextChange(String text) {
        // Once the document is empty, the list toggles are reset so their icons match a blank
        // editor.
        if (TextUtils.isEmpty(text)) {
          resetStyles();
        }
      }
    });
  }

  /**
   * Clears the style flags; only the two list flags also restore their button icons.
   */
  private void resetStyles() {
    if (boldStyle) {
      boldStyle = false;
    }

    if (italicStyle) {
      italicStyle = false;
    }
    if (underlineStyle) {
      underlineStyle = false;
    }
    if (strikeStyle) {
      strikeStyle = false;
    }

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
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.test_list_ul) {
      // The icon is chosen from the state before the toggle, then the flag is flipped and the
      // editor toggles the list, so icon and flag stay in step.
      if (ulActive) {
        ulButton.setImageResource(R.drawable.summary_style_1);
      } else {
        ulButton.setImageResource(R.drawable.summary_style_1_on);
      }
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
      hideSoftKeyboard();
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_conf_summary;
  }

  @Override
  public BasePresenter getPresenter() {
    // Returns no presenter.
    return null;
  }

  @Override
  public void onFragmentScrolled(boolean scroll) {

  }

  /**
   * Lets onFragmentVisibility save only on the first transition to hidden, and makes the layout
   * listener do nothing while hidden.
   */
  private int visibilityState = 1; // 0为不可见  1为可见

  @Override
  public void onFragmentVisibility(boolean visibility) {
    if (editor != null) {

      // Leaving the page hides the keyboard and the formatting bar together.
      if (!visibility && bottomBar.getVisibility() == View.VISIBLE) {
        hideSoftKeyboard();
        bottomBar.setVisibility(View.GONE);
      }

      if (visibility) {
        visibilityState = 1;
        if (openSwitch != null) {
          // setChecked fires the switch listener only if the state actually changes, so showing
          // the page usually triggers no save.
          openSwitch.setChecked(summaryChecked);
        }
      } else {
        // visibilityState becomes 0 here, so repeated "invisible" callbacks save once until the
        // page is shown again.
        if (visibilityState == 1 && editor.getHtml() != null) {
          visibilityState = 0;
          this.saveSummary();
        }
      }
    }
  }

  @Override
  public void onConferenceEvent(int what, String event, ECAccountInfo... reason) {

  }

  /**
   * Pushes the editor contents to the conference manager: a delete when the editor is empty and an
   * abstract id exists, otherwise an update; results come back on the main thread.
   */
  private void saveSummary() {
    final ECConferenceManager conferenceManager = ECDevice.getECConferenceManager();
    if (conferenceManager == null) {
      MTAReportUtils.getInstance()
          .reportSdkUnavailable();
      return;
    }

    if (this.editor == null) {
      return;
    }

    // Skips the network call when the editor HTML and the switch equal what was last saved. An empty
    // lastSavedHtml never matches, so an unsaved or deleted summary is always sent.
    if (!TextUtil.isEmpty(lastSavedHtml) && lastSavedHtml.equals(this.editor.getHtml())
        && lastSavedPublic == openSwitch.isChecked()) {
      return;
    }
    // Snapshots taken now are what handleSavedAbstract records as saved, so edits typed while the
    // request is in flight still count as unsaved.
    final String sentHtml = this.editor.getHtml();
    final boolean sentPublic = openSwitch.isChecked();

    // The request is made on the ThreadManager executor and onNext is delivered on the main
    // thread.
    Observable.create(new Observable.OnSubscribe() {
      @Override
      public void call(Object o) {
        subscribeAbstracts((Subscriber) o);
      }

      public void subscribeAbstracts(final Subscriber<? super ECConfAbstract> subscriber) {
        // A fresh abstract is made when none was loaded or after a successful delete.
        if (confAbstract == null) {
          confAbstract = new ECConfAbstract();
        }

        // Reads the editor again rather than sentHtml. Example: clearing a saved summary takes the
        // delete branch; an empty editor with no abstract id goes to the update branch with empty
        // data.
        if (TextUtils.isEmpty(editor.getHtml()) && !TextUtils
                .isEmpty(confAbstract.getAbstractId())) {
          // 删除
          conferenceManager.deleteConferenceAbstract(ConferenceService.getInstance().conferenceId,
                  false, new ArrayList<>(Arrays.asList(confAbstract.getAbstractId())),
                  new ECConferenceManager.OnDeleteConferenceAbstractListener() {
                    @Override
                    public void onDeleteConferenceAbstract(ECError ecError) {
                      MTAReportUtils.getInstance()
                              .reportError(ecError);
                      // After a delete, confAbstract is null and lastSavedHtml empty, so the next
                      // save builds a new abstract; onNext is never called on this path, so
                      // lastSavedPublic is left as it was.
                      if (ecError.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
                        confAbstract = null;
                        lastSavedHtml = "";
                      } else {
                        ConfToasty.error("更新摘要失败" + ecError.errorCode);
                      }
                      subscriber.onCompleted();
                    }
                  });
        } else {
          // Sends the snapshots, and the switch snapshot selects public or private type.
          confAbstract.setAbstractData(sentHtml);
          confAbstract.setMember(ConferenceService.getCreatorInfo());
          confAbstract.setType(sentPublic ? ECConferenceEnums.ECConfAbstractType.ECConfAbstractType_Public : ECConferenceEnums.ECConfAbstractType.ECConfAbstractType_Private);
          // 保存
          conferenceManager.updateConferenceAbstract(ConferenceService.getInstance().conferenceId, false, confAbstract,
                  new ECConferenceManager.OnUpdateConferenceAbstractListener() {
                    @Override
                    public void onUpdateConferenceAbstract(ECError ecError, ECConfAbstract ecConfAbstract) {
                      MTAReportUtils.getInstance()
                              .reportError(ecError);
                      if (ecError.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
                        // A failed update emits null so handleSavedAbstract records nothing and
                        // the next call retries.
                        subscriber.onNext(ecConfAbstract);
                      } else {
                        subscriber.onNext(null);
                      }
                      subscriber.onCompleted();
                    }
                  });
        }
      }
    })
            .subscribeOn(Schedulers.from(ThreadManager.getExecutor()))
            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
      @Override
      public void onNext(Object o) {
        handleSavedAbstract((ECConfAbstract) o);

      }

      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable throwable) {

      }

      // Records the sent values as last saved and copies the server's id into confAbstract, which
      // gives the delete branch an id to remove later.
      public void handleSavedAbstract(ECConfAbstract conferenceAbstract) {
        if (conferenceAbstract != null && confAbstract != null) {
          if (editor != null) {
            lastSavedHtml = sentHtml;
          }
          lastSavedPublic = sentPublic;
          confAbstract.setAbstractId(conferenceAbstract.getAbstractId());
        }

      }
    });
  }

  /**
   * The current account's summary record: null until loaded or first saved, and reset to null
   * after a delete.
   */
  private ECConfAbstract confAbstract;

  /**
   * Fetches all summaries of the current conference and applies the one owned by the current
   * account to the editor and switch.
   */
  private void loadSummary() {
    final ECConferenceManager conferenceManager = ECDevice.getECConferenceManager();
    if (conferenceManager == null) {
      MTAReportUtils.getInstance()
              .reportSdkUnavailable();
      return;
    }
    Observable.create(new Observable.OnSubscribe() {
      @Override
      public void call(Object o) {
        subscribeAbstracts((Subscriber) o);
      }

      public void subscribeAbstracts(final Subscriber<? super List<ECConfAbstract>> subscriber) {

        // 摘要列表
        conferenceManager.getConferenceAbstractList(ConferenceService.getInstance().conferenceId, true,
                new ECConferenceFilterInfo(), new ECConferenceManager.OnGetConferenceAbstractListListener() {
                  @Override
                  public void onGetConferenceAbstractList(ECError ecError, List<ECConfAbstract> list) {
                    MTAReportUtils.getInstance()
                            .reportError(ecError);
                    // On failure null is emitted and handleAbstractList returns without changing
                    // anything.
                    if (ecError.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
                      subscriber.onNext(list);
                    } else {
                      subscriber.onNext(null);
                    }
                    subscriber.onCompleted();
                  }
                });
      }
    })
            .subscribeOn(Schedulers.from(ThreadManager.getExecutor()))
            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
      @Override
      public void onNext(Object o) {
        handleAbstractList((List<ECConfAbstract>) o);

      }

      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {

      }

      public void handleAbstractList(List<ECConfAbstract> list) {
        if (list == null || list.size() == 0) {
          return;
        }

        // The loop does not stop at the first match; if two entries match the account, the second
        // one's data ends up in confAbstract and the editor.
        for (ECConfAbstract item : list) {
          if (item != null && item.getMember() != null && AppMgr.getAccount().equals(item.getMember().getAccountId())) {
            confAbstract = item;
            lastSavedHtml = item.getAbstractData();
            lastSavedPublic = item.getType() == ECConferenceEnums.ECConfAbstractType.ECConfAbstractType_Public;
            // The flag is set only around setChecked so the switch listener records summaryChecked
            // but does not save back what was just loaded.
            applyingLoadedSummary = true;
            openSwitch.setChecked(item.getType() == ECConferenceEnums.ECConfAbstractType.ECConfAbstractType_Public);
            applyingLoadedSummary = false;
            // A null body leaves the editor showing its placeholder.
            if (item.getAbstractData() != null) {
              editor.setHtml(item.getAbstractData());
            }
          }
        }
      }
    });
  }

  private String lastSavedHtml = "";
  private boolean summaryChecked; // 记录开关状态
  /**
   * Compared with the switch in saveSummary; set from the loaded type and after each successful
   * update.
   */
  private boolean lastSavedPublic;
  private boolean applyingLoadedSummary;

  /**
   * 注册软件盘监听器
   */
  public void registerLayoutListener() {

    if (getActivity() == null) {
      return;
    }
    final View decorView = getActivity().getWindow().getDecorView();
    if (decorView == null) {
      return;
    }

    // Pixel sizes from dimension resources, captured by the listener for its height arithmetic.
    final int summaryButtonBarHeight = getResources().getDimensionPixelSize(R.dimen.dp_48);
    final int orientationBarHeight = getResources().getDimensionPixelSize(R.dimen.dp_60);
    // The listener is rebuilt after each onPause clears it, so the captured sizes are re-read on
    // each resume.
    if (layoutListener == null) {
      layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          // Read on each layout pass, so the height is taken after the decor view has been laid out.
          int windowHeight = decorView.getHeight();
          // Does nothing while the page is hidden, matching visibilityState set in
          // onFragmentVisibility.
          if (visibilityState != 1) {
            return;
          }

          Rect r = new Rect();
          View summaryBg = findViewById(R.id.yhc_issue_summary_doc_bg);
          int[] location = new int[2];
          // hasNaKey为true时表示有物理按键
          summaryBg.getLocationInWindow(location);
          // Example: window 1920, bars 144 and 180: hasNaKey is true only when the summary
          // background's top sits at y 1596.
          boolean hasNaKey = (windowHeight - summaryButtonBarHeight - orientationBarHeight == location[1]);
          LogUtil.d(logTag, " hasNaKey is " + hasNaKey);
          //获取View可见区域的bottom
          decorView.getWindowVisibleDisplayFrame(r);

          //获取屏幕的高度
          int screenHeight = windowHeight;

          //计算键盘高度
          int keyboardHeight = getKeyboardHeight(screenHeight);

          //获取可见区域的高度
          int rouHeight = r.bottom - r.top;

          //计算差值来判断键盘是否显示
          int heightDifference = screenHeight - rouHeight - orientationBarHeight - summaryButtonBarHeight - (hasNaKey ? 0 : keyboardHeight);
          if (heightDifference > summaryButtonBarHeight) {
            // 显示
            if (bottomBar != null && bottomBar.getVisibility() != View.VISIBLE) {
              bottomBar.setVisibility(View.VISIBLE);
              RelativeLayout.LayoutParams _params = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
              _params.bottomMargin = heightDifference;
              bottomBar.setLayoutParams(_params);
              LogUtil.d(logTag, "heightDifference:" + heightDifference);
            }

          } else {
            if (bottomBar != null) {
              bottomBar.setVisibility(View.GONE);
            }
          }

        }
      };
    }

    // A new listener is added on each resume; onPause removes it so they do not pile up.
    decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
  }

  /**
   * Returns the decor view height minus the display's heightPixels, not a measured keyboard size.
   */
  public int getKeyboardHeight(int windowHeight) {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    // getWindowManager()表示你所在的Window的Manager
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    return windowHeight - displayMetrics.heightPixels;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Both calls drop editor focus when the page is hidden, so the keyboard has no input to stay
    // attached to.
    if (hidden && editor != null) {
      editor.blurFocus();
      editor.clearFocus();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // 旋转后
    hideSoftKeyboard();
    if (ConferenceService.getInstance().isLandscape) {
      parentLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
      parentLayout.setBackgroundColor(Color.WHITE);
    } else {
      parentLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
      parentLayout.setBackgroundResource(R.drawable.issue_list_bg);
    }

    parentLayout.requestLayout();
  }

}
