/*
 * Builds one of three promotion services, chosen by functionId. Id 5 gives the list of promo
 * rules, id 6 the listener told when the user acts on a promo, and id 16 the last-shown store.
 * Case 5 obtains the last-shown store and PromoConfig through the graph's ServiceRegistry and
 * creates five rule builders with their conditions and intervals. It then lets per-event
 * configurers append extra conditions, wraps each builder in a PromoRule, sorts by interval and
 * drops rules whose interval is Integer.MAX_VALUE. Each invoke builds fresh repositories and
 * rules. An unknown id throws IllegalArgumentException.
 */
package unnamed;

import com.velrara.zozulya.App;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import pro.lanrorio.shiftschedule.promotion.domain.PromoEvent;
import pro.lanrorio.shiftschedule.promotion.domain.ShouldShowRateUs;
import pro.lanrorio.shiftschedule.promotion.domain.ShouldShowShareApp;

/**
 * The promotions' cases of ServiceFactory, moved here: the promo rules (5), the listener told when the
 * user acts on a promo (6) and the last-shown store (16), selected by {@link #functionId}.
 */
public final class PromoServiceFactory implements Function0<Object> {
    /**
     * Fixed at construction. Each invoke runs only the case with this id.
     */
    public final int functionId;
    public final AppGraph containerScope;

    /**
     * The graph comes first and the id second, as in the new PromoServiceFactory(scope, 16) below.
     */
    public PromoServiceFactory(AppGraph containerScope, int functionId) {
        this.functionId = functionId;
        this.containerScope = containerScope;
    }

