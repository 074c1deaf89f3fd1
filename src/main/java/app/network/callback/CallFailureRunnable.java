package app.network.callback;

import retrofit2.Callback;
import retrofit2.Call;

// Delivers a failure to the callback on behalf of the call.
public final class CallFailureRunnable implements Runnable {
  public final Call call;
  public final Callback callback;
  public final Throwable failure;

  @Override
  public final void run() {
    // Passes the call being delivered, so the callback receives that call object along with the
    // error.
    callback.onFailure(call, failure);
  }

  public CallFailureRunnable(Call call, Callback callback, Throwable failure) {
    this.call = call;
    this.callback = callback;
    this.failure = failure;
  }
}
