/*
 * Holds a product id and a purchase result code from construction, and passes both to
 * JniUtility.buyProductItemResult on whichever thread runs it.
 */
package com.meltavex.mushroomdefense2;

final class BuyResultTask implements Runnable {
	final String productId;
	final int resultCode;
	
	BuyResultTask(String id, int buyResult){
		productId = id;
		resultCode = buyResult;
	}
	
	@Override public void run() {
		JniUtility.buyProductItemResult(productId, resultCode);
	}
}
