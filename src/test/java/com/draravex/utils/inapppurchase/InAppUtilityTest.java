/*
 * Runs InAppUtility against the in-memory PlayStore and compares the native results that
 * ShadowInAppHandler records, in order. The assertion expects an error only for "unknown" and
 * "paid", and a purchase only for "android.test.purchased". The null-argument handler calls, the
 * cancelled "unpaid" flow, and purchases made before init or after onDestroy add nothing.
 */
package com.draravex.utils.inapppurchase;

import static com.draravex.utils.inapppurchase.ShadowInAppHandler.results;
import static org.junit.Assert.assertEquals;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;

import com.anjlab.android.iab.v3.PurchaseInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InAppUtilityTest {

	@Test
	public void cppGetsResultsOnlyOfPurchasesMade() throws Exception {
		new InAppHandler().onBillingError(0, null);
		new InAppHandler().onProductPurchased(null, new PurchaseInfo("{}", "", null));
		new InAppHandler().onProductPurchased("paid", null);
		InAppUtility.purchase("paid");
		InAppUtility.init(Robolectric.buildActivity(Activity.class).get(), "licence key");
		// PlayStore.store is set only when init builds the billing client, so these calls must
		// follow init.
		PlayStore.store.add("unpaid");
		PlayStore.store.pay("paid");
		PlayStore.store.pay("android.test.purchased");
		for (final String id : List.of("unknown", "unpaid", "paid", "android.test.purchased")) {
			InAppUtility.purchase(id);
			// Runs the queued main-looper tasks so that results arrive in purchase order.
			idleMainLooper();
		}
		InAppUtility.onDestroy();
		InAppUtility.purchase("android.test.purchased");
		idleMainLooper();
		assertEquals(List.of("error unknown", "error paid", "purchased android.test.purchased"), results);
	}
}
