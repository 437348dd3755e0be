// Stand-in for the fir.im SDK (update-check / crash-report service, not rebuilt): initialisation does nothing.
package im.fir.sdk;

import android.content.Context;

public class FIR {
	public static void init(Context context) {
	}
}
