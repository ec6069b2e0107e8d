package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.PlaceTypes;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.lanvato.apps.hogar.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Keeps its own prediction list instead of ArrayAdapter's storage. getCount and getItem read
 * mResultList, which is assigned only in publishResults, and only when a query returns at least
 * one prediction.
 */
public class PlaceAutocompleteAdapter extends ArrayAdapter<AutocompletePrediction> implements Filterable {
    private static final String TAG = "PlaceAutocompleteAdaptr";

    private Context mContext;
    private PlacesClient mPlacesClient;
    private ArrayList<AutocompletePrediction> mResultList;

    public PlaceAutocompleteAdapter(Context context, PlacesClient placesClient) {
        super(context, R.layout.places_list_item, R.id.tv_place);
        mContext = context;
        mPlacesClient = placesClient;
    }

    @Override
    public int getCount() {
        return mResultList.size();
    }

    @Override
    public AutocompletePrediction getItem(int position) {
        return mResultList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.places_list_item, parent, false);
        }

        TextView tvPlace = convertView.findViewById(R.id.tv_place);

        AutocompletePrediction item = getItem(position);

        // The primary text is bolded through HTML markup. Passing null asks for plain text with no
        // match styling, so the only bold part is the primary text.
        tvPlace.setText(Html.fromHtml("<b>" + item.getPrimaryText(null) + "</b>, " + item.getSecondaryText(null)));
        tvPlace.setTypeface(Typeface.createFromAsset(mContext.getAssets(), mContext.getResources().getString(R.string.font_regular)));

        return convertView;
    }

    /**
     * Returns the filter for the current set of autocomplete results.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Skip the autocomplete query if no constraints are given.
                ArrayList<AutocompletePrediction> value = new ArrayList<>();
                // performFiltering runs on the Filter's worker thread, so the blocking
                // getAutocomplete call is allowed here. A null constraint skips the query and
                // publishes a count of 0.
                if (constraint != null) {
                    // Query the autocomplete API for the (constraint) search string.
                    value = getAutocomplete(constraint);
                }
                results.values = value;
                if  (value != null) {
                    results.count = value.size();
                } else {
                    results.count = 0;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // On zero results the previous mResultList is kept and the data set is only
                // invalidated, so stale predictions stay in memory until the next non-empty
                // result.
                if (results != null && results.count > 0) {
                    // The API returned at least one result, update the data.
                    mResultList = (ArrayList<AutocompletePrediction>) results.values;
                    notifyDataSetChanged();
                } else {
                    // The API did not return any results, invalidate the data set.
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                if (resultValue instanceof AutocompletePrediction) {
                    // Picking a suggestion puts the prediction's full text into the field, not
                    // just the primary text.
                    return ((AutocompletePrediction) resultValue).getFullText(null);
                } else {
                    return super.convertResultToString(resultValue);
                }
            }
        };
    }

    /**
     * Submits an address autocomplete query to the Places API and waits up to 60 seconds for it.
     * Returns an empty list if no results were found or the query did not complete
     * successfully.
     * This method MUST be called off the main UI thread, as it will block until data is returned
     * from the API, which may include a network request.
     *
     * @param constraint Autocomplete query string
     * @return Results from the autocomplete API, empty if the query was not successful.
     */
    private ArrayList<AutocompletePrediction> getAutocomplete(CharSequence constraint) {
        ArrayList<AutocompletePrediction> resultList = new ArrayList<AutocompletePrediction>();

        FindAutocompletePredictionsRequest.Builder requestBuilder =
                FindAutocompletePredictionsRequest.builder()
                        .setQuery(constraint.toString())
                        .setSessionToken(AutocompleteSessionToken.newInstance())
                        .setTypesFilter(Collections.singletonList(PlaceTypes.ADDRESS));

        final Task<FindAutocompletePredictionsResponse> task = mPlacesClient.findAutocompletePredictions(requestBuilder.build());

        try {
            // Failures and timeouts are only logged. The isSuccessful check below decides the
            // result, so an error or a 60 second timeout yields an empty list.
            Tasks.await(task, 60, TimeUnit.SECONDS);
        } catch (ExecutionException | TimeoutException e) {
            Log.d(TAG, e.getLocalizedMessage());
        } catch (InterruptedException e) {
            Log.d(TAG, e.getLocalizedMessage());
            // Restores the interrupt flag that catching InterruptedException cleared, so the
            // calling thread can still see it.
            Thread.currentThread().interrupt();
        }

        if (task.isSuccessful()) {
            FindAutocompletePredictionsResponse findAutocompletePredictionsResponse = task.getResult();
            // A null response adds nothing, and the empty list is returned.
            if (findAutocompletePredictionsResponse != null) {
                resultList.addAll(findAutocompletePredictionsResponse.getAutocompletePredictions());
            }
        }
        return resultList;
    }
}
