/*
 * Checks that DataControl.getHome asks the server for the county stored in the preferences and
 * that the answer parses into HomeModel. Before each test a new ShopServer is started, and
 * bannerTitles makes the request, waits for either callback, and reads the focus image titles.
 */
package ch999.app.UI.app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import ch999.app.UI.AppTestRunner;
import ch999.app.UI.Until;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.FocusImgModel;
import ch999.app.UI.common.model.HomeModel;

import java.util.ArrayList;
import java.util.List;

import library.HttpCore.DataResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import shop.server.ShopServer;

@RunWith(AppTestRunner.class)
public class DataControlTest {
	private ShopServer server;
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void start() {
		server = ShopServer.start();
	}

	private List<String> bannerTitles() {
		// The one-element array lets the anonymous callback store its answer; success and failure
		// both fill it, so the wait ends in either case.
		final Object[] got = new Object[1];
		DataControl.getHome(ctx, new DataResponse() {
			@Override
			public void onSucc(Object result) {
				got[0] = result;
			}

			@Override
			public void onFail(String error) {
				got[0] = error;
			}
		});
		Until.done(() -> got[0] != null);
		List<String> titles = new ArrayList<>();
		for (FocusImgModel f : HomeModel.getHome(got[0].toString()).getFocusImgList())
			titles.add(f.getActivitytitle());
		return titles;
	}

	/** HomeActivity's request: the home content of the county stored in the preferences. */
	@Test
	public void homeIsTheStoredCountysContent() {
		PreferencesProcess.prePutCountyid(ctx, 530102);
		assertEquals("春季新品手机", bannerTitles().get(0));
		// The request's cityid is the county id stored just before.
		assertTrue(server.seen.stream().anyMatch(s -> s.contains("act=GetHome") && s.contains("cityid=530102")));

		// Changing the stored county changes what the next request returns, with no restart.
		PreferencesProcess.prePutCountyid(ctx, 510104);
		assertEquals("成都首发 云雀 M2", bannerTitles().get(0));
	}
}
