/*
 * Checks that a paid purchase through each of three pay channels adds 60000 coins and leaves an
 * order record in that channel's preferences file until the order is resent and confirmed. One
 * change listener on all three files records every added or removed key. Each purchase must
 * therefore show exactly one save and one removal of the same key. The test then writes the
 * recorded keys back, plus a "lost" key, triggers the resend paths and waits until each file holds
 * only "lost".
 */
package com.alritra.game.pay;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.alritra.game.pop.JavaScriptInterface;
import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.third.DuoKu;
import com.alritra.gamecenter.android.third.YingYongHui;
import com.alritra.threecard.AppTest;
import com.alritra.threecard.R;
import com.duoku.platform.single.DKStandAlonePayment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import cn.cmgame.billing.api.GameInterface;

/** Paid orders (DuoKu, AppChina, 360): kept in their file until the server confirms them, sent again, delivered. */
public class PaidOrderTest extends AppTest {
	/**
	 * The index here must line up with the channel order in the loop below, because keys[i] comes
	 * from the i-th purchase and is written into FILES[i].
	 */
	static final String[] FILES = { "duoku_share_preference", "yyh_share_preference", "gb_share_preference" };

	int coins() {
		// The coin label carries thousands separators, so "1,060,000" becomes 1060000 before the
		// comparison.
		return Integer.parseInt(text(R.id.coin).replace(",", ""));
	}

	@Test
	public void paidOrdersAreKeptUntilTheServerConfirmsThem() throws Exception {
		lobby();
		JavaScriptInterface page = PayTest.storePage(act);
		List<String> seen = new ArrayList<String>();
		// A key present after the change is logged as "+key" (saved), and a missing one as "-key"
		// (removed).
		SharedPreferences.OnSharedPreferenceChangeListener l = (sp, key) -> seen.add((sp.contains(key) ? "+" : "-") + key);
		for (String f : FILES)
			act.getSharedPreferences(f, Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(l);
		DKStandAlonePayment.paid = com.appchina.mobilepay.Purchase.paid = GameInterface.paid = true;
		try {
			for (String channel : new String[] { "duoku.msg", "yingyonghui.msg", "360.msg" }) {
				AlriTra.PAY_CHANNEL = channel;
				int before = coins();
				PayTest.buy(page, 1, "购买coins成功，获得60000金币", "paid=true");
				waitFor(() -> coins() == before + 60000);
			}
		} finally {
			// The paid flags are static, so they are cleared even on failure to keep other tests
			// on the unpaid path.
			DKStandAlonePayment.paid = com.appchina.mobilepay.Purchase.paid = GameInterface.paid = false;
		}
		// Three purchases with one save and one removal each give six entries.
		assertEquals(6, seen.size());
		// Each save must be followed by the removal of the same key, e.g. seen = ["+k1", "-k1",
		// "+k2", "-k2", ...].
		for (int i = 0; i < 6; i += 2)
			assertEquals("+" + seen.get(i + 1).substring(1), seen.get(i));
		// saved orders are sent again: one the server confirms is removed, one it does not know is kept
		String[] keys = { seen.get(1).substring(1), seen.get(3).substring(1), seen.get(5).substring(1) };
		for (int i = 0; i < 3; i++) {
			SharedPreferences.Editor e = act.getSharedPreferences(FILES[i], Context.MODE_PRIVATE).edit();
			for (String k : new String[] { keys[i], "lost" })
				e.putString(k, i > 0 ? k : "{\"platformOrderId\":\"" + k + "\",\"thirdOrderId\":\"dk1\"}");
			// commit writes synchronously, so both entries are in place before the resend calls
			// read the files.
			e.commit();
		}
		DuoKu.processDuoKuOrders();
		YingYongHui.processYYHMsg();
		AlriTra.init(act, AlriTra.APP_ID, AlriTra.CLIENT_ID, true, AlriTra.getServer());
		for (String f : FILES)
			waitFor(() -> act.getSharedPreferences(f, Context.MODE_PRIVATE).getAll().keySet().toString().equals("[lost]"));
	}
}
