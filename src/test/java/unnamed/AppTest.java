/*
 * Robolectric tests that check the Application registers itself at start-up and that IntentUtils
 * builds the feedback-email chooser and the store-page intent. Each case passes the application as
 * the Context and reads back the next activity Robolectric recorded as started, so nothing
 * actually launches.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zumzet.letsplaydiy.LetsPlayDiyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Robolectric creates the manifest's Application before each test, and this cast succeeds only
     * if that is LetsPlayDiyApplication.
     */
    private final LetsPlayDiyApplication app = (LetsPlayDiyApplication) RuntimeEnvironment.getApplication();

    @Test
    public void hostStartsTheApplication() {
        assertSame(app, LetsPlayDiyApplication.a());
    }

    @Test
    public void feedbackEmailIsAChooserAroundMailto() {
        IntentUtils.sendFeedbackEmail(app);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The email intent travels inside the chooser as its EXTRA_INTENT extra.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("Feedback DIY Gifts1.0 android", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void storePageOpensThePlayStore() {
        IntentUtils.openStorePage(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.snowfallmobile.diy.gifts", intent.getDataString());
    }
}
