/*
 * Unit checks of CommonFun's static validators and formatters, run without any screen: each assert
 * pairs an input with the result the screens depend on.
 */
package ch999.app.UI.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The checks and formats the register, address, checkout and product screens rest on. */
public class CommonFunTest {

	@Test
	public void inputChecks() {
		assertTrue(CommonFun.isMobile("13800000001"));
		// Ten digits fail, and so does an eleven-digit number that starts with 2 on the next line.
		assertFalse(CommonFun.isMobile("1380000000"));
		assertFalse(CommonFun.isMobile("23800000001"));
		assertTrue(CommonFun.isEmail("a.b@mail.example"));
		assertFalse(CommonFun.isEmail("a.b@mail"));
		assertFalse(CommonFun.passwordDecide("12345"));
		assertTrue(CommonFun.CheckUsernameLength("张三abc"));
		assertFalse(CommonFun.CheckUsernameLength("abc"));
		assertFalse(CommonFun.CheckUsername("ab c!"));
	}

	@Test
	public void formats() {
		assertEquals("5.50", CommonFun.valueFormat("5.5"));
		assertEquals("50", CommonFun.noPointFormat("50.00"));
		// Trailing zeros are dropped, and the point goes too when nothing is left after it.
		assertEquals("50.5", CommonFun.noPointFormat("50.50"));
		assertEquals("现货", CommonFun.Getstoredata("1"));
		// An unknown code such as "x" reads as out of stock.
		assertEquals("无货", CommonFun.Getstoredata("x"));
		// The result starts with two spaces, the T becomes a space and the seconds are cut.
		assertEquals("  2026-12-17 09:30", CommonFun.GetTimeForOrderdertail("2026-12-17T09:30:15"));
	}
}
