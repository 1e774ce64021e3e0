/*
 * Checks the address picker opened from the publish form after a location fix is simulated. The
 * fix is geocoded into the address field even though a search was typed before it arrived. An
 * unknown query keeps the suggestion list hidden; a known one shows it, and tapping a row fills
 * the address and hides the list. A tap on the map geocodes a new address that a later fix does
 * not replace, and confirming returns the city and the coordinate to the form.
 */
package com.evtetro.xgjy.ui.main.order.map;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.evtetro.xgjy.R;
import com.evtetro.xgjy.ui.main.hall.Tasks;
import com.evtetro.xgjy.ui.main.order.CompanyCase;
import com.evtetro.xgjy.ui.main.order.publish.PublishActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MapTest extends CompanyCase {

    @Test
    public void theMapShowsTheFixSuggestsGeocodesATapAndReturnsThePick() {
        company("13900000005");
        PublishActivity publish = openPublish(signIn("13900000005", PW));
        Tasks.locate(31.2317, 121.4727);
        tap(publish, R.id.view_address);
        MapActivity map = next(publish);
        // Typing before the fix arrives must not keep the fix's address from appearing.
        type(map, R.id.et_search, "外滩"); // before the first fix
        waitFor(() -> text(map, R.id.tv_address).equals("上海市黄浦区人民大道"));

        View suggestions = map.findViewById(R.id.view_search_lay);
        RecyclerView list = map.findViewById(R.id.rv_map);
        type(map, R.id.et_search, "火星基地");
        // One idle pass is enough because the list is expected to stay hidden.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, suggestions.getVisibility());
        type(map, R.id.et_search, "外滩");
        waitFor(() -> suggestions.getVisibility() == View.VISIBLE);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("上海市黄浦区外滩", text(map, R.id.tv_address));
        assertEquals(View.GONE, suggestions.getVisibility());

        ((MapView) map.findViewById(R.id.bmapView)).getMap().performClick(new LatLng(31.2397, 121.4998));
        // The map tap is reverse-geocoded into the address field, replacing the suggestion chosen
        // before.
        waitFor(() -> text(map, R.id.tv_address).equals("上海市浦东新区世纪大道1号"));
        Location fix = new Location(LocationManager.GPS_PROVIDER); // a later fix leaves the pick alone
        fix.setLatitude(31.2317);
        fix.setLongitude(121.4727);
        shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
        assertEquals("上海市浦东新区世纪大道1号", text(map, R.id.tv_address));
        tap(map, R.id.tv_sure);
        Intent picked = shadowOf(map).getResultIntent();
        assertEquals("上海市", picked.getStringExtra("city"));
        // The coordinate is longitude first, then latitude: the tapped LatLng(31.2397, 121.4998)
        // becomes "121.4998,31.2397".
        assertEquals("121.4998,31.2397", picked.getStringExtra("local_coordinate"));
        back(map, publish);
        // Returning to the publish form carries the picked address into its field.
        assertEquals("上海市浦东新区世纪大道1号", text(publish, R.id.tv_address));
    }
}
