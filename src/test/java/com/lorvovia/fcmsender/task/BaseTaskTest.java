/*
 * Cancels a BaseTask straight after execute. It checks that the TaskListener hears onPreExecute
 * then onCancelled and never onPostExecute, and that the task is no longer busy.
 */
package com.lorvovia.fcmsender.task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.lorvovia.fcmsender.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class BaseTaskTest {

    @Test
    public void cancelledTaskTellsItsListenerAndIsNoLongerBusy() throws Exception {
        List<String> calls = new ArrayList<>();
        BaseTask task = new BaseTask();
        task.setTaskListener(new TaskListener() {
            @Override
            public void onPreExecute() {
                calls.add("pre");
            }

            @Override
            public void onPostExecute(Boolean result, String message) {
                calls.add("post");
            }

            @Override
            public void onCancelled() {
                calls.add("cancelled");
            }
        });

        task.execute();
        // Cancelled at once, before its work can finish; waitUntil spins the main looper until two
        // callbacks have arrived.
        task.cancel(true);
        waitUntil(() -> calls.size() == 2);

        // "post" must not appear, so a cancelled task reports through onCancelled only.
        assertEquals(Arrays.asList("pre", "cancelled"), calls);
        assertFalse(task.isBusy());
    }
}
