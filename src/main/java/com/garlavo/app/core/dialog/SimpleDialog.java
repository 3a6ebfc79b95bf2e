/*
 * A base for message dialogs. Subclasses override text getters that each receive the context's
 * Resources, and the static show reads those texts to build an AlertDialog. Each button's listener
 * calls back into the subclass's click handler, and the default handlers just dismiss the dialog.
 */
package com.garlavo.app.core.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

/**
 * A message dialog described by overriding its texts and click handlers; a button shows only when
 * its text is not null.
 */
public abstract class SimpleDialog {

    private final Context context;

    public SimpleDialog(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getTitle(Resources res) {
        return null;
    }

    public String getMessage(Resources res) {
        return null;
    }

    public String getPositiveText(Resources res) {
        return null;
    }

    public void onPositiveClick(DialogInterface dialog) {
        dialog.dismiss();
    }

    public String getNegativeText(Resources res) {
        return null;
    }

    public void onNegativeClick(DialogInterface dialog) {
        dialog.dismiss();
    }

    /**
     * Builds and shows the dialog.
     */
    public static AlertDialog show(final SimpleDialog dialog) {
        // The texts are read only once, here, so later changes in the getters do not affect a
        // dialog already shown.
        Resources res = dialog.context.getResources();
        AlertDialog.Builder builder = new AlertDialog.Builder(dialog.context)
                .setTitle(dialog.getTitle(res))
                .setMessage(dialog.getMessage(res));
        String positive = dialog.getPositiveText(res);
        // A null text leaves that button out. With neither button, the dialog closes only by back
        // or by a touch outside it.
        if (positive != null) {
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // The listener forwards the dialog it receives and ignores which button was
                    // pressed.
                    dialog.onPositiveClick(d);
                }
            });
        }
        String negative = dialog.getNegativeText(res);
        if (negative != null) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    dialog.onNegativeClick(d);
                }
            });
        }
        // Creates and displays the dialog in one step and returns it, so the caller can dismiss it
        // later. It must run on the main thread.
        return builder.show();
    }
}
