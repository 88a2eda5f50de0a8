/*
 * Descriptor transform that returns the same descriptor reference it receives.
 */
package unnamed;

public final class IdentityTransform implements DescriptorTransform {
    @Override
    public final TypeDescriptor transform(TypeDescriptor descriptor) {
        return descriptor;
    }
}
