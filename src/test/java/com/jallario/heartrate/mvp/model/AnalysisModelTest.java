/*
 * Parses an analysis reply with Gson, then puts its bean list into a Bundle, flattens that Bundle
 * to a Parcel and reads it back. It checks that the status and every field of the second bean come
 * through.
 */
package com.jallario.heartrate.mvp.model;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The analysis reply as the presenters parse it, and the list as the report screen hands it to
 * the detail screens inside an intent bundle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnalysisModelTest {

    @Test
    public void replyParsesAndSurvivesTheIntentBundle() {
        AnalysisModel model = new Gson().fromJson("{\"status\":200,\"analysis\":["
                + "{\"type\":3,\"effect\":\"Normal\",\"content\":\"Pulse rate 72 is normal.\"},"
                + "{\"type\":4,\"effect\":\"Low\",\"content\":\"Oxygen 90 is low.\"}]}", AnalysisModel.class);
        assertEquals(200, model.getStatus());

        Bundle bundle = new Bundle();
        // The cast holds because Gson fills a List field with an ArrayList by default.
        // putParcelableArrayList needs that concrete type.
        bundle.putParcelableArrayList("analysis", (ArrayList<AnalysisModel.AnalysisBean>) model.getAnalysis());
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        // Rewinds to the start; otherwise createFromParcel would read from the end of what was
        // just written.
        parcel.setDataPosition(0);
        Bundle back = Bundle.CREATOR.createFromParcel(parcel);
        // The Bundle unparcels its entries on first access, and without the app's class loader the
        // AnalysisBean creator may not be found.
        back.setClassLoader(AnalysisModel.AnalysisBean.class.getClassLoader());
        ArrayList<AnalysisModel.AnalysisBean> beans = back.getParcelableArrayList("analysis");

        assertEquals(2, beans.size());
        assertEquals(4, beans.get(1).getType());
        assertEquals("Low", beans.get(1).getEffect());
        assertEquals("Oxygen 90 is low.", beans.get(1).getContent());
    }
}
