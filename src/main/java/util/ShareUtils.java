package util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands text and files to the email, SMS and share apps.
 */
public class ShareUtils {

    public static void sendEmail(Context context, String[] to, String[] cc, String subject, String body) {
        sendEmail(context, to, cc, subject, body, null);
    }

    /**
     * Sends an email, with the file at filePath attached when it is given. The file goes as a
     * content URI of the app's FileProvider, which Android 7 and later need.
     */
    public static void sendEmail(Context context, String[] to, String[] cc, String subject, String body, String filePath) {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL, to);
        email.putExtra(Intent.EXTRA_CC, cc);
        email.putExtra(Intent.EXTRA_SUBJECT, subject);
        email.putExtra(Intent.EXTRA_TEXT, body);
        if (filePath != null) {
            Uri attachment = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(filePath));
            email.putExtra(Intent.EXTRA_STREAM, attachment);
            email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        context.startActivity(Intent.createChooser(email, subject));
    }

    public static void sendSms(Context context, String number, String text) {
        Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        sms.putExtra("sms_body", text);
        context.startActivity(sms);
    }

    /**
     * Plain-text send through a chooser titled with the subject.
     */
    public static void share(Context context, String subject, String text) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, subject);
        share.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(share, subject));
    }
}
