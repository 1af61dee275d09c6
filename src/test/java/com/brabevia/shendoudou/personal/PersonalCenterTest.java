/*
 * Drives the personal center tab of MainActivity against a local HTTP server that a Python script
 * runs once for the whole class. The first line the script prints is read as its port, and the
 * resulting address is set as the system property shendoudou.server; most page URLs checked below
 * are expected to start with it. Each test builds a fresh MainActivity with the personal tab
 * selected. Network work runs on other threads, so the helpers poll with sleeps while idling the
 * main looper, and checking() waits until no thread is still inside PersonalCenterFragment code,
 * keeping that work from spilling into the next test.
 */
package com.brabevia.shendoudou.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.brabevia.shendoudou.MainActivity;
import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.activity.LoginActivity;
import com.brabevia.shendoudou.dialog.VersionDialog;
import com.brabevia.shendoudou.fragment.PersonalCenterFragment;
import com.brabevia.shendoudou.printer.KMini;
import com.brabevia.shendoudou.printer.KMApplication;
import com.brabevia.shendoudou.webview.WebViewActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The personal center tab against the server stand-in (stubs/server/server.py). */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {
    /**
     * The script's process, started before the first test and destroyed after the last.
     */
    private static Process server;
    private static String address;
    /**
     * Rebuilt before each test, so pause and resume act on this test's activity.
     */
    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port argument "0"; the script's stderr goes to the test output. The relative script path
        // needs the project root as working directory and python3 on the path.
        server = new ProcessBuilder("python3", "stubs/server/server.py", "0").redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // readLine blocks until the script prints its first line.
        String port = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        address = "http://127.0.0.1:" + port;
        System.setProperty("shendoudou.server", address);
    }

    @AfterClass
    public static void stopServer() {
        // Clearing the property leaves later test classes without this address.
        server.destroy();
        System.clearProperty("shendoudou.server");
    }

    @Before
    public void openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tv_tab_personal).performClick();
    }

    private View view(int id) {
        return main.get().findViewById(id);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of 25 ms, about 10 seconds; the final assertTrue fails the test if the
        // condition never held.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits for the toast, then for the check's threads to end. */
    private static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // The toast can appear before the background thread returns, so the second wait keeps that
        // thread's work out of the next test.
        waitFor(() -> !checking());
    }

    private static boolean checking() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            // The prefix match also catches nested and anonymous classes of the fragment, whose
            // names begin with the fragment's name followed by "$".
            for (StackTraceElement e : stack) if (e.getClassName().startsWith(PersonalCenterFragment.class.getName())) return true;
        }
        return false;
    }

    private LoginActivity openLogin() {
        view(R.id.iv_test_login).performClick();
        // The login icon must start LoginActivity; the started intent is consumed here.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void logInThenOut() throws Exception {
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.et_login_number)).setText("13812345678");
        login.findViewById(R.id.btn_login_submit).performClick();
        // The login screen finishes once the server has answered, so isFinishing marks the login
        // as done.
        waitFor(login::isFinishing);
        // Pausing and resuming main makes the tab read the login state again.
        main.pause().resume();
        // The shown number keeps the first three and last four digits and masks the middle four:
        // 13812345678 becomes 138****5678.
        assertEquals("138****5678", ((TextView) view(R.id.tv_show_app_version)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.btn_login_quit).getVisibility());
        // The full number is kept under "number" in the KMini store named after the app.
        assertEquals("13812345678", new KMini(KMApplication.getAppName()).getString("number", ""));

        view(R.id.btn_login_quit).performClick();
        assertEquals(View.GONE, view(R.id.btn_login_quit).getVisibility());
        // The default "x" differs from the expected "", so this passes only when userid reads back
        // as empty, not when the default is returned.
        assertEquals("", new KMini(KMApplication.getAppName()).getString("userid", "x"));
        assertEquals("神兜兜", ((TextView) view(R.id.tv_show_app_version)).getText().toString());
    }

    @Test
    public void emptyNumberIsRefused() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.btn_login_submit).performClick();
        // The toast is read right after the click with no waiting, and the login screen stays
        // open.
        assertEquals("请输入手机号！！", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void clearCacheEmptiesCacheFolder() throws Exception {
        File cache = main.get().getCacheDir();
        File sub = new File(cache, "pics");
        sub.mkdirs();
        new File(sub, "a.jpg").createNewFile();
        new File(cache, "b.txt").createNewFile();

        view(R.id.tv_clear_cache).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_clear_yes).performClick();
        // Both the nested folder and the top-level file are gone: the cache directory lists no
        // entries.
        assertEquals(0, cache.list().length);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pagesOpenWithUrlAndTitle() {
        int[] ids = {R.id.tv_show_about_us, R.id.tv_show_webview_privacypolicy, R.id.tv_show_webview_usehelp,
                R.id.tv_show_webview_userprotocol};
        // The three arrays are paired by index. The first URL is fixed, the other three lie under
        // the server address; startsWith compares only up to "t=", so what follows it goes
        // unchecked.
        String[] urls = {"http://www.vendor.example/wap_about.html", address + "/html/PrivacyPolicy.html?t=",
                address + "/html/UseHelp.html?t=", address + "/html/UserProtocol.html?t="};
        String[] names = {"关于我们", "隐私政策", "使用说明", "用户协议"};
        for (int i = 0; i < ids.length; i++) {
            view(ids[i]).performClick();
            Intent intent = shadowOf(main.get()).getNextStartedActivity();
            Activity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            assertEquals(names[i], ((TextView) page.findViewById(R.id.tv_webview_title)).getText().toString());
            WebView web = page.findViewById(R.id.wv_show_webview);
            assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(urls[i]));
            page.findViewById(R.id.iv_finish_webview).performClick();
            // The close button finishes the page before the next entry is tried.
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void olderVersionShowsRelease() throws Exception {
        // The installed version reads "1.0", older than the "1.1" the server reports below.
        assertEquals("1.0", ((TextView) view(R.id.tv_show_login_version)).getText().toString());
        view(R.id.tv_show_version).performClick();
        // The dialog must be a VersionDialog and showing; the check's threads must then end before
        // its text is read.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionDialog && ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !checking());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("神兜兜 1.1", ((TextView) dialog.findViewById(R.id.tv_version_name)).getText().toString());
        assertEquals("12.6 MB", ((TextView) dialog.findViewById(R.id.tv_version_size)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_version_msg)).getText().toString().startsWith("1. "));
        // Update dismisses the dialog and starts an ACTION_VIEW intent for the download URL.
        dialog.findViewById(R.id.btn_version_update).performClick();
        waitFor(() -> !dialog.isShowing());
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://www.vendor.example/download/shendoudou_1.1.apk", open.getDataString());
    }

    @Test
    public void currentVersionIsLatest() throws Exception {
        // Calls the fragment's version check directly with "1.1", the same as the server's
        // version, so the latest-version toast is expected.
        PersonalCenterFragment.isNewVersion("1.1", main.get(), 2);
        waitForToast("当前版本为最新版本！！");
    }

    @Test
    public void serverErrorShowsFailure() throws Exception {
        // An empty version string leads to the failure toast instead of either version result.
        PersonalCenterFragment.isNewVersion("", main.get(), 2);
        waitForToast("操作失败 请稍后重试！！");
    }
}
