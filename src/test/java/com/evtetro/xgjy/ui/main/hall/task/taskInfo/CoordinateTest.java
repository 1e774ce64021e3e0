package com.evtetro.xgjy.ui.main.hall.task.taskInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The map picker stores Baidu (BD-09) points; the Gaode route needs them back in GCJ-02. */
@RunWith(RobolectricTestRunner.class)
public class CoordinateTest {

    @Test
    public void bd09PointsComeBackToTheirGcj02Places() {
        TaskInfoActivity screen = Robolectric.buildActivity(TaskInfoActivity.class).get();
        double[][] places = {{39.9087, 116.3975}, {31.2317, 121.4727}, {23.1065, 113.3245}};
        for (double[] gcj : places) {
            // BD-09 as defined from GCJ-02: a radius and angle correction, then the fixed offset
            double k = Math.PI * 3000 / 180;
            double z = Math.sqrt(gcj[1] * gcj[1] + gcj[0] * gcj[0]) + 0.00002 * Math.sin(gcj[0] * k);
            double theta = Math.atan2(gcj[0], gcj[1]) + 0.000003 * Math.cos(gcj[1] * k);
            String[] back = screen.bd09_To_Gcj02(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065).split(",");
            assertEquals(gcj[0], Double.parseDouble(back[0]), 1e-5);
            assertEquals(gcj[1], Double.parseDouble(back[1]), 1e-5);
        }
    }
}
