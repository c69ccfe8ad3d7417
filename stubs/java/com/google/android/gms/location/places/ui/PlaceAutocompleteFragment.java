// Stand-in for Google Play services' place search field: no suggestions; a picked place arrives through placeSelectionListener.
package com.google.android.gms.location.places.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.gms.R;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.maps.model.LatLngBounds;

public class PlaceAutocompleteFragment extends Fragment {

    // Whoever plays the user delivers a picked place with placeSelectionListener.onPlaceSelected.
    public PlaceSelectionListener placeSelectionListener;
    public AutocompleteFilter filter;
    public LatLngBounds bounds;
    private EditText searchInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.place_autocomplete_fragment, container, false);
        searchInput = view.findViewById(R.id.place_autocomplete_search_input);
        return view;
    }

    public void setText(CharSequence text) {
        searchInput.setText(text);
    }

    public void setHint(CharSequence hint) {
        searchInput.setHint(hint);
    }

    /**
     * Filter and bounds are only stored here, unlike the library fragment, which uses them to
     * narrow its place suggestions.
     */
    public void setFilter(AutocompleteFilter filter) {
        this.filter = filter;
    }

    public void setBounds(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    public void setPlaceCallback(PlaceSelectionListener listener) {
        this.placeSelectionListener = listener;
    }
}
