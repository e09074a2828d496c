/* Stand-in for EasyPermissions' AppSettingsDialog (the served 3.0.0 needs androidx): a dialog that
 * sends the user to this app's system settings screen to grant a permanently denied permission. */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

public class AppSettingsDialog {

    /** Request code of the settings screen, handed back to the activity's onActivityResult. */
    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private static final String TITLE = "Permissions Required";
    private static final String MESSAGE = "This app needs a permission you have turned off. "
            + "You can grant it on the app's settings screen.";

    private final Activity activity;

    private AppSettingsDialog(Activity activity) {
        this.activity = activity;
    }

    /** Settings opens the app details settings screen; Cancel only closes the dialog. */
    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(TITLE)
                .setMessage(MESSAGE)
                .setCancelable(false)
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, DEFAULT_SETTINGS_REQ_CODE);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public static class Builder {

        private final Activity activity;

        public Builder(Activity activity) {
            if (activity == null) {
                throw new NullPointerException("activity");
            }
            this.activity = activity;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(activity);
        }
    }
}
