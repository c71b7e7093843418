package ch.norvirix.android.dreiworks.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class Screen extends BaseActivity {
    }

    @After
    public void resetHooks() {
        RxJavaHooks.reset();
    }

    @Test
    public void resumeSubscriptionsListenOnlyWhileResumedAndStartActivityHandsOnTheBundle() {
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        PublishSubject<String> subject = PublishSubject.create();
        List<String> seen = new ArrayList<String>();
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).create();
        Screen screen = controller.get();
        screen.addToResumeSubscription(subject, seen::add);

        subject.onNext("created");
        controller.start().resume();
        subject.onNext("resumed");
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause();
        subject.onNext("paused");
        controller.resume();
        subject.onNext("resumed again");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("resumed", "resumed again"), seen);

        Bundle bundle = new Bundle();
        bundle.putLong("MATCH_ID", 42);
        screen.startActivity(Screen.class, ActivityTransitionType.TO_LEFT, bundle);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Screen.class.getName(), started.getComponent().getClassName());
        assertEquals(42, started.getLongExtra("MATCH_ID", 0));
    }
}
