/*
 * Copies the app's generated resource ids into nested classes grouped by resource type. Library
 * code then reaches layouts, views, strings, drawables, animations, a color and styleable
 * attributes through AppResources rather than R. Each constant has the same name as its resource.
 * Removing or renaming a resource in the app stops this class compiling, so the two must change
 * together.
 */
package landelix.ads.res;

import com.renvevo.guessthekpops.R;

/**
 * The app resources that the ads library reads, under the library's own names.
 */
public final class AppResources {

    /**
     * Ids of layout files, as passed to LayoutInflater.inflate or setContentView.
     */
    public static final class LayoutRes {
        /**
         * Each right-hand side must name an existing layout file exactly, spelling included, such
         * as item_recomment.
         */
        public static final int activity_ads_view = R.layout.activity_ads_view;
        public static final int activity_top = R.layout.activity_top;
        public static final int activity_webview = R.layout.activity_webview;
        public static final int dialog_coverflow = R.layout.dialog_coverflow;
        public static final int dialog_pre_show = R.layout.dialog_pre_show;
        public static final int dialog_rating_and_exit_type_1 = R.layout.dialog_rating_and_exit_type_1;
        public static final int dialog_rating_and_exit_type_2 = R.layout.dialog_rating_and_exit_type_2;
        public static final int dialog_rating_and_exit_type_3 = R.layout.dialog_rating_and_exit_type_3;
        public static final int dialog_share = R.layout.dialog_share;
        public static final int item_recomment = R.layout.item_recomment;
        public static final int item_recomment_share = R.layout.item_recomment_share;
        public static final int layout_facebook_container = R.layout.layout_facebook_container;
        public static final int layout_gift_anim = R.layout.layout_gift_anim;
        public static final int layout_share_item = R.layout.layout_share_item;
        public static final int layout_top_page = R.layout.layout_top_page;
    }

    /**
     * View ids for findViewById. View ids are shared across the app, so one id can appear in
     * several layouts.
     */
    public static final class IdRes {
        /**
         * An id that exists but is not in the inflated layout still compiles; findViewById then
         * returns null at run time.
         */
        public static final int background = R.id.background;
        public static final int bottom = R.id.bottom;
        public static final int cancel = R.id.cancel;
        public static final int circlePageIndicator = R.id.circlePageIndicator;
        public static final int closeBt = R.id.closeBt;
        public static final int countDownTv = R.id.countDownTv;
        public static final int description = R.id.description;
        public static final int exit = R.id.exit;
        public static final int giftAnimLayout = R.id.giftAnimLayout;
        public static final int header = R.id.header;
        public static final int icon = R.id.icon;
        public static final int imgBorringFace = R.id.imgBorringFace;
        public static final int imgJewelry = R.id.imgJewelry;
        public static final int imgLigh = R.id.imgLigh;
        /**
         * imgStar1 to imgStar7 are seven separate ids, not a numeric range, so code that loops
         * over them needs its own array of these fields.
         */
        public static final int imgStar1 = R.id.imgStar1;
        public static final int imgStar2 = R.id.imgStar2;
        public static final int imgStar3 = R.id.imgStar3;
        public static final int imgStar4 = R.id.imgStar4;
        public static final int imgStar5 = R.id.imgStar5;
        public static final int imgStar6 = R.id.imgStar6;
        public static final int imgStar7 = R.id.imgStar7;
        public static final int imgTop = R.id.imgTop;
        public static final int listview = R.id.listview;
        public static final int messageTv = R.id.messageTv;
        public static final int myButtonActionShare = R.id.myButtonActionShare;
        public static final int myButtonBack = R.id.myButtonBack;
        public static final int myButtonLeft = R.id.myButtonLeft;
        public static final int myButtonRight = R.id.myButtonRight;
        public static final int myFaceBookAdsLayout = R.id.myFaceBookAdsLayout;
        public static final int myImageViewPreview = R.id.myImageViewPreview;
        public static final int myLayoutRecoment = R.id.myLayoutRecoment;
        public static final int myShareLayoutFacebook = R.id.myShareLayoutFacebook;
        public static final int myShareLayoutGoogle = R.id.myShareLayoutGoogle;
        public static final int myShareLayoutInstagram = R.id.myShareLayoutInstagram;
        public static final int myShareLayoutMessenger = R.id.myShareLayoutMessenger;
        public static final int myShareLayoutMore = R.id.myShareLayoutMore;
        public static final int myShareLayoutSave = R.id.myShareLayoutSave;
        public static final int myShareLayoutTwitter = R.id.myShareLayoutTwitter;
        public static final int myShareLayoutWhatsapp = R.id.myShareLayoutWhatsapp;
        public static final int myTextView = R.id.myTextView;
        public static final int myTextViewDone = R.id.myTextViewDone;
        public static final int myTextViewInstall = R.id.myTextViewInstall;
        public static final int myTextViewRecomentTitle = R.id.myTextViewRecomentTitle;
        public static final int myTextViewText = R.id.myTextViewText;
        public static final int myTextViewTitle = R.id.myTextViewTitle;
        public static final int myWebview = R.id.myWebview;
        public static final int myWebviewBanner = R.id.myWebviewBanner;
        public static final int native_ad_unit = R.id.native_ad_unit;
        public static final int rateMe = R.id.rateMe;
        public static final int ratingBar = R.id.ratingBar;
        public static final int root = R.id.root;
        public static final int thumbIm = R.id.thumbIm;
        public static final int title = R.id.title;
        public static final int viewPage = R.id.viewPage;
    }

