/*
 * Downloads a directions response off the main thread and then starts a ParserTask with the same
 * map, color, listener and camera flag, so a route is drawn in two asynchronous stages.
 */
package com.android.probka.draw;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap;

public class DirectionsTask extends AsyncTask<String, Void, String> {
    GoogleMap map;
    int color;
    RouteListener listener;
    boolean moveCamera;

    public DirectionsTask(GoogleMap map, int color, RouteListener listener, boolean moveCamera) {
        this.map = map;
        this.color = color;
        this.listener = listener;
        this.moveCamera = moveCamera;
    }

    @Override
    protected String doInBackground(String... url) {
        // If the download fails, the empty string goes on to ParserTask, whose JSON parsing then
        // fails and draws nothing.
        String data = "";
        try {
            data = DirectionsUtils.downloadUrl(url[0]);
        } catch (Exception e) {
            Log.d("Background Task", e.toString());
        }
        return data;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        ParserTask parserTask = new ParserTask(map, color, listener, moveCamera);
        parserTask.execute(result);

    }
}
