/*
 * Builds, but does not show, a simple error alert with a fixed title and a single neutral OK
 * button. Callers must call show() on the returned Dialog themselves, as ErrorHandler.showApiError
 * does.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.snowfallmobile.diy.gifts.R;

public class ErrorDialogs {
    /**
     * Uses DismissClickListener as the OK button's handler, so the caller has no hook when the
     * user taps OK.
     */
    public static Dialog showErrorDialog(Context context, String message) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_error_title)
                .setMessage(message)
                .setNeutralButton(R.string.dialog_ok_button, new DismissClickListener())
                .create();
    }

    /**
     * Same dialog, but the caller's listener runs when OK is tapped.
     */
    public static Dialog showErrorDialog(Context context, String message, DialogInterface.OnClickListener onDismissListener) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_error_title)
                .setMessage(message)
                .setNeutralButton(R.string.dialog_ok_button, onDismissListener)
                .create();
    }
}