    /**
     * String resource ids, resolved with Context.getString in the current locale.
     */
    public static final class StringRes {
        public static final int check_permission = R.string.check_permission;
        public static final int exit_app = R.string.exit_app;
        public static final int exit_message = R.string.exit_message;
        public static final int loading_ads = R.string.loading_ads;
        public static final int preloading_adss = R.string.preloading_adss;
        public static final int rate_me = R.string.rate_me;
        public static final int rate_this_app = R.string.rate_this_app;
    }

    /**
     * Drawable ids, resolved through the context's resources or set directly on views.
     */
    public static final class DrawableRes {
        public static final int background_loading = R.drawable.background_loading;
        public static final int bg_loading_lanscape = R.drawable.bg_loading_lanscape;
        public static final int bg_loading_portrait = R.drawable.bg_loading_portrait;
        public static final int button_install_blue = R.drawable.button_install_blue;
        public static final int button_install_green = R.drawable.button_install_green;
        public static final int button_install_red = R.drawable.button_install_red;
    }

    /**
     * Animation resource ids, as loaded with AnimationUtils.loadAnimation.
     */
    public static final class AnimRes {
        public static final int anim_alpha = R.anim.anim_alpha;
        public static final int anim_box = R.anim.anim_box;
        public static final int anim_jewelry = R.anim.anim_jewelry;
        public static final int shrink_grow = R.anim.shrink_grow;
    }

    /**
     * The single color id, read with getColor or ContextCompat.getColor.
     */
    public static final class ColorRes {
        public static final int transparent = R.color.transparent;
    }

    /**
     * The int[] holds the attribute ids of the shareType styleable. The three int fields are
     * indices into that array for the TypedArray from obtainStyledAttributes; e.g. passing
     * shareType_shareBg to a TypedArray getter reads the shareBg attribute.
     */
    public static final class Styleable {
        /**
         * This is the same array object as in R, so writing into it changes R's array too.
         */
        public static final int[] shareType = R.styleable.shareType;
        public static final int shareType_shareBg = R.styleable.shareType_shareBg;
        public static final int shareType_shareSrc = R.styleable.shareType_shareSrc;
        public static final int shareType_shareTitle = R.styleable.shareType_shareTitle;
    }
}
