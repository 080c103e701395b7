/*
 * Drives the animations of an inflated gift-box layout. While the box is idle, a glowing light,
 * seven stars and a jewelry image play, and playBoxAnimation animates the top and bottom box
 * images. The box animation's listener hides the light, stars, jewelry and face when it starts.
 * When it ends, it shows the light, stars and jewelry again and notifies the
 * OnAnimSuccessListener. resetViews returns to the pre-open look: face and light visible without
 * animation, stars and jewelry hidden. Each constructor inflates the layout before initViews,
 * since initViews finds its views in it.
 */
package landelix.ads.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import landelix.ads.res.AppResources;

public class GiftAnimationLayout extends LinearLayout {



    private ImageView[] starImages;
    private Animation[] starAnimations;
    private Animation alphaAnimation, jewelryAnimation, boxAnimation;
    private ImageView lightImage, topImage, bottomImage, jewelryImage, faceImage;
    private RelativeLayout backgroundLayout;
    private OnAnimSuccessListener animListener;
    /**
     * Set before initViews in each constructor because the animations are loaded from it.
     */
    private Context context;

    public GiftAnimationLayout(Context context) {
        super(context);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(AppResources.LayoutRes.layout_gift_anim,
                this, true);
        this.context = context;
        initViews();
    }

    public GiftAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(AppResources.LayoutRes.layout_gift_anim,
                this, true);
        this.context = context;
        initViews();
    }

    public GiftAnimationLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(AppResources.LayoutRes.layout_gift_anim,
                this, true);
        this.context = context;
        initViews();
    }

    /**
     * Instance field initializers run right after super(), so starIds is filled before any
     * constructor body reaches initViews.
     */
    private final int[] starIds = new int[]{AppResources.IdRes.imgStar1,AppResources.IdRes.imgStar2,
            AppResources.IdRes.imgStar3,AppResources.IdRes.imgStar4,AppResources.IdRes.imgStar5,
            AppResources.IdRes.imgStar6,AppResources.IdRes.imgStar7};

    /**
     * Notified once the box animation ends.
     */
    public interface OnAnimSuccessListener{
        void onSuccess();
    }

    private void initViews() {

        lightImage = (ImageView) findViewById(AppResources.IdRes.imgLigh);
        faceImage = (ImageView) findViewById(AppResources.IdRes.imgBorringFace);
        jewelryImage = (ImageView) findViewById(AppResources.IdRes.imgJewelry);
        bottomImage = (ImageView) findViewById(AppResources.IdRes.bottom);
        topImage = (ImageView) findViewById(AppResources.IdRes.imgTop);
        backgroundLayout = (RelativeLayout) findViewById(AppResources.IdRes.background);

        alphaAnimation = AnimationUtils.loadAnimation(context, AppResources.AnimRes.anim_alpha);
        jewelryAnimation = AnimationUtils.loadAnimation(context, AppResources.AnimRes.anim_jewelry);
        boxAnimation = AnimationUtils.loadAnimation(context, AppResources.AnimRes.anim_box);


        // Hiding at start and restoring at end brackets the box animation; the face is hidden at
        // start but not restored here, so it stays hidden until resetViews.
        boxAnimation.setAnimationListener(new Animation.AnimationListener() {


            @Override
            public void onAnimationStart(Animation animation) {
                setStarsVisible(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                setStarsVisible(true);
                if(animListener != null)
                    animListener.onSuccess();
            }
        });

        // Attaches the light animation now; setStarsVisible(true) below restarts it.
        lightImage.setAnimation(alphaAnimation);


        starAnimations = new Animation[starIds.length];
        starImages = new ImageView[starIds.length];

        // Each star gets its own loaded copy of anim_alpha so durations can differ: i % 3 == 0
        // gives 600 ms and otherwise (i % 3) * 300, so stars 0 to 6 run 600, 300, 600, 600, 300,
        // 600 and 600 ms.
        for (int i = 0;i<starIds.length;i++) {
            starImages[i] = (ImageView) findViewById(starIds[i]);
            starAnimations[i] = AnimationUtils.loadAnimation(context,AppResources.AnimRes.anim_alpha);
            if (i % 3 == 0) {
                starAnimations[i].setDuration(600);
            } else {
                starAnimations[i].setDuration((i % 3) * 300);
            }
            starImages[i].setAnimation(starAnimations[i]);
        }


        // Starts in the idle state with the glow running.
        setStarsVisible(true);


    }

    public void setOnAnimSuccessListener(OnAnimSuccessListener listener){
        animListener = listener;
    }

    /**
     * true restarts each glow animation from its beginning with reset() then start() and
     * reattaches it; false clears the animations and hides those views along with the face.
     */
    private void setStarsVisible(boolean value){
        if(value){
            lightImage.setVisibility(View.VISIBLE);

            alphaAnimation.reset();
            alphaAnimation.start();
            lightImage.setAnimation(alphaAnimation);

            for (int i = 0;i<starIds.length;i++){
                starImages[i].setVisibility(View.VISIBLE);
                starAnimations[i].reset();
                starAnimations[i].start();
                starImages[i].setAnimation(starAnimations[i]);
            }

            jewelryImage.setVisibility(View.VISIBLE);
            jewelryAnimation.reset();
            jewelryAnimation.start();
            jewelryImage.setAnimation(jewelryAnimation);
        }
        else{
            lightImage.clearAnimation();
            lightImage.setVisibility(View.INVISIBLE);

            for (int i = 0;i<starIds.length;i++){
                starImages[i].setVisibility(View.INVISIBLE);
                starImages[i].clearAnimation();
            }

            jewelryImage.setVisibility(View.INVISIBLE);
            jewelryImage.clearAnimation();

            faceImage.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * One animation instance is shared by both halves so they move together; its listener fires
     * the success callback.
     */
    public void playBoxAnimation(){
        setStarsVisible(false);
        bottomImage.setAnimation(boxAnimation);
        topImage.setAnimation(boxAnimation);
        boxAnimation.start();
    }


    /**
     * Clears the box animation and shows the face and a still light; the stars and jewelry stay
     * hidden until the next setStarsVisible(true).
     */
    public void resetViews(){
        bottomImage.clearAnimation();
        topImage.clearAnimation();
        faceImage.setVisibility(View.VISIBLE);


        lightImage.clearAnimation();
        lightImage.setVisibility(View.VISIBLE);

        for (int i = 0;i<starIds.length;i++){
            starImages[i].setVisibility(View.INVISIBLE);
            starImages[i].clearAnimation();;
        }

        jewelryImage.setVisibility(View.INVISIBLE);
        jewelryImage.clearAnimation();

        faceImage.setVisibility(View.VISIBLE);
    }
}
