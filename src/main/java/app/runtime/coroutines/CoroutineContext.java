/*
 * Looks up elements by typed key; each Element is itself a context, and Key fixes the element type
 * that get returns.
 */
package app.runtime.coroutines;

public interface CoroutineContext {
    <E extends CoroutineContext.Element> E get(Key<E> key);

    public static interface Element extends CoroutineContext {
    }

    public static interface Key<E extends CoroutineContext.Element> { }

}
