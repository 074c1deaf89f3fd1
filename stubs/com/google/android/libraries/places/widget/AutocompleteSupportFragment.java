// Stand-in for the Places SDK's autocomplete search field (not served; it needs Google's servers).
// It takes its settings and shows an empty view.
package com.google.android.libraries.places.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.List;

public class AutocompleteSupportFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }

    public void setPlaceFields(List<Place.Field> fields) {
    }

    /**
     * The listener is neither kept nor called, unlike the SDK's fragment, which reports selections
     * to it.
     */
    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
    }

    public void setTypeFilter(TypeFilter filter) {
    }
}
