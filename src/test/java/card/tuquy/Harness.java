package card.tuquy;

import static org.junit.Assert.fail;

import card.tuquy.base.controller.IController;
import card.tuquy.base.dialog.BaseTabDialog;
import card.tuquy.base.element.ToastView;
import card.tuquy.desktop.DesktopLauncher;
import card.tuquy.manager.ScreenManager;
import card.tuquy.screen.login.LoginAndRegisterTB;
import card.tuquy.screen.login.LoginController;
import card.tuquy.screen.userhome.UserHomeController;
import card.tuquy.util.TextContent;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import standin.server.StandInServer;

/**
 * Runs the real game (as the desktop launcher builds it) in an LWJGL3 window under Xvfb, next to
 * the stand-in server, and drives it on its render thread. One game per test JVM.
 * <p>
 * The seconds a test gives a wait fit an idle machine; a wait here may last SLACK times as long,
 * as a loaded machine needs (a screen loads slower, and a message the stand-in sends comes behind
 * the others the client reads at two a second). A wait ends as soon as its condition holds.
 */
public final class Harness {
	/** How many times a test's seconds a wait may last. */
	public static final int SLACK = 4;

	private static boolean started;
	private static StandInServer server;
	private static Thread renderThread;
	private static File prefs;
	/** The text of every toast the game showed, in order, kept after it is gone; render thread only. */
	private static final List<String> toasts = new ArrayList<String>();
	/** The entry of the toast on screen (-1: none), and the animation that show started. */
	private static int toastOnScreen = -1;
	/**
	 * A new first action on the toast marks a new show of possibly the same text.
	 */
	private static Action toastShow;

	private Harness() {
	}

	/**
	 * The clock time (ms) by which something that takes that many seconds on an idle machine is
	 * overdue: SLACK times as many from now.
	 */
	public static long deadline(int seconds) {
		// Example: 20 seconds gives 80 s from now. The long factor keeps the product from
		// overflowing.
		return System.currentTimeMillis() + seconds * SLACK * 1000L;
	}

	/**
	 * The stand-in server, then the game as the desktop launcher builds it.
	 */
	public static synchronized void startGameAndServer() throws Exception {
		// The server is started once per JVM. Later calls reuse it.
		if (server == null) {
			// Set before the server is constructed.
			System.setProperty("standin.quiet", "true");
			server = new StandInServer();
			server.start();
		}
		// Does nothing when a game has already started.
		start(DesktopLauncher.createGame());
	}

	public static StandInServer server() {
		return server;
	}

	/**
	 * The server drops the connection; waits until the client has reconnected.
	 */
	public static void dropConnection() throws Exception {
		// The mark is the count before the drop, so only a toast shown after it counts, even if
		// the same text is on screen now.
		int from = onRender(() -> {
			watchToast();
			return toasts.size();
		});
		server.dropConnections();
		awaitToast("the reconnection", 20, from, TextContent.BASE_CONTROL_CONNECTED::equals);
	}

	/**
	 * The game's preferences folder (a fresh temp dir): a test may write the file "topplay" there
	 * before the game starts.
	 */
	public static synchronized File preferencesFolder() throws Exception {
		if (prefs == null) {
			// Created once. Every call in the JVM gets the same folder.
			prefs = java.nio.file.Files.createTempDirectory("prefs").toFile();
		}
		return prefs;
	}

