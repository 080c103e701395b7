/*
 * Routes shared content either to one fixed app package or to the system chooser. Each target
 * method passes its package to share(). share() checks installation through ActionUtils and falls
 * back to the store listing; otherwise it builds the intent with sendIntent. One instance per
 * process holds the application context, which is why every start adds FLAG_ACTIVITY_NEW_TASK.
 */
package landelix.ads.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Sends content to a share target: "text/plain" content as text, any other type as the file at
 * the content path.
 */
public class ShareHelper {
    private static ShareHelper instance;
    private Context context;

    private ShareHelper(Context context) {
        this.context = context;
    }

    /**
     * The first call wins: the application context taken here serves every later caller.
     */
    public static ShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ShareHelper(context.getApplicationContext());
        }
        return instance;
    }

    private static Intent sendIntent(String mimeType, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        // The type must match exactly. "text/plain; charset=utf-8" would take the file branch and
        // treat the text as a path.
        if (mimeType.equals("text/plain")) {
            intent.putExtra(Intent.EXTRA_TEXT, content);
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(content)));
        }
        return intent;
    }

    /**
     * Sends to packageName, or opens its store page when it is not installed.
     */
    private void share(String packageName, String mimeType, String content) {
        if (!ActionUtils.isAppInstalled(packageName, context)) {
            ActionUtils.openStore(context, packageName);
            return;
        }
        Intent intent = sendIntent(mimeType, content);
        // Pinning the package sends the intent straight to that app instead of showing a picker.
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void shareFacebook(String mimeType, String content) {
        share("com.facebook.katana", mimeType, content);
    }

    public void shareMessenger(String mimeType, String content) {
        share("com.facebook.orca", mimeType, content);
    }

    public void shareInstagram(String mimeType, String content) {
        share("com.instagram.android", mimeType, content);
    }

    public void shareGoogle(String mimeType, String content) {
        share("com.google.android.apps.plus", mimeType, content);
    }

    public void shareTwitter(String mimeType, String content) {
        share("com.twitter.android", mimeType, content);
    }

    public void shareWhatsapp(String mimeType, String content) {
        share("com.whatsapp", mimeType, content);
    }

    /**
     * Lets the user pick the target in the system chooser.
     */
    public void shareMore(String mimeType, String content) {
        // A null title leaves the chooser with the system's default heading.
        Intent chooser = Intent.createChooser(sendIntent(mimeType, content), null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
