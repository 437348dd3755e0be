package ch999.app.UI;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Idles the paused main looper until a background request's answer has been delivered (bounded). */
public final class Until {
	private Until() {
	}

	public static void done(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("no answer within 15 s" + (Screens.server == null ? ""
						: "; last requests: " + Screens.server.seen.subList(Math.max(0, Screens.server.seen.size() - 5),
								Screens.server.seen.size())));
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		ShadowLooper.idleMainLooper();
	}

	/** Idles until the server has had no new request for 0.3 s, so that every answer asked for has landed. */
	public static void quiet() {
		long end = System.currentTimeMillis() + 15000, since = System.currentTimeMillis();
		int n = Screens.server.seen.size();
		while (System.currentTimeMillis() < end && System.currentTimeMillis() - since < 300) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			if (Screens.server.seen.size() != n) {
				n = Screens.server.seen.size();
				since = System.currentTimeMillis();
			}
		}
		ShadowLooper.idleMainLooper();
	}
}
