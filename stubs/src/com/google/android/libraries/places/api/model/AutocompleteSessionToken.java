/* Stand-in for the Google Places model classes that PlaceAutocompleteAdapter names: only the called members. */
package com.google.android.libraries.places.api.model;

public final class AutocompleteSessionToken {
}
