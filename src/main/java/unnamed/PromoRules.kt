package unnamed

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pro.lanrorio.shiftschedule.promotion.domain.PromoEvent

/**
 * One promo rule as ServiceFactory case 5 builds it: the event, its condition, the seconds it waits after
 * being shown (Integer.MAX_VALUE leaves the rule out) and the conditions its configurer adds.
 */
class PromoRuleBuilder(@JvmField val event: PromoEvent) {
    /**
     * Defaults to always met; the factory replaces it for each rule.
     */
    @JvmField
    var condition: suspend () -> Boolean = { true }

    /**
     * In seconds. This is also the sort key: shorter intervals come first.
     */
    @JvmField
    var interval: Int = 0

    @JvmField
    val conditions = ArrayList<suspend () -> Boolean>()

    val showIntervalSeconds: Int
        get() = interval

    /** True when the condition and every added condition hold. */
    suspend fun proceed(): Boolean {
        // Short-circuits: the first failing check stops the rest, so later conditions may not run.
        if (!condition()) return false
        for (added in conditions) {
            if (!added()) return false
        }
        return true
    }
}

/** A built rule; the selector reads its builder as event, ServiceFactory as source. */
class PromoRule(builder: PromoRuleBuilder) {
    @JvmField
    val source: PromoRuleBuilder = builder

    /**
     * Returns the same builder as source, not a PromoEvent.
     */
    val event: PromoRuleBuilder
        get() = source
}

/** The plain condition of the get-Pro (1), more-apps (2) and show-ad (3) rules: always met. */
class FixedCondition(arity: Int, continuation: Any?, @JvmField val index: Int) : suspend () -> Boolean {
    override suspend fun invoke(): Boolean = true
}

/** Share (0) and rate us (1) are not offered again once the user acted on them. */
class EventRuleConfigurer(@JvmField val repository: PromoEventRepository, @JvmField val mode: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Any mode but 0 means rate us. The added condition reads the repository at each check, so
        // acting on the promo counts from the next check.
        val event = if (mode == 0) PromoEvent.ShareApp else PromoEvent.RateUs
        (p1 as PromoRuleBuilder).conditions.add { !repository.wasInteracted(event) }
        return kotlin.Unit
    }
}

/** More apps (0) and the ad (1) are for users without Pro. */
class StatusRuleConfigurer(@JvmField val userStatus: UserStatusProvider, @JvmField val mode: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        (p1 as PromoRuleBuilder).conditions.add { !userStatus.isPro() }
        return kotlin.Unit
    }
}

/** The get-Pro rule's configurer (29): it adds nothing. */
class IndexedFunction(@JvmField val index: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = kotlin.Unit
}

/** Orders the rules by their interval, shorter first. */
object PriorityComparator : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int =
        (a as PromoRule).source.interval.compareTo((b as PromoRule).source.interval)
}

/** The promo events the user acted on (shared, rated), in the app's settings store. */
class PromoEventRepository(@JvmField val storage: Storage, @JvmField val dispatchers: DispatcherSet) {
    suspend fun wasInteracted(event: PromoEvent): Boolean = withContext(dispatchers.io) {
        // An event never acted on has no key and reads as false.
        storage.dataStore.data.first()[keyOf(event)] ?: false
    }

    suspend fun setInteracted(event: PromoEvent) {
        withContext(dispatchers.io) { storage.dataStore.edit { it[keyOf(event)] = true } }
    }

    /**
     * The key is a prefix plus the simple class name; renaming the class forgets the interaction.
     */
    private fun keyOf(event: PromoEvent) = booleanPreferencesKey("promo_interacted_" + event::class.java.simpleName)
}

/** Records, in the app scope, that the user acted on a promo. */
class PromoInteractionHandler(@JvmField val repository: PromoEventRepository, @JvmField val appScope: CoroutineScope) {
    fun promoEventInteracted(event: PromoEvent) {
        // Fire and forget: the caller returns before the write, and the write runs in the app
        // scope, so it outlives the screen.
        appScope.launch { repository.setInteracted(event) }
    }
}

/** Told when the user acts on a promo event. */
interface PromoEventListener : (PromoEvent) -> kotlin.Unit

/** A reference to a listener method (ServiceFactory case 6): index 5 is PromoInteractionHandler.promoEventInteracted. */
class MethodReference(
    arity: Int,
    @JvmField val receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val index: Int,
) : PromoEventListener {
    override fun invoke(event: PromoEvent) {
        // Only index 5 is wired; any other index fails when the listener is called, not when it is
        // built.
        when (index) {
            5 -> (receiver as PromoInteractionHandler).promoEventInteracted(event)
            else -> error("No method reference $index")
        }
    }
}
