package com.example.appcenter.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.example.appcenter.R;

public class ExitHelper {

    /** Asks whether to leave: Yes closes the activity's task, No dismisses. */
    public static void show(final Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.appcenter_exit_message)
                .setPositiveButton(R.string.appcenter_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity) context).finishAffinity();
                    }
                })
                .setNegativeButton(R.string.appcenter_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
