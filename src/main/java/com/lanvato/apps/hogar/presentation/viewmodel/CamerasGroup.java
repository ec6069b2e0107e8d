package com.lanvato.apps.hogar.presentation.viewmodel;

import java.util.List;

/**
 * The hub's cameras as one item: the home list shows them in a single camera card.
 */
public class CamerasGroup {
    protected List<CameraViewModel> cams;

    public CamerasGroup(List<CameraViewModel> cams) {
        this.cams = cams;
    }

    public List<CameraViewModel> getCams() {
        return cams;
    }
}
