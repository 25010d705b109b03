/*
 * Turns a result Bundle from a background operation into user feedback. handleBundleError maps the
 * bundle's error code to an ErrorType and shows a toast or an error dialog. Connection, server and
 * timeout toasts are throttled per type through canShowError and recordErrorTime. These two
 * methods share one static timestamp map, so the throttle holds across every activity in the
 * process.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.snowfallmobile.diy.gifts.R;

public class ErrorHandler {

    /**
     * Static, so one last-shown time per error type is kept for the whole process.
     */
    private static TimestampMap<ErrorType, Long> errorTimestamps = new TimestampMap<>();

    /**
     * Returns true only when a throttled toast was actually shown. It returns false for a
     * throttled-out error, an ApiError, any other type, or a status other than 1.
     */
    public static boolean handleBundleError(FragmentActivity activity, Bundle bundle) {
        // Only status 1 counts as an error; any other value, including a missing key (getInt
        // yields 0), falls through to false.
        if (bundle.getInt("status") == 1) {
            ErrorType errorType = ErrorTypeMapper.fromCode(bundle.getInt("errorCode"));
            switch (errorType) {
                case ServerError:
                    if (canShowError(ErrorType.ServerError)) {
                        // The show methods always return true, so the timestamp is recorded
                        // whenever a toast appears.
                        if (showServerErrorToast(activity)) {
                            recordErrorTime(ErrorType.ServerError);
                        }
                        return true;
                    }
                    break;
                case TimeoutError:
                    if (canShowError(ErrorType.TimeoutError)) {
                        if (showTimeoutToast(activity)) {
                            recordErrorTime(ErrorType.TimeoutError);
                        }
                        return true;
                    }
                    break;
                case NetworkError:
                    // NetworkError is throttled under the NoConnectionError key, not its own type.
                    if (canShowError(ErrorType.NoConnectionError)) {
                        if (showNoConnectionToast(activity)) {
                            recordErrorTime(ErrorType.NoConnectionError);
                        }
                        return true;
                    }
                    break;
                // API errors are never throttled and always end in returning false, even though a
                // message is shown.
                case ApiError:
                    String apiErrorMessage = bundle.getString("apiErrorDescription");
                    // Without a server-supplied description, this falls back to the generic toast.
                    if (apiErrorMessage == null) {
                        showServerErrorToast(activity);
                    } else {
                        showApiError(activity, apiErrorMessage);
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    public static boolean showApiError(FragmentActivity activity, String apiErrorMessage) {
        ErrorDialogs.showErrorDialog(activity, apiErrorMessage).show();
        return true;
    }

    public static boolean showNoConnectionToast(FragmentActivity activity) {
        Toast.makeText(activity, R.string.dialog_connection_error, Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * All three toast methods show the same connection-error string.
     */
    public static boolean showServerErrorToast(FragmentActivity activity) {
        Toast.makeText(activity, R.string.dialog_connection_error, Toast.LENGTH_SHORT).show();
        return true;
    }

    public static boolean showTimeoutToast(FragmentActivity activity) {
        Toast.makeText(activity, R.string.dialog_connection_error, Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * True if this type was never recorded or was recorded more than 10,000 ms ago. For example, a
     * ServerError recorded 4,000 ms ago yields false, and one recorded 12,000 ms ago yields true.
     */
    public static boolean canShowError(ErrorType errorType) {
        if (errorTimestamps.containsKey(errorType)) {
            long timeSinceLastError = System.currentTimeMillis() - errorTimestamps.get(errorType);
            // show an error not more than every 10 seconds
            return (timeSinceLastError > 10000);
        }
        return true;
    }

    public static void recordErrorTime(ErrorType errorType) {
        errorTimestamps.put(errorType, System.currentTimeMillis());
    }
}
