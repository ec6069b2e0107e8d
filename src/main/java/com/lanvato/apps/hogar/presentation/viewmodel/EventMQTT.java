/*
 * Holds an event's id, its text in several languages and a summary of its recordings, and picks
 * the text that matches the app's locale. getEventMesage reads the locale from MemCache and
 * returns the content of the matching verbalization. Lombok's @Getter supplies the accessors on
 * the nested classes, and Verbalization exposes only content.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;

import java.util.List;

import lombok.Getter;

public class EventMQTT {
    String id;
    DataEvent datos;
    Grabaciones grabaciones;

    public String getEventMesage(Context context) {
        final String language = MemCache.getInstance(context).getLocale();

        // Switching on a String throws when the locale is null. Any code other than gl or eu falls
        // through to Spanish; for example fr returns datos.verbalizations.es.content.
        switch (language) {
            case "gl":
                return datos.getVerbalizations().getGl().getContent();
            case "eu":
                return datos.getVerbalizations().getEu().getContent();
            case "es":
            default:
                return datos.getVerbalizations().getEs().getContent();
        }
    }

    @Getter
    class DataEvent {
        Verbalizations verbalizations;

        @Getter
        class Verbalizations {
            Verbalization gl;
            Verbalization es;
            Verbalization eu;

            class Verbalization {
                String subject;
                @Getter
                String content;
            }
        }
    }

    @Getter
    class Grabaciones {
        int numeroGrabaciones;
        int grabacionesFijadas;
        List<Grabacion> grabaciones;

        @Getter
        class Grabacion {
            String id;
            String camara;
            String estado;
            boolean fijado;
        }
    }
}
