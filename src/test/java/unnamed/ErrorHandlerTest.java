/*
 * Robolectric tests for ErrorHandler.handleBundleError, canShowError and ErrorDialogs, driven by
 * bundles that carry a "status" and an "errorCode". A status of 1 with a mapped code shows the
 * connection toast and returns true, and a second call for the same type is refused. The API error
 * is the exception: it shows a dialog when the bundle carries a description, otherwise the toast,
 * and returns false either way. Status 0, an empty bundle and unmapped codes show nothing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * ErrorHandler's map lives for the whole process, so each error type is shown first in one case.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorHandlerTest {

    /**
     * The one toast text the handler shows for every throttled type, compared literally.
     */
    private static final String CONNECTION_ERROR = "Connection error. Please try again.";

    /**
     * A fully started activity gives the handler a live window for toasts and dialogs.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /**
     * Status 1 is what makes the handler act, and errorCode picks the type through
     * ErrorTypeMapper.
     */
    private static Bundle error(int status, int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        bundle.putInt("errorCode", code);
        return bundle;
    }

    @Test
    public void serverErrorShowsOneToastPerTypeEveryTenSeconds() {
        assertTrue(ErrorHandler.handleBundleError(activity, error(1, ErrorTypeMapper.SERVER_ERROR)));
        assertEquals(CONNECTION_ERROR, ShadowToast.getTextOfLatestToast());
        // The same type again at once is refused, so the count stays at one.
        assertFalse(ErrorHandler.handleBundleError(activity, error(1, ErrorTypeMapper.SERVER_ERROR)));
        assertEquals(1, ShadowToast.shownToastCount());
        // another type keeps its own time
        assertTrue(ErrorHandler.handleBundleError(activity, error(1, ErrorTypeMapper.TIMEOUT_ERROR)));
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void networkErrorIsThrottledUnderNoConnectionError() {
        // Showing a NetworkError also stamps NoConnectionError, so that type is then refused while
        // NetworkError itself still passes canShowError.
        assertTrue(ErrorHandler.handleBundleError(activity, error(1, ErrorTypeMapper.NETWORK_ERROR)));
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(ErrorHandler.canShowError(ErrorType.NoConnectionError));
        assertTrue(ErrorHandler.canShowError(ErrorType.NetworkError));
    }

    @Test
    public void otherStatusesAndUnknownCodesShowNothing() {
        // Status 0 is ignored even with a known code; an empty bundle and the unmapped code 99 are
        // ignored too.
        assertFalse(ErrorHandler.handleBundleError(activity, error(0, ErrorTypeMapper.API_ERROR)));
        assertFalse(ErrorHandler.handleBundleError(activity, new Bundle()));
        assertFalse(ErrorHandler.handleBundleError(activity, error(1, 99)));
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void apiErrorShowsItsDescriptionOrTheToast() {
        Bundle bundle = error(1, ErrorTypeMapper.API_ERROR);
        bundle.putString("apiErrorDescription", "Name taken");
        // With an apiErrorDescription the handler shows that text in an alert dialog instead of a
        // toast.
        assertFalse(ErrorHandler.handleBundleError(activity, bundle));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Name taken", shadowOf(dialog).getMessage());
        assertEquals(0, ShadowToast.shownToastCount());

        // Without a description the API error falls back to the connection toast, yet still
        // returns false.
        assertFalse(ErrorHandler.handleBundleError(activity, error(1, ErrorTypeMapper.API_ERROR)));
        assertEquals(CONNECTION_ERROR, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void okDismissesTheDialogOrRunsTheGivenListener() {
        Dialog dialog = ErrorDialogs.showErrorDialog(activity, "Oops");
        // AlertDialog.getButton gives null before the dialog is shown, so show() comes before the
        // click.
        dialog.show();
        // Called without a title, the dialog is titled Error.
        assertEquals("Error", shadowOf((AlertDialog) dialog).getTitle());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Draining the main looper runs the work the click posted, such as the dismissal.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // A one-element array lets the anonymous listener record the click, since it can only
        // capture final locals.
        final boolean[] ran = {false};
        AlertDialog other = (AlertDialog) ErrorDialogs.showErrorDialog(activity, "Oops", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                ran[0] = true;
            }
        });
        other.show();
        // The neutral button keeps the OK label, with the given listener taking the place of the
        // default dismiss.
        assertEquals("OK", other.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        other.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);
    }
}
