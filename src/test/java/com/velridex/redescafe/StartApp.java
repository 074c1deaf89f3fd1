/*
 * Finds the launcher activity by querying the package manager for MAIN with LAUNCHER in this
 * package, then opens it. After a wait it idles the main looper and follows the intent the splash
 * started. That screen is then set up and its visible texts printed, as gathered by collect.
 */
package com.velridex.redescafe;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as a launcher does, from the manifest's launcher activity, lets the splash
 * delay pass and prints the screen that opened (the README's start command runs this alone).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Called for its effect; the server is unused here.
        Net.server();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match; an empty result throws here.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(type, launch).setup().get();
        System.out.println("Started " + type.getSimpleName());
        // Real time passes first, then the main looper runs its queued work; the started intent is
        // read only after both.
        Thread.sleep(3500);
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash opened no screen", next);
        Class<? extends Activity> nextType = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(nextType, next).setup().get();
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("Screen after the splash: " + nextType.getSimpleName() + " |" + texts);
    }

    /**
     * Walks the view tree depth first. Each shown TextView adds its text, or its hint when the
     * text is empty, as " text |". A label Sign in and an empty field hinted Email give " Sign in
     * | Email |".
     */
    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown()) {
            CharSequence text = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
            if (text != null && text.length() > 0) out.append(' ').append(text).append(" |");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
