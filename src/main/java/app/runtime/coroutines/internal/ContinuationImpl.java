/*
 * Adds a coroutine context and a cached, interceptor-wrapped view of itself to
 * BaseContinuationImpl. intercepted() asks the context's ContinuationInterceptor once and stores
 * the result. releaseIntercepted() hands that wrapper back to the same interceptor and then stores
 * CompletedContinuation.INSTANCE, so the two calls pair in that order.
 */
package app.runtime.coroutines.internal;

import kotlin.jvm.internal.Intrinsics;

import app.runtime.coroutines.Continuation;
import app.runtime.coroutines.ContinuationInterceptor;
import app.runtime.coroutines.CoroutineContext;

public abstract class ContinuationImpl extends BaseContinuationImpl {
    private final CoroutineContext _context;
    /**
     * Not serialized; it stays null until the first call to intercepted().
     */
    private transient Continuation<Object> intercepted;

    public ContinuationImpl(Continuation<Object> completion) {
        // The context comes from the completion; a null completion leaves it null, and getContext
        // then throws.
        this(completion, completion != null ? completion.getContext() : null);
    }

    public ContinuationImpl(Continuation<Object> completion, CoroutineContext context) {
        super(completion);
        this._context = context;
    }

    @Override
    public CoroutineContext getContext() {
        if (_context != null) {
            return _context;
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public final Continuation<Object> intercepted() {
        Continuation<Object> continuation = intercepted;
        if (continuation == null) {
            CoroutineContext context = getContext();
            ContinuationInterceptor interceptor = context.get(ContinuationInterceptor.Key.INSTANCE);
            // fall back to this continuation when no interceptor is present or it returns nothing
            if (interceptor == null || (continuation = interceptor.interceptContinuation(this)) == null) {
                continuation = this;
            }
            // Cached, so later calls return this same object without asking the interceptor again.
            intercepted = continuation;
        }
        return continuation;
    }

    @Override
    public void releaseIntercepted() {
        Continuation<Object> continuation = intercepted;
        // There is nothing to release if nothing was cached or the cache holds this continuation
        // itself.
        if (continuation != null && continuation != this) {
            CoroutineContext context = getContext();
            CoroutineContext.Element element = context.get(ContinuationInterceptor.Key.INSTANCE);
            if (element == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            ((ContinuationInterceptor) element).releaseInterceptedContinuation(continuation);
        }

        // The cache is no longer null, so intercepted() returns this marker from now on instead of
        // asking the interceptor again.
        intercepted = CompletedContinuation.INSTANCE;
    }
}
