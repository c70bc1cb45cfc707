/*
 * Builds one details query from ids that share a single type and sends it through billingClient.
 * The callback appends OK, non-empty results to the manager's shared productDetailsList. That same
 * list is returned at once, so callers get it before or while it fills, and it still holds results
 * from earlier queries.
 */
package x.y.zc.sdv.sd.sv.sdv.sv.rb.wseg.b.t.sv.x.y.z

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.galberio.purshaselib.BillingManager

suspend fun BillingManager.QueryProductDetailsTask(productIdList : ArrayList<String>, productType : String) : MutableList<ProductDetails>{
    val productList = mutableListOf<QueryProductDetailsParams.Product>()
    // Each id becomes one product entry carrying the same type.
    for (productId in productIdList) {
        productList.add(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(productType)
                .build()
        )
    }
    val params = QueryProductDetailsParams.newBuilder().setProductList(productList).build()
    // Results are added asynchronously; the returned list may still be filling.
    billingClient.queryProductDetailsAsync(
        params
    ) { billingResult, productDetailsList ->
        addProductDetails(billingResult, productDetailsList)
    }
    return productDetailsList
}

/**
 * Any response code other than OK discards the delivered list.
 */
private fun BillingManager.addProductDetails(
    billingResult: BillingResult,
    productDetailsList: List<ProductDetails>
) {

    when (billingResult.responseCode) {
        BillingClient.BillingResponseCode.OK -> {
            if (productDetailsList.size > 0) {
                this.productDetailsList.addAll(productDetailsList)
            }
        }
    }
}
