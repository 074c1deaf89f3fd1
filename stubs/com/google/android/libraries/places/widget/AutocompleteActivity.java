// Stand-in for the Places SDK's autocomplete screen (not served; it needs Google's servers).
// Nothing declares it, so starting it opens no screen.
package com.google.android.libraries.places.widget;

import android.app.Activity;

public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = 2;
}
