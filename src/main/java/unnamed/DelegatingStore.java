/*
 * StateRegistry that forwards register, canSave, save and consume unchanged to a
 * DefaultStateRegistry, while also holding a RegistryDisposer that none of these calls use.
 * Results, including behavior on duplicate keys or unsavable values, are exactly the delegate's.
 */
package unnamed;

import java.util.Map;

public final class DelegatingStore implements StateRegistry {

    public final DefaultStateRegistry delegate;
    public final RegistryDisposer holder;

    public DelegatingStore(DefaultStateRegistry registry, RegistryDisposer disposer) {
        this.delegate = registry;
        this.holder = disposer;
    }

    @Override 
    public final RegistryEntry register(String str, Function0 function0) {
        return this.delegate.register(str, function0);
    }

    @Override 
    public final boolean canSave(Object obj) {
        return this.delegate.canSave(obj);
    }

    @Override 
    public final Map save() {
        return this.delegate.save();
    }

    @Override 
    public final Object consume(String str) {
        return this.delegate.consume(str);
    }
}
