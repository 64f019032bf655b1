/*
 * Holds a list of CustomPurchase items behind a plain getter and setter, with no copying or null
 * checks.
 */
package com.fennotec.sdk.bean;

import java.util.List;

public class Purchases {
	
	private List<CustomPurchase> purchases;

	public List<CustomPurchase> getPurchases() {
		return purchases;
	}

	public void setPurchases(List<CustomPurchase> purchases) {
		this.purchases = purchases;
	}

}
