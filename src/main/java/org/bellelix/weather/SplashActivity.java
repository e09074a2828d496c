/*
 * Shows a splash screen with a rotating sponsor image, then checks the installed version against
 * one fetched from the server before moving on. onStart launches a background task that downloads
 * and parses the version, and onPause cancels it. Back on the main thread the task compares the
 * two. If they match, or either cannot be read, MainActivity starts after two seconds through the
 * shared handler; otherwise a dialog offers the store page and the splash stays. onStop clears
 * pending posts, so a stopped splash does not start MainActivity by itself.
 */
package org.bellelix.weather;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.lang.ref.WeakReference;

import org.bellelix.weather.utils.Config;
import org.bellelix.weather.utils.ImageUtils;
import org.bellelix.weather.utils.LogUtils;
import org.bellelix.weather.utils.PrefUtils;
import org.bellelix.weather.utils.ServerUtils;

public class SplashActivity extends AppCompatActivity {
  /* Fields */
  private static final String TAG = LogUtils.makeLogTag(SplashActivity.class);

  /**
   * Running version check; null when none has started or after onPause has cancelled it.
   */
  private AsyncTask<Void,Void,Void> getCurrentVersionTask;

  private String currentVersion;

  /** Runs the delayed start of MainActivity; onStop drops it, and onStart checks again. */
  private final Handler handler = new Handler();

  @BindView(R.id.img_sponsor) ImageView imgSponsor;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    ButterKnife.bind(this);

    // The stored index is shown, then the next one is saved for the next launch, wrapping after 3,
    // so launches cycle 0, 1, 2, 3, 0.
    int sponsor = PrefUtils.getSponsor(this);
    imgSponsor.setImageResource(ImageUtils.getSponsor(sponsor));
    sponsor += 1;
    if (sponsor > 3)
      sponsor = 0;
    PrefUtils.setSponsor(this, sponsor);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // A new task is created on every start, because an AsyncTask instance can be executed only
    // once.
    getCurrentVersionTask = new GetCurrentVersionTask(this);
    getCurrentVersionTask.execute(null, null, null);
  }

  @Override
  protected void onPause() {
    if (getCurrentVersionTask != null) {
      // A cancelled task skips onPostExecute, so this run neither navigates nor shows the dialog;
      // the next onStart begins a fresh check.
      getCurrentVersionTask.cancel(true);
      getCurrentVersionTask = null;
    }

    super.onPause();
  }

  @Override
  protected void onStop() {
    // Drops any pending delayed start of MainActivity.
    handler.removeCallbacksAndMessages(null);
    super.onStop();
  }

  private static class GetCurrentVersionTask extends AsyncTask<Void,Void,Void> {
    /**
     * Weak reference so the running task does not keep a closed activity alive; onPostExecute does
     * nothing once the activity is gone.
     */
    private WeakReference<SplashActivity> activityRef;

    /**
     * Version read from the server; it stays null on an empty response or any parse failure.
     */
    private String version;

    GetCurrentVersionTask(SplashActivity activity) {
      this.activityRef = new WeakReference<>(activity);
      this.version = null;
    }

    @Override
    protected Void doInBackground(Void... params) {
      try {
        String response = ServerUtils.getVersion();

        // A null or empty response leaves version null, which later counts as "version
        // unavailable".
        if (TextUtils.isEmpty(response))
          return null;

        if (response.length() < 1)
          return null;

        JsonParser parser = new JsonParser();
        // A body that is no JSON object, or one without a usable "version", throws below. It is
        // caught and treated the same as no version.
        JsonElement jsonElement = parser.parse(response).getAsJsonObject();
        // For a body such as {"version":"1.2"} this yields "1.2".
        version = jsonElement.getAsJsonObject().get("version").getAsString();
      } catch (NullPointerException | IllegalStateException | UnsupportedOperationException
          | JsonParseException e) {
        version = null;
        e.printStackTrace();
      }

      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);

      // The activity may have been collected by now; in that case nothing is shown and nothing
      // starts.
      final SplashActivity activity = activityRef.get();
      if (activity != null) {
        try {
          PackageManager manager = activity.getPackageManager();
          PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
          // versionName is compared with the server value as an exact string, so "1.2" and "1.2.0"
          // count as different.
          String current = info.versionName;
          LogUtils.LOGD(TAG, "updated version: " + version);
          LogUtils.LOGD(TAG, "current version: " + current);
          // With no server version the app carries on as if up to date, after the same two-second
          // delay.
          if (version == null) {
            // version unavailable
            activity.handler.postDelayed(new Runnable() {
              @Override
              public void run() {
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
              }
            }, 2000);
          } else {
            if (current.equals(version)) {
              // same version
              activity.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                  activity.startActivity(new Intent(activity, MainActivity.class));
                  activity.finish();
                }
              }, 2000);
            } else {
              // On a mismatch nothing is posted to the handler, so the splash stays. The dialog
              // only dismisses itself and opens the store; it never starts MainActivity.
              new MaterialDialog.Builder(activity)
                  .content(R.string.outdated)
                  .positiveText(R.string.update)
                  .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                      dialog.dismiss();

                      String packageName = activity.getPackageName();
                      try {
                        // The market: scheme is tried first; if no app handles it, the web store
                        // address built from Config.PLAY_URL is opened instead.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "market://details?id=" + packageName)));
                      } catch (ActivityNotFoundException e) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            Config.PLAY_URL + packageName)));
                      }
                    }
                  })
                  .show();
            }
          }
        } catch (PackageManager.NameNotFoundException e) {
          // If the package info cannot be read, the comparison is skipped and the app proceeds as
          // normal.
          e.printStackTrace();
          activity.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              activity.startActivity(new Intent(activity, MainActivity.class));
              activity.finish();
            }
          }, 2000);
        }
      }
    }
  }
}
