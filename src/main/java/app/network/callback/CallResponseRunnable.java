package app.network.callback;

import java.io.IOException;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

// Delivers a response to the callback, or a failure if the call was canceled meanwhile.
public final class CallResponseRunnable implements Runnable {
  public final Call call;
  public final Callback callback;
  public final Response response;

  @Override
  public final void run() {
    // Cancellation is checked only when this runs. A call canceled after its response arrived but
    // before delivery goes to onFailure, and the response is dropped.
    if (call.isCanceled()) {
      callback.onFailure(call, new IOException("Canceled"));
    } else {
      callback.onResponse(call, response);
    }
  }

  public CallResponseRunnable(Call call, Callback callback, Response response) {
    this.call = call;
    this.callback = callback;
    this.response = response;
  }
}
