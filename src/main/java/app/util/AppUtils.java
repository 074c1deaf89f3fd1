/*
 * Static helpers whose only state is the shared context. The EditText checks return pass or fail
 * and set the field's error text as a side effect. The image helpers turn a content Uri into a
 * Bitmap and a Bitmap into a Base64 string.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Patterns;
import android.widget.EditText;

import com.velridex.redescafe.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Field checks, image helpers and the Retrofit client shared by the screens. The checks read
 * their error texts through context, which each caller sets before checking.
 */
public class AppUtils {
    /**
     * Only read on failing checks; if it is still null then, getResources() throws
     * NullPointerException.
     */
    public static Context context;

    /**
     * An empty field gets the "required" error and fails.
     */
    public static boolean isFilled(EditText field) {
        // The text is trimmed, so a field holding only spaces counts as empty too.
        if (field.getText().toString().trim().isEmpty()) {
            field.setError(context.getResources().getString(R.string.required));
            return false;
        }
        return true;
    }

    public static boolean isValidEmail(EditText field, boolean required) {
        String email = field.getText().toString().trim();
        if (email.isEmpty()) {
            // An empty optional field passes; an empty required one goes through isFilled, which
            // sets the required error and returns false.
            return !required || isFilled(field);
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            field.setError(context.getResources().getString(R.string.type_email));
            return false;
        }
        return true;
    }

    public static boolean isValidPassword(EditText field, boolean required) {
        // There is no length or content rule: a required password only has to be non-blank.
        return !required || isFilled(field);
    }

    /**
     * Returns null when the image cannot be read.
     */
    public static Bitmap loadBitmap(ContentResolver resolver, Uri uri) {
        try {
            // decodeStream returns null for data it cannot decode, and the catch covers an
            // unreadable Uri, so callers must handle null either way.
            return BitmapFactory.decodeStream(resolver.openInputStream(uri));
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * JPEG at full quality, Base64 with line breaks, as ImageUploadRequest sends it.
     */
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail at the cost of a larger string.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Callbacks run on the main thread, which the screens' callbacks (dialogs, views) need.
     */
    public static Retrofit getRetrofit() {
        // The callbackExecutor below posts every response callback to this main-looper handler.
        Handler mainThread = new Handler(Looper.getMainLooper());
        // A new client is built on each call. The base URL ends in '/', which Retrofit needs so
        // that relative endpoint paths are appended to it.
        return new Retrofit.Builder()
                .baseUrl("https://www.orders-backend.example/WebService.asmx/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build();
    }
}
