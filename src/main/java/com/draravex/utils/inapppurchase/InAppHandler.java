package com.draravex.utils.inapppurchase;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;

/**
 * Manages purchase process calls from native and results to global C++.
 */
public class InAppHandler implements BillingProcessor.IBillingHandler {

	/** used for errors on purchase event. */
	private String mProductId;

	/** Gets product ID on complete purchase event and throws asynchronous result to C++.
	 * @param pProductId Product data: ID.
	 * @param purchaseInfo Purchase data manager interface.
	 */
	@Override
	public void onProductPurchased(final String pProductId, final PurchaseInfo purchaseInfo) {
		// A null ID or purchase info ends the callback without reaching C++, so native code gets
		// neither a purchase nor an error result for it.
		if (pProductId == null || purchaseInfo == null) {
			return;
		}
		nativeResultPurchase(pProductId);
	}

	/** Got purchases history event. No implementation. */
	@Override
	public void onPurchaseHistoryRestored() { }

	/** Gets result from on error purchase event and throws asynchronous result to C++. */
	@Override
	public void onBillingError(final int errorCode, final Throwable error) {
		// The error callback carries no product ID, so the last ID passed to setProductId is
		// reported. Before any purchase call nothing is sent to C++.
		if (mProductId != null) {
			nativeResultError(mProductId);
		}
	}

	/** Billing on initialized event result. No implementation. */
	@Override
	public void onBillingInitialized() { }

	/** Gets last product ID to get correct purchase error result.
	 * @param pProductId Product data: ID.
	 */
	public void setProductId(final String pProductId) {
		// Overwritten on each purchase call and never cleared, so a later billing error reports
		// the most recent product requested.
		mProductId = pProductId;
	}

	/** Gets purchase on completed result ID to C++.
	 * @param productId Product data: ID.
	 */
	private static native void nativeResultPurchase(final String productId);

	/** Gets error on purchase product ID to C++.
	 * @param productId Product data: ID.
	 */
	private static native void nativeResultError(final String productId);

}
