/*
 * Runs the main map screen. It loads saved jam points from external storage, draws them on a
 * Google map, lets the user pick start and end places through two autocomplete fragments, and
 * binds the speed-sending service once the Google API client connects. Location requests (code 1)
 * and storage requests (code 2) resolve in onRequestPermissionsResult, which enables my-location,
 * reads the markers file and schedules updateTask. The markers list is shared with the
 * JamPointController built in onMapReady, whose visibility follows onStart and onStop. Location
 * fixes feed alertNearMarker, which sounds once per approach to a jam point.
 */
package com.android.probka.activity;

import android.Manifest;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.location.Location;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.probka.draw.JamPointController;
import com.android.probka.fragment.CustomPlaceAutoCompleteFragment;
import com.android.probka.model.JamPoint;
import com.android.probka.service.SendSpeedService;
import com.android.probka.util.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.probkaam.app.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

public class MapActivity extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback{

	SharedPreferences prefs;
	/**
	 * Delay in milliseconds before updateTask first runs. At zero it runs as soon as the handler
	 * reaches it.
	 */
	long timePeriod = 0;
	LatLng startLatLng;
	GoogleApiClient apiClient;
	TextView lastUpdateText;
	GoogleMap googleMap;
	Polyline routeLine;
	JamPointController markerDrawer;
	Marker startMarker, endMarker;
	LatLng endLatLng, pressedLatLng;
	/**
	 * Probka directory under external storage that holds the markers file. It is set in onCreate
	 * and rebuilt after storage permission is granted.
	 */
	private File savDir;
	/**
	 * Jam points that readMarkers appends to. This same list is handed to JamPointController in
	 * onMapReady.
	 */
	private ArrayList<JamPoint> markers;
	private ToggleButton driveStatusToggle;
	private ImageButton doneSearchButton;
	/**
	 * True between onStop and onStart. onMapReady reads it, so a map that arrives while the screen
	 * is stopped starts with its markers hidden.
	 */
	boolean stopped;
	private AutocompleteFilter placeFilter;
	CustomPlaceAutoCompleteFragment startPointFragment, endPointFragment;
	View choosePointView, interceptorView;
	PointF touchPoint = new PointF();
	/**
	 * MapServiceConnection stores the service and the serviceBound flag on this activity.
	 * onDestroy unbinds only while that flag is set.
	 */
	private ServiceConnection serviceConnection = new MapServiceConnection(this);

	/**
	 * Handler that runs updateTask. The task is posted from onMapReady, or from the code 2
	 * permission result when storage is granted later.
	 */
	final Handler handler = new Handler();

