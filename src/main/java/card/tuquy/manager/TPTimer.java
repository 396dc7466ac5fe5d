package card.tuquy.manager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks after a delay in seconds, once or repeatedly, on the timer's own thread (not the
 * render thread). A task that throws does not stop the timer. After dispose() the next
 * instance() builds a fresh timer.
 */
public class TPTimer {
	/**
	 * Created lazily by instance(); dispose() clears it, so the next instance() builds a new
	 * executor.
	 */
	private static TPTimer instance;
	private final ScheduledExecutorService executor;

	private TPTimer() {
		// One thread, so tasks never run at the same time as each other. It is a daemon so that a
		// pending task does not keep the JVM alive.
		executor = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread thread = new Thread(r, "TPTimer");
			thread.setDaemon(true);
			return thread;
		});
	}

	public static synchronized TPTimer instance() {
		if (instance == null) {
			instance = new TPTimer();
		}
		return instance;
	}

	/**
	 * Runs the task once on the shared timer.
	 */
	public static Task schedule(Task task, float delaySeconds) {
		return instance().scheduleTask(task, delaySeconds);
	}

	public Task scheduleTask(Task task, float delaySeconds) {
		return scheduleTask(task, delaySeconds, 0);
	}

	/**
	 * An interval above 0 repeats the task until it is cancelled. A task that is already
	 * scheduled is rescheduled.
	 */
	public synchronized Task scheduleTask(Task task, float delaySeconds, float intervalSeconds) {
		// Cancelling first drops any pending run of a task that is being rescheduled, so a task
		// never holds two futures.
		task.cancel();
		// Seconds become whole milliseconds, truncated: 1.5 gives 1500.
		long delay = (long) (delaySeconds * 1000);
		synchronized (task) {
			task.repeat = intervalSeconds > 0;
			task.scheduled = true;
			if (task.repeat) {
				task.future = executor.scheduleAtFixedRate(task::fire, delay, (long) (intervalSeconds * 1000),
						TimeUnit.MILLISECONDS);
			} else {
				task.future = executor.schedule(task::fire, delay, TimeUnit.MILLISECONDS);
			}
		}
		return task;
	}

	/**
	 * shutdownNow drops pending runs and interrupts a running one. The static instance is cleared
	 * only if it is still this timer.
	 */
	public synchronized void dispose() {
		executor.shutdownNow();
		synchronized (TPTimer.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}

	public static abstract class Task implements Runnable {
		private ScheduledFuture<?> future;
		private volatile boolean scheduled;
		private boolean repeat;

		@Override
		public abstract void run();

		/**
		 * Safe from any thread, and when the task was never scheduled.
		 */
		public synchronized void cancel() {
			scheduled = false;
			if (future != null) {
				// false lets a run already in progress finish.
				future.cancel(false);
				future = null;
			}
		}

		/**
		 * True from scheduling until a one-shot task starts running, or until cancel().
		 */
		public boolean isScheduled() {
			return scheduled;
		}

		private void fire() {
			synchronized (this) {
				// A run queued before cancel() finds the flag cleared and does nothing.
				if (!scheduled) {
					return;
				}
				// A one-shot task's state is cleared before run(), so run() may schedule the task
				// again.
				if (!repeat) {
					scheduled = false;
					future = null;
				}
			}
			try {
				run();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}
}
