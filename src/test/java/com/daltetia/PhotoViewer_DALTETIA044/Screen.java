package com.daltetia.PhotoViewer_DALTETIA044;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.daltetia.Android.SFile;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.security.Permission;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Does the display's part under Robolectric, which draws nothing itself: after each idle of the
 * main looper the activity's decor view is drawn into a bitmap, so that onDraw runs as on a phone.
 * Also starts the app as the launcher does and sends it touches.
 */
final class Screen {
	private Screen() {}

	/** Starts the manifest's launcher activity and lets it draw its first frames. */
	static ActivityController<? extends PhotoViewer> start() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		// The launch intent is used so the test runs whatever the manifest marks as launcher,
		// which must be a PhotoViewer.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		ActivityController<? extends PhotoViewer> controller = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(PhotoViewer.class), intent).setup();
		// Two frames let layout and the first onDraw happen before tests read sizes or state.
		frames(controller.get(), 2);
		return controller;
	}

	/**
	 * Shows the panel and presses an icon that starts a child activity. Robolectric starts none:
	 * the child is built from the intent that PhotoViewer started, after PhotoViewer is paused and
	 * stopped as Android does when the child comes to the front.
	 */
	static <T extends Activity> ActivityController<T> open(ActivityController<? extends PhotoViewer> viewer,
			int iconId, Class<T> child) {
		tap(viewer.get(), 160, 200);
		press(icon(viewer.get(), iconId), MotionEvent.ACTION_DOWN);
		// The icon starts the child for a result, so the intent is taken from that queue.
		Intent request = shadowOf(viewer.get()).getNextStartedActivityForResult().intent;
		// PhotoViewer is paused and stopped before the child is built, as Android orders it.
		viewer.pause().stop();
		assertEquals(child.getName(), request.getComponent().getClassName());
		return Robolectric.buildActivity(child, request).setup();
	}

	/**
	 * Hands the finished child's result to PhotoViewer before it restarts, the order in which
	 * Android delivers it to an app that targets SDK 29; restart() runs onRestart and onStart.
	 */
	static void back(ActivityController<? extends PhotoViewer> viewer, ActivityController<?> child) {
		// The child is destroyed first so that its result code and intent are final when they are
		// handed over.
		Activity done = child.pause().stop().destroy().get();
		shadowOf(viewer.get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		viewer.restart().resume();
		frames(viewer.get(), 2);
	}

	/** Writes viewer.dat as the app does, so that the next start opens with these values. */
	static void save(int intervalIdx, int photoNo, int repeat) {
		SFile.Init(RuntimeEnvironment.getApplication());
		// SFile needs Init before Save can write.
		PhotoViewer.Save(new int[] {intervalIdx, photoNo, repeat}, 0, PhotoViewer.SAVE_MAX);
	}

	/** One frame: lets ViewerThread post, runs what the main looper holds, then draws. */
	static Bitmap frame(Activity activity) {
		try {
			// The 40 ms is real time for ViewerThread, while the 33 ms idle below is looper time
			// for handlers and timers.
			Thread.sleep(40);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		idle(33);
		return draw(activity);
	}

	static Bitmap frames(Activity activity, int count) {
		Bitmap shown = null;
		for (int i = 0; i < count; i++) {
			shown = frame(activity);
		}
		return shown;
	}

	/** Runs frames until the condition holds, at most about four seconds of them. */
	static boolean until(Activity activity, BooleanSupplier condition) {
		// 60 frames give about 2 s of looper time and about 4.4 s of real time.
		for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
			frame(activity);
		}
		return condition.getAsBoolean();
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static Bitmap draw(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		// The bitmap is sized from the decor view, so the activity must already be laid out.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		return bitmap;
	}

	static Viewer viewer(Activity photoViewer) {
		// Child 0 of R.id.photo is the Viewer and child 1 the ViewerOperation. Adding views before
		// them breaks these casts.
		return (Viewer)((ViewGroup)photoViewer.findViewById(R.id.photo)).getChildAt(0);
	}

	static ViewerOperation operation(Activity photoViewer) {
		return (ViewerOperation)((ViewGroup)photoViewer.findViewById(R.id.photo)).getChildAt(1);
	}

	/** The icons by the ids that ViewerOperation gives them: 1 +, 2 -, 3 play, 4 thumbnails, 5 settings. */
	static View icon(Activity photoViewer, int id) {
		return operation(photoViewer).findViewById(id);
	}

	/** The wallpaper icon, which has no id: it sits between thumbnails and play. */
	static View wallpaperIcon(Activity photoViewer) {
		ViewGroup row = (ViewGroup)icon(photoViewer, 4).getParent();
		// The wallpaper icon is child 1 of the row that holds the thumbnails icon.
		return row.getChildAt(1);
	}

	/** A key pressed and let go, delivered to the window as a phone delivers it. */
	static void key(Activity activity, int keyCode) {
		View decor = activity.getWindow().getDecorView();
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	static void press(View view, int action) {
		long now = SystemClock.uptimeMillis();
		// The event goes straight to the view at its own (10, 10), bypassing the activity's
		// gesture handling.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
	}

	/** A single tap on the screen, confirmed once the double-tap time has passed. */
	static void tap(Activity activity, float x, float y) {
		long down = SystemClock.uptimeMillis();
		send(activity, down, down, MotionEvent.ACTION_DOWN, x, y);
		send(activity, down, down + 50, MotionEvent.ACTION_UP, x, y);
		// 400 ms passes the double-tap timeout, so the tap is confirmed as single.
		idle(400);
	}

	static void doubleTap(Activity activity, float x, float y) {
		long down = SystemClock.uptimeMillis();
		send(activity, down, down, MotionEvent.ACTION_DOWN, x, y);
		send(activity, down, down + 50, MotionEvent.ACTION_UP, x, y);
		// The second down comes 150 ms after the first, inside the double-tap time, with no idle
		// in between, so the first tap is never confirmed as single.
		send(activity, down + 150, down + 150, MotionEvent.ACTION_DOWN, x, y);
		send(activity, down + 150, down + 200, MotionEvent.ACTION_UP, x, y);
	}

	/** A drag across the middle of the screen: quick and let go moving (a fling), or slow and stopped. */
	static void drag(Activity activity, float fromX, float toX, boolean fling) {
		long down = SystemClock.uptimeMillis();
		// A fling moves in 10 ms steps with no idle, so the finger is still moving when lifted. A
		// slow drag idles 300 ms per step and once more so that it rests before lifting.
		long step = fling ? 10 : 300;
		send(activity, down, down, MotionEvent.ACTION_DOWN, fromX, 235);
		for (int i = 1; i <= 4; i++) {
			if (!fling) {
				idle(step);
			}
			// Four even steps along y 235, the middle of the 470-high screen.
			send(activity, down, down + step * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, 235);
		}
		if (!fling) {
			idle(step);
		}
		send(activity, down, down + step * 5, MotionEvent.ACTION_UP, toX, 235);
	}

	private static void send(Activity activity, long down, long at, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		// The activity has finished with the event, so it goes back to the pool.
		event.recycle();
	}

	/** Runs the action and tells whether it called System.exit, which is stopped here. */
	static boolean exits(Runnable action) {
		boolean[] exited = {false};
		// checkPermission is overridden empty so that only exit is blocked.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				exited[0] = true;
				// The throw unwinds out of System.exit so that the test process stays alive.
				throw new SecurityException("System.exit(" + status + ")");
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			action.run();
		} catch (SecurityException e) {
			// System.exit was called and stopped
		} finally {
			// Restored in finally, so later tests run without the manager even if the action
			// fails.
			System.setSecurityManager(null);
		}
		return exited[0];
	}
}
