/*
 * Welcome screen that pages through tutorial images. onCreate sets the layout, gives the pager a
 * MyPagerAdapter, and wires the finish button and a page listener that redraws the indicator dots.
 * The adapter creates a DummySectionFragment for each position and passes a one-based section
 * number in its arguments. Each fragment decodes the image for that number from a raw resource.
 * Tapping the finish button ends the activity with RESULT_OK.
 */
package com.dortenor.tapandgo.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.InputStream;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.welrotec.mbw.richclient.utils.IOUtils;

public class WelcomeActivity extends AbstractActivity{

  /**
   * Page count the adapter reports to the pager; the pager only requests positions below it from
   * getItem.
   */
  private static final int NO_OF_TUTORIAL_PAGES = 1;

  /*
   * The {@link android.support.v4.view.PagerAdapter} that will provide
   * fragments for each of the sections. We use a
   * {@link FragmentPagerAdapter} derivative, which will keep every
   * loaded fragment in memory. If this becomes too memory intensive, it
   * may be best to switch to a
   * {@link android.support.v4.app.FragmentStatePagerAdapter}.
   */
  MyPagerAdapter mMyPagerAdapter;

  /**
   * The {@link ViewPager} that will host the section contents.
   */
  @InjectView(R.id.pager_welcome_pages) ViewPager mViewPager;

  @InjectView(R.id.button_activity_welcome_finish) CustomButton buttonCancel;
  @InjectView(R.id.welcome_page_0) ImageView page0;
  @InjectView(R.id.welcome_page_1) ImageView page1;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    setActicationFlow(true);
    setContentView(R.layout.activity_welcome);
    super.onCreate(savedInstanceState);
    setActionBarTitle(getResources().getString(R.string.title_activity_welcome));
    mMyPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
    // mViewPager, buttonCancel, page0 and page1 are dereferenced in this method, so they must be
    // bound before these lines run.
    mViewPager.setAdapter(mMyPagerAdapter);
    buttonCancel.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        returnSuccessResultToSourceActivity();
      }
    });

    mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        // Both dots are reset to hollow first so that only the selected page's dot ends up filled;
        // a position other than 0 or 1 leaves both hollow.
        page0.setImageResource(R.drawable.viewpager_indicator_circle_hollow);
        page1.setImageResource(R.drawable.viewpager_indicator_circle_hollow);
        switch (position) {
          case 0:
            page0.setImageResource(R.drawable.viewpager_indicator_circle_filled);
            // The finish button is made visible on page 0, and this listener never hides it.
            buttonCancel.setVisibility(View.VISIBLE);
            break;

          case 1:
            page1.setImageResource(R.drawable.viewpager_indicator_circle_filled);
            break;
        }
      }

      @Override
      public void onPageScrolled(int offsetPosition, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
  }

  private void returnSuccessResultToSourceActivity() {
    Log.d("testing", "WelcomeActivity, returnSuccessResultToSourceActivity");
    setResult(RESULT_OK);
    finish();
  }

  public static class MyPagerAdapter extends FragmentPagerAdapter {

    public MyPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      Fragment fragment = new DummySectionFragment();
      Bundle args = new Bundle();
      // Section numbers are one-based: position 0 becomes section 1, which onCreateView maps to
      // the card image.
      args.putInt(DummySectionFragment.ARG_SECTION_NUMBER, position + 1);
      fragment.setArguments(args);
      return fragment;
    }

    @Override
    public int getCount() {
      return NO_OF_TUTORIAL_PAGES;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // Titles are one-based too, so position 0 reads "Section 1".
      return "Section " + (position + 1);
    }
  }

  /**
   * A fragment that shows the welcome image for one section.
   */
  public static class DummySectionFragment extends Fragment {

    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    public static final String ARG_SECTION_NUMBER = "section_number";

    public DummySectionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View rootView = inflater.inflate(R.layout.fragment_welcome_content, container, false);
      // Expects the arguments set by getItem; a fragment created without them has null arguments
      // and fails here.
      int position = getArguments().getInt(ARG_SECTION_NUMBER);
      ImageView userGuideImage = (ImageView) rootView.findViewById(R.id.userGuideImage);
      Bitmap guideImage = null;
      // Section 1 shows the card image and section 2 the SIM image; any other number leaves the
      // bitmap null, so the image view is cleared.
      switch (position) {
        case 1:
          guideImage = getLocalBitmap(getActivity().getApplicationContext(), R.drawable.welcome_card_only);
          break;

        case 2:
          guideImage = getLocalBitmap(getActivity().getApplicationContext(), R.drawable.welcome_sim_only);
          break;
      }
      userGuideImage.setImageBitmap(guideImage);
      return rootView;
    }

    public Bitmap getLocalBitmap(Context context, int resourcesId) {
      Bitmap bitmap = null;
      // openRawResource reads the drawable's file bytes directly, and BitmapFactory.decodeStream
      // returns null when they cannot be decoded.
      InputStream stream = context.getResources().openRawResource(resourcesId);
      try {
        bitmap = BitmapFactory.decodeStream(stream);
      } finally {
        // The finally block closes the stream whether or not decoding throws.
        IOUtils.closeQuietly(stream);
      }
      return bitmap;

    }

    /**
     * Options for decoding at full size without density scaling: inScaled false and DENSITY_NONE
     * keep the pixel dimensions, and inSampleSize 1 keeps every pixel.
     */
    public BitmapFactory.Options getBitmapOptions() {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inPurgeable = true;
      options.inInputShareable = true;
      options.inScaled = false;
      options.inSampleSize = 1;
      options.inDensity = Bitmap.DENSITY_NONE;
      return options;
    }
  }
}
