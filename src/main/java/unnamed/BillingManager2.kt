package unnamed

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Wraps the billing client: builds the billing library's request parameters, connects the client
 * and returns the outcome of each call as a [Result].
 *
 * @param billingClient Connects and hands out the underlying `BillingClient`.
 * @param ioDispatcher Context that the purchase queries run in.
 */
internal class BillingManager2(
    private val billingClient: BillingManager,
    private val ioDispatcher: CoroutineContext,
) {
  private val logger: LogWriter by lazy { Istanbul.taggedLogger(name = "BillingManager2") }

  /**
   * Every id in productIdList is queried with the same productType, so mixed product types need
   * separate calls.
   */
  suspend fun queryProductDetails(productIdList: List<String>, productType: String): Result<List<ProductDetails>> {
    // One Product entry per id, in list order; an empty id list still builds a request.
    val productList = productIdList.map { product ->
      QueryProductDetailsParams.Product.newBuilder()
          .setProductId(product)
          .setProductType(productType)
          .build()
    }

    val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
        .setProductList(productList)
        .build()

    // The query runs only after a successful connect; a connection failure is returned unchanged
    // and the query is skipped.
    return connect().mapCatching { client ->
      val productDetailsResponse = client.queryProductDetails(queryProductDetailsParams)

      if (productDetailsResponse.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
        logger.d { "queryProductDetails success: ${productDetailsResponse.productDetailsList}" }

        // An OK response with a null list is treated as no products rather than as a failure.
        return@mapCatching productDetailsResponse.productDetailsList ?: emptyList()
      }

      logger.e { "queryProductDetails error: ${productDetailsResponse.billingResult}" }

      // A non-OK response always fails the Result; if toBillingException gives null, an
      // IllegalStateException carrying the response code is thrown instead.
      throw productDetailsResponse.billingResult.toBillingException()
          ?: IllegalStateException("Billing error: ${productDetailsResponse.billingResult.responseCode}")
    }
  }

  /**
   * Purchase handling, purchase queries and history queries run in ioDispatcher, not in the
   * caller's context.
   */
  suspend fun processPurchase(purchase: Purchase): Result<FinalizePurchaseResponse> =
      withContext(ioDispatcher) {
        PurchaseHandler(purchase).handlePurchase()
      }

  suspend fun queryPurchases(productList: List<String>): Result<List<Purchase>> = withContext(ioDispatcher) {
    PurchaseQuery(productList).queryPurchases()
  }

  suspend fun queryPurchaseHistory(): Result<List<PurchaseHistoryRecord>> =
      withContext(ioDispatcher) { PurchaseHistoryQuery().queryPurchaseHistory() }

  suspend fun queryActivePurchases(): Result<List<Purchase>> = withContext(ioDispatcher) {
    ActivePurchasesQuery().getActivePurchases()
  }

  suspend fun launchPurchaseFlow(productDetails: ProductDetails, activity: Activity): Result<BillingResult> {
    val productParam = BillingFlowParams.ProductDetailsParams.newBuilder()
        .setProductDetails(productDetails)
        .build()

    // Exactly one product is offered per billing flow.
    val flowParams = BillingFlowParams.newBuilder()
        .setProductDetailsParamsList(listOf(productParam))
        .build()

    logger.d { "purchaseItem: $productDetails" }

    // The returned BillingResult only reports whether the flow launched; the purchase outcome is
    // not part of this Result.
    return connect().mapCatching { client -> client.launchBillingFlow(activity, flowParams) }
  }

  /**
   * Connects the underlying billing client. A failed connection is returned as a failed [Result].
   */
  suspend fun connect(): Result<BillingClient> = billingClient.connect()
}
