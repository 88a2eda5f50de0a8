/*
 * Wraps billing-client calls in suspend functions that return a Result instead of throwing. Each
 * query and the purchase flow first calls connect(), so a failed connection comes back as a failed
 * Result and the request never runs. Inside mapCatching, a thrown exception becomes a failure too,
 * so a response code that the code treats as an error ends up in the Result. The purchase queries
 * switch to ioDispatcher and hand off to small inner classes. Three of those classes read the same
 * INAPP purchase list through ownedPurchases.
 */
package unnamed

import android.app.Activity
import co.touchlab.kermit.Logger
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchaseHistory
import com.android.billingclient.api.queryPurchasesAsync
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
  /**
   * Lazy, so the tagged logger is only built on first use.
   */
  private val logger: Logger by lazy { Istanbul.taggedLogger(name = "BillingManager2") }

  suspend fun queryProductDetails(productIdList: List<String>, productType: String): Result<List<ProductDetails>> {
    // Builds one Product entry per id, all with the same productType. For example, ids ["a", "b"]
    // with type INAPP give two entries.
    val productList = productIdList.map { product ->
      QueryProductDetailsParams.Product.newBuilder()
          .setProductId(product)
          .setProductType(productType)
          .build()
    }

    val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
        .setProductList(productList)
        .build()

    // A failed connect() skips this block and its failure is returned unchanged.
    return connect().mapCatching { client ->
      val productDetailsResponse = client.queryProductDetails(queryProductDetailsParams)

      if (productDetailsResponse.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
        logger.d { "queryProductDetails success: ${productDetailsResponse.productDetailsList}" }

        // An OK response with a null list still succeeds, with an empty list.
        return@mapCatching productDetailsResponse.productDetailsList ?: emptyList()
      }

      logger.e { "queryProductDetails error: ${productDetailsResponse.billingResult}" }

      // Falls back to an IllegalStateException that carries the response code when
      // toBillingException gives null. mapCatching turns either exception into a failed Result.
      throw productDetailsResponse.billingResult.toBillingException()
          ?: IllegalStateException("Billing error: ${productDetailsResponse.billingResult.responseCode}")
    }
  }

  suspend fun processPurchase(purchase: Purchase): Result<FinalizePurchaseResponse> =
      withContext(ioDispatcher) {
        // The purchase's token is looked up among the account's currently owned purchases. No
        // separate acknowledge call is made here.
        PurchaseHandler(purchase).handlePurchase()
      }

  suspend fun queryPurchases(productList: List<String>): Result<List<Purchase>> = withContext(ioDispatcher) {
    // Keeps owned purchases that share at least one product id with productList. An empty
    // productList therefore gives an empty list.
    PurchaseQuery(productList).queryPurchases()
  }

  suspend fun queryPurchaseHistory(): Result<List<Purchase>> =
      withContext(ioDispatcher) { PurchaseHistoryQuery().queryPurchaseHistory() }

  suspend fun queryActivePurchases(): Result<List<Purchase>> = withContext(ioDispatcher) {
    // Returns every owned INAPP purchase, without checking purchase state or acknowledgement.
    ActivePurchasesQuery().getActivePurchases()
  }

  suspend fun launchPurchaseFlow(productDetails: ProductDetails, activity: Activity): Result<BillingResult> {
    val productParam = BillingFlowParams.ProductDetailsParams.newBuilder()
        .setProductDetails(productDetails)
        .build()

    val flowParams = BillingFlowParams.newBuilder()
        .setProductDetailsParamsList(listOf(productParam))
        .build()

    logger.d { "purchaseItem: $productDetails" }

    // Succeeds with whatever BillingResult the launch returns, even a non-OK one. Callers must
    // check its response code themselves.
    return connect().mapCatching { client -> client.launchBillingFlow(activity, flowParams) }
  }

  /**
   * Connects the underlying billing client. A failed connection is returned as a failed [Result].
   */
  suspend fun connect(): Result<BillingClient> = billingClient.connect()

  /** The account's purchases of the one-time products, with the response turned into a [Result]. */
  private suspend fun ownedPurchases(): Result<List<Purchase>> = connect().mapCatching { client ->
    val response = client.queryPurchasesAsync(
        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build())
    // A non-null exception is thrown so that mapCatching reports it as a failure. A null one lets
    // the list through.
    response.billingResult.toBillingException()?.let { throw it }
    response.purchasesList
  }

  /** Finalises a purchase: it counts once the account owns it paid and acknowledged. */
  private inner class PurchaseHandler(private val purchase: Purchase) {
    /**
     * Succeeds with true only if an owned purchase has the same token, is PURCHASED and is already
     * acknowledged. Otherwise it succeeds with false.
     */
    suspend fun handlePurchase(): Result<FinalizePurchaseResponse> = ownedPurchases().mapCatching { owned ->
      owned.any { it.purchaseToken == purchase.purchaseToken && it.purchaseState == Purchase.PurchaseState.PURCHASED && it.isAcknowledged }
    }
  }

  private inner class PurchaseQuery(private val productList: List<String>) {
    /**
     * map rather than mapCatching, because filtering cannot fail once the list is fetched.
     */
    suspend fun queryPurchases(): Result<List<Purchase>> =
        ownedPurchases().map { owned -> owned.filter { purchase -> purchase.products.any { it in productList } } }
  }

  /** The purchase history, each record read back as the purchase it records. */
  private inner class PurchaseHistoryQuery {
    suspend fun queryPurchaseHistory(): Result<List<Purchase>> = connect().mapCatching { client ->
      val response = client.queryPurchaseHistory(
          QueryPurchaseHistoryParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build())
      // Same error check as ownedPurchases, applied to the history response.
      response.billingResult.toBillingException()?.let { throw it }
      // A null record list gives an empty result. Each record is rebuilt as a Purchase from its
      // original JSON and signature.
      response.purchaseHistoryRecordList.orEmpty().map { Purchase(it.originalJson, it.signature) }
    }
  }

  private inner class ActivePurchasesQuery {
    /**
     * Adds no filtering of its own to ownedPurchases.
     */
    suspend fun getActivePurchases(): Result<List<Purchase>> = ownedPurchases()
  }
}
