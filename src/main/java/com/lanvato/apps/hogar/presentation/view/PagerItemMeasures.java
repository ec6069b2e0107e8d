/*
 * Shows the readings of one measure of one sensor. Numeric values are drawn as a line chart, the
 * local-network map measure as a list of connected devices, and any other values as a plain list
 * of states. A presenter fetches the data and calls back into onMeasureDataResponse, which picks
 * the view from the first value and the measure name. MQTT messages arriving on the event bus are
 * merged into the same dataMeasure list and sent through that callback again. The chart data and
 * both adapters are built on the first matching response and refilled in place afterwards, so
 * their null checks act as first-time flags. Device rows let the user rename a host, which sends a
 * command and then reloads.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.domain.interactor.SensorCommandInteractor;
import com.lanvato.apps.hogar.domain.model.MeasureDataVO;
import com.lanvato.apps.hogar.domain.model.MqttVO;
import com.lanvato.apps.hogar.domain.model.MqttValuesMeasuresVO;
import com.lanvato.apps.hogar.domain.model.OperationParameterVO;
import com.lanvato.apps.hogar.presentation.adapter.LocalNetMapAdapter;
import com.lanvato.apps.hogar.presentation.adapter.MeasuresDetailAdapter;
import com.lanvato.apps.hogar.presentation.presenter.SensorMeasuresPresenter;
import com.lanvato.apps.hogar.presentation.viewmodel.BundleMQTT;
import com.lanvato.apps.hogar.presentation.viewmodel.LocalNetMapModel;
import com.lanvato.apps.hogar.presentation.viewmodel.MeasuresViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;
import com.lanvato.apps.hogar.utils.CustomDialog;
import com.lanvato.apps.hogar.utils.PresenterListener;
import com.lanvato.apps.hogar.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PagerItemMeasures extends BaseFragment implements SensorMeasuresPresenter.SensorMeasuresListener{

    private static final String TAG = "PagerItemMeasures";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.measuresStrings)
    RecyclerView measuresStrings;
    @BindView(R.id.nameSensor)
    TextView nameSensor;
    @BindView(R.id.linechart)
    LineChart linechart;
    @BindView(R.id.leyenda_grafica)
    TextView leyenda;
    @BindView(R.id.escala_grafica)
    TextView escala;
    @BindView(R.id.layoutLoading)
    RelativeLayout layoutLoading;
    @BindView(R.id.chartContainer)
    ConstraintLayout chartContainer;
    @BindView(R.id.layoutNoValues)
    TextView layoutNoValues;
    @BindView(R.id.measuresContainer)
    LinearLayout measuresContainer;
    @BindView(R.id.measuresHeader)
    LinearLayout measuresHeader;
    @BindView(R.id.localNetHeader)
    LinearLayout localNetHeader;

    /**
     * Both come from the arguments bundle set by newInstance and are read in onCreate.
     */
    private SensorViewModel sensorData;
    private MeasuresViewModel measureData;
    /**
     * Shared list of current readings. It is refilled by onMeasureDataResponse, prepended to by
     * MQTT events, sorted in place by loadChart, and handed directly to MeasuresDetailAdapter.
     */
    private List<MeasureDataVO> dataMeasure = new ArrayList<>();
    /**
     * Backing list of the LocalNetMapAdapter. It is refilled in place so the adapter keeps seeing
     * the same list.
     */
    private List<LocalNetMapModel.PCDetail> dataLocalnetMap = new ArrayList<>();
    /**
     * Stays null until the first chart is drawn. customizeChart and loadChart both use null to
     * mean first run.
     */
    private LineData data;
    /**
     * Reused across redraws because the chart dataset holds these same lists.
     */
    private ArrayList<String> xVals;
    private ArrayList<Entry> yVals;
    private Typeface tpf;
    private MeasuresDetailAdapter mMeasuresDetailAdapter;
    private SensorMeasuresPresenter presenter;
    /**
     * False until the first numeric response has triggered the follow-up request, see
     * onMeasureDataResponse.
     */
    private boolean initViewChart;


    public PagerItemMeasures() {
    }

    /**
     * Both models travel in the arguments bundle so they are restored if the fragment is
     * recreated.
     */
    public static PagerItemMeasures newInstance(SensorViewModel sensorData, MeasuresViewModel measureData) {
        PagerItemMeasures fragment = new PagerItemMeasures();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, sensorData);
        args.putParcelable(ARG_PARAM2, measureData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are expected from newInstance. onCreateView dereferences measureData, so it
        // needs them.
        if (getArguments() != null) {
            sensorData = getArguments().getParcelable(ARG_PARAM1);
            measureData =  getArguments().getParcelable(ARG_PARAM2);
        }
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_pager_detail, container, false);
        // Binding must come first, since the presenter callbacks touch the bound views.
        ButterKnife.bind(this, view);
        presenter = new SensorMeasuresPresenter(sensorData,measureData,this, mContext);
        // First request is page 0. The flag is true when the measure name contains "status" in any
        // case, e.g. "Door.Status" gives true.
        presenter.getMeasureData(0,measureData.getName().toLowerCase().contains("status"));
        measuresStrings.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        return view;
    }

    @Override
    public void onError(int type, String msg) {
        if(isAdded()){
            showError(0, mContext.getString(R.string.conexion_error));
        }
    }

    @Override
    public void onMeasureDataResponse(List<MeasureDataVO> listDataMeasure) {
        dataMeasure.clear();
        dataMeasure.addAll(listDataMeasure);
        // The first value decides the display. A numeric value gives the chart, the local-net-map
        // measure gives the device list, and anything else gives the state list.
        if(!listDataMeasure.isEmpty()){
            if(Utils.isNumeric(listDataMeasure.get(0).getValue())){
                // The first numeric response is not drawn. It shows the loading overlay and
                // requests page 0 again with mode false (the negation of isNumeric here). That
                // answer returns here with initViewChart true and goes to viewChart.
                if(!initViewChart) {
                    spinnerItemSelected(0 , !Utils.isNumeric(listDataMeasure.get(0).getValue()));
                    initViewChart = true;
                }else{
                    viewChart();
                }
            } else if(measureData.getName().equalsIgnoreCase("LocalnetMap.LocalnetMap")){
                viewLocalNetMap(listDataMeasure);
            }else{
                layoutNoValues.setVisibility(View.GONE);
                chartContainer.setVisibility(View.GONE);
                measuresContainer.setVisibility(View.VISIBLE);
                viewDataStates();
            }
        }else{
            layoutNoValues.setVisibility(View.VISIBLE);
            chartContainer.setVisibility(View.VISIBLE);
            measuresContainer.setVisibility(View.GONE);
        }
    }

    /**
     * While the loading overlay is visible, onMessageEvent ignores MQTT updates until stopLoading
     * hides it.
     */
    public void spinnerItemSelected(int pos, boolean isValidMode) {
        startLoadingGeneric(layoutLoading);
        presenter.getMeasureData(pos,isValidMode);
    }

    /**
     * customizeChart must run before loadChart, because it only acts while data is still null and
     * loadChart sets data.
     */
    private void viewChart(){
        chartContainer.setVisibility(View.VISIBLE);
        measuresContainer.setVisibility(View.GONE);
        layoutNoValues.setVisibility(View.GONE);
        nameSensor.setText(sensorData.getTitle());
        customizeChart();
        loadChart(dataMeasure);
        leyenda.setText(String.format("%s (%s).", Utils.toLowerCase(measureData.getTitle()), measureData.getUnit()));
    }

    /**
     * Only the first entry's value is parsed, as a JSON collection of PCDetail. A
     * NullPointerException, such as copying a null parse result into the ArrayList, is logged and
     * leaves the list unchanged.
     */
    private void viewLocalNetMap(List<MeasureDataVO> listDataMeasure) {
        try {
            if(getActivity()!=null) {
                leyenda.setText(getActivity().getApplicationContext().getString(R.string.conected_devces));
            }
            Type listType = new TypeToken<Collection<LocalNetMapModel.PCDetail>>(){}.getType();

            Gson gson = new Gson();

            Collection<LocalNetMapModel.PCDetail> enums = gson.fromJson(listDataMeasure.get(0).getValue() , listType);
            ArrayList<LocalNetMapModel.PCDetail> deviceConnected = new ArrayList<>(enums);
            // Iterates backwards so each removal shifts only indices already visited.
            for(int i=deviceConnected.size()-1;i>=0;i--){
                if(!deviceConnected.get(i).isConnected())
                    deviceConnected.remove(i);
            }

            dataLocalnetMap.clear();
            dataLocalnetMap.addAll(deviceConnected);
            // The adapter is created once over dataLocalnetMap. Later calls refill that same list
            // and notify.
            if(measuresStrings.getAdapter()==null) {
                // The headers are switched only on first build. Later refreshes leave them as set
                // here.
                measuresContainer.setVisibility(View.VISIBLE);
                measuresHeader.setVisibility(View.GONE);
                layoutNoValues.setVisibility(View.GONE);
                localNetHeader.setVisibility(View.VISIBLE);
                LocalNetMapAdapter adapter = new LocalNetMapAdapter(dataLocalnetMap, new LocalNetMapAdapter.ViewLocalNet() {
                    @Override
                    public void setNameLocalNet(int position ,LocalNetMapModel.PCDetail data) {
                        // Tapping a device row opens the rename dialog for that device.
                        setAliasLocalNet(data);
                    }
                },mContext);
                measuresStrings.setAdapter(adapter);
            }else{
                measuresContainer.setVisibility(View.VISIBLE);
                layoutNoValues.setVisibility(View.GONE);
                measuresStrings.getAdapter().notifyDataSetChanged();
            }
        }catch (NullPointerException e){
            Log.d("viewLocalNetMap",Log.getStackTraceString(e));
        }
    }

    /**
     * The adapter is built once over dataMeasure. Later calls hand it the same list and notify.
     */
    private void viewDataStates() {
        if(mMeasuresDetailAdapter==null) {
            chartContainer.setVisibility(View.GONE);
            layoutNoValues.setVisibility(View.GONE);
            measuresContainer.setVisibility(View.VISIBLE);
            measuresHeader.setVisibility(View.VISIBLE);
            localNetHeader.setVisibility(View.GONE);
            mMeasuresDetailAdapter = new MeasuresDetailAdapter(measureData, dataMeasure, mContext);
            measuresStrings.setAdapter(mMeasuresDetailAdapter);
            leyenda.setText(String.format("%s (%s).", Utils.toLowerCase(measureData.getTitle()), measureData.getUnit()));
        }else{
            mMeasuresDetailAdapter.setItems(dataMeasure);
            mMeasuresDetailAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void startLoading(int type) {
        startLoadingGeneric(layoutLoading);
    }

    @Override
    public void stopLoading(int type) {
        layoutLoading.setVisibility(View.GONE);
    }

    /**
     * The axis range is taken from the first element in its incoming order, before sorting. It
     * applies only when both bounds are non-null, and a non-numeric bound throws
     * NumberFormatException.
     */
    private void loadChart(final List<MeasureDataVO> dataMeasure){
        if(!dataMeasure.isEmpty())
            if(dataMeasure.get(0).getDataRangeMin()!=null && dataMeasure.get(0).getDataRangeMax()!=null) {
                linechart.getAxisLeft().setAxisMinValue(Float.parseFloat(dataMeasure.get(0).getDataRangeMin()));
                linechart.getAxisLeft().setAxisMaxValue(Float.parseFloat(dataMeasure.get(0).getDataRangeMax()));
            }
        // Sorts ascending by date in place, so x index 0 is the oldest reading. Because viewChart
        // passes the field, dataMeasure itself is reordered.
        Collections.sort(dataMeasure, new Comparator<MeasureDataVO>() {
            @Override
            public int compare(MeasureDataVO obj1, MeasureDataVO obj2) {
                return new Date(obj1.getDate()).compareTo(new Date(obj2.getDate()));
            }
        });

        if(xVals==null) {
            xVals = new ArrayList<>();
            yVals = new ArrayList<>();
        }else{
            xVals.clear();
            yVals.clear();
        }

        int count = 0;
        for (MeasureDataVO data : dataMeasure) {
            xVals.add(Utils.formatDatForChart(data.getDate()));
            float val;
            // Values are mapped to floats. For example, "21.5" becomes 21.5, "True" becomes 1, and
            // "False" or any other text becomes 0.
            try {
                val = Float.parseFloat(data.getValue());
            }catch (NumberFormatException e){
                val = 0;
                if(data.getValue().equals("True"))
                    val =1;

            }
            // The x index is the position in the sorted list, matching the label at the same index
            // in xVals.
            yVals.add(new Entry(val,count));
            count ++;
        }

        // The first call creates the dataset over xVals and yVals. Later calls only refill those
        // lists and notify the chart.
        if(this.data==null) {
            LineDataSet set1 = new LineDataSet(yVals, "");


            set1.setColor(mContext.getResources().getColor(R.color.color_graph));
            set1.setCircleColor(mContext.getResources().getColor(R.color.color_graph));
            set1.setLineWidth(2f);
            set1.setCircleRadius(8f);
            set1.setCircleHoleRadius(5f);
            set1.setDrawCircleHole(true);
            set1.setValueTextSize(0f);
            set1.setValueTypeface(tpf);
            set1.getValueTextColor(mContext.getResources().getColor(R.color.white));
            set1.setDrawFilled(false);

            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            data = new LineData(xVals, dataSets);

            linechart.setData(data);
        }else{
            linechart.notifyDataSetChanged();
        }

        // Forces a redraw in both cases.
        linechart.invalidate();
    }

    /**
     * Styles the chart and axes once, before the first data is set. A NullPointerException, such
     * as a missing activity, is logged and skips the rest of the styling.
     */
    private void customizeChart(){
        if(data==null) {
            try {
                linechart.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                linechart.getLegend().setEnabled(false);
                linechart.setDrawGridBackground(false);
                linechart.setDescription("");
                linechart.setDescriptionColor(mContext.getResources().getColor(R.color.grey21));
                linechart.setDescriptionTypeface(tpf);
                linechart.setNoDataTextDescription(mContext.getString(R.string.no_datos_measures_grafica));
                linechart.setNoDataText("");

                // The font asset path comes from a string resource. The resulting typeface is also
                // used for the dataset value text in loadChart.
                tpf = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(),mContext.getString(R.string.font_regular));
                XAxis xAxis = linechart.getXAxis();
                xAxis.setTypeface(tpf);
                xAxis.setTextSize(10f);
                xAxis.setTextColor(mContext.getResources().getColor(R.color.grey13));
                xAxis.setDrawGridLines(false);
                xAxis.setDrawAxisLine(false);
                xAxis.setSpaceBetweenLabels(1);
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

                YAxis leftAxis = linechart.getAxisLeft();
                leftAxis.setTypeface(tpf);
                leftAxis.setTextColor(mContext.getResources().getColor(R.color.grey13));
                leftAxis.setDrawGridLines(true);
                leftAxis.setGranularityEnabled(true);

                // Only the left axis shows labels.
                linechart.getAxisRight().setEnabled(false);

            }catch (NullPointerException e){
                Log.d(TAG,Log.getStackTraceString(e));
            }
        }
    }

    /**
     * The dialog is prefilled with the alias, falling back to the hostname when the alias is null
     * or empty. For example, alias "" and hostname "pc-1" shows "pc-1".
     */
    private void setAliasLocalNet(final LocalNetMapModel.PCDetail data){
        String aliasLocal = data.getAlias();
        if(data.getAlias() == null || data.getAlias().equals("")){
            aliasLocal = data.getHostname();
        }
        final String finalAlias = aliasLocal;
        CustomDialog customDialog = new CustomDialog(new CustomDialog.DialogListener() {
            @Override
            public void ok(String text) {
                // The comparison ignores case, so renaming "PC-1" to "pc-1" sends nothing.
                if(!finalAlias.equalsIgnoreCase(text)){
                    Controller.getInstance().startWaiting(mContext.getString(R.string.loading));
                    // Sends a "set" command for this sensor carrying the device MAC and the new
                    // name.
                    new SensorCommandInteractor(new PresenterListener<String>() {
                        @Override
                        public void onSuccess(String response) {
                            Controller.getInstance().stopWaiting();
                            // On success, reloads page 0 using the mode derived from the first
                            // current value, and only if any values are held.
                            if(!dataMeasure.isEmpty()) {
                                boolean isValidModesWithAllValues = !Utils.isNumeric(dataMeasure.get(0).getValue());
                                presenter.getMeasureData(0, isValidModesWithAllValues);
                            }

                        }

                        @Override
                        public void onError(final String msg) {
                            Controller.getInstance().stopWaiting();
                            // The toast is skipped if the fragment is no longer attached.
                            if(isAdded()) {
                                Toast.makeText(PagerItemMeasures.this.getContext(), msg, Toast.LENGTH_LONG).show();
                            }

                        }
                    },mContext).sendCommand(new OperationParameterVO(data.getMac(), text),sensorData.getId(), "set");
                }
            }

            @Override
            public void cancel() {

            }
        }, mContext.getString(R.string.edit_alias),aliasLocal);
        customDialog.setType(2);
        customDialog.setHintText(mContext.getString(R.string.name_host));
        customDialog.show();
    }

    @Override
    public void onDestroy() {
        // Stops MQTT events reaching this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // Called on the main thread for each MQTT message posted on the event bus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BundleMQTT bundle) {

        // Only topics containing "measure" are handled. The payload bytes are decoded with the
        // platform default charset and parsed as JSON.
        if(bundle.getTopic().contains("measure")) {
            Gson gson = new Gson();
            MqttVO response = gson.fromJson(new String(bundle.getMmessage().getPayload()), MqttVO.class);

            List<MeasureDataVO> listDataMeasure = new ArrayList<>();

            // Updates are ignored for other sensors and while a full reload is showing the loading
            // overlay.
            if (response.getMeasure().getSensorId().equals(sensorData.getId())  && layoutLoading.getVisibility()!=View.VISIBLE) {
                for (MqttValuesMeasuresVO dev : response.getMeasure().getValues()) {
                    // A value matches when "<measure name>.<value name>" equals this measure's
                    // name. For example, measure "Temp" with value "Indoor" matches "Temp.Indoor".
                    if (measureData.getName().equals(response.getMeasure().getName()+"."+dev.getName())) {
                        // Every value gets the message timestamp. Inserting at 0 reverses their
                        // order within the message.
                        listDataMeasure.add(0, new MeasureDataVO(dev.getValue(), response.getMeasure().getTimestamp()));
                    }
                }
                if (!listDataMeasure.isEmpty()) {
                    dataMeasure.addAll(0, listDataMeasure);
                    // After the new values are prepended, the entry with the oldest date is dropped
                    // once the list holds more than 25. For example, 25 items plus 1 new value gives
                    // 26, which is cut back to 25.
                    if(dataMeasure.size()>Integer.parseInt("25")) {
                        // Only one entry is removed per message, even if the message added several
                        // values.
                        dataMeasure.remove(Collections.min(dataMeasure, new Comparator<MeasureDataVO>() {
                            @Override
                            public int compare(MeasureDataVO obj1, MeasureDataVO obj2) {
                                return new Date(obj1.getDate()).compareTo(new Date(obj2.getDate()));
                            }
                        }));
                    }
                    // A copy is passed because onMeasureDataResponse clears dataMeasure before
                    // refilling it from its argument.
                    onMeasureDataResponse(new ArrayList<>(dataMeasure));
                }
            }
        }
    }

    /**
     * Passes the chosen date, page and mode straight to the presenter.
     */
    public void updateGraphicByCalendar(Calendar calendar, int selectedPos,boolean isValidModesWithAllValues){
        presenter.updateGraphicByCalendar(calendar, selectedPos,isValidModesWithAllValues);
    }
}