	final Runnable updateTask = new DateTimeUpdater(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_map);
		// The path is built before storage permission is known; the branches below create the
		// directory only once storage is granted.
		savDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Probka");
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		mapFragment.getMapAsync(this);
		markers = new ArrayList<>();
		// Requests location under code 1 when neither location permission is held, or whenever
		// storage is missing. For example, with fine location granted but storage denied, both
		// this request and the code 2 request below are issued.
		if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) ||
				ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,  locationPermissions,1);
		}
		// With storage already granted, the markers file is read immediately; otherwise reading
		// waits for the code 2 result.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, storagePermissions, 2);
		} else {
			if (!savDir.exists()) {
				savDir.mkdir();
			}
			readMarkers();
		}
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		placeFilter = new AutocompleteFilter.Builder().setTypeFilter(2).build();

		lastUpdateText = findViewById(R.id.data_last_update_time);

		apiClient = new GoogleApiClient.Builder(this)
				.addApi(Places.GEO_DATA_API)
				.addApi(Places.PLACE_DETECTION_API)
				.addApi(LocationServices.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.build();
		driveStatusToggle = findViewById(R.id.drive_status);
		// The toggle is restored from driveStatus before its listener is attached, so restoring
		// the state does not trigger DriveStatusListener.
		driveStatusToggle.setChecked(prefs.getBoolean("driveStatus", false));
		driveStatusToggle.setOnCheckedChangeListener(new DriveStatusListener(this));
		choosePointView = findViewById(R.id.choose_point);

		PlaceSelectionClickListener placeSelectionListener = new PlaceSelectionClickListener(this);
		interceptorView = findViewById(R.id.interceptor);
		interceptorView.setOnTouchListener(new MapTouchListener(this));
		choosePointView.findViewById(R.id.set_point_to_start_point).setOnClickListener(placeSelectionListener);
		choosePointView.findViewById(R.id.set_point_to_end_point).setOnClickListener(placeSelectionListener);

		setupDoneButton();

		setupPlaceFragments();
		setupTitle();

		AdView adView = findViewById(R.id.map_screen_ad_view);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	/**
	 * Plays the default notification sound when a fix comes within 300 metres of any jam point.
	 * The sound re-arms only after a fix with no point in range. Example: fixes 250 m, 200 m and
	 * then 400 m from the only point give one sound, and the third fix resets alerted to false.
	 */
	void alertNearMarker(Location location) {
		boolean nearby = false;
		for (JamPoint marker : markers) {
			// The provider name is left empty; distanceTo uses only latitude and longitude.
			Location markerLocation = new Location("");
			markerLocation.setLatitude(marker.latitude);
			markerLocation.setLongitude(marker.longitude);
			if (location.distanceTo(markerLocation) < 300) {
				nearby = true;
				break;
			}
		}


		if (nearby) {
			if (!alerted) {
				try {
					Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
					r.play();
					// alerted is set only after play returns, so if playing throws, the next
					// nearby fix tries again.
					alerted = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			alerted = false;
		}

	}

	/**
	 * Edge flag for alertNearMarker: true while an alert has sounded and the user is still within
	 * range.
	 */
	boolean alerted = false;

	private void setupDoneButton() {
		doneSearchButton = findViewById(R.id.done_search);

		doneSearchButton.setOnClickListener(new RouteButtonListener(this));
	}

	/**
	 * Set by MapServiceConnection and cleared in onDestroy after unbinding, so unbindService is
	 * called at most once per binding.
	 */
	boolean serviceBound = false;

	/**
	 * Both autocomplete fragments get the same filter, bounds, background and hidden buttons; only
	 * the hint and the place callback differ.
	 */
	private void setupPlaceFragments() {
		startPointFragment = (CustomPlaceAutoCompleteFragment) getFragmentManager().findFragmentById(R.id.search_start_point);
		endPointFragment = (CustomPlaceAutoCompleteFragment) getFragmentManager().findFragmentById(R.id.search_end_point);
		AutocompleteFilter typeFilter = new AutocompleteFilter.Builder().setTypeFilter(2).build();

		LatLngBounds latLngBounds = new LatLngBounds(new LatLng(40.066656, 44.646484), new LatLng(40.246659, 44.324447));
		startPointFragment.setFilter(typeFilter);
		startPointFragment.setHint(getString(R.string.start_point));
		startPointFragment.setBounds(latLngBounds);
		startPointFragment.setRootBackground(R.drawable.search_box_corner);
		startPointFragment.setClearButtonVisibility(View.GONE);
		startPointFragment.setSearchButtonVisibility(View.GONE);
		startPointFragment.setPlaceCallback(new StartPlaceCallback(this));

		endPointFragment.setFilter(typeFilter);
		endPointFragment.setHint(getString(R.string.end_point));
		endPointFragment.setBounds(latLngBounds);
		endPointFragment.setRootBackground(R.drawable.search_box_corner);
		endPointFragment.setClearButtonVisibility(View.GONE);
		endPointFragment.setSearchButtonVisibility(View.GONE);
		endPointFragment.setPlaceCallback(new EndPlaceCallback(this));
	}

	/**
	 * A logged-in user sees the stored username as the title, and tapping it goes to
	 * LogoutListener; otherwise tapping the title opens the login screen. This choice is made only
	 * in onCreate, so a login made later shows only after the activity is recreated.
	 */
	private void setupTitle() {
		TextView textView = findViewById(R.id.map_screen_title);
		if (prefs.getBoolean("logined", false)) {
			textView.setText(prefs.getString("username", ""));
			textView.setOnClickListener(new LogoutListener(this));
		} else {
			textView.setOnClickListener(new OpenLoginListener(this));
		}
	}

	/**
	 * Reads the markers file as an int count followed by that many serialized JamPoint objects and
	 * appends each to markers. A missing file leaves the list unchanged. On a read error the stack
	 * trace is printed, and the points read before the error are kept.
	 */
	private void readMarkers() {
		File file = new File(savDir, "markers");
		if (file.exists()) {
			try (FileInputStream fis = new FileInputStream(file);
				ObjectInputStream ois = new ObjectInputStream(fis) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						// Only classes accepted by isMarkerClass are resolved. Any other class
						// stops the read with an InvalidClassException, which the IOException
						// catch below handles.
						if (!isMarkerClass(desc.getName())) {
							throw new InvalidClassException(desc.getName(), "Unexpected class in markers file");
						}
						return super.resolveClass(desc);
					}
				}) {
				int length = ois.readInt();
				// A count of zero or less reads no objects.
				while (length > 0) {
					JamPoint marker = (JamPoint) ois.readObject();
					markers.add(marker);
					length--;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Allow-list for reading markers: the JamPoint class, any class under com.android.probka,
	 * java.lang types, java.util.Date, and array types, whose names start with "[".
	 */
	private static boolean isMarkerClass(String name) {
		return name.equals(JamPoint.class.getName())
				|| name.startsWith("com.android.probka.")
				|| name.startsWith("java.lang.")
				|| name.equals("java.util.Date")
				|| name.startsWith("[");
	}

	/**
	 * Order matters: the code 1 and code 3 results check that permissions[0] is coarse and
	 * permissions[1] is fine.
	 */
	String [] locationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
	private String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
	private String [] allPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 1, location: the request is accepted when either coarse or fine was granted, and
		// storage is then handled the same way as in onCreate.
		if (requestCode == 1) {
			// Reading grantResults[1] relies on the two-element locationPermissions array sent
			// with code 1.
			if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.ACCESS_COARSE_LOCATION) && permissions[1].equals(Manifest.permission.ACCESS_FINE_LOCATION)
					&& (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
				// Before the map is ready, onMapReady turns my-location on itself.
				if (googleMap != null) {
					googleMap.setMyLocationEnabled(true);
					// On this path the my-location listener is MapLocationListener, which feeds
					// alertNearMarker.
					googleMap.setOnMyLocationChangeListener(new MapLocationListener(this));
				}
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this, storagePermissions, 2);
				} else {
					if (!savDir.exists()) {
						savDir.mkdir();
					}
					readMarkers();
				}
			}
		} else if (requestCode == 2) {
			// Code 2, storage: the live permission is rechecked instead of grantResults; then the
			// directory is rebuilt, the markers are loaded and updateTask starts.
			if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
					(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
				savDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Probka");
				if (!savDir.exists()) {
					savDir.mkdir();
				}
				readMarkers();
				// onMapReady posts updateTask only when storage is already granted, so this post
				// covers storage granted afterwards.
				handler.postDelayed(updateTask, timePeriod);
			}
		} else if (requestCode == 3) {
			// Code 3: when either location permission was granted, the map zooms to level 15 and
			// location is enabled through AppUtils; googleMap must already be set.
			if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.ACCESS_COARSE_LOCATION) && permissions[1].equals(Manifest.permission.ACCESS_FINE_LOCATION)
					&& (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
				googleMap.moveCamera(CameraUpdateFactory.zoomTo(15));
				AppUtils.enableLocation(MapActivity.this);
			}
		}
	}

	/**
	 * Stores the map, builds the marker controller over the shared markers list with visibility
	 * taken from stopped, centres the map on the city returned by AppUtils.getCityLocation or on a
	 * fixed fallback, and attaches the map listeners. Without either location permission it
	 * requests code 1, and the result handler turns my-location on later.
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		this.googleMap = googleMap;

		markerDrawer = new JamPointController(this.googleMap, markers, this);
		markerDrawer.setVisible(!stopped);

		AppUtils.enableLocation(this);

		LatLng cityLatLng = AppUtils.getCityLocation(this, "Yerevan");

		if (cityLatLng == null) {
			// Fallback centre used when the city lookup returns null.
			cityLatLng = new LatLng(40.1791857, 44.4991029);
		}
		// Zoom and centre are applied as two separate moves; the zoom level of 13 is kept when the
		// position changes.
		this.googleMap.moveCamera(CameraUpdateFactory.zoomTo(13));
		this.googleMap.moveCamera(CameraUpdateFactory.newLatLng(cityLatLng));
		this.googleMap.setOnMapLongClickListener(new MapLongClickListener(this));
		this.googleMap.setOnCameraChangeListener(new CameraChangeListener(this));
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(locationPermissions, 1);
		} else {
			this.googleMap.setMyLocationEnabled(true);
			this.googleMap.setOnMyLocationButtonClickListener(new MyLocationButtonListener(this));
			this.googleMap.setOnMyLocationChangeListener(new LocationChangeListener(this));
		}
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			// Starts the periodic update only when storage is granted; otherwise the code 2 result
			// starts it.
			handler.postDelayed(updateTask, timePeriod);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a connected client is disconnected. The connection is made in onStart, and onStop
		// leaves it open.
		if (apiClient != null && apiClient.isConnected()) {
			apiClient.disconnect();
		}
		if (serviceBound) {
			unbindService(serviceConnection);
			serviceBound = false;
		}
	}

	@Override
	public void onConnected(Bundle bundle) {
		// The service is bound only after the Google API client connects, so a connection that
		// fails never binds it.
		Intent intent = new Intent(MapActivity.this, SendSpeedService.class);
		bindService(intent, serviceConnection, BIND_AUTO_CREATE);
	}

	SendSpeedService sendSpeedService;

	@Override
	public void onConnectionSuspended(int i) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!apiClient.isConnected()) {
			apiClient.connect();
		}

		// Markers are shown while the screen is started and hidden after onStop. markerDrawer is
		// null until onMapReady, which applies stopped itself.
		stopped = false;
		if (markerDrawer != null) {
			markerDrawer.setVisible(!stopped);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		stopped = true;

		if (markerDrawer != null) {
			markerDrawer.setVisible(!stopped);
		}
	}

}
