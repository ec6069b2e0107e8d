/*
 * Turns hub event value objects into parcelable event models for the view layer. fromVO keeps only
 * events whose recordings all carry a thumbnail and a URL, and it looks up each event's image from
 * the matching sensor. fromVOCameras keeps every non-null event and fills camera names into its
 * recordings through addNameCamera. The model parcels its fields in a fixed order, passing
 * recordings to RecordModel, and the Parcel constructor must read them back in that same order.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.domain.model.HubEventVO;
import com.lanvato.apps.hogar.domain.model.SensorVO;

import java.util.ArrayList;
import java.util.List;

public class EventModel implements Parcelable {
    protected String id;
    protected String idSensor;
    protected String message;
    protected long date;
    protected int image;
    /**
     * May be null, because checkIfIsValid accepts events that have no recordings.
     */
    protected RecordModel recordings;

    public EventModel(String id, String idSensor, String message, long date, int image, RecordModel recordings) {
        this.id = id;
        this.idSensor = idSensor;
        this.message = message;
        this.date = date;
        this.image = image;
        this.recordings = recordings;
    }

    public String getId() {
        return id;
    }

    public String getSensor() {
        return idSensor;
    }

    public String getMessage() {
        return message;
    }

    public long getDate() {
        return date;
    }

    public int getImage() {
        return image;
    }

    public RecordModel getRecordings() {
        return recordings;
    }

    public static List<EventModel> fromVO(List<SensorVO> sensorVOList, List<HubEventVO> eventVOList, Context context) {
        List<EventModel> eventModelList = new ArrayList<>();
        // A null event list gives an empty result, not null.
        if (eventVOList != null) {
            for (HubEventVO hubEventVO : eventVOList) {
                // Events that fail the check are dropped without notice, so the output can be
                // shorter than the input.
                if (checkIfIsValid(hubEventVO)) {
                    eventModelList.add(new EventModel(hubEventVO.getId(),
                            hubEventVO.getSensor(),
                            hubEventVO.getMessage(),
                            hubEventVO.getDate(),
                            getImageForEvent(hubEventVO.getSensor(), sensorVOList, context),
                            hubEventVO.getRecords()));
                }
            }
        }
        return eventModelList;
    }

    /*
        Recibe un listado de recordingList y verificar si cada una de ellas tiene thumbnail y url,
        en caso de que alguna no cumpla uno de los anteriores, devolverá falso para que no sea añadido al listado.
         */
    private static boolean checkIfIsValid(HubEventVO hubEventVO) {
        if (hubEventVO == null) {
            return false;
        } else if (hubEventVO.getRecords() == null) {
            return true;
        } else if (hubEventVO.getRecords().getRecordingList() == null) {
            return true;
        } else if (hubEventVO.getRecords().getRecordingList().isEmpty()) {
            return true;
        } else {
            // Null entries are skipped. For example, recordings [thumbnail and url, null,
            // thumbnail without url] return false at the third entry, while a list holding only
            // null returns true.
            for (RecordModel.RecordData recordData : hubEventVO.getRecords().getRecordingList()) {
                if (recordData != null) {
                    if (recordData.getThumbnail() == null || recordData.getUrl() == null) {
                        return false;
                    }
                }
            }
            return true;
        }


    }

    /**
     * Unlike fromVO, only null events are filtered out and the image is always 0. Camera names
     * are filled in before each model is added.
     */
    public static List<EventModel> fromVOCameras(List<CameraViewModel> cameraViewModelListArray, List<HubEventVO> eventVOList, Context context) {
        List<EventModel> eventModelList = new ArrayList<>();
        if (eventVOList != null) {
            for (HubEventVO hubEventVO : eventVOList) {
                if (hubEventVO == null) {
                    continue;
                }
                EventModel eventModel = new EventModel(
                        hubEventVO.getId(),
                        hubEventVO.getSensor(),
                        hubEventVO.getMessage(),
                        hubEventVO.getDate(),
                        0,
                        hubEventVO.getRecords());
                // Needs non-null recordings with a non-null list, because addNameCamera iterates
                // that list without a check.
                addNameCamera(eventModel, cameraViewModelListArray, context);
                eventModelList.add(eventModel);
            }
        }
        return eventModelList;
    }


    /**
     * Sets each recording's camera name from the camera whose id matches its cameraId, ignoring
     * case. When several cameras match, the last one in the list wins, and recordings with no
     * match keep their current name. Each recording and its cameraId must be non-null.
     */
    public static void addNameCamera(EventModel eventModel, List<CameraViewModel> cameraViewModelListArray, Context context) {

        for (RecordModel.RecordData recordData : eventModel.getRecordings().getRecordingList()) {
            for (CameraViewModel cameraViewModel : cameraViewModelListArray) {
                if (recordData.getCameraId().equalsIgnoreCase(cameraViewModel.getId())) {
                    recordData.setCameraName(cameraViewModel.getTitle(context));
                }
            }
        }
    }

    /**
     * Scans the whole list, so when more than one sensor has the id, the last match decides the
     * image. Returns R.string.ho_default_sensor when the list is null or nothing matches. The id
     * must be non-null whenever the list is non-null.
     */
    public static int getImageForEvent(String id, List<SensorVO> sensorVOList, Context context) {
        SensorViewModel sensorViewModel = null;
        if (sensorVOList != null) {
            for (final SensorVO sensorVO : sensorVOList) {
                if (id.equals(sensorVO.getId())) {
                    sensorViewModel = SensorViewModel.fromVO(sensorVO, null, context);
                }
            }
            if (sensorViewModel != null) {
                return sensorViewModel.getImage();
            } else {
                return R.string.ho_default_sensor;
            }

        }
        return R.string.ho_default_sensor;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.idSensor);
        dest.writeString(this.message);
        dest.writeLong(this.date);
        // The order here must match the reads below: three strings, the long date, the int image,
        // then the recordings parcelable.
        dest.writeInt(this.image);
        dest.writeParcelable(this.recordings, flags);
    }

    protected EventModel(Parcel in) {
        this.id = in.readString();
        this.idSensor = in.readString();
        this.message = in.readString();
        this.date = in.readLong();
        this.image = in.readInt();
        // RecordModel's class loader lets the nested parcelable be found when the Parcel is read.
        this.recordings = in.readParcelable(RecordModel.class.getClassLoader());
    }

    public static final Creator<EventModel> CREATOR = new Creator<EventModel>() {
        @Override
        public EventModel createFromParcel(Parcel source) {
            return new EventModel(source);
        }

        @Override
        public EventModel[] newArray(int size) {
            return new EventModel[size];
        }
    };
}
