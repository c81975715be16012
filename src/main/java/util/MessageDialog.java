package util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * An alert with a message and an OK button.
 */
public class MessageDialog {

    private final AlertDialog.Builder builder;

    public MessageDialog(Context context, String message) {
        builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null);
    }

    public void show() {
        builder.show();
    }
}
