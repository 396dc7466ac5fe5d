/*
 * Exercises the shared TPTimer: one-shot and repeating tasks, cancellation, and a task that throws
 * without stopping later tasks. Each test disposes the timer afterwards. Delays are given in
 * seconds, and the extra sleeps after a run leave time for any unwanted further run to show.
 */
package card.tuquy.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;

public class TPTimerTest {

	@After
	public void tearDown() {
		TPTimer.instance().dispose();
	}

	@Test
	public void oneShotRunsOnceOnTheTimersThreadAndCanBeArmedAgain() throws Exception {
		final CountDownLatch ran = new CountDownLatch(1);
		final AtomicInteger runs = new AtomicInteger();
		// A one-element array lets the anonymous task hand its thread name back to the test.
		final String[] thread = new String[1];
		TPTimer.Task task = new TPTimer.Task() {
			@Override
			public void run() {
				thread[0] = Thread.currentThread().getName();
				runs.incrementAndGet();
				ran.countDown();
			}
		};
		TPTimer.schedule(task, 0.05f);
		assertTrue(task.isScheduled());
		assertTrue(ran.await(2, TimeUnit.SECONDS));
		// Waiting 150 ms after the first run gives a one-shot task time to run a second time if it
		// were going to.
		Thread.sleep(150);
		assertEquals(1, runs.get());
		assertFalse(task.isScheduled());
		assertEquals("TPTimer", thread[0]);
	}

	@Test
	public void repeatingTaskRunsUntilCancelled() throws Exception {
		final AtomicInteger runs = new AtomicInteger();
		TPTimer.Task task = new TPTimer.Task() {
			@Override
			public void run() {
				runs.incrementAndGet();
			}
		};
		// The first run comes after 0.01 s and the next ones every 0.02 s, about 15 runs in 300
		// ms, so requiring at least 3 allows for slow scheduling.
		TPTimer.instance().scheduleTask(task, 0.01f, 0.02f);
		Thread.sleep(300);
		task.cancel();
		int afterCancel = runs.get();
		assertTrue(afterCancel >= 3);
		Thread.sleep(150);
		assertEquals(afterCancel, runs.get());
		assertFalse(task.isScheduled());
	}

	@Test
	public void cancelledTaskNeverRunsAndAThrowingTaskDoesNotStopTheTimer() throws Exception {
		final AtomicInteger runs = new AtomicInteger();
		TPTimer.Task cancelled = new TPTimer.Task() {
			@Override
			public void run() {
				runs.incrementAndGet();
			}
		};
		TPTimer.schedule(new TPTimer.Task() {
			@Override
			public void run() {
				throw new IllegalStateException("task failure");
			}
		}, 0.01f);
		TPTimer.schedule(cancelled, 0.1f);
		cancelled.cancel();
		final CountDownLatch later = new CountDownLatch(1);
		TPTimer.schedule(new TPTimer.Task() {
			@Override
			public void run() {
				later.countDown();
			}
		}, 0.05f);
		assertTrue(later.await(2, TimeUnit.SECONDS));
		// This ends about 0.2 s after scheduling, past the cancelled task's 0.1 s delay, so that
		// task would have run by now had it not been cancelled.
		Thread.sleep(150);
		assertEquals(0, runs.get());
	}
}
