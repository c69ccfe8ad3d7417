/*
 * Holds the state shared by the jam point drawing classes: the map, the activity, the list of
 * known jam points and whether the map screen is visible. loadJamPoints starts an asynchronous
 * request whose JamPointCallback updates jamPoints and then calls saveMarkers and
 * drawInBackground. drawInBackground hands a copy of the list to a JamPointGrouper thread, which
 * posts marker and line drawing back to the activity's UI thread. setVisible decides whether
 * PolylineRunnable requests route lines.
 */
package com.android.probka.draw;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import com.android.probka.model.JamPoint;
import com.android.probka.model.JamPointsResponse;
import com.android.probka.model.RoadSegment;
import com.android.probka.network.ApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;

public class JamPointController {
    Activity activity;
    private File storageDir;
    GoogleMap map;
    ArrayList<JamPoint> jamPoints;
    boolean visible;

    public JamPointController(GoogleMap map, ArrayList<JamPoint> jamPoints, Activity activity) {
        this.jamPoints = jamPoints;
        this.activity = activity;
        this.map = map;
        // The markers file is kept in a "Probka" folder on external storage.
        storageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Probka");
    }


    /**
     * Sorts list by the distance of its points from startFrom
     *
     * @param list      list of JamPoints to be sorted
     * @param pairs     storage of known RoadSegments
     * @param startFrom first point of polyline to be drawn
     */
    void sortByDistance(ArrayList<JamPoint> list, ArrayList<RoadSegment> pairs, LatLng startFrom) {
        // Sorts in place; pairs must contain a segment from startFrom to each point, or that point
        // counts as distance 0.
        Collections.sort(list, new DistanceComparator(this, pairs, startFrom));
    }


    void drawInBackground(List<JamPoint> points) {
        // A new thread is started on each call, so the address lookups in JamPointGrouper don't
        // block the caller.
        new Thread(new JamPointGrouper(this,points)).start();
    }


    void saveMarkers() {
        // Without the write permission nothing is saved and no error is reported.
        final int val = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (val == PackageManager.PERMISSION_GRANTED) {
            ObjectOutputStream oos;
            FileOutputStream fout;
            try {
                File file = new File(storageDir, "markers");
                // The old file is deleted first so that createNewFile succeeds and the file holds
                // only the current list.
                file.delete();
                final boolean created = file.createNewFile();
                if (created) {
                    fout = new FileOutputStream(file);
                    oos = new ObjectOutputStream(fout);
                    // The layout is the count, then each point, then the whole list again, and a
                    // reader has to consume them in that order.
                    oos.writeInt(jamPoints.size());
                    for (JamPoint jamPoint : jamPoints) {
                        oos.writeObject(jamPoint);
                    }
                    oos.writeObject(jamPoints);
                    oos.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void loadJamPoints() {
        Call<JamPointsResponse> call = ApiClient.getInstance().getApi().getMarkers();
        // enqueue returns at once; the response arrives later in JamPointCallback.
        call.enqueue(new JamPointCallback(this));
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }


}
