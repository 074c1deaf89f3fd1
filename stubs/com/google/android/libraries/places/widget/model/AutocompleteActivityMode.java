// Stand-in for the Places SDK's AutocompleteActivityMode (not served; it needs Google's servers).
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode { OVERLAY, FULLSCREEN }
