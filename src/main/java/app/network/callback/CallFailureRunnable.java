package app.network.callback;

import retrofit2.Callback;
import retrofit2.DefaultCallAdapterFactory$ExecutorCallbackCall$1;

// Delivers a failure to the callback on behalf of the wrapping executor call.
public final class CallFailureRunnable implements Runnable {
  public final DefaultCallAdapterFactory$ExecutorCallbackCall$1 call;
  public final Callback callback;
  public final Throwable failure;

  @Override
  public final void run() {
    DefaultCallAdapterFactory$ExecutorCallbackCall$1 source = this.call;
    Callback target = this.callback;
    Throwable error = this.failure;
    // Passes the outer call held in this$0, not the wrapper itself, so the callback receives that
    // call object along with the error.
    target.onFailure(source.this$0, error);
  }

  public CallFailureRunnable(DefaultCallAdapterFactory$ExecutorCallbackCall$1 call, Callback callback, Throwable failure) {
    this.call = call;
    this.callback = callback;
    this.failure = failure;
  }
}
