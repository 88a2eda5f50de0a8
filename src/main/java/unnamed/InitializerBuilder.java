package unnamed;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

/** androidx.lifecycle's InitializerViewModelFactoryBuilder under the name MainActivityFactory uses. */
public final class InitializerBuilder {
    private final InitializerViewModelFactoryBuilder builder = new InitializerViewModelFactoryBuilder();

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void addInitializer(KClass type, Function1 initializer) {
        builder.addInitializer(type, initializer);
    }

    public ViewModelProvider.Factory build() {
        return builder.build();
    }
}
