/*
 * Checks that the application is MainApplication and that the launcher's four cards are visible
 * and clickable after a normal Robolectric setup.
 */
package com.brilevel.art.effect.photo.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;


import com.brilevel.art.effect.photo.creator.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsOnTheLauncherWithItsFourCards() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // hasOnClickListeners only shows that a listener is set, not what it does.
        for (View card : new View[]{activity.cameraCard, activity.galleryCard, activity.creationsCard, activity.moreAppsCard}) {
            assertEquals(View.VISIBLE, card.getVisibility());
            assertTrue(card.hasOnClickListeners());
        }
    }
}
