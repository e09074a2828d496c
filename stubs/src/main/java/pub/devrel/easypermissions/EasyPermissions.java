/* Stand-in for EasyPermissions (the served 3.0.0 needs androidx and cannot run beside support 28):
 * runtime-permission helpers over android.support.v4 ActivityCompat / ContextCompat. */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Results made up here, when all permissions are already granted or the rationale is cancelled, go
 * through onRequestPermissionsResult just as system results passed to it do, and so reach the
 * callbacks and annotated methods.
 */
public class EasyPermissions {

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    private EasyPermissions() {
    }

    /** True when every permission is granted. */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions. When all are granted already, the host is told so at once. When
     * the system says a rationale should be shown, a dialog with it comes first: OK asks, Cancel
     * reports the permissions denied.
     */
    public static void requestPermissions(final Activity host, String rationale,
                                          final int requestCode, final String... perms) {
        if (hasPermissions(host, perms)) {
            reportAll(host, requestCode, perms, PackageManager.PERMISSION_GRANTED);
            return;
        }
        boolean showRationale = false;
        for (String perm : perms) {
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(host, perm);
        }
        if (!showRationale) {
            ActivityCompat.requestPermissions(host, perms, requestCode);
            return;
        }
        new AlertDialog.Builder(host)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(host, perms, requestCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reportAll(host, requestCode, perms, PackageManager.PERMISSION_DENIED);
                    }
                })
                .show();
    }

    private static void reportAll(Activity host, int requestCode, String[] perms, int result) {
        int[] results = new int[perms.length];
        Arrays.fill(results, result);
        onRequestPermissionsResult(requestCode, perms, results, host);
    }

    /**
     * Tells each PermissionCallbacks receiver which permissions were granted and denied. When at
     * least one was granted and none denied, also runs each receiver's no-argument methods
     * annotated @AfterPermissionGranted(requestCode).
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                  int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
            if (!granted.isEmpty() && denied.isEmpty()) {
                runAnnotatedMethods(receiver, requestCode);
            }
        }
    }

    /** True when some permission is denied and the system will no longer show its prompt. */
    public static boolean somePermissionPermanentlyDenied(Activity host, List<String> perms) {
        for (String perm : perms) {
            // A granted permission never counts here, unlike the library, which counts any
            // permission whose rationale the system would not show.
            if (ContextCompat.checkSelfPermission(host, perm) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(host, perm)) {
                return true;
            }
        }
        return false;
    }

    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        // Only methods declared on the receiver's own class are searched, unlike the library,
        // which also searches its superclasses.
        for (Method method : receiver.getClass().getDeclaredMethods()) {
            AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
            if (ann != null && ann.value() == requestCode) {
                try {
                    method.setAccessible(true);
                    method.invoke(receiver);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new RuntimeException("cannot run " + method, e);
                }
            }
        }
    }
}
