// Stand-in for the Places SDK's TypeFilter (not served; it needs Google's servers).
package com.google.android.libraries.places.api.model;

/**
 * Only ADDRESS here, while the Places SDK's enum has more filters.
 */
public enum TypeFilter { ADDRESS }
