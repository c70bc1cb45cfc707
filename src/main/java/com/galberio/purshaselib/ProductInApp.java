package com.galberio.purshaselib;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * What a paywall screen hears back from {@link BillingManager} about the purchase it started.
 * The lists are the ones the billing service delivered, which may be null.
 */
public interface ProductInApp {
    void productList(List<Purchase> purchase);

    /** The purchase of {@code sku} went through and is in BillingManager's purchase list. */
    void isPurchased(String sku);

    void cancelByUser();

    void onPurchaseError();

    void onNetworkError();

    void featureNotSupported();

    void serviceTimeOut();

    void serviceDisconnected();

    void itemOwned(List<Purchase> purchase);
}
