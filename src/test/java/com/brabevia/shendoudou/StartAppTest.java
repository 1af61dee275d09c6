/*
 * Resolves the launcher activity from the manifest and starts it under Robolectric. It checks the
 * home screen's buttons, connection icon and fragment, then renders the window to a PNG. Finally
 * it switches to the personal tab and back. Native graphics mode lets the decor view draw real
 * pixels into the bitmap.
 */
package com.brabevia.shendoudou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;


import com.brabevia.shendoudou.fragment.HomePageFragment;
import com.brabevia.shendoudou.fragment.PersonalCenterFragment;
import com.brabevia.shendoudou.printer.KMApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a launcher would: the manifest's MAIN/LAUNCHER activity through the manifest's
 * application class. Writes target/start-screen.png of the first screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void launcherShowsHomeTabThenPersonalCenter() throws Exception {
        // Confirms Robolectric built the manifest's application class rather than a default
        // Application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof KMApplication);
        // Limiting the MAIN/LAUNCHER query to this package keeps other apps' launchers out of the
        // answer.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        assertNotNull(info);
        // Loading the resolved class by name makes the test follow whatever the manifest declares;
        // the cast below then requires it to be MainActivity.
        Class<? extends Activity> start = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the views exist and are
        // laid out before the checks.
        MainActivity activity = (MainActivity) Robolectric.buildActivity(start, launch).setup().get();

        for (int id : new int[]{R.id.iv_camera, R.id.iv_device_connection, R.id.iv_device_scanning,
                R.id.ll_error_management, R.id.ll_text_printing, R.id.ll_puzzle_print}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        ImageView connection = activity.findViewById(R.id.iv_device_connection);
        // The shadow records which resource the drawable came from, so this compares resource ids
        // rather than pixels.
        assertEquals(R.drawable.device_connection, shadowOf(connection.getDrawable()).getCreatedFromResId());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_main_content) instanceof HomePageFragment);

        View root = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view; createBitmap throws if either side is zero.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(screen));
        // mkdirs result is ignored: it returns false both for an existing directory and for
        // failure, and a failure would surface at the FileOutputStream.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Switching to the personal tab and back must each time put the matching fragment into
        // fl_main_content.
        activity.findViewById(R.id.tv_tab_personal).performClick();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_main_content) instanceof PersonalCenterFragment);
        activity.findViewById(R.id.tv_tab_home).performClick();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_main_content) instanceof HomePageFragment);
    }
}
