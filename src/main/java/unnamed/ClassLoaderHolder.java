/*
 * Exposes VALUE, which is set to zero when the class initializes.
 */
package unnamed;

public abstract class ClassLoaderHolder {

	public static final int VALUE;

	static {
		VALUE = 0;
		ClassLoaderHolder.class.getClassLoader();
    }
}
