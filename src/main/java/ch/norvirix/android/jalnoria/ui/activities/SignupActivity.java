/*
 * Runs a three-page signup wizard in a ViewPager: gender, profile pictures, then colors. onCreate
 * loads the account profile off the main thread and passes it to every page already instantiated,
 * and instantiateItem passes it to pages created or reused later; both paths do nothing until the
 * profile has arrived. Next asks the current page whether it may advance and calls its
 * onNextTapped. It then moves one page on or, on the last page, saves search settings and the
 * profile and closes. The main screen opens only when the profile save reports COMPLETE. Previous
 * and system back step one page back, or log out on the first page.
 */
package ch.norvirix.android.jalnoria.ui.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.SaveResult;
import ch.norvirix.android.jalnoria.services.model.SearchSettings;
import ch.norvirix.android.jalnoria.services.model.SettingsProfile;
import ch.norvirix.android.jalnoria.ui.fragments.JalnoriaFragment;
import ch.norvirix.android.jalnoria.ui.fragments.signup.ISignupFragment;
import ch.norvirix.android.jalnoria.ui.fragments.signup.SignupColorsFragment;
import ch.norvirix.android.jalnoria.ui.fragments.signup.SignupGenderFragment;
import ch.norvirix.android.jalnoria.ui.fragments.signup.SignupProfilePictureDetailFragment;
import ch.norvirix.android.jalnoria.ui.headers.HeaderView;
import ch.norvirix.android.dreiworks.ui.activities.ActivityTransitionType;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Activity to show the signup process to users
 */
public class SignupActivity extends BaseJalnoriaActivity {

