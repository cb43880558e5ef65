/* Stand-in for the game's C++ side: records InAppHandler's native results in order. */
package com.draravex.utils.inapppurchase;

import java.util.*;

import org.robolectric.annotation.*;

@Implements(InAppHandler.class)
public class ShadowInAppHandler {

	public static final List<String> results = new ArrayList<>();

	@Implementation
	protected static void nativeResultPurchase(String productId) {
		results.add("purchased " + productId);
	}

	@Implementation
	protected static void nativeResultError(String productId) {
		results.add("error " + productId);
	}
}
