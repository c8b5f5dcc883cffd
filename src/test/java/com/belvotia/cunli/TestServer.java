package com.belvotia.cunli;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.belvotia.cunli.server.StubServer;
import com.belvotia.cunli.util.ResponseDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The server stand-in for the app under test: started once on the port that the build reserved
 * (cunli.port; the app's cunli.server points at it), plus the waiting that the app's
 * asynchronous answers need.
 */
public final class TestServer {
    /**
     * Starting here runs once, when the class is first loaded; any test that touches SERVER has
     * the stub up before the app sends a request. An unset cunli.port gives 0.
     */
    public static final StubServer SERVER = start();
    /** The screens that next() started and that still run, oldest first (the task's stack). */
    private static final List<ActivityController<?>> RUNNING = new ArrayList<ActivityController<?>>();
    private static Application lastApp;

    private TestServer() {
    }

    private static StubServer start() {
        try {
            return StubServer.start(Integer.getInteger("cunli.port", 0));
        } catch (Exception e) {
            // A field initializer can't throw checked exceptions. A failure here fails the class's
            // initialization, and every later use of TestServer fails with it.
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (answers arrive from other threads). */
    public static void waitFor(Callable<Boolean> condition) {
        // The 15 s limit is wall-clock time, not the looper's clock.
        long end = System.currentTimeMillis() + 15000;
        try {
            // A null from the condition counts as not yet.
            while (!Boolean.TRUE.equals(condition.call())) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                // Answers from other threads are only posted to the main looper; they run when it
                // is idled.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            // Kept as is, so a timeout or an assertion inside the condition fails the test
            // directly rather than wrapped.
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper for the given time, so that pending answers are handled. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Ends a test: the requests still on their way are answered and handled within it, so that
     * no answer reaches the next test's app (whose user is not loaded yet).
     */
    public static void drain() {
        // Only requests that go through this okhttp client are waited for.
        final okhttp3.Dispatcher calls = com.belvotia.cunli.http.NetUtil.getOkHttpClient().dispatcher();
        // Both counts must be zero, because a queued call has not started running yet.
        waitFor(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        // A finished call may still have its callback posted to the main looper; this gives it
        // time to run.
        settle(300);
    }

    /**
     * Waits for the next screen that the app starts, and starts it as the system would (a
     * singleTask screen that runs already gets the intent).
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> expected) {
        Application app = RuntimeEnvironment.getApplication();
        // Each test gets a new Application, so this runs once per test.
        if (app != lastApp) {
            lastApp = app;
            forgetLoading();
            // a test taps only what a user can see: a view on a screen that shows and has a size
            ShadowView.addGlobalPerformClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only views in a window are checked. A zero size counts only after layout,
                    // when it is real.
                    if (v.isAttachedToWindow() && (!v.isShown() || v.isLaidOut() && (v.getWidth() == 0 || v.getHeight() == 0))) {
                        throw new AssertionError("tapped a view that a user can't see: " + v);
                    }
                }
            });
        }
        // An array, so the anonymous class can assign to it.
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each call pops a started intent. Intents without a component are popped and
                // skipped.
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // a permission request is no screen of the app
                return started[0] != null && started[0].getComponent() != null;
            }
        });
        // The first screen started must be the expected one; anything else fails the test.
        if (!expected.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + " but got " + started[0].getComponent());
        }
        for (Iterator<ActivityController<?>> i = RUNNING.iterator(); i.hasNext(); ) {
            Activity a = i.next().get();
            // Screens of an earlier test's app, and finished or destroyed screens, leave the
            // stack.
            if (a.getApplication() != app || a.isFinishing() || a.isDestroyed()) {
                i.remove();
            }
        }
        if (launchMode(started[0]) == ActivityInfo.LAUNCH_SINGLE_TASK) {
            // a running singleTask screen comes to the front with the new intent; the screens above it end
            for (int k = RUNNING.size() - 1; k >= 0; k--) {
                if (expected.isInstance(RUNNING.get(k).get())) {
                    while (RUNNING.size() > k + 1) {
                        RUNNING.remove(k + 1).pause().stop().destroy();
                    }
                    return expected.cast(RUNNING.get(k).newIntent(started[0]).get());
                }
            }
        }
        // setup() takes the screen through create, start, resume and visible.
        ActivityController<T> screen = Robolectric.buildActivity(expected, started[0]).setup();
        RUNNING.add(screen);
        return screen.get();
    }

    /** A new test: the loading dialog that an earlier test's screen left in ResponseDialog's static field goes. */
    public static void forgetLoading() {
        try {
            // The lookup is by name, so renaming the field in ResponseDialog makes this throw.
            java.lang.reflect.Field loading = ResponseDialog.class.getDeclaredField("progressDialog");
            loading.setAccessible(true);
            // The field is static, so the target is null.
            loading.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int launchMode(Intent intent) {
        try {
            // The launch mode comes from the manifest.
            return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
