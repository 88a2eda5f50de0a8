package unnamed

import co.touchlab.kermit.Logger
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult

/** A Play Billing call that answered with a response code other than OK. */
class BillingError(val responseCode: Int, message: String) : Exception(message)

/** The Play Billing response codes the app branches on. */
object BillingResponseCode {
    /**
     * The code Play Billing returns when billing cannot be used on the device or account.
     */
    const val BILLING_UNAVAILABLE = BillingClient.BillingResponseCode.BILLING_UNAVAILABLE
}

/** The error a billing result stands for, or null when it is OK. */
fun BillingResult.toBillingException(): BillingError? =
    if (responseCode == BillingClient.BillingResponseCode.OK) null
    else BillingError(responseCode, "Billing error $responseCode: $debugMessage")

/**
 * Same result as toBillingException, typed as Throwable; null only when the response code is OK.
 */
fun BillingResult.failureOrNull(): Throwable? = toBillingException()

/** Whether a purchase was finalised: owned by the account, paid and acknowledged. */
typealias FinalizePurchaseResponse = Boolean

/** Makes the billing loggers. */
object Istanbul {
    /**
     * Each call returns a Logger tagged with the given name.
     */
    fun taggedLogger(name: String): Logger = Logger.withTag(name)
}
