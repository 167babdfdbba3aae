/*
 * Checks that the package's launcher intent opens the gate, and that the gate shows both entry
 * buttons visible with their login and start-trying labels.
 */
package com.welnera.healtheveryone.activity.gate;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welnera.healtheveryone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GateActivityTest {

    @Test
    public void launcherOpensGateWithBothButtons() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.welnera.healtheveryone");
        // The launch intent must name GateActivity before the gate is built from it.
        assertEquals(GateActivity.class.getName(), launch.getComponent().getClassName());
        Activity gate = Robolectric.buildActivity(GateActivity.class, launch).setup().get();
        assertEquals(View.VISIBLE, gate.findViewById(R.id.activity_gate_login).getVisibility());
        assertEquals(View.VISIBLE, gate.findViewById(R.id.activity_gate_start).getVisibility());
        assertEquals("登录", ((TextView) gate.findViewById(R.id.activity_gate_login)).getText().toString());
        assertEquals("开始体验", ((TextView) gate.findViewById(R.id.activity_gate_start)).getText().toString());
    }
}
