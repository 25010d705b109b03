/*
 * Launches external activities for user feedback by email and for the app's store listing. Both
 * methods need a Context that can start activities and build their intents from app resources.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.snowfallmobile.diy.gifts.R;

public class IntentUtils {
    public static void sendFeedbackEmail(Context context) {
        // Stays null if the package lookup fails, and the subject then omits the version.
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@mail.example", null));
        // No separator is added between app name and version, so for example "Gifts" and "1.2"
        // give "Feedback Gifts1.2 android".
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback " + context.getString(R.string.app_name) + (versionName == null ? "" : versionName) + " android");
        context.startActivity(Intent.createChooser(intent, "Send email..."));
    }

    public static void openStorePage(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A boolean resource chooses which store's URI scheme to open, so each build flavor can
        // point at its own store.
        if (context.getResources().getBoolean(R.bool.is_on_amazon)) {
            intent.setData(Uri.parse("amzn://apps/android?p=com.snowfallmobile.diy.gifts"));
        } else {
            intent.setData(Uri.parse("market://details?id=com.snowfallmobile.diy.gifts"));
        }
        context.startActivity(intent);
    }
}
