/*
 * Zero-argument factory whose index selects what invoke produces: network clients, providers,
 * fixed booleans, a dispatcher, registries, null defaults or lists. Index 14 turns each loaded
 * module into a binding whose client comes from a separate factory of index 3. Indices 21 and 22
 * build fixed module and extension descriptor lists.
 */
package unnamed;

import com.velrara.zozulya.beep.data.receiver.PackageReplaceReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineDispatcher;

public final class UseCaseFactory implements Function0 {

    public final int index;

    public UseCaseFactory(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 3:
                return new CallFactoryNetworkClient(new CallFactory());
            case 4:
                return new DefaultProvider();
            case 6:
                return Boolean.TRUE;
            case 7:
                CoroutineDispatcher taskDispatcher = DispatcherRegistry.defaultDispatcher;
                return IoDispatcher.shared;
            case 10:
                int i2 = BuildFlags.level;
                return Boolean.FALSE;
            case 14:
                // Modules are first ordered by a PriorityComparator of kind 14. Each one then
                // yields a BoundDefinition that pairs a LazyFactory over index 3 with the
                // NetworkClient class reference, so three modules give three bindings. A module's
                // contents are only null-checked through getClass, never read.
                List sorted = CollectionUtil.sortedWith((List) ModuleLoader.modules.getValue(), new PriorityComparator(14));
                ArrayList arrayList = new ArrayList();
                int size = sorted.size();
                for (int i3 = 0; i3 < size; i3++) {
                    ((ModuleDescriptor) sorted.get(i3)).getClass();
                    LazyFactory lazyFactory = new LazyFactory(new UseCaseFactory(3));
                    ClassRef classRef = ClassRefs.of(NetworkClient.class);
                    arrayList.add(new BoundDefinition(lazyFactory, classRef));
                }
                return arrayList;
            case 15:
                List sorted2 = CollectionUtil.sortedWith((List) ModuleLoader.extensionModules.getValue(), new PriorityComparator(15));
                ArrayList arrayList2 = new ArrayList();
                // With no extension modules the empty list is returned. Otherwise the first entry
                // is null-checked, BillingConfig.unsupported is called and null is returned
                // instead of a list.
                if (sorted2.size() > 0) {
                    sorted2.get(0).getClass();
                    BillingConfig.unsupported();
                    return null;
                }
                return arrayList2;
            case 17:
                return new DefaultState();
            case 18:
                return new KeyedRegistry(new LinkedHashMap());
            case 19:
                FallbackValue fallbackValue = RegistryDefaults.fallback;
                return null;
            case 20:
                ContextValue contextValue = ContextDefaults.fallback;
                return null;
            case 21:
                Iterator it;
                // The iterator is built inside try so that any failure comes out as a
                // ServiceConfigurationError. Here the list holds exactly one new ModuleDescriptor.
                try {
                    it = Arrays.asList(new ModuleDescriptor[]{new ModuleDescriptor()}).iterator();
                } catch (Throwable th) {
                    throw new ServiceConfigurationError(th.getMessage(), th);
                }
                // The iterator becomes a sequence, is collected to a list and wrapped by ListUtil.
                return ListUtil.wrap(SequenceUtil.toList(SequenceUtil.asSequence(it)));
            case 22:
                Iterator it2;
                try {
                    // Index 22 starts from an empty array, so the same path yields an empty list.
                    it2 = Arrays.asList(new ExtensionDescriptor[0]).iterator();
                } catch (Throwable th2) {
                    throw new ServiceConfigurationError(th2.getMessage(), th2);
                }
                return ListUtil.wrap(SequenceUtil.toList(SequenceUtil.asSequence(it2)));
        }
    }
}
