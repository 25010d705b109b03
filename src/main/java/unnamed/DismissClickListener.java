/*
 * Closes the dialog whose button was clicked, whatever the which value, and holds no state.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * The error dialog's OK button: dismisses the dialog.
 */
public class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
