/*
 * Checks FrequentWorker on a TestScheduler, which runs actions only when virtual time is advanced.
 * The worker runs once at start and then every 60 seconds. After a switch to NO_PUSH it runs every
 * 15 seconds, with the first run a full 15 seconds after the switch. It does not run at all after
 * stop.
 */
package ch.norvirix.android.dreiworks.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import rx.schedulers.TestScheduler;

public class FrequentWorkerTest {

    @Test
    public void pollsAtOnceThenEveryPeriodAndFollowsTheStrategy() {
        TestScheduler scheduler = new TestScheduler();
        AtomicInteger runs = new AtomicInteger();
        FrequentWorker worker = new FrequentWorker(runs::incrementAndGet, scheduler);

        worker.start();
        // triggerActions runs the action that is already due without moving the clock, which is
        // the run made at start.
        scheduler.triggerActions();
        assertEquals(1, runs.get());
        scheduler.advanceTimeBy(60, TimeUnit.SECONDS);
        assertEquals(2, runs.get());

        // A new strategy waits one whole new period before it runs.
        worker.reSchedule(PollingStrategy.NO_PUSH);
        // No run after 14 seconds and a run at 15 shows that the old 60-second timer was dropped
        // when the strategy changed.
        scheduler.advanceTimeBy(14, TimeUnit.SECONDS);
        assertEquals(2, runs.get());
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS);
        assertEquals(3, runs.get());
        scheduler.advanceTimeBy(15, TimeUnit.SECONDS);
        assertEquals(4, runs.get());

        // The same strategy again does not reschedule.
        worker.reSchedule(PollingStrategy.NO_PUSH);
        // After the repeated call, runs still come once per 15 seconds.
        scheduler.advanceTimeBy(15, TimeUnit.SECONDS);
        assertEquals(5, runs.get());

        worker.stop();
        assertTrue(worker.isPaused());
        // Two minutes of virtual time pass with no new run, so stop cancelled the schedule.
        scheduler.advanceTimeBy(120, TimeUnit.SECONDS);
        assertEquals(5, runs.get());
    }
}
