/*
 * Shows stored top ads as swipeable full-screen pages, each with an image and a pulsing button
 * that opens the ad. onCreate reads the orientation first. loadAds then decodes, parses and
 * filters the saved ads data, and initViews wires the buttons, builds one animation per ad and
 * calls setupPager. The inner adapter reads the shared ads list and ori field for every page it
 * builds. currentPage is shared by the arrow buttons and the page listener, so both step from the
 * same index. A configuration change recomputes ori and rebuilds the adapter so the pages reload
 * with the matching image.
 */
package landelix.ads.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import landelix.ads.model.AdInfo;
import landelix.ads.data.parser.AdParser;
import landelix.ads.util.ActionUtils;
import landelix.ads.util.AdPrefs;
import landelix.ads.util.ResponseParser;
import landelix.ads.res.AppResources;
import landelix.ads.viewpagerindicator.CirclePageIndicator;
import landelix.ads.viewpagerindicator.OnPageChangeListener;

/**
 * Full-screen pager of stored top ads; ads whose appId is one of the opened ids are dropped
 * before display.
 */
public class TopActivity extends Activity implements OnClickListener{



	/**
	 * Index of the visible page; written both by the arrows in onClick and by the indicator's
	 * onPageSelected.
	 */
	private int currentPage = 0;
	private ImagePagerAdapter adapter;
	private ViewPager viewPager;
	private List<AdInfo> ads;
	private ImageButton leftButton, rightButton, closeButton;


