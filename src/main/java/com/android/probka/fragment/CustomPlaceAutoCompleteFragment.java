/*
 * Extends the Places autocomplete fragment so its host can restyle the inherited search bar.
 * onViewCreated caches the root view and the clear button, search button and text input found in
 * the parent's layout, and the public setters act on those cached views. The setters therefore
 * work only after onViewCreated has run, since the fields are null before then.
 */
package com.android.probka.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.probkaam.app.R;

public class CustomPlaceAutoCompleteFragment extends PlaceAutocompleteFragment {

    View rootView;
    View clearButton;
    View searchButton;
    EditText searchInput;

    public void setRootBackground(int id) {
        rootView.setBackgroundResource(id);
    }

    /**
     * Only GONE shrinks the layout params to 0×0, and a later call with VISIBLE leaves that zero
     * size in place.
     */
    public void setClearButtonVisibility(int visibility) {
        clearButton.setVisibility(visibility);
        if (visibility == View.GONE) {
            clearButton.getLayoutParams().height = 0;
            clearButton.getLayoutParams().width = 0;
        }
    }

    public void setSearchButtonVisibility(int visibility) {
        searchButton.setVisibility(visibility);
        if (visibility == View.GONE) {
            searchButton.getLayoutParams().height = 0;
            searchButton.getLayoutParams().width = 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        clearButton = rootView.findViewById(R.id.place_autocomplete_clear_button);
        searchButton = rootView.findViewById(R.id.place_autocomplete_search_button);
        searchInput = rootView.findViewById(R.id.place_autocomplete_search_input);
        rootView.setPadding(0, 0, 0, 0);
        // getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX so that
        // it is not scaled a second time.
        searchInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.search_text_size));
    }
}
