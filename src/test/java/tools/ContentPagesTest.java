/*
 * Checks that the about, terms, how-to and glossary actions each start IntroContentActivity on a
 * bundled page. Each action's background step runs directly on a plain host activity, the started
 * intent is read from the host's shadow, and the page screen is built from that intent. The pages
 * and actions arrays line up by index.
 */
package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.actions.AboutAction;
import app.actions.AsyncAction;
import app.actions.GlossaryAction;
import app.actions.HowToAction;
import app.actions.TermsAction;
import app.core.BaseApplication;
import app.core.ResourceIds;

/** Each content row of the drawer opens its page of the sample key. */
@RunWith(RobolectricTestRunner.class)
public class ContentPagesTest {

    @Test
    public void eachContentRowOpensItsPage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String[] pages = {"about", "terms", "howto", "glossary"};
        AsyncAction[] actions = {new AboutAction(host), new TermsAction(host), new HowToAction(host),
                new GlossaryAction(host)};

        for (int i = 0; i < actions.length; i++) {
            // runInBackground is looked up by reflection and called directly, so the action's work
            // runs on the test thread, and it must return true.
            java.lang.reflect.Method run = actions[i].getClass().getMethod("runInBackground");
            assertEquals(Boolean.TRUE, run.invoke(actions[i]));

            Intent intent = shadowOf(host).getNextStartedActivity();
            assertEquals(IntroContentActivity.class.getName(), intent.getComponent().getClassName());
            String path = intent.getStringExtra("_content_path");
            assertEquals("sample/media/" + pages[i] + ".htm", path);
            // Opening the asset shows that the path names a file bundled with the app.
            assertNotNull(BaseApplication.getContext().getAssets().open(path));

            IntroContentActivity page = Robolectric.buildActivity(IntroContentActivity.class, intent).setup().get();
            WebView web = page.findViewById(ResourceIds.WEB_VIEW);
            assertEquals("file:///android_asset/" + path, shadowOf(web).getLastLoadedUrl());
            // The page's title must match the _title extra that the action set.
            assertEquals(intent.getStringExtra("_title"), page.getTitle().toString());
        }
    }
}
