/*
 * Covers the play-time settings behind a small arithmetic gate. FmiCtrUtil.popFmiUI opens
 * FmiEtrActivity, which asks for the product of its two shown numbers, typed on digit buttons.
 * Only the right product opens FmiCtrActivity and finishes the gate. The settings screen's radio
 * choices are saved under TIME_ as play and rest indexes joined by an underscore. They then rule
 * the play timer, which the test ticks by hand through HostTest's ManualTimer.
 */
package com.pp.sdk.fmi;

import static com.pp.sdk.fmi.PlayTimerTest.MINUTE;
import static com.pp.sdk.fmi.PlayTimerTest.saved;
import static com.pp.sdk.fmi.PlayTimerTest.seed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pp.sdk.example.HostTest;
import com.pp.sdk.u.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class FmiSettingsTest extends HostTest {
    /**
     * Indexed by digit, so DIGITS[d] is the button that types d.
     */
    private static final int[] DIGITS = {R.id.fmibtn0, R.id.fmibtn1, R.id.fmibtn2, R.id.fmibtn3, R.id.fmibtn4,
            R.id.fmibtn5, R.id.fmibtn6, R.id.fmibtn7, R.id.fmibtn8, R.id.fmibtn9};

    private static int number(FmiEtrActivity gate, int id) {
        return Integer.parseInt(((TextView) gate.findViewById(id)).getText().toString());
    }

    /**
     * Types the tens digit and then the units digit; for example, 42 presses fmibtn4 then fmibtn2,
     * and 7 presses fmibtn0 then fmibtn7. Values above 99 run past the array.
     */
    private static void answer(FmiEtrActivity gate, int value) {
        gate.findViewById(DIGITS[value / 10]).performClick();
        gate.findViewById(DIGITS[value % 10]).performClick();
    }

    private FmiCtrActivity openSettings() {
        return Robolectric.buildActivity(FmiCtrActivity.class).setup().get();
    }

    private static boolean checked(FmiCtrActivity settings, int id) {
        return ((RadioButton) settings.findViewById(id)).isChecked();
    }

    @Test
    public void onlyTheRightAnswerOpensTheSettings() {
        startHost(true);
        FmiCtrUtil.popFmiUI(0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(FmiEtrActivity.class.getName(), intent.getComponent().getClassName());
        FmiEtrActivity gate = Robolectric.buildActivity(FmiEtrActivity.class, intent).setup().get();

        // 99 is taken as a wrong answer here; the gate is expected to show "?", neither opening
        // the settings nor closing.
        answer(gate, 99);
        assertEquals("?", ((TextView) gate.findViewById(R.id.lblAns)).getText().toString());
        assertNull(shadowOf(gate).getNextStartedActivity());
        assertFalse(gate.isFinishing());

        answer(gate, number(gate, R.id.lbl0) * number(gate, R.id.lbl1));
        assertEquals(FmiCtrActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    @Config(qualifiers = "w320dp-h569dp-port-xhdpi")
    public void allDigitsFitAPortraitPhone() {
        // A 320dp-wide portrait phone in xhdpi; visible() lays out the window so each button's
        // position and width are real.
        FmiEtrActivity gate = Robolectric.buildActivity(FmiEtrActivity.class).setup().visible().get();
        int width = gate.getWindow().getDecorView().getWidth();
        int[] at = new int[2];
        for (int id : DIGITS) {
            View digit = gate.findViewById(id);
            digit.getLocationInWindow(at);
            assertTrue(at[0] >= 0 && at[0] + digit.getWidth() <= width);
        }
    }

    @Test
    public void savedLimitsRuleTheTimerAndAreCheckedAgain() {
        startHost(true);
        FmiCtrActivity settings = openSettings();
        View save = settings.findViewById(R.id.btn_save);
        // The defaults are the third play choice and the first rest choice, and Save stays hidden
        // until a choice changes.
        assertTrue(checked(settings, R.id.rb_play2) && checked(settings, R.id.rb_rest0));
        assertEquals(View.INVISIBLE, save.getVisibility());

        settings.findViewById(R.id.rb_play0).performClick();
        assertEquals(View.VISIBLE, save.getVisibility());
        settings.findViewById(R.id.rb_rest1).performClick();
        save.performClick();
        assertEquals("0_1", saved(host, "TIME_"));
        assertEquals(View.INVISIBLE, save.getVisibility());

        // Seeds the stored play state with PlayTimerTest's helper and runs one tick by hand;
        // TS_ISREST turning to 1 shows that the saved limit took effect.
        seed(host, 15 * MINUTE + 5, 30, "0");
        playTimer.task.run();
        assertEquals("1", saved(host, "TS_ISREST"));

        // A new screen reads the saved choice back and keeps Save hidden, since nothing has
        // changed yet.
        settings = openSettings();
        assertTrue(checked(settings, R.id.rb_play0) && checked(settings, R.id.rb_rest1));
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.btn_save).getVisibility());
    }
}
