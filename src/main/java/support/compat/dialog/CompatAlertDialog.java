package support.compat.dialog;

import android.content.Context;

public class CompatAlertDialog {

    public static class Builder extends androidx.appcompat.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