	private CirclePageIndicator pageIndicator;
	/**
	 * One animation per ad, indexed by page position, so each page's looping listener stays its
	 * own.
	 */
	private Animation[] slideAnimations;
	/**
	 * Holds an ActivityInfo.SCREEN_ORIENTATION_* value once computeOrientation has run; the
	 * adapter tests it to pick landscape or portrait images.
	 */
	private int ori = Configuration.ORIENTATION_PORTRAIT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.activity_top);
		// Starts as an empty list so initViews and the adapter have a list even if loadAds
		// finishes early without parsing.
		ads = new ArrayList<AdInfo>();
		// Computed before the pager is built because instantiateItem reads ori for each page.
		ori = computeOrientation();
		// loadAds may call finish(), which only schedules closing, so initViews still runs
		// afterwards on whatever ads holds.
		loadAds();
		initViews();
	}

	private void loadAds() {
		String data = AdPrefs.getTopAdsData(TopActivity.this);
		// No saved data: close and keep the empty list.
		if(data == null || data.equals("")){
			finish();
			return;
		}

		try {
			// The stored text is decoded first and the result parsed into AdInfo objects; an
			// exception from either step lands in the catch below and closes the activity.
			ads = AdParser.parseAds(ResponseParser.decode(data));


			String openedListIds = ActionUtils.getOpenedAdIds(TopActivity.this);

			// Matches are gathered into temps and removed after the loop, since removing inside
			// the for-each would throw ConcurrentModificationException.
			List<AdInfo> temps = new ArrayList<AdInfo>();
			// A null id list leaves every ad in place.
			if(openedListIds != null){
				// Whole ids: an appId that is only part of a longer opened id does not match.
				List<String> openedIds = Arrays.asList(openedListIds.split(","));
				for (AdInfo ad : ads) {
					if(openedIds.contains(ad.appId))
						temps.add(ad);
				}
			}

			if(temps.size() > 0)
				ads.removeAll(temps);

			// If every ad was filtered out, nothing is left to page through, so the activity
			// closes.
			if(ads == null || ads.size() == 0){
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(AppResources.IdRes.viewPage);

		closeButton = (ImageButton) findViewById(AppResources.IdRes.closeBt);
		pageIndicator = (CirclePageIndicator) findViewById(AppResources.IdRes.circlePageIndicator);
		leftButton = (ImageButton) findViewById(AppResources.IdRes.myButtonLeft);
		rightButton = (ImageButton) findViewById(AppResources.IdRes.myButtonRight);



		closeButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		currentPage = 0;

		// Sized by ads.size(), so it must be built after loadAds; an empty list gives an empty
		// array.
		slideAnimations = new Animation[ads.size()];

		// Each page gets its own loaded instance because startItemAnimation sets a listener that
		// restarts that page's title, and setAnimationListener replaces any earlier listener on
		// the same instance.
		for (int i = 0; i < ads.size(); i++)
			slideAnimations[i] = AnimationUtils.loadAnimation(this,AppResources.AnimRes.shrink_grow);

		setupPager();

	}

	/**
	 * Creates a fresh adapter each time so the ViewPager builds every page again;
	 * onConfigurationChanged relies on this to reload images for the new ori.
	 */
	private void setupPager(){
		adapter = new ImagePagerAdapter();
		viewPager.setAdapter(adapter);

		// currentPage is passed as the indicator's starting position.
		pageIndicator.setViewPager(viewPager, currentPage);
		pageIndicator.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Keeps currentPage in step with swipes so the arrow buttons move from the page
				// actually shown.
				currentPage = arg0;

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}

	/**
	 * Builds one page per ad from layout_top_page; thumbImage and titleText are reused fields that
	 * point at the page built most recently.
	 */
	private class ImagePagerAdapter extends PagerAdapter {
		LayoutInflater inflater;
		ImageView thumbImage;
		TextView titleText;


		/**
		 * Button backgrounds cycle by position modulo 3: position 4 gives 4 % 3 = 1, the second
		 * drawable.
		 */
		private final int[] backgroundIds = new int[] {AppResources.DrawableRes.button_install_blue,
				AppResources.DrawableRes.button_install_red,AppResources.DrawableRes.button_install_green};


		@Override
		public int getCount() {
			return ads.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so an identity comparison
			// is enough.
			return (arg0 == arg1);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

			View imageLayout = inflater.inflate(AppResources.LayoutRes.layout_top_page, container, false);
			// -1, -1 is MATCH_PARENT for width and height, so the page fills the pager.
			container.addView(imageLayout, -1, -1);

			thumbImage = (ImageView) imageLayout.findViewById(AppResources.IdRes.thumbIm);
			titleText = (TextView) imageLayout.findViewById(AppResources.IdRes.myTextView);


			// A non-empty portraitImage decides whether remote images load at all, and in a
			// landscape orientation the landscapeImage URL is loaded instead; otherwise only the
			// local loading drawable for the orientation is shown.
			if (ads.get(position).portraitImage != null && !ads.get(position).portraitImage.equals("")) {	
				// The four ActivityInfo landscape constants are matched; portrait and reverse
				// portrait fall to the else branch.
				if (ori == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
						|| ori == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
						|| ori == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
						|| ori == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE) {
					Picasso.with(TopActivity.this)
					.load((ads.get(position).landscapeImage)).error(AppResources.DrawableRes.bg_loading_lanscape)
					.placeholder(AppResources.DrawableRes.bg_loading_lanscape).into(thumbImage);
				} else {
					Picasso.with(TopActivity.this)
					.load(ads.get(position).portraitImage).error(AppResources.DrawableRes.bg_loading_portrait)
					.placeholder(AppResources.DrawableRes.bg_loading_portrait).into(thumbImage);
				}
			}
			else{
				if (ori == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
						|| ori == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
						|| ori == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
						|| ori == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE) {
					Picasso.with(TopActivity.this)
					.load(AppResources.DrawableRes.bg_loading_lanscape).into(thumbImage);
				} else {
					Picasso.with(TopActivity.this)
					.load(AppResources.DrawableRes.bg_loading_portrait).into(thumbImage);
				}
			}


			// A null or empty buttonText falls back to the fixed label below.
			if(ads.get(position).buttonText != null && !ads.get(position).buttonText.equals("")){
				titleText.setText( ads.get(position).buttonText );
			}

			else{
				titleText.setText("Play For Free");
			}


			// Tapping either the title or the image opens this page's ad; position is final, so
			// each listener keeps its own page.
			titleText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					openAd(position);

				}
			});


			thumbImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					openAd(position);
				}
			});



			titleText.setBackgroundResource(backgroundIds[position % backgroundIds.length]);
			
			// Called here, while titleText still points at this page's title.
			startItemAnimation(position);

			return imageLayout;
		}


		/**
		 * Reads the shared titleText field, so it must run right after titleText is set for this
		 * position.
		 */
		public void startItemAnimation(final int position){
			// Restarting inside onAnimationEnd makes the pulse loop forever on this page's title.
			final TextView pageTitle = titleText;
			// The title is copied into pageTitle so later restarts target this page even after
			// titleText has moved on to another page.
			slideAnimations[position].setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					pageTitle.startAnimation(slideAnimations[position]);

				}
			});

			titleText.startAnimation(slideAnimations[position]);
		}


		/**
		 * Hands the ad's appId to ActionUtils.openAd and then closes the pager.
		 */
		private void openAd(int position){
			ActionUtils.openAd(TopActivity.this, ads.get(position).appId);
			finish();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The cast requires the page root inflated from layout_top_page to be a
			// RelativeLayout.
			container.removeView((RelativeLayout) object);

		}

	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		
		if (id == AppResources.IdRes.closeBt) {
			finish();

		} else if (id == AppResources.IdRes.myButtonLeft) {	
			// The left arrow wraps around: with 3 ads, page 0 goes to page 2.
			if (currentPage == 0) {
				currentPage = ads.size() - 1;
			} else {
				currentPage -= 1;
			}

			viewPager.setCurrentItem(currentPage);

		} else if (id == AppResources.IdRes.myButtonRight) {
			// The right arrow wraps around: with 3 ads, page 2 goes to page 0.
			if (currentPage == ads.size() - 1) {
				currentPage = 0;
			} else {
				currentPage += 1;
			}

			viewPager.setCurrentItem(currentPage);
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Orientation is recomputed before the adapter is rebuilt so the new pages choose images
		// by the new orientation.
		ori = computeOrientation();
		setupPager();
	}

	/**
	 * Maps the display rotation to an ActivityInfo orientation, using the width and height to tell
	 * whether the device's natural orientation is portrait or landscape.
	 */
	public int computeOrientation() {
		int rotation = getWindowManager().getDefaultDisplay().getRotation();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		int orientation;

		// if the device's natural orientation is portrait:
		if ((rotation == Surface.ROTATION_0
				|| rotation == Surface.ROTATION_180) && height > width
				|| (rotation == Surface.ROTATION_90
				|| rotation == Surface.ROTATION_270) && width > height) {

			// Natural-portrait device: for example, a phone at ROTATION_90 measuring 1920x1080
			// passes the test above (width > height) and becomes LANDSCAPE.
			switch (rotation) {
			case Surface.ROTATION_0:
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			case Surface.ROTATION_90:
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			case Surface.ROTATION_180:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				break;
			case Surface.ROTATION_270:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				break;
			default:
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			}
		} else {

			// Natural-landscape device: for example, a tablet at ROTATION_0 measuring 1280x800
			// fails the test above and lands here as LANDSCAPE; a square display (width equal to
			// height) also falls here.
			switch (rotation) {
			case Surface.ROTATION_0:
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			case Surface.ROTATION_90:
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			case Surface.ROTATION_180:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				break;
			case Surface.ROTATION_270:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				break;
			default:
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			}
		}

		return orientation;
	}

}
