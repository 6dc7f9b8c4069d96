/*
 * Shows one blocking progress dialog at a time. showProgress replaces any dialog already open, and
 * dismissProgress closes the open dialog and forgets it.
 */
package com.meltevo.vito.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;

public class LoadingDialog {
    private ProgressDialog dialog;

    public LoadingDialog() {

    }

    public void dismissProgress() {
        // Does nothing if nothing is showing, so calling it twice, or before any show, is
        // harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void showProgress(Context context, int text) {
        // Dismisses the earlier dialog before the new one replaces it in the field, so a window is
        // never left without a reference.
        if (dialog != null) {
            dialog.dismiss();
        }
        // API 23 and later use the Material light dialog theme; older versions fall back to Holo
        // light.
        int theme = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? android.R.style.Theme_Material_Light_Dialog : ProgressDialog.THEME_HOLO_LIGHT;
        dialog = new ProgressDialog(context, theme);
        dialog.setMessage(context.getResources().getString(text));
        // Touching outside does not cancel; only the negative button or the back key below closes
        // it.
        dialog.setCancelable(false);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "انصراف", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent event) {
                // Consumes the back key while the dialog is showing, so the activity underneath
                // never sees it; other keys return false and pass through.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && !event.isCanceled()) {
                    if (dialog.isShowing()) {
                        dialogInterface.dismiss();
                    }
                    return true;
                }
                return false;

            }
        });
        dialog.show();
    }
}
