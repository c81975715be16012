package nilesh.fixeddeposit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** Test helpers that act on a screen as a user does. */
class Screens {

    /** Clicks the one button that shows this text, running its android:onClick method. */
    static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !v.getClass().getSimpleName().contains("Button"));
        assertEquals("buttons showing " + text, 1, found.size());
        found.get(0).performClick();
        idle();
    }

    /** Runs what the screen posted, as the main thread would. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    static String lastMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }
}
