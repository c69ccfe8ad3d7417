/*
 * Gson wrapper for a response whose points array holds JamPoint entries.
 */
package com.android.probka.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class JamPointsResponse {
    @SerializedName("points") public ArrayList<JamPoint> points;
}