    @Override
    public final Object invoke() {
        int id = functionId;
        AppGraph scope = containerScope;
        switch (id) {
            case 5:
                {
                    PromoEventRepository eventRepository = new PromoEventRepository(scope.storage(), scope.dispatchers());
                    // The factory handed to getOrCreate is this class with id 16, so the
                    // last-shown store comes from case 16 under that key.
                    PromoEventDataStoreStorage eventStorage = (PromoEventDataStoreStorage) scope.store.getOrCreate(
                            "pro.shinepp.promotion.storage.PromoEventDataStoreStorage", new PromoServiceFactory(scope, 16));
                    UserStatusProvider userStatus = scope.userStatusProvider();
                    ServiceRegistry store = scope.store;
                    // The map is first read without a lock. On a miss it is re-read inside the
                    // lock on the instances map, so two threads that both miss put only one
                    // PromoConfig. unwrap is applied on both paths, so a cached entry and a new
                    // one come out the same way.
                    Object cached = store.instances.get("pro.lanrorio.shiftschedule.promotion.domain.PromoConfig");
                    Object value;
                    if (cached == null) {
                        synchronized (store.instances) {
                            Object created = store.instances.get("pro.lanrorio.shiftschedule.promotion.domain.PromoConfig");
                            if (created == null) {
                                created = scope.createPromoConfig();
                                store.instances.put("pro.lanrorio.shiftschedule.promotion.domain.PromoConfig", created);
                            }
                            value = ServiceRegistry.unwrap(created);
                        }
                    } else {
                        value = ServiceRegistry.unwrap(cached);
                    }
                    PromoConfig promoConfig = (PromoConfig) value;
                    // Index for the filtering loop after sorting.
                    int i = 0;
                    Function1<Object, Object> configureShareApp = new EventRuleConfigurer(eventRepository, 0);
                    Function1<Object, Object> configureRateUs = new EventRuleConfigurer(eventRepository, 1);
                    Function1<Object, Object> configureMoreApps = new StatusRuleConfigurer(userStatus, 0);
                    Function1<Object, Object> configureShowAd = new StatusRuleConfigurer(userStatus, 1);
                    // This configurer's invoke adds nothing, so get-Pro keeps only its fixed
                    // condition.
                    Function1<Object, Object> configureGetPro = new IndexedFunction(29);
                    PriorityComparator comparator = PriorityComparator.INSTANCE;
                    // Builders are added in a fixed order: share, rate us, get-Pro, more apps,
                    // show ad. Since sortedWith is stable, that order breaks ties between equal
                    // intervals.
                    List builders = CollectionsKt.createListBuilder();
                    PromoRuleBuilder shareApp = new PromoRuleBuilder(PromoEvent.ShareApp.INSTANCE);
                    shareApp.condition = new ShouldShowShareApp(eventStorage, promoConfig);
                    // Intervals are copied from the config when invoke runs. A later config
                    // refresh does not change rules already built.
                    shareApp.interval = promoConfig.shareAppInterval();
                    builders.add(shareApp);
                    PromoRuleBuilder rateUs = new PromoRuleBuilder(PromoEvent.RateUs.INSTANCE);
                    rateUs.condition = new ShouldShowRateUs(eventStorage, promoConfig);
                    rateUs.interval = promoConfig.rateUsInterval();
                    builders.add(rateUs);
                    PromoRuleBuilder getPro = new PromoRuleBuilder(PromoEvent.GetPro.INSTANCE);
                    getPro.condition = new FixedCondition(1, null, 1);
                    getPro.interval = promoConfig.getProInterval();
                    builders.add(getPro);
                    PromoRuleBuilder moreApps = new PromoRuleBuilder(PromoEvent.MoreApps.INSTANCE);
                    moreApps.condition = new FixedCondition(1, null, 2);
                    promoConfig.moreAppsInterval();
                    // the configured value is read, but a fixed interval is used
                    moreApps.interval = 259200;
                    builders.add(moreApps);
                    PromoRuleBuilder showAd = new PromoRuleBuilder(PromoEvent.ShowAd.INSTANCE);
                    showAd.condition = new FixedCondition(1, null, 3);
                    showAd.interval = promoConfig.showAdInterval();
                    builders.add(showAd);
                    List rules = CollectionsKt.build(builders);
                    ListIterator iterator = rules.listIterator(0);
                    while (iterator.hasNext()) {
                        // Configurers change the builder in place by appending to its conditions
                        // list, so the PromoRule made later sees those conditions.
                        PromoRuleBuilder builder = (PromoRuleBuilder) iterator.next();
                        PromoEvent event = builder.event;
                        Function1<Object, Object> configure;
                        if (Intrinsics.areEqual(event, PromoEvent.GetPro.INSTANCE)) {
                            configure = configureGetPro;
                        } else if (Intrinsics.areEqual(event, PromoEvent.MoreApps.INSTANCE)) {
                            configure = configureMoreApps;
                        } else if (Intrinsics.areEqual(event, PromoEvent.RateUs.INSTANCE)) {
                            configure = configureRateUs;
                        } else if (Intrinsics.areEqual(event, PromoEvent.ShareApp.INSTANCE)) {
                            configure = configureShareApp;
                        } else if (Intrinsics.areEqual(event, PromoEvent.ShowAd.INSTANCE)) {
                            configure = configureShowAd;
                        } else {
                            // An event outside the five gets no extra condition.
                            configure = null;
                        }
                        if (configure != null) {
                            // For example, the rate-us builder gains a check that the user has not
                            // acted on RateUs, and the show-ad builder a check that the user is
                            // not Pro.
                            configure.invoke(builder);
                        }
                    }
                    // Gives the list's size (five here). The default of 10 applies only to
                    // iterables without a size.
                    int capacity = CollectionsKt.collectionSizeOrDefault(rules, 10);
                    ArrayList list = new ArrayList<>(capacity);
                    ListIterator ruleIterator = rules.listIterator(0);
                    while (ruleIterator.hasNext()) {
                        PromoRuleBuilder builder = (PromoRuleBuilder) ruleIterator.next();
                        list.add(new PromoRule(builder));
                    }
                    // Ascending by interval, shorter first. For example, intervals share 600, rate
                    // us 300 and get-Pro 600 come out as rate us, share, get-Pro.
                    List sorted = CollectionsKt.sortedWith(list, comparator);
                    ArrayList enabled = new ArrayList<>();
                    int size = sorted.size();
                    while (i < size) {
                        Object rule = sorted.get(i);
                        i++;
                        // rules with an interval of Integer.MAX_VALUE are left out
                        if (((PromoRule) rule).source.interval != Integer.MAX_VALUE) {
                            enabled.add(rule);
                        }
                    }
                    // Can be empty when every configured interval is Integer.MAX_VALUE.
                    return enabled;
                }
            case 6:
                {
                    // Each call builds its own repository and handler.
                    PromoEventRepository eventRepository = new PromoEventRepository(scope.storage(), scope.dispatchers());
                    AppScope appScope = AppGraph.appScope();
                    PromoInteractionHandler handler = new PromoInteractionHandler(eventRepository, appScope);
                    // Only the handler and index 5 are kept by MethodReference. Each event goes to
                    // promoEventInteracted, which launches the write in the app scope, so the
                    // listener returns before the flag is stored.
                    return new MethodReference(1, handler, PromoInteractionHandler.class, "promoEventInteracted",
                            "promoEventInteracted(Lpro/lanrorio/shiftschedule/promotion/domain/PromoEvent;)V", 0, 5);
                }
            case 16:
                {
                    App app = scope.app;
                    // The default value carries DEFAULT's empty map, so an empty file reads as no
                    // event shown yet.
                    StorageSerializer serializer = DataStoreSerializers.serializerOf(StoredPromoEvents.DEFAULT.events);
                    return new PromoEventDataStoreStorage(app, serializer);
                }
            default:
                // Ids other than 5, 6 and 16 are not built here.
                throw new IllegalArgumentException("No promotions service " + id);
        }
    }
}
