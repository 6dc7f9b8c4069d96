/*
 * Main screen: a view pager of pages from MainPagerAdapter, kept in step with a five-item bottom
 * navigation bar, and a toolbar title taken from the main_titles array. Choosing a tab on the bar
 * moves the pager and the title. Swiping the pager moves the bar and notifies the fragments that
 * implement the page listener interfaces, which are captured as they attach. Back shows an exit
 * confirmation dialog, and onCreate also asks LocationHelper for a location with this activity as
 * the callback.
 */
package com.meltevo.vito.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import apps.campaign.vito.R;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.meltevo.vito.adapters.MainPagerAdapter;
import com.meltevo.vito.core.BaseActivity;
import com.meltevo.vito.core.LocationHelper;

import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener, AHBottomNavigation.OnTabSelectedListener, LocationHelper.Callback {

    /**
     * These three fields are set in onAttachFragment from attached fragments that implement the
     * matching interface; onPageSelected calls them without a null check.
     */
    FirstPageListener firstPageListener;
    ThirdPageListener thirdPageListener;
    FourthPageListener fourthPageListener;
    LocationManager locationManager;
    /**
     * Index of the current tab. It is written in onCreate and onTabSelected, and read to pick both
     * the pager page and the title.
     */
    private int selectedTab;
    private TextView titleText;
    private ViewPager viewPager;
    private AppCompatImageView mapIcon;
    private AppCompatImageView aboutIcon;
    /**
     * Toolbar titles indexed by selectedTab, so the array needs an entry for every tab that can be
     * selected.
     */
    private String[] titles;
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Log.e("ds", "ds");
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d("LAT/LONG @else", "uuyuy");
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.d("LAT/LONG @else", "uuyuy");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d("LAT/LONG @else", "uuyuy");
        }
    };

    private void initViews() {
        titleText = findViewById(R.id.title);
        mapIcon = findViewById(R.id.toolbarMapIv);
        aboutIcon = findViewById(R.id.toolbarAbout);

        viewPager = findViewById(R.id.viewPager);
        // The adapter gets the support fragment manager; its fragments reach this activity through
        // onAttachFragment.
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);

        mapIcon.setOnClickListener(this);
        aboutIcon.setOnClickListener(this);

        final AHBottomNavigation bottomNavigation = findViewById(R.id.bottomNavigation);

        // Five tabs in this order. Their indexes 0 to 4 are the same numbers used as pager pages
        // in onPageSelected and onTabSelected.
        AHBottomNavigationItem item1 = new AHBottomNavigationItem("اطراف من", R.drawable.map, R.color.colorAccent);
        AHBottomNavigationItem item2 = new AHBottomNavigationItem("۱۰تای برتر", R.drawable.trophy1, R.color.colorTextWhite);
        AHBottomNavigationItem item3 = new AHBottomNavigationItem("گشت و گذار", R.drawable.discover1, R.color.colorTextWhite);
        AHBottomNavigationItem item4 = new AHBottomNavigationItem("جستجو", R.drawable.magnify, R.color.colorTextWhite);
        AHBottomNavigationItem item5 = new AHBottomNavigationItem("دانستنی ها", R.drawable.magazine, R.color.colorTextWhite);

        bottomNavigation.addItem(item1);
        bottomNavigation.addItem(item2);
        bottomNavigation.addItem(item3);
        bottomNavigation.addItem(item4);
        bottomNavigation.addItem(item5);

// Set background color
        bottomNavigation.setDefaultBackgroundColor(Color.parseColor("#fefefe"));

        // Tab 2 matches the initial selectedTab set in onCreate.
        bottomNavigation.setCurrentItem(2);
        bottomNavigation.setBehaviorTranslationEnabled(true);

// Change colors
        bottomNavigation.setAccentColor(Color.parseColor("#006aa9"));
        bottomNavigation.setInactiveColor(Color.parseColor("#747474"));

// Force the titles to be displayed (against Material Design guidelines!)
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);

// Set listeners
        bottomNavigation.setOnTabSelectedListener(this);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages 0, 3 and 4 each notify their listener, while pages 1 and 2 notify none; a
                // swipe to page 3, for example, calls onThirdPageSelected.
                if (position == 0) {
                    firstPageListener.onFirstPageSelected();
                }
                if (position == 3) {
                    thirdPageListener.onThirdPageSelected();
                }
                if (position == 4) {
                    fourthPageListener.onFourthPageSelected();
                }

                // Keeps the bar's highlighted item on the page reached by swiping.
                bottomNavigation.setCurrentItem(position);
            }
        });

        // Moves the pager to selectedTab (2 on start) and sets the matching title; both need
        // titleText and viewPager, which are found above.
        selectPage();
        updateTitle();
    }


    private void updateTitle() {
        titleText.setText(titles[selectedTab]);
    }

    private void selectPage() {
        viewPager.setCurrentItem(selectedTab, true);
    }

    @Override
    public boolean onTabSelected(int position, boolean wasSelected) {
        // Reselecting the current tab does nothing more but still reports the selection as
        // handled.
        if (selectedTab == position) {
            return true;
        }
        selectedTab = position;
        selectPage();
        updateTitle();
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results delivered to this activity are passed on to every fragment the support fragment
        // manager holds, so the page fragments can handle their own requests.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // A fragment that implements several interfaces fills each matching field, and a later
        // fragment implementing the same interface replaces the earlier one.
        if (fragment instanceof ThirdPageListener) {
            thirdPageListener = (ThirdPageListener) fragment;
        }
        if (fragment instanceof FirstPageListener) {
            firstPageListener = (FirstPageListener) fragment;
        }
        if (fragment instanceof FourthPageListener) {
            fourthPageListener = (FourthPageListener) fragment;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; only the dialog's yes button does.
        ExitDialog exitDialog = new ExitDialog(this);
        exitDialog.show();
    }

    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.toolbarAbout:
                i = new Intent(getApplicationContext(), AboutUsActivity.class);
                break;
            case R.id.toolbarMapIv:
                // The map icon opens the user detail screen with "S", the same value the category
                // screen passes outside the splash flow.
                i = new Intent(getApplicationContext(), UserDetailActivity.class);
                i.putExtra("activity", "S");
                break;
            default:
                // Clicks on any other view start nothing.
                return;
        }
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Set before initViews, which reads it through selectPage and updateTitle; titles must be
        // loaded first for the same reason.
        selectedTab = 2;
        titles = getResources().getStringArray(R.array.main_titles);
        initViews();

        // The shared LocationHelper instance is given this activity as its callback before the
        // request is made.
        LocationHelper.getInstance(this).setCallback(this).requestLocation();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public interface FirstPageListener {

        void onFirstPageSelected();
    }

    public interface ThirdPageListener {

        void onThirdPageSelected();
    }

    public interface FourthPageListener {

        void onFourthPageSelected();
    }

    /**
     * An inner class, so its button handlers can reach the enclosing MainActivity.
     */
    public class ExitDialog extends Dialog {
        public Activity ownerActivity;
        public TextView yesButton, noButton;

        public ExitDialog(Activity a) {
            super(a);
            ownerActivity = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come before setContentView, because Android rejects window features requested
            // after the content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_dialog);
            yesButton = findViewById(R.id.btn_yes);
            noButton = findViewById(R.id.btn_no);
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Yes closes this activity and every activity below it with the same affinity
                    // in the task, then moves the task to the background.
                    MainActivity.this.finishAffinity();
                    MainActivity.this.moveTaskToBack(true);
                }
            });
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
