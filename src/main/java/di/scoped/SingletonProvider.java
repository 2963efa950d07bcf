/*
 * Wraps another Provider so later callers all get the object stored by the first successful call,
 * using double-checked locking on the volatile instance field with UNSET marking a value not yet
 * created.
 */
package di.scoped;

import javax.inject.Provider;

public final class SingletonProvider<T> implements Provider<T> {
    public static final Object UNSET = new Object();
    public volatile Provider<T> delegate;
    public volatile Object instance = UNSET;

    public SingletonProvider(Provider<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public T get() {
        Object result = instance;
        if (result == UNSET) {
            synchronized (this) {
                result = instance;
                if (result == UNSET) {
                    result = delegate.get();
                    // Fails if a recursive call already stored a different result.
                    instance = checkSameResult(instance, result);
                    // Dropping the delegate lets it be garbage collected; it is not called again
                    // because instance is no longer UNSET.
                    delegate = null;
                }
            }
        }
        //noinspection unchecked
        return (T) result;
    }

    public static Object checkSameResult(Object instance, Object result) {
        // A re-entrant call from delegate.get() on the same thread passes the lock and may already
        // have set instance; the identical object is accepted, any other throws.
        if (instance != UNSET && instance != result) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning different results: "
                            + instance
                            + " & "
                            + result
                            + ". "
                            + "This is likely due to a circular dependency.");
        }
        return result;
    }
}
