/*
 * Builds the app's dialogs: an exit confirmation with an optional native ad, a rating prompt and a
 * plain alert. It also opens this package's store page. Ad and rating state lives in PrefsHelper.
 * shouldShowAds reads the "is_ads_removed" flag, which NativeAdHelper also checks. The rating
 * prompt clears "rate_us" once a smiley is chosen, so later calls skip it.
 */
package app.ui.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.miridor.icons.launcher.touch.screen.widget.notifications.R;
import com.hsalf.smilerating.SmileRating;

public class DialogHelper {

  public static void showExitDialog(final Activity activity, String exitFlag) {
    Dialog dialog = new Dialog(activity);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.exit_dialog);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    Button no_btn = dialog.findViewById(R.id.btn_no);
    Button yes_btn = dialog.findViewById(R.id.btn_yes);

    // With ads removed, the placeholder is hidden up front. Otherwise loadNativeAd checks the same
    // flag again and fills the placeholder when an ad arrives.
    if(shouldShowAds(activity)) {
      FrameLayout flAdPlaceHolder = dialog.findViewById(R.id.fl_adplaceholder);
      NativeAdHelper.loadNativeAd(activity, flAdPlaceHolder);
    } else {
      dialog.findViewById(R.id.fl_adplaceholder).setVisibility(View.GONE);
    }

    no_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
      }
    });

    yes_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
        // Only an empty exitFlag closes the app; any other value just dismisses the dialog and
        // leaves the activity running. The whole task is removed only on API 21 and above, where
        // finishAndRemoveTask exists.
        if (exitFlag.equals("")) {
          activity.finish();
          activity.finishAffinity();
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.finishAndRemoveTask();
          }
        }
      }
    });

    Window window = dialog.getWindow();
    window.setGravity(Gravity.CENTER);
    double d = ScreenUtils.getScreenWidth();
    // The dialog takes 90% of the screen width, for example 972 px on a 1080 px screen, and its
    // height wraps the content.
    window.setLayout((int) (d * 0.90), ViewGroup.LayoutParams.WRAP_CONTENT);

    if (!dialog.isShowing()) {
      dialog.show();
    }
  }





  public static void showRatingDialog(final Activity activity) {
    // A missing key reads as true, so the prompt keeps appearing until a smiley selection stores
    // false.
    boolean isRateUsExist = PrefsHelper.getBooleanOr(activity, "rate_us", true);
    if (isRateUsExist) {
      Dialog dialog = new Dialog(activity);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      // The dialog is not cancelable, so back presses and outside taps cannot close it; only the
      // dismiss button or a selection does. The dismiss button leaves "rate_us" set, so the prompt
      // returns on the next call.
      dialog.setCancelable(false);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

      dialog.setContentView(R.layout.rating_dialog);

      SmileRating smileRating = dialog.findViewById(R.id.smile_rating);
      Button btn_dis = dialog.findViewById(R.id.btn_dismis);

      btn_dis.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          try {
            dialog.dismiss();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });


      smileRating.setOnSmileySelectionListener(
              new SmileRating.OnSmileySelectionListener() {
                @Override
                public void onSmileySelected(int smiley, boolean reselected) {
                  // Every rated choice marks the app rated and clears "rate_us". GOOD and GREAT
                  // then open the store, while TERRIBLE, BAD and OKAY only show a thank-you toast.
                  // NONE changes nothing and leaves the dialog open.
                  switch (smiley) {
                    case SmileRating.BAD:
                      markRated(activity);
                      PrefsHelper.putBoolean2(activity,"rate_us",false);
                      dialog.dismiss();
                      Toast.makeText(activity,"Thanks for review",Toast.LENGTH_SHORT).show();
                      break;
                    case SmileRating.GOOD:
                      markRated(activity);
                      PrefsHelper.putBoolean2(activity,"rate_us",false);
                      dialog.dismiss();
                      DialogHelper.openStore(activity);
                      break;
                    case SmileRating.GREAT:
                      markRated(activity);
                      PrefsHelper.putBoolean2(activity,"rate_us",false);
                      dialog.dismiss();
                      DialogHelper.openStore(activity);
                      break;
                    case SmileRating.OKAY:
                      markRated(activity);
                      PrefsHelper.putBoolean2(activity,"rate_us",false);
                      dialog.dismiss();
                      Toast.makeText(activity,"Thanks for review",Toast.LENGTH_SHORT).show();
                      break;
                    case SmileRating.TERRIBLE:
                      markRated(activity);
                      PrefsHelper.putBoolean2(activity,"rate_us",false);
                      dialog.dismiss();
                      Toast.makeText(activity,"Thanks for review",Toast.LENGTH_SHORT).show();
                      break;
                    case SmileRating.NONE:
                      break;
                  }
                }
              });

      dialog.show();

    }
  }

  public static void markRated(Context context) {
    PrefsHelper.putBoolean2(context, "BOOLEAN", true);
    PrefsHelper.putBoolean2(context, "RATE_DONE", true);
  }

  public static boolean shouldShowAds(Context context){
    // Ads show unless "is_ads_removed" exists and is true; a missing key counts as ads not
    // removed.
    if(!PrefsHelper.hasKey(context,"is_ads_removed")){
      return true;
    }
    if(!PrefsHelper.getBoolean2(context,"is_ads_removed")){
      return true;
    }
    return false;
  }

  public static void openStore(final Activity activity) {

    try {
      // Tries the store app's market URI first. If no activity can handle it, the same details
      // page opens through the web store address instead.
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    } catch (ActivityNotFoundException e) {
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }
  }

  public static void showAlert(Activity mActivity, String title, String Message) {
    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.AppCompatAlertDialogStyle);
    builder.setTitle(title);
    builder.setMessage(Message);
    // A null listener means the OK button just closes the dialog.
    builder.setPositiveButton("OK", null);
    builder.show();
  }
}
