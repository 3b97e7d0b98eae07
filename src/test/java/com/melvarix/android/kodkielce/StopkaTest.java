/*
 * Tests the footer shared by the screens and the toolbar settings button. BUTTONS and SCREENS are
 * parallel arrays: the button at index i must open the screen at index i. Both tests go offline
 * first, so each screen opens on saved copies or on the no-internet views.
 */
package com.melvarix.android.kodkielce;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StopkaTest extends AppTest {

    private static final int[] BUTTONS = {R.id.ogkAktualnosci, R.id.ogkWstap, R.id.ogkKalendarz, R.id.ogkSkontaktuj};
    private static final Class<?>[] SCREENS = {Aktualnosci.class, Wstap.class, Kalendarz.class, Skontaktuj.class};

    @SuppressWarnings("unchecked")
    private static Activity open(Class<?> screen, Intent intent) {
        return Robolectric.buildActivity((Class<Activity>) screen, intent).setup().get();
    }

    @Test
    public void eachFooterButtonOpensItsScreenWhereItIsRaised() {
        offline();
        Activity current = open(Aktualnosci.class, null);
        // The loop walks from the last button to the first, starting on Aktualnosci. Each click is
        // made on the screen the previous click opened, and the last step goes from Wstap back to
        // Aktualnosci.
        for (int i = BUTTONS.length - 1; i >= 0; i--) {
            current.findViewById(BUTTONS[i]).performClick();
            Intent next = shadowOf(current).getNextStartedActivity();
            assertEquals(SCREENS[i].getName(), next.getComponent().getClassName());

            current = open(SCREENS[i], next);
            for (int button : BUTTONS) {
                // A raised button is one with a positive bottom margin. Exactly the button
                // belonging to the current screen must have one.
                int lift = ((LinearLayout.LayoutParams) current.findViewById(button).getLayoutParams()).bottomMargin;
                assertEquals(button == BUTTONS[i], lift > 0);
            }
        }
    }

    @Test
    public void settingsButtonOnEachScreenOpensUstawienia() {
        offline();
        // AktualnosciStrona is opened here with a null intent, like the others, so it has no post
        // extras.
        for (Class<?> screen : new Class<?>[] {Aktualnosci.class, AktualnosciStrona.class, Wstap.class, Kalendarz.class, Skontaktuj.class}) {
            Activity activity = open(screen, null);
            ArrayList<View> found = new ArrayList<>();
            // Finds the settings action in the toolbar by its content description. If a screen has
            // none, get(0) throws IndexOutOfBoundsException.
            activity.findViewById(R.id.toolbar).findViewsWithText(found, "Ustawienia", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            found.get(0).performClick();
            assertEquals(Ustawienia.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
