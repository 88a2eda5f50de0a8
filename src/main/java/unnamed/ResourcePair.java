/*
 * Holds one ResourceKey and one ResourceEntry together, fixed at construction with no null check.
 */
package unnamed;

public final class ResourcePair {
    public final ResourceKey first;
    public final ResourceEntry second;

    public ResourcePair(ResourceKey first, ResourceEntry second) {
        this.first = first;
        this.second = second;
    }
}
