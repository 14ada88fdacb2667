/*
 * Shows a five-page swipeable tutorial with a row of dot indicators and ends by marking the
 * tutorial as read. onCreate builds the layout, injects the manager through Dagger, copies the
 * current card mode into a static field and attaches a pager adapter. Each page is a fragment that
 * renders one tutorial image. A page-change listener moves the filled dot and swaps the skip and
 * finish buttons. Either button records that the tutorial was read and closes with RESULT_OK.
 */
package com.dortenor.tapandgo.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.InputStream;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.TutorialActivityManager;
import com.dortenor.tapandgo.card.CardMode;
import com.dortenor.tapandgo.module.TutorialActivityModule;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.welrotec.mbw.richclient.utils.IOUtils;

import dagger.ObjectGraph;

import javax.inject.Inject;

public class TutorialActivity extends AbstractActivity{

    MyPagerAdapter mMyPagerAdapter;
    
    /**
     * Static so that the static DummySectionFragment can read it; it holds the mode set by the
     * most recent onCreate, which writes it before the adapter creates any page.
     */
    public static CardMode thisCardMode;
    
    /**
     * Page count reported by the adapter; it has to match the five indicator images and the
     * section cases 1 to 5 in DummySectionFragment.
     */
    private static final int NO_OF_TUTORIAL_PAGES = 5;

    @Inject
    TutorialActivityManager manager;

    @InjectView(R.id.button_activity_tutorial_finish) CustomButton buttonCancel;
    @InjectView(R.id.button_activity_tutorial_skip) CustomButton buttonSkip;
    @InjectView(R.id.pager_tutorial_tutorial_pages) ViewPager mViewPager;
    @InjectView(R.id.tutorial_page_0) ImageView tutorialPage0;
    @InjectView(R.id.tutorial_page_1) ImageView tutorialPage1;
    @InjectView(R.id.tutorial_page_2) ImageView tutorialPage2;
    @InjectView(R.id.tutorial_page_3) ImageView tutorialPage3;
    @InjectView(R.id.tutorial_page_4) ImageView tutorialPage4;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setActicationFlow(true);

        setContentView(R.layout.activity_tutorial);
        // The @InjectView fields are dereferenced below without null checks, so they must already
        // be bound once setContentView and super.onCreate have run.
        super.onCreate(savedInstanceState);
        setActionBarTitle(getResources().getString(R.string.title_activity_tutorial));

        // Builds a one-off graph from TutorialActivityModule that fills manager, which both click
        // listeners use.
        ObjectGraph.create(new TutorialActivityModule(this)).inject(this);

        // cardMode is inherited; copying it before the adapter is set lets page 2 pick its image
        // by mode.
        thisCardMode = cardMode;
        
        mMyPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mMyPagerAdapter);


        // Finish and skip do the same thing: mark the tutorial read, then close with a success
        // result.
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manager.setTutorialRead();
                returnSuccessResultToSourceActivity();
            }
        });

        buttonSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manager.setTutorialRead();
                returnSuccessResultToSourceActivity();
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            // Resets every dot to hollow and hides both buttons, then fills only the selected dot;
            // pages 0 to 3 show skip and page 4 shows finish. For example, selecting page 2 fills
            // only dot 2 and shows only skip. An index outside 0 to 4 leaves all dots hollow and
            // both buttons hidden.
            @Override
            public void onPageSelected(int i) {

                tutorialPage0.setImageResource(R.drawable.viewpager_indicator_circle_hollow);
                tutorialPage1.setImageResource(R.drawable.viewpager_indicator_circle_hollow);
                tutorialPage2.setImageResource(R.drawable.viewpager_indicator_circle_hollow);
                tutorialPage3.setImageResource(R.drawable.viewpager_indicator_circle_hollow);
                tutorialPage4.setImageResource(R.drawable.viewpager_indicator_circle_hollow);

                buttonCancel.setVisibility(View.INVISIBLE);
                buttonSkip.setVisibility(View.INVISIBLE);

                switch(i){

                    case 0:
                        tutorialPage0.setImageResource(R.drawable.viewpager_indicator_circle_filled);
                        buttonSkip.setVisibility(View.VISIBLE);

                        break;
                    case 1:
                        tutorialPage1.setImageResource(R.drawable.viewpager_indicator_circle_filled);
                        buttonSkip.setVisibility(View.VISIBLE);

                        break;
                    case 2:
                        tutorialPage2.setImageResource(R.drawable.viewpager_indicator_circle_filled);
                        buttonSkip.setVisibility(View.VISIBLE);

                        break;
                    case 3:
                        tutorialPage3.setImageResource(R.drawable.viewpager_indicator_circle_filled);
                        buttonSkip.setVisibility(View.VISIBLE);

                        break;
                    case 4:
                        tutorialPage4.setImageResource(R.drawable.viewpager_indicator_circle_filled);
                        buttonCancel.setVisibility(View.VISIBLE);

                        break;

                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * FragmentPagerAdapter calls getItem only when it holds no fragment for a position, so each
     * page's fragment is built once and then reused.
     */
    public static class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fragmentManager) {

            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment = new DummySectionFragment();

            Bundle bundle = new Bundle();
            // One-based: position 0 becomes section 1, the intro page, and position 4 becomes
            // section 5.
            bundle.putInt(DummySectionFragment.ARG_SECTION_NUMBER, position + 1);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return "Section " + (position + 1);
        }

        @Override
        public int getCount() {
            return NO_OF_TUTORIAL_PAGES;
        }
    }

    /**
     * Renders one tutorial page, choosing its layout and image from the section number in its
     * arguments.
     */
    public static class DummySectionFragment extends Fragment {

        public static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Fragments need an empty public constructor so the framework can recreate them; all state
         * travels in the arguments bundle.
         */
        public DummySectionFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // Default layout for sections 2 to 5; section 1 replaces it with the intro layout and
            // looks up the image view again.
            View v = inflater.inflate(R.layout.fragment_tutorial_content, container, false);

            Bitmap bitmap = null;

            int i = getArguments().getInt(ARG_SECTION_NUMBER);
            ImageView imgv = (ImageView) v.findViewById(R.id.userGuideImage);

            switch(i) {

                case 1:

                    // The first page uses its own intro layout
                    v = inflater.inflate(R.layout.fragment_tutorial_intro, container, false);
                    imgv = (ImageView) v.findViewById(R.id.userGuideImage);
                    bitmap = getLocalBitmap(getActivity().getApplicationContext(), R.drawable.tutorial_aiosim_insert);

                    break;

                case 2:

                    // A mode with no case here leaves bitmap null, so the check below falls back
                    // to tutorial_01.
                    switch(thisCardMode) {

                        case VIRTUAL_PLASTIC_CARD:
                            bitmap = getLocalBitmap(getActivity().getApplicationContext(), R.drawable.tutorial_01);
                            break;
                        case VIRTUAL_CARD:
                            bitmap = getLocalBitmap(getActivity().getApplicationContext(), R.drawable.tutorial_01_virtual);
                            break;
                        case PLASTIC_CARD:
                            bitmap = getLocalBitmap(getActivity().getApplicationContext(), R.drawable.tutorial_01_plastic);
                            break;
                        default:
                            break;

                    }
                    if(bitmap == null){
                        bitmap = getLocalBitmap(getActivity().getApplicationContext(), R.drawable.tutorial_01);
                    }

                    break;

                case 3:

                    bitmap = getLocalBitmap(getActivity().getApplicationContext(), R.drawable.tutorial_02);
                    break;
                case 4:

                    bitmap = getLocalBitmap(getActivity().getApplicationContext(), R.drawable.tutorial_03);

                    break;
                case 5:

                    bitmap = getLocalBitmap(getActivity().getApplicationContext(), R.drawable.tutorial_04);

                    break;

            }

            // A section outside 1 to 5 leaves bitmap null, so the image view is cleared.
            imgv.setImageBitmap(bitmap);


            return v;
        }

        /**
         * Reads the drawable's raw bytes and decodes them with no options, so no density scaling
         * is applied; decodeStream returns null if the bytes cannot be decoded. The finally block
         * closes the stream even when decoding throws.
         */
        public Bitmap getLocalBitmap(Context context, int drawable) {

            Resources res = context.getResources();

            InputStream stream = res.openRawResource(drawable);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(stream);
            } finally {
                IOUtils.closeQuietly(stream);
            }

            return bitmap;

        }

        /**
         * Builds decode options: no density scaling, a sample size of 1 for full resolution, and
         * purgeable, shareable input.
         */
        public BitmapFactory.Options getBitmapOptions() {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inScaled = false;
            options.inSampleSize = 1;
            options.inDensity = 0;

            return options;
        }

    }

    /**
     * The result must be set before finish so the calling activity receives RESULT_OK.
     */
    private void returnSuccessResultToSourceActivity(){

        Log.d("testing", "TutorialActivity, returnSuccessResultToSourceActivity");

        setResult(RESULT_OK);
        finish();
    }

}
