/* Stand-in for the Play Store: a store in memory that this shadow of BillingClient.Builder
 * builds. What a test adds is unpaid till its pay call; it signs nothing. */
package com.draravex.utils.inapppurchase;

import android.app.Activity;

import com.android.billingclient.api.*;

import java.util.*;

import org.json.JSONObject;
import org.robolectric.annotation.*;

@Implements(BillingClient.Builder.class)
public class PlayStore extends BillingClient {

	public static PlayStore store;

	private static final BillingResult OK = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();

	@RealObject
	private BillingClient.Builder builder;

	private final Map<String, SkuDetails> sold = new HashMap<>();

	private final Map<String, Purchase> paid = new HashMap<>();

	private final List<Purchase> delivered = new ArrayList<>();

	private PurchasesUpdatedListener listener;

	private boolean ready;

	public void add(String productId) throws Exception {
		String quoted = JSONObject.quote(productId);
		sold.put(productId, new SkuDetails("{\"productId\":" + quoted + ",\"type\":\"inapp\",\"purchaseToken\":" + quoted + "}"));
	}

	public void pay(String productId) throws Exception {
		add(productId);
		// The purchase gets an empty signature, whereas Google Play signs real purchase data.
		paid.put(productId, new Purchase(sold.get(productId).getOriginalJson(), ""));
	}

	@Implementation
	protected BillingClient.Builder setListener(PurchasesUpdatedListener pListener) {
		listener = pListener;
		return builder;
	}

	@Implementation
	protected BillingClient build() {
		store = this;
		return this;
	}

	@Override
	public void startConnection(BillingClientStateListener pListener) {
		// Setup finishes at once and synchronously here, whereas the real BillingClient binds to
		// the Play Store service and calls back later.
		ready = true;
		pListener.onBillingSetupFinished(OK);
	}

	@Override
	public boolean isReady() {
		return ready;
	}

	@Override
	public void endConnection() {
		ready = false;
	}

	@Override
	public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener pListener) {
		pListener.onSkuDetailsResponse(OK,
				params.getSkusList().stream().filter(sold::containsKey).map(sold::get).toList());
	}

	@Override
	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		Purchase purchase = paid.get(params.zzj().get(0).getSku());
		if (purchase == null) {
			listener.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.USER_CANCELED).build(), null);
		} else {
			delivered.add(purchase);
			listener.onPurchasesUpdated(OK, List.of(purchase));
		}
		return OK;
	}

	@Override
	public void queryPurchasesAsync(String skuType, PurchasesResponseListener pListener) {
		// skuType is ignored and every delivered purchase is returned, whereas the real client
		// returns only purchases of the requested type.
		pListener.onQueryPurchasesResponse(OK, new ArrayList<>(delivered));
	}

	/** Answers what the billing processor never calls. */
	private static <T> T uncalled() {
		throw new UnsupportedOperationException();
	}

	@Override public int getConnectionState() { return uncalled(); }
	@Override public BillingResult isFeatureSupported(String feature) { return uncalled(); }
	@Override public Purchase.PurchasesResult queryPurchases(String skuType) { return uncalled(); }
	@Override public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener pListener) { uncalled(); }
	@Override public void consumeAsync(ConsumeParams params, ConsumeResponseListener pListener) { uncalled(); }
	@Override public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params, PriceChangeConfirmationListener pListener) { uncalled(); }
	@Override public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener pListener) { uncalled(); }
}
