// Stand-in for Play Billing's Kotlin extensions (billing-ktx): queryPurchasesAsync as a suspend call
// that answers with the purchases the stand-in store holds for the product type.
package com.android.billingclient.api

class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>)

suspend fun BillingClient.queryPurchasesAsync(params: QueryPurchasesParams) =
    PurchasesResult(BillingResult(BillingClient.BillingResponseCode.OK), purchasesOf(params.productType))
