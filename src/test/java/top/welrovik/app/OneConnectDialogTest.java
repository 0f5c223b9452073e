/*
 * Robolectric tests that start OneConnectDialog with every extra either filled or empty, then
 * check the views it builds. The launch helper reuses one string for the title, message, button
 * text and link, and one string for the image and logo, so a single call fills or empties them
 * together. The tests cover showing and hiding views, text rendering, async image loading, link
 * opening and closing.
 */
package top.welrovik.app;

import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import top.welrovik.app.api.OneConnect;

@RunWith(RobolectricTestRunner.class)
public class OneConnectDialogTest {
    OneConnectDialog launch(String text, String image, int star) {
        return Robolectric.buildActivity(OneConnectDialog.class, new Intent().putExtra("TITLE", text)
                .putExtra("MESSAGE", text).putExtra("CTA_TEXT", text).putExtra("IMAGE", image)
                .putExtra("LOGO", image).putExtra("LINK", text).putExtra("SHOW_STAR", star)).setup().get();
    }

    @Test
    public void showsExtrasAndHidesEmptyOnes() throws Exception {
        ShadowContentResolver.getProvider(Uri.parse("content://top.welrovik.app.com.squareup.picasso"));
        // Points the shared base URL at the test-classes folder before either dialog is built.
        OneConnect.url = "file:" + System.getProperty("user.dir") + "/target/test-classes";
        // A star count of 1 should show the rating bar, while 0 should hide it, just like the
        // empty strings.
        OneConnectDialog shown = launch("<b>Go</b>", "a.png", 1), hidden = launch("", "", 0);
        for (int id : new int[] {R.id.tvPopupTitle, R.id.tvPopupMessage, R.id.btnPopupCTA, R.id.ivPopupImage, R.id.ivPopupLogo, R.id.rbPopup}) {
            assertEquals(View.VISIBLE, shown.findViewById(id).getVisibility());
            assertEquals(View.GONE, hidden.findViewById(id).getVisibility());
        }
        // The title keeps the markup as literal text, but the message renders it as HTML, which
        // leaves only "Go".
        assertEquals("<b>Go</b> Go", ((TextView) shown.findViewById(R.id.tvPopupTitle)).getText() + " " + ((TextView) shown.findViewById(R.id.tvPopupMessage)).getText());
        ImageView image = shown.findViewById(R.id.ivPopupImage);
        // The image loads off the main thread, so this polls up to 50 times, sleeping 100 ms and
        // draining the main looper each time, about 5 s in all.
        for (int i = 0; i < 50 && image.getDrawable() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertNotNull(image.getDrawable());
    }

    @Test
    public void cardAndButtonOpenTheLink() {
        for (String link : new String[] {"https://x.org", ""}) {
            OneConnectDialog dialog = launch(link, "", 0);
            for (int id : new int[] {R.id.cvMain, R.id.btnPopupCTA}) {
                // getNextStartedActivity removes the intent it returns, so each click is checked
                // on its own.
                dialog.findViewById(id).performClick();
                // A non-empty link must start an ACTION_VIEW for that URI. An empty link must
                // start nothing that matches.
                assertEquals(!link.isEmpty(), new Intent(Intent.ACTION_VIEW, Uri.parse(link)).filterEquals(Shadows.shadowOf(dialog).getNextStartedActivity()));
            }
        }
    }

    @Test
    public void closeFinishes() {
        OneConnectDialog dialog = launch("Go", "", 0);
        // Tapping the close icon alone should finish the activity.
        dialog.findViewById(R.id.ivPopupClose).performClick();
        assertTrue(dialog.isFinishing());
    }
}
