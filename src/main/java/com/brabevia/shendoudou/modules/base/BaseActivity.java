/*
 * Abstract base activity that inflates the subclass layout, applies a stored language choice, and
 * offers shared helpers for navigation, fragments, title-bar views, toasts and a loading dialog
 * with a timeout. onCreate sets the content view from getLayout and calls init, but not
 * initViewandActions, which subclasses call themselves to run their setup hooks in a fixed order.
 * actionInit and addTaskAfterTime show the dialog and schedule a TimerTask on a single
 * activity-owned Timer; when it fires, the task posts message 899991 to mainHandler, which cancels
 * the Timer and dismisses the dialog. finish and onDestroy also dismiss the dialog, and onDestroy
 * cancels the Timer.
 */
package com.brabevia.shendoudou.modules.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.brabevia.shendoudou.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate and null before that, so helpers that use it must not run earlier.
     */
    protected Context mContext;
    /**
     * Replaced by the result of KmPrompt.showLoadingDialog on each show call; actionExit dismisses
     * whichever dialog is held at that moment.
     */
    private Dialog mDlg;                        //timer dialog
    protected Timer m_Timer = null;             //action timer
    /**
     * Created lazily by getListTask; it only collects scheduled tasks, and nothing cancels them
     * one by one, so cancelling m_Timer is what stops them.
     */
    protected List<TimerTask> m_listTask = null;//task list
    /**
     * Starts at 0, so the first press handled by onPressKeyHome always counts as a first press.
     */
    private long lastKeypressTime;

    /**
     * Built during construction on the thread creating the activity, so timeout messages sent from
     * the Timer thread are handled there. Returning false lets the Handler's own handleMessage run
     * as well.
     */
    public Handler mainHandler = new Handler(new android.os.Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 899991:
                    releaseTimer();
                    actionExit();
                    break;
            }
            return false;
        }
    });

    protected TextView completeTextView;
    protected ImageView imgHistory;
    private ImageView iv_back;
    protected ImageView iv_complete;
    protected ImageView closeButton;
    protected View mvwtitle;
    protected Resources mResources;
    public BaseFragment mcurFragment;

    // Local languages lists...
    protected ArrayList<String> mlistLanguage;
    private String mcurrLanguage;

    protected String mclsName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because the findViewById-based helpers below return null
        // without it.
        setContentView(getLayout());
        mclsName = this.getClass().getSimpleName();
        KmLog.logMessage("Interface TAG = " + mclsName, true);
        mResources = getResources();
        mContext = this;
        init();
    }

    /**
     * Applies mcurrLanguage only if it is non-empty and present in mlistLanguage, which must then
     * be non-null. Its index picks 0 zh-CN, 1 zh-TW, 2 en-US, 3 ko-KR, 4 ja-JP, 5 th-TH; any other
     * index leaves the configuration as it was but still writes it back.
     */
    protected void init() {
        //Sync language for Application
        if (!TextUtils.isEmpty(mcurrLanguage)) {
            int id = mlistLanguage.indexOf(mcurrLanguage);
            if (id >= 0) {
                Resources resources = mContext.getResources();
                Configuration configuration = resources.getConfiguration();
                DisplayMetrics dm = resources.getDisplayMetrics();
                switch (id) {
                    case 0:
                        // Before API 17 setLocale is not available, so the public locale field is
                        // assigned instead.
                        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            configuration.locale = Locale.CHINA;
                        } else {
                            configuration.setLocale(new Locale("zh", "CN"));
                        }
                        break;
                    case 1:
                        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            configuration.locale = Locale.TAIWAN;
                        } else {
                            configuration.setLocale(new Locale("zh", "TW"));
                        }
                        break;
                    case 2:
                        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            configuration.locale = Locale.ENGLISH;
                        } else {
                            configuration.setLocale(new Locale("en", "US"));
                        }
                        break;
                    case 3:
                        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            configuration.locale = Locale.KOREAN;
                        } else {
                            configuration.setLocale(new Locale("ko", "KR"));
                        }
                        break;
                    case 4:
                        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            configuration.locale = Locale.JAPAN;
                        } else {
                            configuration.setLocale(new Locale("ja", "JP"));
                        }
                        break;
                    case 5:
                        configuration.setLocale(new Locale("th", "TH"));
                        break;
                }
                // Updates the Resources of this activity's context, so later string lookups
                // through it use the chosen locale.
                resources.updateConfiguration(configuration, dm);
            }
        }
    }

    /**
     * Order matters for subclasses: the back and complete icons are looked up first, then
     * loadParams, so parameters are available before initView, initData, initAction and
     * initListeners run in that order.
     */
    protected void initViewandActions() {
        setBack(this);
        setComplete(this);
        loadParams();
        initView();
        initData();
        initAction();
        initListeners();
    }

    protected abstract void loadParams();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initAction();

    protected abstract void initListeners();

    protected abstract int getLayout();

    /**
     * With no args the resource text is returned untouched, so a literal % is not processed;
     * otherwise it is formatted in the default locale, e.g. a "%d items" string with 3 gives "3
     * items".
     */
    public String mkStr(int fmt, Object... args) {
        String fmtString = this.getString(fmt);
        if (args.length < 1) {
            return fmtString;
        }
        return String.format(Locale.getDefault(), fmtString, args);
    }

    /**
     * Dismisses the wait dialog before finishing
     */
    @Override
    public void finish() {
        actionExit();
        super.finish();
    }

    // onKey Down
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and routed to goBack, so the activity closes on back only if
        // goBack closes it.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Also the click action of the back and close icons.
     */
    public abstract void goBack();

    @Override
    protected void onDestroy() {
        // Dismiss first, then drop the task list and cancel the Timer, which discards any
        // scheduled timeout tasks.
        actionExit();
        if (null != m_listTask) {
            m_listTask.clear();
            m_listTask = null;
        }
        releaseTimer();
        super.onDestroy();
    }

    /**
     * Double press to quit: a press more than 2000 ms after the recorded one shows a prompt and
     * records its time. After a press at t, a press at t+1500 finishes the activity, while one at
     * t+2500 prompts again and becomes the new baseline.
     */
    protected void onPressKeyHome() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastKeypressTime > 2000) {
            prompt(R.string.tap_twice_to_quit);
            lastKeypressTime = currentTime;
        } else {
            finish();
            // Delayed destroy process
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KmLog.log("android.os.Process.myPid()");
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }, 500L);
        }
    }

    protected List<TimerTask> getListTask() {
        if (m_listTask == null) {
            // Double-checked creation, guarded by a lock object that belongs to this activity.
            synchronized (lock) {
                if (m_listTask == null) {
                    m_listTask = new ArrayList<TimerTask>();
                }
            }
        }
        return m_listTask;
    }

    /**
     * new String gives each activity its own lock object; the literal "LOCK" alone is interned and
     * would be shared by every instance.
     */
    private String lock = new String("LOCK");

    /**
     * Shows the wait dialog with the default timeout
     */
    public void actionInitDefault() {
        actionInit("");
    }

    /**
     * Skipped while finishing. newTimer cancels any earlier Timer, so only the latest 20000 ms
     * timeout stays live; exceptions from showing the dialog or scheduling are swallowed.
     */
    public void actionInit(String msg) {
        if (isFinishing())
            return;
        try {
            mDlg = KmPrompt.showLoadingDialog(mDlg, this, msg);
            m_Timer = newTimer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    mainHandler.sendMessage(mainHandler.obtainMessage(899991, null));
                }
            };
            m_Timer.schedule(task, 20 * 1000);
            getListTask().add(task);
        } catch (Exception e) {
            ;
        }
    }

    public void addTimeoutAction(long time) {
        addTaskAfterTime("", time);
    }

    /**
     * Same as actionInit with a caller-chosen delay in milliseconds, but with no try/catch, so
     * failures reach the caller.
     */
    public void addTaskAfterTime(String msg, long time) {
        if (isFinishing())
            return;
        mDlg = KmPrompt.showLoadingDialog(mDlg, this, msg);
        m_Timer = newTimer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mainHandler.sendMessage(mainHandler.obtainMessage(899991, null));
            }
        };
        m_Timer.schedule(task, time);
        getListTask().add(task);
    }

    /**
     * Only dismisses the dialog; an already scheduled timeout still fires later and runs
     * releaseTimer and actionExit again.
     */
    public void actionExit() {
        if (mDlg != null)
            mDlg.dismiss();
    }

    /**
     * Create a timer
     */
    protected Timer newTimer() {
        // Cancelling first keeps at most one Timer thread per activity.
        if (m_Timer != null) {
            m_Timer.cancel();
            m_Timer = null;
        }
        m_Timer = new Timer();
        return m_Timer;
    }

    /**
     * Destroy the timer
     */
    protected void releaseTimer() {
        if (m_Timer != null) {
            m_Timer.cancel();
            m_Timer = null;
        }
    }

    protected void gotoActivity(Class<?> cls) {
        gotoActivity(cls, null);
    }

    /**
     * The default push-left animations are applied right after startActivity.
     */
    public void gotoActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // start object animation and end object animation
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    // Jump to activity. Animation to enterAnim.
    protected void gotoActivity(Class<?> cls, int enterAnim, int exitAnim) {
        gotoActivity(cls, null, enterAnim, exitAnim);
    }

    protected void gotoActivity(Class<?> cls, Bundle bundle, int enterAnim, int exitAnim) {
        // This applies the default animations, and the overridePendingTransition call that follows
        // replaces them with the given pair.
        gotoActivity(cls, bundle);
        overridePendingTransition(enterAnim, exitAnim);
    }

    public void gotoActivityForResult(Class<?> cls, Bundle bundle, int requestCode, int enterAnim, int exitAnim) {
        gotoActivityForResult(cls, bundle, requestCode);
        overridePendingTransition(enterAnim, exitAnim);
    }

    public void gotoActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void gotoActivity(Class<?> cls, Bundle bundle, View view, String tag) {
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Before API 21 there are no scene transitions, so the activity starts plainly with
        // animations set to none; later versions animate the shared view named by tag.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mContext.startActivity(intent);
            ((Activity) mContext).overridePendingTransition(0, 0);
        } else {
            mContext.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) mContext, view, tag).toBundle());
        }
    }

    /**
     * Add Fragment
     *
     * @param fragment
     * @param viewId   The layout view identifier
     */
    public void addFragment(BaseFragment fragment, int viewId, int start, int end) {
        // Uses replace without addToBackStack, so popFragment cannot undo it; mcurFragment is
        // updated at once even though commit runs asynchronously.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        beginTransaction.setCustomAnimations(start, end);
        beginTransaction.replace(viewId, fragment);
        beginTransaction.commit();
        mcurFragment = fragment;
    }

    /**
     * Pops the fragment back stack, if it is not empty
     */
    public boolean popFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        int cnt = fragmentManager.getBackStackEntryCount();
        if (cnt <= 0) {
            return false;
        }
        beginTransaction.setCustomAnimations(0, R.anim.push_bottom_out);
        // popBackStack is asynchronous, so the entry is gone only after the fragment manager
        // executes it.
        fragmentManager.popBackStack();
        return true;
    }


    /**
     * Deleting Fragment
     *
     * @param fragment
     * @param start
     * @param end
     */
    public void removeFragment(Fragment fragment, int start, int end) {
        // A null fragment is ignored.
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            beginTransaction.setCustomAnimations(start, end);
            beginTransaction.remove(fragment);
            beginTransaction.commit();
        }
    }

    protected void setBack(final Activity activity) {

        // The back icon is shown and wired to goBack only if the current layout contains iv_back.
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        if (iv_back != null) {
            iv_back.setVisibility(View.VISIBLE);
            iv_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
            this.iv_back = iv_back;
        }
    }

    protected void setComplete(final Activity activity) {

        // Only keeps a reference to iv_complete; its visibility and click handling are not changed
        // here.
        ImageView iv_complete = (ImageView) findViewById(R.id.iv_complete);
        if (iv_complete != null) {
            this.iv_complete = iv_complete;
        }
    }

    /**
     * Show close popup buttons
     */
    protected void showClosePopupButton(final Activity activity) {
        // A layout containing iv_close must also contain iv_back, which is hidden below without a
        // null check.
        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        if (iv_close != null) {
            iv_close.setVisibility(View.VISIBLE);
            findViewById(R.id.iv_back).setVisibility(View.GONE);
            iv_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
            this.closeButton = iv_close;
        }
    }

    protected void hideClosePopupButton() {

        ImageView closeButton = (ImageView) findViewById(R.id.iv_close);
        if (closeButton != null) {
            closeButton.setVisibility(View.GONE);
            this.closeButton = closeButton;
        }
    }

    protected void setTitleClicker(final Activity activity, final View.OnClickListener listener) {
        View mvwtitle = findViewById(R.id.layout_title);
        if (mvwtitle != null) {
            mvwtitle.setVisibility(View.VISIBLE);
            mvwtitle.setOnClickListener(listener);
            this.mvwtitle = mvwtitle;
        }
    }

    protected void setTitle(String title) {
        // Both setTitle overloads show layout_title and tv_title when they exist; the int overload
        // overrides Activity.setTitle without calling super, so the window title is not changed.
        this.mvwtitle = findViewById(R.id.layout_title);
        if (mvwtitle != null)
            mvwtitle.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        if (tv_title != null) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
    }

    // set title
    @Override
    public void setTitle(int titleId) {
        this.mvwtitle = findViewById(R.id.layout_title);
        if (mvwtitle != null)
            mvwtitle.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        if (tv_title != null) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(titleId);
        }
    }

    protected void showTitleIcon() {
        // layout_title is not null-checked here, unlike in the setTitle methods.
        findViewById(R.id.layout_title).setVisibility(View.VISIBLE);
        ImageView tv_title_icon = (ImageView) findViewById(R.id.iv_title);
        if (tv_title_icon != null) {
            tv_title_icon.setVisibility(View.VISIBLE);
        }
    }

    // enabled complete
    protected void showComplete(String completeStr) {
        // A null completeStr keeps the current text; showing the text hides iv_complete, which
        // must then exist in the layout.
        TextView complete = (TextView) findViewById(R.id.tv_complete);
        if (complete != null) {
            complete.setVisibility(View.VISIBLE);
            if (completeStr != null) {
                complete.setText(completeStr);
            }
            findViewById(R.id.iv_complete).setVisibility(View.GONE);
            this.completeTextView = complete;
        }
    }

    // let Glide follow the activity lifecycle
    @Override
    protected void onStart() {
        super.onStart();
        Glide.with(mContext).onStart();
    }


    // let Glide follow the activity lifecycle
    @Override
    protected void onStop() {
        super.onStop();
        Glide.with(mContext).onStop();
    }

    protected void hideTopLine() {
        View vCurrentLanguageLine = findViewById(R.id.line_layout_top);
        if (vCurrentLanguageLine != null) vCurrentLanguageLine.setVisibility(View.GONE);
    }

    /**
     * Prompt method: Prompt message method
     */
    public void prompt(int nRes) {
        String strPrompt = mContext.getResources().getString(nRes);
        prompt(strPrompt);
    }

    /**
     * Prompt method: Prompt message method
     *
     * @param strPrompt The contents of the prompt window
     */
    public void prompt(final String strPrompt) {
        String msg = strPrompt;
        // Null or empty text is replaced by a fixed fallback message, so the toast always has
        // content.
        if (TextUtils.isEmpty(msg)) {
            msg = "\u9519\u8bef";
        }
        Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

}