    private ViewPager mPager;
    private SignupSliderAdapter mPagerAdapter;
    private Button mPrevious;
    private Button mNext;
    /**
     * Null until getMe emits; Next and updateProfileOnFragment both check it before use.
     */
    private SettingsProfile mProfile;
    /**
     * Stopped before the final save, so later getMe emissions no longer replace mProfile or reach
     * the pages from then on.
     */
    private Subscription mProfileSubscription;
    /**
     * Collects both save subscriptions so onDestroy can cancel them together.
     */
    private CompositeSubscription mSaveSubscription;
    /**
     * The adapter puts each page into mFragments at its position, whatever order it instantiates
     * them in.
     */
    private ArrayList<Fragment> mFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        // Created before bindUI installs the adapter, because instantiateItem writes into this
        // list.
        mFragments = new ArrayList<>();
        bindUI();
        // getMe runs on the io scheduler and its results arrive on the main thread. Each emission
        // replaces mProfile and is pushed to the pages instantiated so far.
        mProfileSubscription = AppService.getInstance().getAccountService().getMe().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SettingsProfile>() {
            @Override
            public void call(SettingsProfile settingsProfile) {
                mProfile = settingsProfile;
                updateFragments();
            }
        });
        mSaveSubscription = new CompositeSubscription();
    }

    private void bindUI() {
        mPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new SignupSliderAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // With three pages, a limit of 2 keeps all of them alive once the pager has laid them out.
        mPager.setOffscreenPageLimit(2);
        mNext = (Button) findViewById(R.id.next);
        mPrevious = (Button) findViewById(R.id.back);
        final TextView pageCount = (TextView) findViewById(R.id.page_count);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateHeaderForPage(position, pageCount);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentItem = mPager.getCurrentItem();
                // mFragments is indexed by pager position.
                ISignupFragment currentFragment = (ISignupFragment) mFragments.get(currentItem);
                // Next acts only once the profile has arrived, as the pages and the save need it.
                if (mProfile != null && currentFragment.canGoNext()) {
                    // The page is told before the pager moves or the save starts.
                    currentFragment.onNextTapped();
                    // With getCount 3, positions 0 and 1 advance (1 + 1 = 2 < 3). At position 2, 3
                    // > 3 is false, so the save path runs.
                    if (mPagerAdapter.getCount() > (currentItem + 1)) {
                        mPager.setCurrentItem(currentItem + 1);
                    } else {
                        if (mProfileSubscription != null) {
                            mProfileSubscription.unsubscribe();
                        }
                        // The loader stays up until the saveMe result below arrives.
                        SignupActivity.this.showGlobalLoader();
                        // mProfile has arrived, as Next waits for it.
                        mProfile.setLoginCompleted(true);
                        // Logged when Finish is tapped, before either save returns.
                        getFacebookLogger().logEvent("fbLoginCompleted");
                        // Subscribed without a result handler; only the saveMe result below
                        // decides when the activity closes.
                        mSaveSubscription.add(AppService.getInstance().getAccountService().saveSearchSettings(SearchSettings.create(mProfile)).subscribe());
                        // take(1) handles only the first SaveResult, so finish and the possible
                        // start of MainActivity happen once.
                        mSaveSubscription.add(AppService.getInstance().getAccountService().saveMe(mProfile, true).take(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SaveResult>() {
                            @Override
                            public void call(SaveResult saveResult) {
                                SignupActivity.this.hideGlobalLoader();
                                // The activity closes on any result; for a result other than
                                // COMPLETE nothing is started.
                                SignupActivity.this.finish();
                                if (saveResult == SaveResult.COMPLETE) {
                                    startActivity(MainActivity.class, ActivityTransitionType.TO_LEFT);
                                }
                            }
                        }));
                    }
                }

            }
        });

        mPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares onBackPressed, so on page 0 this button (labelled Cancel) also logs out.
                onBackPressed();
            }
        });
        // The listener fires only on page changes, so the first page's labels are set here.
        updateHeaderForPage(0, pageCount);
    }

    /**
     * Sets the title for pages 0, 1 and 2, and the Cancel/Back and Next/Finish labels. It then
     * re-sends the profile to all instantiated pages, so the profile is refreshed on each page
     * change.
     */
    protected void updateHeaderForPage(int position, TextView pageCountView) {
        // Stays as initialised for positions other than 0, 1 and 2.
        String text = "";

        Resources resources = pageCountView.getResources();
        switch (position) {
            case 0:
                text = resources.getString(R.string.genderSetupTitle);
                break;
            case 1:
                text = resources.getString(R.string.picturesSetupTitle);
                break;
            case 2:
                text = resources.getString(R.string.colorsSetupTitle);
                break;
        }
        pageCountView.setText(text);
        int prevTextId = position == 0 ? R.string.cancel : R.string.back;
        mPrevious.setText(getString(prevTextId));
        // With a count of 3, only position 2 shows Finish, matching the save branch of Next.
        int nextTextId = position == mPagerAdapter.getCount() - 1 ? R.string.finish : R.string.next;
        mNext.setText(getString(nextTextId));

        updateFragments();
    }


    @Override
    protected boolean shouldStartDebugActivity() {
        return false;
    }

    @Override
    protected HeaderView getHeaderView() {
        return null;
    }

    @Override
    protected boolean hasHeaderView() {
        return false;
    }


    /**
     * Back on the first page logs the user out and returns to the start screen; on other pages it
     * moves one page back.
     */
    @Override
    public void onBackPressed() {
        // Page 0 matches the Cancel label set by updateHeaderForPage.
        if (mPager.getCurrentItem() == 0) {
            // After the logout the start screen opens in a cleared task, as the settings' logout does.
            AppService.getInstance().getAccountService().logout().subscribe(loggedOut -> {
                Intent intent = new Intent(SignupActivity.this, HiSocietyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            });
        } else {
            // Any later page moves back exactly one position.
            mPager.setCurrentItem(mPager.getCurrentItem() - 1);
        }
    }

    /**
     * Skips the call while the profile has not arrived, and for anything that is not an
     * ISignupFragment, including the null slots in mFragments.
     */
    private void updateProfileOnFragment(Fragment fragment) {
        if (mProfile != null && fragment instanceof ISignupFragment) {
            ISignupFragment f = (ISignupFragment) fragment;
            f.updateProfile(mProfile);
        }
    }

    private void updateFragments() {
        for (Fragment f : mFragments) {
            updateProfileOnFragment(f);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending getMe and any running saves so their callbacks no longer touch this
        // activity.
        mProfileSubscription.unsubscribe();
        mSaveSubscription.unsubscribe();
        mFragments = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for that
     * position; otherwise instantiateItem returns the existing one. Hooking instantiateItem
     * therefore covers both new and reused pages.
     */
    private class SignupSliderAdapter extends FragmentPagerAdapter {


        public SignupSliderAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            JalnoriaFragment targetFragment;
            // Positions outside 1 and 2 fall through to the gender page.
            switch (position) {
                case 1:
                    targetFragment = new SignupProfilePictureDetailFragment();
                    break;
                case 2:
                    targetFragment = new SignupColorsFragment();
                    break;
                case 0:
                default:
                    targetFragment = new SignupGenderFragment();
            }
            return targetFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object page = super.instantiateItem(container, position);
            updateProfileOnFragment((Fragment) page);
            // Kept at its position, so a page instantiated out of order or again replaces its slot.
            while (mFragments.size() <= position) {
                mFragments.add(null);
            }
            mFragments.set(position, (Fragment) page);
            return page;
        }

        @Override
        public int getCount() {
            // This count drives both the Next/Finish label and the point where Next saves instead
            // of advancing.
            return 3;
        }
    }

}
