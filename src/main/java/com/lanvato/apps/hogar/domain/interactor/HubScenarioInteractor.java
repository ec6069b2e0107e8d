/*
 * Maps scenario identifiers and titles to image resource strings, and supplies the scenario list.
 * getScenarios answers synchronously with a new empty list. The two static lookups need only a
 * Context to read string resources.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.domain.model.HubScenarioVO;
import com.lanvato.apps.hogar.utils.SimpleListener;

import java.util.ArrayList;
import java.util.List;

public class HubScenarioInteractor {

    private SimpleListener<List<HubScenarioVO>> mListener;

    public HubScenarioInteractor(SimpleListener<List<HubScenarioVO>> listener) {
        mListener = listener;
    }

    /**
     * The listener is called before getScenarios returns, and always with an empty list.
     */
    public void getScenarios() {
        mListener.onResponse(new ArrayList<HubScenarioVO>());
    }

    /**
     * Starts from ho_energy, so an unknown id and "energy" give the same result. The switch
     * matches ids exactly, including case. A null id throws NullPointerException, as with any
     * switch on a String.
     */
    public static String getScenarioImg(String id, Context context) {
        String img = context.getString(R.string.ho_energy);
        switch (id) {
            case "familia":
                img = context.getString(R.string.ho_children);
                break;
            case "mayores":
                img = context.getString(R.string.ho_adults);
                break;
            case "mascotas":
                img = context.getString(R.string.ho_pets);
                break;
            case "tranquilidad":
                img = context.getString(R.string.ho_quiet);
                break;

            case "allSensors":
                img = context.getString(R.string.ho_settings);
                break;
            case "alerts":
                img = context.getString(R.string.ho_alerts);
                break;
            case "grabaciones":
                img = context.getString(R.string.ho_record);
                break;
            case "business":
                img = context.getString(R.string.ho_business);
                break;
            case "energy":
                img = context.getString(R.string.ho_energy);
                break;
        }
        return img;
    }



    /**
     * Titles are compared, ignoring case, against localized string resources, so matching follows
     * the device language, and the first matching branch wins. Any unmatched title gets
     * wizard_confort, the same as the confort_energia branch.
     */
    public static String getScenarioImgByTitle(String titulo, Context context) {
        String img = context.getString(R.string.wizard_confort);
        if (titulo.equalsIgnoreCase(context.getString(R.string.tranquilidad))) {
            img = context.getString(R.string.wizard_tranquilidad);
        } else if (titulo.equalsIgnoreCase(context.getString(R.string.mayores))) {
            img = context.getString(R.string.wizard_mayores);
        } else if (titulo.equalsIgnoreCase(context.getString(R.string.mascotashorario))) {
            img = context.getString(R.string.wizard_dog);
        } else if (titulo.equalsIgnoreCase(context.getString(R.string.niños))) {
            img = context.getString(R.string.wizard_nena);
        } else if (titulo.equalsIgnoreCase(context.getString(R.string.confort_energia))) {
            img = context.getString(R.string.wizard_confort);
        }
        return img;
    }
}