	public static synchronized void start(final ApplicationListener game) throws Exception {
		// A second game in the same JVM is ignored.
		if (started) {
			return;
		}
		started = true;
		final File prefs = preferencesFolder();
		Thread thread = new Thread(() -> {
			Lwjgl3ApplicationConfiguration config = DesktopLauncher.configuration();
			// The trailing "/" is needed because the path is used as a prefix.
			config.setPreferencesConfig(prefs.getAbsolutePath() + "/", Files.FileType.Absolute);
			// Several test JVMs may draw at once on a software renderer.
			config.setForegroundFPS(30);
			// This constructor runs the game loop and returns only when the game exits, hence the
			// own thread.
			new Lwjgl3Application(game, config);
		}, "game");
		// A daemon thread, so the JVM can exit with the window open.
		thread.setDaemon(true);
		renderThread = thread;
		thread.start();
		// await also waits for Gdx.app, which the postRunnable below needs.
		await("the game to start", 30, () -> GameMain.getInstance() != null);
		// after every frame, the toast on screen is noted
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				watchToast();
				// Posting itself again runs it once on every following frame.
				Gdx.app.postRunnable(this);
			}
		});
	}

	/**
	 * Runs the call on the render thread and returns its result.
	 */
	public static <T> T onRender(final Callable<T> call) throws Exception {
		// Posting and waiting from the render thread would block it forever, so the call runs
		// directly.
		if (Thread.currentThread() == renderThread) {
			return call.call();
		}
		final AtomicReference<T> result = new AtomicReference<T>();
		final AtomicReference<Exception> failure = new AtomicReference<Exception>();
		final CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(() -> {
			try {
				result.set(call.call());
			} catch (Exception e) {
				failure.set(e);
			} finally {
				done.countDown();
			}
		});
		// 20 seconds times SLACK: 80 s.
		if (!done.await(20L * SLACK, TimeUnit.SECONDS)) {
			fail("the render thread did not answer");
		}
		if (failure.get() != null) {
			// An exception from the call is thrown again in the caller's thread.
			throw failure.get();
		}
		return result.get();
	}

	public static void onRender(final Runnable run) throws Exception {
		onRender(() -> {
			run.run();
			return null;
		});
	}

	/**
	 * From the login screen, logs in as the seeded demo/123456 by typing and tapping, and waits
	 * for the home screen.
	 */
	public static void logInAsDemo() throws Exception {
		awaitScreen(LoginController.class, 60);
		LoginAndRegisterTB form = LoginAndRegisterTB.INSTANCE;
		type(form.loginName, "demo");
		type(form.loginPW, "123456");
		click(form.loginBT);
		awaitScreen(UserHomeController.class, 20);
	}

	/**
	 * Polls the condition on the render thread until it holds; seconds as on an idle machine.
	 */
	public static void await(String what, int seconds, Callable<Boolean> condition) throws Exception {
		long end = deadline(seconds);
		while (System.currentTimeMillis() < end) {
			// Before the game exists, onRender has no Gdx.app to post to, so the condition is not
			// asked.
			if (Gdx.app != null && GameMain.getInstance() != null && Boolean.TRUE.equals(onRender(condition))) {
				return;
			}
			// Polls every 100 ms.
			Thread.sleep(100);
		}
		fail("timed out waiting for " + what);
	}

	public static IController controller() {
		return ScreenManager.getInstance().getCurrentController();
	}

	/**
	 * Waits for the screen of that controller to be current and its transition over.
	 */
	@SuppressWarnings("unchecked")
	public static <C extends IController> C awaitScreen(final Class<C> type, int seconds) throws Exception {
		// A set input processor is taken as the end of the transition.
		await(type.getSimpleName(), seconds, () -> type.isInstance(controller()) && Gdx.input.getInputProcessor() != null);
		return (C) controller();
	}

	/**
	 * A tap on the actor's centre, through the current screen's input, as a finger would.
	 */
	public static void click(final Actor actor) throws Exception {
		onRender(() -> {
			Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
			actor.getStage().stageToScreenCoordinates(point);
			InputProcessor input = Gdx.input.getInputProcessor();
			// Down and up on the same frame and point, pointer 0.
			input.touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
			input.touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
		});
	}

	/**
	 * A finger put on the actor's centre, moved by (dx, dy) stage units in ten frames, held there
	 * for ten more (no fling), and lifted.
	 */
	public static void drag(final Actor actor, final float dx, final float dy) throws Exception {
		final Vector2 from = onRender(() -> actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		// Step 0 presses, steps 1 to 10 move, 11 to 20 hold at the end, and 21 lifts. That is 22
		// frames, 20 ms apart.
		for (int step = 0; step <= 21; step++) {
			final int at = step;
			onRender(() -> {
				// Step 5 is halfway: part 0.5.
				float part = Math.min(at, 10) / 10f;
				Vector2 point = actor.getStage().stageToScreenCoordinates(new Vector2(from.x + dx * part, from.y + dy * part));
				InputProcessor input = Gdx.input.getInputProcessor();
				if (at == 0) {
					input.touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
				} else if (at <= 20) {
					input.touchDragged((int) point.x, (int) point.y, 0);
				} else {
					input.touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
				}
			});
			Thread.sleep(20);
		}
	}

	public static void type(final TextField field, final String text) throws Exception {
		onRender(() -> field.setText(text));
	}

	/**
	 * The text of the toast on screen, or null. A toast goes after a few seconds, or when the next
	 * one comes: awaitToast also sees one that came and went between two looks.
	 */
	public static String toast() throws Exception {
		return onRender(() -> {
			ToastView toast = ToastView.getInstance();
			// A toast without a stage is not shown.
			if (toast.getStage() == null) {
				return null;
			}
			for (Actor child : toast.getChildren()) {
				if (child instanceof Label) {
					return ((Label) child).getText().toString();
				}
			}
			return null;
		});
	}

	/**
	 * The first shown actor of that type on the current screen's stage that passes the test, or null.
	 */
	public static <T extends Actor> T find(final Class<T> type, final Predicate<T> test) throws Exception {
		return onRender(() -> find(GameMain.getInstance().getCurScreen().stage.getRoot(), type, test));
	}

	/**
	 * The first shown actor of that type inside the group that passes the test, or null; call it on
	 * the render thread.
	 */
	public static <T extends Actor> T find(Group group, Class<T> type, Predicate<T> test) {
		for (Actor child : group.getChildren()) {
			// A hidden actor is skipped together with everything inside it.
			if (!child.isVisible()) {
				continue;
			}
			// Depth first: an actor is tested before its children, and a whole subtree before the
			// next sibling.
			if (type.isInstance(child) && test.test(type.cast(child))) {
				return type.cast(child);
			}
			T inside = child instanceof Group ? find((Group) child, type, test) : null;
			if (inside != null) {
				return inside;
			}
		}
		return null;
	}

	/**
	 * The first shown label on the current screen whose text contains the given part, or null.
	 */
	public static Label label(final String part) throws Exception {
		return find(Label.class, l -> l.getText().toString().contains(part));
	}

	/**
	 * The first shown image on the current screen drawn from the atlas region of that name, or null.
	 */
	public static Image image(final String region) throws Exception {
		return find(Image.class, i -> i.getDrawable() instanceof TextureRegionDrawable
				&& ((TextureRegionDrawable) i.getDrawable()).getRegion() instanceof AtlasRegion
				&& region.equals(((AtlasRegion) ((TextureRegionDrawable) i.getDrawable()).getRegion()).name));
	}

	/**
	 * Takes every dialog off the current screen's stage, a tab dialog by its own hide() as its close
	 * button does.
	 */
	public static void closeDialogs() throws Exception {
		onRender(() -> {
			// This walks a copy, since remove() changes the children during the loop.
			for (Actor a : GameMain.getInstance().getCurScreen().stage.getRoot().getChildren().toArray(Actor.class)) {
				// Looks up the class chain, so a subclass of a class named "…Dialog" counts too.
				for (Class<?> c = a.getClass(); c != null; c = c.getSuperclass()) {
					if (c.getSimpleName().endsWith("Dialog")) {
						if (a instanceof BaseTabDialog) {
							((BaseTabDialog) a).hide();
						}
						a.remove();
						break;
					}
				}
			}
		});
	}

	/**
	 * Waits for a toast with that text: on screen now, or shown since, however briefly.
	 */
	public static void awaitToast(final String text, int seconds) throws Exception {
		awaitToast("the toast \"" + text + "\"", seconds, text::equals);
	}

	/**
	 * Waits for a toast whose text passes the test, on screen now or shown since; its text.
	 */
	public static String awaitToast(String what, int seconds, Predicate<String> test) throws Exception {
		return awaitToast(what, seconds, toastMark(), test);
	}

	/** Marks the toasts: toastsSince(mark) are the toast on screen now and those shown after. */
	public static int toastMark() throws Exception {
		return onRender(() -> {
			watchToast();
			// With a toast on screen, the mark is its own entry, so it counts; otherwise the mark
			// is the next entry.
			return toastOnScreen >= 0 ? toastOnScreen : toasts.size();
		});
	}

	/** The texts of the toasts shown since the mark, in order. */
	public static List<String> toastsSince(int mark) throws Exception {
		return onRender(() -> {
			watchToast();
			// A copy, so the caller does not hold a view of the render thread's list.
			return new ArrayList<String>(toasts.subList(mark, toasts.size()));
		});
	}

	private static String awaitToast(String what, int seconds, int from, Predicate<String> test) throws Exception {
		// An array, because the lambda cannot assign a local.
		String[] found = new String[1];
		await(what, seconds, () -> {
			for (String text : toastsSince(from)) {
				if (test.test(text)) {
					found[0] = text;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/**
	 * Notes the toast on the current screen when it is a new show (a new text, or the same one
	 * shown again, which starts a new animation); on the render thread. It looks among the stage's
	 * actors, as ToastView's instance is built, with the assets, by the game's first toast.
	 */
	private static void watchToast() {
		Group root = GameMain.getInstance() == null || GameMain.getInstance().getCurScreen() == null
				|| GameMain.getInstance().getCurScreen().stage == null ? null : GameMain.getInstance().getCurScreen().stage.getRoot();
		String text = null;
		Action show = null;
		for (int i = 0; root != null && i < root.getChildren().size; i++) {
			if (root.getChildren().get(i) instanceof ToastView) {
				ToastView view = (ToastView) root.getChildren().get(i);
				for (int j = 0; j < view.getChildren().size; j++) {
					// Only the first label gives the toast's text.
					if (text == null && view.getChildren().get(j) instanceof Label) {
						text = ((Label) view.getChildren().get(j)).getText().toString();
					}
				}
				// The first action stands for the show, to tell a repeat of the same text apart.
				show = view.getActions().size > 0 ? view.getActions().first() : null;
			}
		}
		if (text == null) {
			toastOnScreen = -1;
		} else if (toastOnScreen < 0 || show != toastShow || !text.equals(toasts.get(toastOnScreen))) {
			toasts.add(text);
			toastOnScreen = toasts.size() - 1;
			toastShow = show;
		}
	}
}
