package com.draravex.utils.inapppurchase;

import android.app.Activity;

import com.anjlab.android.iab.v3.BillingProcessor;

/**
 * Utility class used for java
 * In App business manager for game. This class has static methods to be called
 * from native code easily. <br>
 * Unique public business rule: one product id for one purchase and only one
 * purchase on each moment.
 */
public class InAppUtility {

	/** Billing processor object manager member. */
	private static BillingProcessor billingProcessor;

	/** Activity main reference for game. */
	private static Activity mActivity;

	/** In App purchase manager object. */
	private static InAppHandler mInAppHandler;

	/**
	 * Initializes the billing processor and its purchase handler.
	 * 
	 * @param pActivity
	 *            Main activity reference for game.
	 * @param pLicense
	 *            Key license used on Google Play API for In App purchases.
	 */
	public static void init(final Activity pActivity, final String pLicense) {
		mActivity = pActivity;
		mInAppHandler = new InAppHandler();
		// The handler must exist before the processor is built, since it receives every billing
		// callback.
		billingProcessor = new BillingProcessor(mActivity, pLicense, mInAppHandler);
		billingProcessor.initialize();
	}

	/**
	 * Calls to purchase In App product UI to user.
	 * 
	 * @param pProductId
	 *            Product data: ID.
	 */
	public static void purchase(final String pProductId) {
		// Calls made before init are ignored, leaving C++ with no result.
		if (billingProcessor != null) {
			// The ID is stored before the purchase starts so an error raised during the call is
			// reported against this product.
			mInAppHandler.setProductId(pProductId);
			billingProcessor.purchase(mActivity, pProductId);
		}

	}

	/** Ending method to close connections properly. */
	public static void onDestroy() {
		// Without an earlier init there is no connection to release.
		if (billingProcessor != null) {// release connection
			billingProcessor.release();
		}
	}
}
