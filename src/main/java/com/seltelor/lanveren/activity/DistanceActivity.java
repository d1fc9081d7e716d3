/*
 * Builds a list of nearby users: a RecyclerView gets its adapter, and a RefreshController loads
 * pages into a list that this activity keeps. The controller's lat and lng parameters are read
 * from saved preferences only after saveLastLocation has had a chance to update them, so a fresh
 * fix is used in the very first request. One RefreshAdapter passes both pull gestures to the
 * controller, and an explicit refresh starts the first load.
 */
package com.seltelor.lanveren.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.adapter.NearAdapter;
import app.chat.net.RefreshAdapter;
import app.chat.net.RefreshController;
import app.chat.net.RefreshLayoutController;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.bean.SZNearBean;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Users near the saved location, nearest first, from getNearbyList.html; pull to refresh, pull up
 * for more.
 */
public class DistanceActivity extends SZBaseActivity {

    private NearAdapter mAdapter;
    /**
     * The activity owns this list, and the adapter is handed the same list after every load. A
     * refresh empties it first, while a load-more adds to it.
     */
    private final List<SZNearBean> mUsers = new ArrayList<>();
    private RefreshController<SZNearBean> mController;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_distance_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle(R.string.nearby_title);
        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        RecyclerView contentRv = findViewById(R.id.content_rv);
        mAdapter = new NearAdapter(this);
        contentRv.setLayoutManager(new LinearLayoutManager(this));
        contentRv.setAdapter(mAdapter);
        mController = new RefreshController<SZNearBean>() {
            @Override
            public void onDataLoaded(List<SZNearBean> items, boolean isLoadMore) {
                // A refresh replaces the rows and a load-more appends to them. With 30 rows shown,
                // a refresh that returns 10 leaves 10 rows, but a load-more that returns 10 leaves
                // 40.
                if (!isLoadMore) {
                    mUsers.clear();
                }
                mUsers.addAll(items);
                mAdapter.setItems(mUsers);
            }
        };
        mController.setUrl("https://api.server.example/api/app/getNearbyList.html");
        // This must run before the two addParam calls, because they read the location it saves.
        saveLastLocation();
        mController.addParam("lat", SharedPrefsHelper.getLatitude(this));
        mController.addParam("lng", SharedPrefsHelper.getLongitude(this));
        mController.setRefreshCallback(new RefreshLayoutController(refreshLayout));
        // A single adapter serves both listeners, so a pull-down and a pull-up both reach
        // mController.
        RefreshAdapter refreshAdapter = new RefreshAdapter(mController);
        refreshLayout.setOnRefreshListener(refreshAdapter);
        refreshLayout.setOnLoadMoreListener(refreshAdapter);
        mController.refresh();
    }

    /**
     * Saves the device's last known location for the request; without the location permission
     * (asked for here, for the next time) or a fix the saved one stays.
     */
    private void saveLastLocation() {
        // Without the permission, nothing is read here, and this request uses the location that
        // was saved before.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
            return;
        }
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Only enabled providers are checked, in the order the manager returns them. The first one
        // with a non-null last fix is saved, and if none has a fix, nothing changes.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                SharedPrefsHelper.saveLocation(this, location.getLatitude(), location.getLongitude());
                return;
            }
        }
    }
}
