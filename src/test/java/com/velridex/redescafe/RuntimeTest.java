/*
 * Checks small runtime classes directly: Version's packing, ordering and range checks,
 * FailureResult equality, and how ContinuationImpl intercepts, completes and reports failure.
 * CountingInterceptor plays the coroutine context, counting interceptions and recording releases,
 * so the test can tell when the step asks for and gives back its intercepted continuation. The
 * last test runs the callback runnables by hand against a Retrofit call to show which callback
 * method each one calls, including after the call is cancelled.
 */
package com.velridex.redescafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.api.ApiService;
import app.model.ApiResponse;
import app.network.callback.CallFailureRunnable;
import app.network.callback.CallResponseRunnable;
import app.runtime.FailureResult;
import app.runtime.Version;
import app.runtime.coroutines.Continuation;
import app.runtime.coroutines.ContinuationInterceptor;
import app.runtime.coroutines.CoroutineContext;
import app.runtime.coroutines.internal.CompletedContinuation;
import app.runtime.coroutines.internal.ContinuationImpl;
import app.util.AppUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class RuntimeTest {
    @Test
    public void versionPacksOrdersAndChecksItsRange() {
        assertEquals(66375, Version.CURRENT.packedVersion);
        // 1.4.0 ranking above 1.3.255 shows the minor part outweighs any patch value.
        assertTrue(new Version(1, 4, 0).compareTo(new Version(1, 3, 255)) > 0);
        assertEquals(new Version(2, 0, 0), new Version(2, 0, 0));
        // Each part must lie in 0 to 255, so 256 and -1 are both refused.
        assertThrows(IllegalArgumentException.class, () -> new Version(1, 256, 0));
        assertThrows(IllegalArgumentException.class, () -> new Version(-1, 0, 0));
        // Comparing with null throws IllegalArgumentException rather than giving a result.
        assertThrows(IllegalArgumentException.class, () -> Version.CURRENT.compareTo(null));
    }

    @Test
    public void failureResultsAreEqualByTheirException() {
        IOException error = new IOException("x");
        assertEquals(new FailureResult(error), new FailureResult(error));
        assertEquals(new FailureResult(null), new FailureResult(null));
        // Two exceptions with the same message are still unequal, so equality follows the
        // exception object; two nulls are equal.
        assertNotEquals(new FailureResult(error), new FailureResult(new IOException("x")));
    }

    /** A context holding one interceptor that counts its calls. */
    static final class CountingInterceptor implements ContinuationInterceptor, CoroutineContext {
        /**
         * Number of interceptContinuation calls.
         */
        int intercepted;
        /**
         * Continuations passed to releaseInterceptedContinuation, in order.
         */
        final List<Continuation<?>> released = new ArrayList<>();
        /**
         * The one continuation every interception returns. It ignores resumes, so the test uses it
         * only in identity checks.
         */
        final Continuation<Object> wrapper = new Continuation<Object>() {
            @Override public CoroutineContext getContext() { return CountingInterceptor.this; }
            @Override public void resumeWith(Object o) { }
        };

        @SuppressWarnings("unchecked")
        @Override public <E extends Element> E get(CoroutineContext.Key<E> key) {
            // Answers only the interceptor key, with itself, so ContinuationImpl finds this object
            // as its interceptor.
            return key == ContinuationInterceptor.Key.INSTANCE ? (E) this : null;
        }

        @SuppressWarnings("unchecked")
        @Override public <T> Continuation<T> interceptContinuation(Continuation<? super T> c) {
            intercepted++;
            return (Continuation<T>) wrapper;
        }

        @Override public void releaseInterceptedContinuation(Continuation<?> c) {
            released.add(c);
        }
    }

    @Test
    public void continuationInterceptsOnceThenReleasesAndCompletes() {
        CountingInterceptor context = new CountingInterceptor();
        List<Object> outcomes = new ArrayList<>();
        Continuation<Object> completion = new Continuation<Object>() {
            @Override public CoroutineContext getContext() { return context; }
            @Override public void resumeWith(Object o) { outcomes.add(o); }
        };
        ContinuationImpl step = new ContinuationImpl(completion) {
            @Override public Object invokeSuspend(Object result) {
                if (result == null) throw new IllegalStateException("no input");
                return result + "!";
            }
        };
        assertSame(context.wrapper, step.intercepted());
        // The second call returns the same wrapper without intercepting again, so the count stays
        // 1.
        assertSame(context.wrapper, step.intercepted());
        assertEquals(1, context.intercepted);
        // invokeSuspend turns done into done!, which reaches the completion. The intercepted
        // wrapper is then released and replaced by CompletedContinuation.INSTANCE.
        step.resumeWith("done");
        assertEquals(List.of("done!"), outcomes);
        assertEquals(List.of(context.wrapper), context.released);
        assertSame(CompletedContinuation.INSTANCE, step.intercepted());
        // A null input makes invokeSuspend throw. The completion receives a FailureResult instead
        // of the exception escaping resumeWith.
        step.resumeWith(null);
        assertTrue(outcomes.get(1) instanceof FailureResult);
    }

    @Test
    public void callbackRunnablesDeliverTheResponseOrTheFailure() {
        List<String> delivered = new ArrayList<>();
        Callback<ApiResponse> callback = new Callback<ApiResponse>() {
            @Override public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) { delivered.add("response " + response.body().resultCust); }
            @Override public void onFailure(Call<ApiResponse> call, Throwable t) { delivered.add("failure " + t.getMessage()); }
        };
        Call<ApiResponse> call = AppUtils.getRetrofit().create(ApiService.class).isEmailRegistered("sami@example.com");
        ApiResponse body = new ApiResponse();
        body.resultCust = 1;
        new CallResponseRunnable(call, callback, Response.success(body)).run();
        new CallFailureRunnable(call, callback, new IOException("offline")).run();
        // After cancel, a response runnable calls onFailure with the message Canceled instead of
        // onResponse.
        call.cancel();
        new CallResponseRunnable(call, callback, Response.success(body)).run();
        assertEquals(List.of("response 1", "failure offline", "failure Canceled"), delivered);
    }
}
