/*
 * Dialog button listener that just cancels the dialog, whichever button was pressed.
 */
package com.android.probka.util;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(final DialogInterface dialog, final int i) {
        dialog.cancel();
    }
}
