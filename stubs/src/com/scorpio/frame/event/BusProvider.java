// Replacement of the app's private "frame" helper library (com.scorpio.frame): one otto Bus for the whole app.
package com.scorpio.frame.event;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class BusProvider {
	private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

	public static Bus getInstance() {
		return BUS;
	}
}
