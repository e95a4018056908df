/*
 * Builds a two-column grid of MoreAppsAdapter rows inside a bare Activity from two AppInfo entries
 * and lets the main looper lay it out. It then checks that the second row shows the loading
 * placeholder and that tapping that row starts a VIEW intent for its entry's link.
 */
package com.android.gallery.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.ikm.gallery.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The more-apps grid.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsAdapterTest {

    /**
     * The image url and the market link both come from the one name, so the link expected after a
     * tap can be rebuilt from that name.
     */
    private static AppInfo app(String name) {
        AppInfo app = new AppInfo();
        app.setUrl(name + ".png");
        app.setLink("market://details?id=com.example." + name);
        return app;
    }

    @Test
    public void rowsShowThePlaceholderAndATapOpensTheLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList apps = new ArrayList();
        apps.add(app("notes"));
        apps.add(app("clock"));
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 2));
        grid.setAdapter(new MoreAppsAdapter(apps, activity));
        activity.setContentView(grid);
        // Idling the main looper after setContentView lets the layout pass run, and that pass
        // creates the two child views counted below.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, grid.getChildCount());
        ImageView clock = (ImageView) grid.getChildAt(1);
        assertEquals(R.mipmap.loading, shadowOf(clock.getDrawable()).getCreatedFromResId());
        clock.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.clock"), started.getData());
    }
}
