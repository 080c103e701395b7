/*
 * Lets the user share one piece of content through a row of share targets, with a preview, an
 * optional ad and up to three recommended apps below. The constructor maps the share type to a
 * MIME type and binds views, which also fills the recommendations. It then shows text in a label,
 * or for images loads the file at the content path with Glide when storage can be read. Each share
 * target passes the MIME type and content to ShareHelper, but non-text content first needs the
 * storage permission and otherwise only produces a toast. show() starts the ad load only when all
 * ad conditions hold.
 */
package landelix.ads.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import landelix.ads.callback.LoadCallback;
import landelix.ads.component.FaceBookAdsLayout;
import landelix.ads.data.parser.AdParser;
import landelix.ads.model.AdInfo;
import landelix.ads.res.AppResources;
import landelix.ads.util.ActionUtils;
import landelix.ads.util.AdPrefs;
import com.renvevo.guessthekpops.utils.ToastManager;
import landelix.ads.util.NetworkChecker;
import landelix.ads.util.RandomUtils;
import landelix.ads.util.ResponseParser;
import landelix.ads.util.ShareHelper;
import landelix.ads.widget.RecommendLayout;

import org.json.JSONException;

public class ShareDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ImageView previewImage;
    private TextView messageView;
    private LinearLayout recommendLayout;
    private ImageButton backButton;
    private TextView doneButton;
    private TextView recommendTitleView;
    private FaceBookAdsLayout facebookAdsLayout;
    public List<AdInfo> items;
    /**
     * Upper bound on recommended apps shown; it also bounds the random start index.
     */
    private final int recommendCount = 3;
    /**
     * mimeType is fixed once from the share type and drives the permission checks and save
     * message; content is the text itself or, for images, a file path.
     */
    private String mimeType, content;
    private ShareHelper shareHelper;
    /**
     * The permissions hasStoragePermission requires before file content is loaded or shared.
     */
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};

    public enum ShareType {
        IMAGE, AUDIO, VIDEO, TEXT
    }

    public ShareDialog(Context context, ShareType mType, String content) {
        super(context, android.R.style.Theme_Black_NoTitleBar);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(AppResources.ColorRes.transparent);
        shareHelper = ShareHelper.getInstance(context);
        mimeType = mimeTypeOf(mType);
        this.content = content;
        // setContentView must come before bindViews, whose findViewById calls need the inflated
        // layout.
        this.setContentView(AppResources.LayoutRes.dialog_share);

        bindViews();

        // Every type other than IMAGE, audio and video included, shows the content as text; null
        // content shows a toast and leaves the label empty.
        if (mType != ShareType.IMAGE) {
            previewImage.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
            if (content != null) {
                messageView.setText(content);
            } else {
                ToastManager.getInstance(context).showToast("Check Message");
            }
        } else {
            previewImage.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);

            // The image loads from the path only with read permission; without it a toast is shown
            // and the preview stays empty.
            if (content != null) {
                if (hasStoragePermission()) {
                    Glide.with(context)
                            .load(new File(content))
                            .into(previewImage);
                } else {
                    requestPermission();
                }
            } else {
                ToastManager.getInstance(context).showToast("Check Message");
            }
        }

    }

    /**
     * Replaces items with the ads from the stored recommendation data and sets the section title
     * from title_bar when present; exceptions are printed and swallowed.
     */
    private void loadRecommendations() {
        items = new ArrayList<AdInfo>();
        try {
            String data = AdParser.getString(AdPrefs.getRecommendData(context), "data");
            if (data != null && !data.equals("")) {
                data = ResponseParser.decode(data);
                String title = AdParser.getString(data, "title_bar");
                if (title != null) {
                    recommendTitleView.setText(title);
                }
                List<AdInfo> temp = AdParser.parseAds(data);
                if (temp != null) {
                    items.addAll(temp);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (items != null && items.size() > 0) {
            recommendLayout.setVisibility(View.VISIBLE);
            // With more than five items a random run of recommendCount consecutive items is
            // chosen; 8 items give randomBetween(0, 4), and a start of 2 shows items 2, 3 and 4.
            // With five or fewer the first items are used, and the size check stops early below
            // three.
            int start = 0;
            if (items.size() > 5) {
                start = RandomUtils.randomBetween(0, items.size()-1-recommendCount);
            }
            for (int i = start; i < start+recommendCount && i < items.size(); i++) {
                addRecommendItem(items.get(i));
            }
        } else {
            recommendLayout.setVisibility(View.GONE);
        }
    }

    private void addRecommendItem(AdInfo ad) {
        // The local name shadows the field, so the container is reached through this; each ad
        // fills the container's width.
        RecommendLayout recommendLayout = new RecommendLayout(context, ad);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        this.recommendLayout.addView(recommendLayout, params);
    }

    /**
     * Only shows a toast; no system permission request is made.
     */
    private void requestPermission() {
        ToastManager.getInstance(context).showToast(context.getString(AppResources.StringRes.check_permission));
    }

    /**
     * Below API 23 (M) permissions are granted at install time, so true is returned; from M on
     * every listed permission must be granted, and the first one missing gives false.
     */
    private boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (permissions != null) {
            for (String permission : permissions)
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                    return false;
        }
        return true;
    }

    /**
     * Any type not listed falls back to text/plain, which makes the share handlers skip the
     * permission check.
     */
    private String mimeTypeOf(ShareType type) {
        switch (type) {
            case TEXT:
                return "text/plain";
            case IMAGE:
                return "image/*";
            case AUDIO:
                return "audio/*";
            case VIDEO:
                return "video/*";
            default:
                return "text/plain";
        }
    }

    /**
     * Registers this dialog as click listener for back, done and the eight share layouts, so
     * onClick dispatches on the view id.
     */
    private void bindViews() {
        recommendTitleView = (TextView) findViewById(AppResources.IdRes.myTextViewRecomentTitle);
        doneButton = (TextView) findViewById(AppResources.IdRes.myTextViewDone);
        backButton = (ImageButton) findViewById(AppResources.IdRes.myButtonBack);
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        previewImage = (ImageView) findViewById(AppResources.IdRes.myImageViewPreview);
        messageView = (TextView) findViewById(AppResources.IdRes.myTextViewText);

        facebookAdsLayout = (FaceBookAdsLayout) findViewById(AppResources.IdRes.myFaceBookAdsLayout);
        if (facebookAdsLayout != null) {
            // Both callbacks are empty, so load results trigger nothing in this dialog.
            facebookAdsLayout.setOnLoadedResponse(new LoadCallback() {

                @Override
                public void onLoaded() {
                }

                @Override
                public void onFailed() {
                }
            });
        }
        recommendLayout = (LinearLayout) findViewById(AppResources.IdRes.myLayoutRecoment);

        findViewById(AppResources.IdRes.myShareLayoutSave).setOnClickListener(this);
        findViewById(AppResources.IdRes.myShareLayoutFacebook).setOnClickListener(this);
        findViewById(AppResources.IdRes.myShareLayoutMessenger).setOnClickListener(this);
        findViewById(AppResources.IdRes.myShareLayoutInstagram).setOnClickListener(this);
        findViewById(AppResources.IdRes.myShareLayoutGoogle).setOnClickListener(this);
        findViewById(AppResources.IdRes.myShareLayoutTwitter).setOnClickListener(this);
        findViewById(AppResources.IdRes.myShareLayoutWhatsapp).setOnClickListener(this);
        findViewById(AppResources.IdRes.myShareLayoutMore).setOnClickListener(this);

        // Runs last because it writes to recommendTitleView and recommendLayout, which must
        // already be bound.
        loadRecommendations();
    }

    @Override
    public void show() {
        super.show();
        String userName = AdPrefs.getUserName(context);
        // When the checks hold the ad is loaded, and the layout shows itself once an ad has loaded.
        if (AdPrefs.getAdsMode(context) == 1
                        && !userName.equals("")
                        && ActionUtils.isAppInstalled("com.facebook.katana", context)
                        && NetworkChecker.getInstance(context).isConnected())
        {
            // Here the ad loads directly when the dialog shows, with no gift animation first.
            if (facebookAdsLayout != null) {
                facebookAdsLayout.loadAd();
            }

        } else {
            // When any check fails, the ad layout is hidden.
            if (facebookAdsLayout != null) {
                facebookAdsLayout.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onClick(View view) {
        // Back and done both just close the dialog.
        if (view.getId() == AppResources.IdRes.myButtonBack
                || view.getId() == AppResources.IdRes.myTextViewDone) {
            this.dismiss();
        } else if (view.getId() == AppResources.IdRes.myShareLayoutSave) {
            // Save only shows a toast: the failure wording for text, otherwise the content path.
            if (this.mimeType.equals("text/plain")) {
                ToastManager.getInstance(context).showToast("Could not save:" + content);
            } else {
                ToastManager.getInstance(context).showToast("File saved to:" + content);
            }
        } else if (view.getId() == AppResources.IdRes.myShareLayoutFacebook) {
            // Text needs no storage access, so the permission check is skipped for it; other types
            // need read permission or get the permission toast. The same rule repeats for every
            // share target below.
            if (this.mimeType.equals("text/plain") || hasStoragePermission()) {
                shareHelper.shareFacebook(mimeType, content);
            } else {
                requestPermission();
            }
        } else if (view.getId() == AppResources.IdRes.myShareLayoutInstagram) {
            if (this.mimeType.equals("text/plain") || hasStoragePermission()) {
                shareHelper.shareInstagram(mimeType, content);
            } else {
                requestPermission();
            }
        } else if (view.getId() == AppResources.IdRes.myShareLayoutMessenger) {
            if (this.mimeType.equals("text/plain") || hasStoragePermission()) {
                shareHelper.shareMessenger(mimeType, content);
            } else {
                requestPermission();
            }
        } else if (view.getId() == AppResources.IdRes.myShareLayoutGoogle) {
            if (this.mimeType.equals("text/plain") || hasStoragePermission()) {
                shareHelper.shareGoogle(mimeType, content);
            } else {
                requestPermission();
            }
        } else if (view.getId() == AppResources.IdRes.myShareLayoutTwitter) {
            if (this.mimeType.equals("text/plain") || hasStoragePermission()) {
                shareHelper.shareTwitter(mimeType, content);
            } else {
                requestPermission();
            }
        } else if (view.getId() == AppResources.IdRes.myShareLayoutWhatsapp) {
            if (this.mimeType.equals("text/plain") || hasStoragePermission()) {
                shareHelper.shareWhatsapp(mimeType, content);
            } else {
                requestPermission();
            }
        } else if (view.getId() == AppResources.IdRes.myShareLayoutMore) {
            if (this.mimeType.equals("text/plain") || hasStoragePermission()) {
                shareHelper.shareMore(mimeType, content);
            } else {
                requestPermission();
            }

        }
    }

}
