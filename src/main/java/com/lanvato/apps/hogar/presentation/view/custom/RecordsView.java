/*
 * A list card of recorded events, optionally for a single sensor, that loads pages from a
 * RecordsPresenter and shows them in a RecyclerView. start creates the presenter and either
 * re-shows the records it already holds or asks for the first page; the presenter answers through
 * onRecordsSuccess, onError, startLoading and stopLoading. Scrolling to the bottom appends a null
 * placeholder row and requests the page in nextToLoad; showRecords then removes that placeholder
 * and appends the page. The five-argument start must run before the two-argument one, because the
 * latter reads mContext. In compact mode (matchParent false) at most two records are shown and
 * paging stops.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.adapter.RecordsGroupAdapter;
import com.lanvato.apps.hogar.presentation.presenter.RecordsPresenter;
import com.lanvato.apps.hogar.presentation.view.RecordsFragment;
import com.lanvato.apps.hogar.presentation.viewmodel.EventModel;

import java.util.ArrayList;
import java.util.List;

public class RecordsView extends LinearLayout implements RecordsPresenter.RecordsListener {
    RecordsPresenter presenter;
    ListenerRecords listenerRecords;
    RecordsHolder recordsHolder;
    private Context mContext;

    RecordsGroupAdapter recordsAdapter;

    LinearLayoutManager mLayoutManager;

    /**
     * Scroll metrics refreshed on each downward scroll and used only to detect the bottom of the
     * list.
     */
    int pastVisiblesItems;
    int visibleItemCount;
    int totalItemCount;
    boolean noRecords = false;
    /**
     * Backs the adapter directly; while a page is loading its last element is a null placeholder
     * row.
     */
    private List<EventModel> records = new ArrayList<>();
    /**
     * Blocks a second page request until the current one succeeds or fails.
     */
    private boolean isLoading = false;
    /**
     * Turns false once any page returns fewer than 10 items, which is taken as the last page.
     */
    private boolean canLoadMore = true;
    /**
     * Next page number to request; starts at 2 because the first page comes from getRecords(true).
     */
    public int nextToLoad = 2;

    String sensorID;
    private boolean matchParent;


    public RecordsView(Context context) {
        super(context);
        init(context);
    }

    public RecordsView(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.records_view, this);
        recordsHolder = new RecordsHolder(view);
    }

    /**
     * Full-height mode hides the header and lets the container wrap its content instead of keeping
     * its layout height.
     */
    public void start(RecordsView.ListenerRecords listenerRecords, String sensorID, boolean forceReload, boolean matchParent, Context mContext) {
        this.listenerRecords = listenerRecords;
        this.matchParent = matchParent;
        this.mContext = mContext;
        if (matchParent) {
            recordsHolder.headerRecordsContainer.setVisibility(GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recordsHolder.containerRecords.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            recordsHolder.containerRecords.setLayoutParams(params);
        }
        start(sensorID, forceReload);
    }

    public void start(String sensorID, boolean forceReload){
        this.sensorID = sensorID;

        if (recordsHolder != null) {

            recordsHolder.recordsCardTitle.setText(mContext.getString(R.string.last_records_detail));
            recordsHolder.viewAllRecords.setText(mContext.getString(R.string.ver_todos));

            recordsHolder.textNoRecords.setText(mContext.getString(R.string.no_hay_grabaciones_que_mostrar));
            recordsHolder.textNoRecords.setVisibility(View.GONE);
        }

        // The held list is kept before restartData replaces records, so a cached result can be
        // shown again without a new request.
        List<EventModel> heldRecords = records;
        restartData();


        presenter = new RecordsPresenter(sensorID, this, mContext);

        if (!heldRecords.isEmpty() && !forceReload) {
            List<EventModel> provisionalRecords = heldRecords;
            // records is made empty so showRecords takes its first-page branch and copies the
            // provisional list into it.
            records = new ArrayList<>();
            showRecords(provisionalRecords);
        } else {
            records = new ArrayList<>();
            presenter.getRecords(true);
        }

        // Replaces the layout manager and scroll listener on every start, so repeated starts do
        // not stack listeners.
        controlRecicleview();

        // Al pulsar sobre ello navegar a todas las grabaciones
        recordsHolder.viewAllRecords.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Controller.getInstance().
                        pushFragment(RecordsFragment.newInstance(sensorID), "records_with_back");
            }
        });


    }

    /**
     * Resets the paging state: no load in progress, more pages allowed, and page 2 next.
     */
    private void restartData() {
        noRecords = false;
        records = new ArrayList<>();
        isLoading = false;
        canLoadMore = true;

        pastVisiblesItems = visibleItemCount = totalItemCount = 0;

        nextToLoad = 2;
    }

    public void controlRecicleview() {

        mLayoutManager = new LinearLayoutManager(getContext());
        recordsHolder.listRecords.setLayoutManager(mLayoutManager);

        // Drops listeners from any earlier call before adding the new one.
        recordsHolder.listRecords.clearOnScrollListeners();
        recordsHolder.listRecords.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can reach the bottom, so upward or zero scrolls are
                // ignored.
                if (dy > 0) {
                    //check for scroll down
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (canLoadMore && !isLoading) {
                        // Example: first visible position 6 with 4 visible rows and 10 items in
                        // total gives 6 + 4 = 10 >= 10, so the next page is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // bottom of list!
                            isLoading = true;
                            loadMoreRecords();
                        }
                    }
                }
            }
        });
    }

    /**
     * Requires recordsAdapter, which is only created by a non-empty first page in showRecords.
     */
    private void loadMoreRecords() {

        records.add(null);
        recordsAdapter.notifyItemInserted(records.size() - 1);

        // Post-increment requests the current page and advances the counter; onError steps it back
        // so the same page is requested again.
        presenter.getOtherPage(nextToLoad++);
    }

    @Override
    public void onRecordsSuccess(List<EventModel> records) {
        List<EventModel> recordsFiltered = records;
        // Compact mode keeps the first two records, e.g. 5 become 2. Because 2 is below 10,
        // showRecords then disables paging.
        if (!matchParent && recordsFiltered.size() > 1) recordsFiltered = recordsFiltered.subList(0, 2);
        showRecords(recordsFiltered);
    }

    /**
     * An empty this.records means a first page: copy the records and build the adapter; otherwise
     * the call is a further page and the last element is taken to be the loading placeholder.
     */
    private void showRecords(List<EventModel> records) {
        if (this.records.isEmpty()) {
            if (!records.isEmpty()) {
                recordsHolder.textNoRecords.setVisibility(View.GONE);
                noRecords = false;
                this.records.addAll(records);
                // The adapter's boolean flag is true only when no sensorID was given.
                if (sensorID != null) recordsAdapter = new RecordsGroupAdapter(this.records, false, mContext);
                else recordsAdapter = new RecordsGroupAdapter(this.records, true, mContext);

                recordsHolder.listRecords.setAdapter(recordsAdapter);

                // A first page with fewer than 10 records means no further page exists.
                if (records.size() < 10) canLoadMore = false;
                // "View all" appears only when there are at least two records.
                if (records.size() > 1) recordsHolder.viewAllRecords.setVisibility(View.VISIBLE);
                else recordsHolder.viewAllRecords.setVisibility(View.GONE);
            } else {
                noDataRecords();
            }

        } else {
            // remove the loading placeholder added by loadMoreRecords
            this.records.remove(this.records.size()-1);
            // After the removal the list size equals the removed index; e.g. 11 rows with the
            // placeholder at 10 become 10, and index 10 is reported as removed.
            recordsAdapter.notifyItemRemoved(this.records.size());

            if (records.size() < 10) canLoadMore = false;

            this.records.addAll(records);

            // update data in our adapter
            recordsAdapter.notifyDataSetChanged();
            // Clearing the flag lets the next bottom-of-list scroll request another page.
            isLoading = false;
        }
    }

    /**
     * Shrinks the container to a third of the height_last_events dimension, a pixel float
     * truncated to int, and shows the empty-state text.
     */
    private void noDataRecords() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recordsHolder.containerRecords.getLayoutParams();
        params.height = (int) (getResources().getDimension(R.dimen.height_last_events)/3);
        recordsHolder.containerRecords.setLayoutParams(params);
        recordsHolder.textNoRecords.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(int code, String message) {
        // Only a failed page load leaves a trailing null row; it is removed and the page counter
        // rolled back so that page can be requested again.
        if (isLoading && !records.isEmpty() && records.get(records.size() - 1) == null) {
            records.remove(records.size() - 1);
            recordsAdapter.notifyItemRemoved(records.size());
            nextToLoad--;
            isLoading = false;
        }
        // The container is shrunk as for an empty result, then the empty-state text is replaced by
        // a connection error message.
        noDataRecords();
        recordsHolder.textNoRecords.setVisibility(View.VISIBLE);
        recordsHolder.textNoRecords.setText(mContext.getString(R.string.conexion_error));
        if (listenerRecords != null) {
            listenerRecords.onConexionError();
        }
    }

    @Override
    public void startLoading(int code) {

        // Fills the labels of the loading layout and shows it in place of the list until
        // stopLoading.
        TextView text = (TextView) recordsHolder.progressBarLoad.findViewById(R.id.textViewLoading);
        text.setText(R.string.loading_2);
        text = (TextView) recordsHolder.progressBarLoad.findViewById(R.id.textViewWaitPlease);
        text.setText(R.string.wait_please);

        recordsHolder.progressBarLoad.setVisibility(View.VISIBLE);
        recordsHolder.listRecords.setVisibility(View.GONE);
    }

    @Override
    public void stopLoading(int code) {
        // Reverses startLoading by hiding the loading layout and showing the list again.
        recordsHolder.progressBarLoad.setVisibility(View.GONE);
        recordsHolder.listRecords.setVisibility(View.VISIBLE);
    }


    /**
     * ButterKnife.bind fills the annotated fields from the inflated layout when the holder is
     * constructed.
     */
    public class RecordsHolder{

        @BindView(R.id.records_card_title)
        TextView recordsCardTitle;
        @BindView(R.id.viewAllRecords)
        TextView viewAllRecords;
        @BindView(R.id.list_records)
        RecyclerView listRecords;
        @BindView(R.id.layoutLoading)
        RelativeLayout progressBarLoad;
        @BindView(R.id.containerRecords)
        RelativeLayout containerRecords;
        @BindView(R.id.textNoRecords)
        TextView textNoRecords;
        @BindView(R.id.headerRecordsContainer)
        RelativeLayout headerRecordsContainer;

        public RecordsHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Called from onError after the error text is shown, only if a listener was given to start.
     */
    public interface ListenerRecords {
        void onConexionError();
    }
}
