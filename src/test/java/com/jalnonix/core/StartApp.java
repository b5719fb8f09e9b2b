package com.jalnonix.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalnonix.core.ui.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start on its host, Robolectric: runs the local server, launches SplashActivity, follows
 * the screens it opens by itself, and prints the one it reaches with the texts on it.
 * Run with: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 10; i++) {
            Activity current = screen;
            try {
                waitFor(() -> shadowOf(current).peekNextStartedActivity() != null);
            } catch (AssertionError waitsForTheUser) {
                break;
            }
            Intent intent = shadowOf(current).getNextStartedActivity();
            screen = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        }
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : texts(screen.getWindow().getDecorView())) System.out.println("  " + text);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
