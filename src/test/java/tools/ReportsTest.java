package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.widget.FrameLayout;

import com.belbeza.lucid.mobile.app.views.submissions.model.Media;
import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;

import org.joda.time.Instant;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.core.BaseApplication;
import app.ui.binding.SubmissionItemBinding;
import data.submission.MediaRepository;
import data.submission.SubmissionRepository;
import injection.Injector;
import reportserver.SubmissionsServer;
import submissionlist.SubmissionListAdapter;

/**
 * Issue 10: a report with a species, a message, an image and a location is saved, posted to the
 * local server and listed with its state; a failed post can be retried.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    private File folder;
    private SubmissionsServer server;

    @Before
    public void setUp() throws Exception {
        folder = Files.createTempDirectory("reports").toFile();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private void startServer(int port) throws Exception {
        server = new SubmissionsServer(port, folder, "/api/");
        server.start();
        pointAt(server.getPort());
    }

    private static void pointAt(int port) {
        BaseApplication.getContext().getSharedPreferences("submissions", Context.MODE_PRIVATE).edit()
                .putString("server_url", "http://localhost:" + port + "/api/").commit();
    }

    private static Submission report() {
        Submission submission = new Submission();
        submission.species = "Red beetle";
        submission.message = "seen on a leaf";
        submission.latitude = -27.5;
        submission.longitude = 153.0;
        return submission;
    }

    @Test
    public void aReportIsSavedPostedWithItsImageAndListedWithItsState() throws Exception {
        startServer(0);
        SubmissionRepository submissions = Injector.getInstance().getSubmissionRepository();
        MediaRepository media = Injector.getInstance().getMediaRepository();

        Submission submission = report();
        submissions.saveSubmission(submission).blockingGet();
        Submission posted = (Submission) submissions.postSubmission(submission).blockingGet();
        assertNotNull(posted.uid);
        posted.submitDate = Instant.now();
        submissions.saveSubmission(posted).blockingGet();

        File image = new File(folder, "leaf.png");
        Files.write(image.toPath(), new byte[] {1, 2, 3});
        Media picture = new Media();
        picture.submission = posted.uid;
        picture.filename = image.getName();
        Media uploaded = (Media) media.uploadMedia(picture, image).blockingGet();
        assertNotNull(uploaded.uid);
        assertTrue(new File(folder, "media/" + uploaded.uid + "-leaf.png").isFile());
        assertEquals(1, new File(folder, "submissions").list().length);

        List stored = (List) submissions.loadSubmissions().blockingGet();
        SubmissionListAdapter adapter = new SubmissionListAdapter(null);
        adapter.setSubmissions(stored);
        androidx.recyclerview.widget.RecyclerView.Adapter raw = adapter;
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = raw.createViewHolder(new FrameLayout(BaseApplication.getContext()), 0);
        raw.bindViewHolder(holder, 0);
        // the card's third line is the state
        android.view.ViewGroup content = (android.view.ViewGroup) ((android.view.ViewGroup) holder.itemView).getChildAt(0);
        assertTrue(((android.widget.TextView) content.getChildAt(2)).getText().toString().startsWith("Sent"));
    }

    @Test
    public void aFailedPostCanBeRetried() throws Exception {
        pointAt(1);
        SubmissionRepository submissions = Injector.getInstance().getSubmissionRepository();
        Submission submission = report();
        try {
            submissions.postSubmission(submission).blockingGet();
            fail();
        } catch (RuntimeException expected) {
            // nothing listens there
        }
        startServer(0);
        Submission posted = (Submission) submissions.postSubmission(submission).blockingGet();
        assertNotNull(posted.uid);
    }
}
