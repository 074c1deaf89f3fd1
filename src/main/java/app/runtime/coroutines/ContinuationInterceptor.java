/*
 * Context element that can wrap a continuation and later take the wrapper back. ContinuationImpl
 * finds it under Key.INSTANCE, calls interceptContinuation and later passes the same wrapper to
 * releaseInterceptedContinuation; DEFAULT_ID is 0.
 */
package app.runtime.coroutines;

public interface ContinuationInterceptor extends CoroutineContext.Element {

    int DEFAULT_ID = defaultId();

    static int defaultId() {
        return 0;
    }

    public static final class Key implements CoroutineContext.Key<ContinuationInterceptor> {

        public static final ContinuationInterceptor.Key INSTANCE = new ContinuationInterceptor.Key();
    }

    <T> Continuation<T> interceptContinuation(Continuation<? super T> c);

    void releaseInterceptedContinuation(Continuation<?> c);

}
