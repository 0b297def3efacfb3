/*
 * Checks, under Robolectric, that text typed into the feedback screen's three inputs and then
 * submitted shows up in one log line in name, email, message form. A debug Timber tree is planted
 * inside the test so the log call reaches ShadowLog. Trees are uprooted after each test so they do
 * not pile up across tests.
 */
package tools;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.belbeza.lucid.mobile.app.views.feedback.FeedbackActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.core.ViewIds;
import timber.log.Timber;

/** The feedback screen hands what is typed into its form to its presenter, which logs it. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @After
    public void uprootTrees() {
        Timber.uprootAll();
    }

    @Test
    public void theTypedFeedbackReachesThePresenter() {
        // Without a planted tree Timber drops every log call, and ShadowLog would hold nothing to
        // match.
        Timber.plant(new Timber.DebugTree());
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((TextView) screen.findViewById(ViewIds.name_input)).setText("Ann");
        ((TextView) screen.findViewById(ViewIds.email_input)).setText("ann@example.org");
        ((TextView) screen.findViewById(ViewIds.password_input)).setText("The key is clear");
        screen.findViewById(ViewIds.submit_button).performClick();

        // Matched by substring, so any text around the three fields in the log line does not
        // matter; the value typed into password_input is expected under message=.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(
                "name=Ann,email=ann@example.org,message=The key is clear")));
    }
}
