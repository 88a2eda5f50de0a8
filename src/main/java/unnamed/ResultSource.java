/*
 * Single-method interface whose resolve call produces a SourceResult.
 */
package unnamed;

public interface ResultSource {
    SourceResult resolve();
}
