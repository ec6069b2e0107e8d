/*
 * Startup screen of three stacked panels, admin, help and slave, whose heights are animated.
 * Tapping a panel collapses the other two to a shared collapsed height and grows the tapped one to
 * fill the rest of the parent. When the grow ends, the host activity is asked through
 * StartupListener to load a child fragment into that panel. A close button animates all three back
 * to the heights recorded at the first tap, and each closing panel asks the activity to unload its
 * fragment. mSelectedLayout blocks taps while a panel is opening or open; the host activity must
 * implement StartupListener.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.fragment.StartupAdminFragment;
import com.lanvato.apps.hogar.presentation.listener.StartupListener;

public class StartupFragment extends Fragment {

    /**
     * Child fragments created when a panel finishes opening and passed to the listener for
     * unloading when it closes. A field is still null if its panel was never opened, and that null
     * is passed on as is.
     */
    private Fragment mAdminFragment;
    private Fragment mHelpFragment;
    private Fragment mSlaveFragment;

    /**
     * Set when a panel starts to open, and again when its animation finishes. While it is
     * non-null, taps on the panels are ignored.
     */
    private RelativeLayout mSelectedLayout = null;
    /**
     * Panel heights measured at the first tap; -1 means not yet recorded. The close buttons
     * animate back to these.
     */
    private int mInitialAdminHeight = -1;
    private int mInitialHelpHeight = -1;
    private int mInitialSlaveHeight = -1;
    /**
     * Height of a collapsed panel, taken from the first measured help height, which is 15% of the
     * screen.
     */
    private int mClosedLayoutHeight = -1;

    @BindView(R.id.layout_parent)      LinearLayout     mLayoutParent;
    @BindView(R.id.layout_admin)       RelativeLayout   mLayoutAdmin;
    @BindView(R.id.layout_help)        RelativeLayout   mLayoutHelp;
    @BindView(R.id.layout_slave)       RelativeLayout   mLayoutSlave;
    @BindView(R.id.bt_close_admin)     Button           mBtnCloseAdmin;
    @BindView(R.id.bt_close_help)      Button           mBtnCloseHelp;
    @BindView(R.id.bt_close_slave)     Button           mBtnCloseSlave;

    /**
     * Pixels reserved for each of the two collapsed panels when the open height is computed.
     */
    private static final int MARGIN_HEIGHT = 2;

    private StartupListener mListener;

    public StartupFragment() {
        // Required empty public constructor
    }

    @OnClick(R.id.layout_admin)
    void onClickAdmin() {
        showAdmin();
    }

    @OnClick(R.id.layout_help)
    void onClickHelp() {
        showHelp();
    }

    @OnClick(R.id.layout_slave)
    void onClickSlave() {
        showSlave();
    }

    /**
     * One handler serves all three close buttons, since closing always resets every panel.
     */
    @OnClick({R.id.bt_close_admin, R.id.bt_close_help, R.id.bt_close_slave})
    void onClickCloseLayout() {
        showInitialLayout();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast fails if the activity does not implement StartupListener; the rethrow names
            // the activity in the message.
            mListener = (StartupListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement StartupListener");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_startup, container, false);
        ButterKnife.bind(this, view);
        // Heights are set before the first layout pass, so saveInitialHeights later measures these
        // values.
        arrangeLayoutForScreenSize();
        return view;
    }
    
    private void arrangeLayoutForScreenSize() {
        // The % correspond to the height space it will be used for each layout.
        final int LAYOUT_ADMIN_HEIGHT_PERCENT = 30;
        // Help gets half of the admin share, so the panels use 30%, 15% and 30%, that is 75% of
        // the screen.
        final int LAYOUT_HELP_HEIGHT_PERCENT = LAYOUT_ADMIN_HEIGHT_PERCENT/2;
        final int LAYOUT_SLAVE_HEIGHT_PERCENT = LAYOUT_ADMIN_HEIGHT_PERCENT;

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        // Multiplying before dividing keeps integer precision. On a 2000 px screen this gives 2000
        // * 30 / 100 = 600 for admin and slave and 300 for help; dividing first would give 30 /
        // 100 = 0.
        int layoutAdminHeightPx = screenHeight * LAYOUT_ADMIN_HEIGHT_PERCENT / 100;
        int layoutHelpHeightPx = screenHeight * LAYOUT_HELP_HEIGHT_PERCENT / 100;
        int layoutSlaveHeightPx = screenHeight * LAYOUT_SLAVE_HEIGHT_PERCENT / 100;

        mLayoutAdmin.getLayoutParams().height = layoutAdminHeightPx;
        mLayoutAdmin.requestLayout();
        mLayoutHelp.getLayoutParams().height = layoutHelpHeightPx;
        mLayoutHelp.requestLayout();
        mLayoutSlave.getLayoutParams().height = layoutSlaveHeightPx;
        mLayoutSlave.requestLayout();
    }

    /**
     * Runs on each tap, once the views have been laid out. Only the first value is kept, so later
     * taps don't record heights from a collapsed or half-animated state.
     */
    private void saveInitialHeights() {
        if (mInitialAdminHeight == -1) mInitialAdminHeight = mLayoutAdmin.getHeight();
        if (mInitialHelpHeight == -1) mInitialHelpHeight = mLayoutHelp.getHeight();
        if (mInitialSlaveHeight == -1) mInitialSlaveHeight = mLayoutSlave.getHeight();
        if (mClosedLayoutHeight == -1) mClosedLayoutHeight = mInitialHelpHeight;
     }

    private void showAdmin() {
        // Taps are ignored while a panel is opening or open.
        if (mSelectedLayout != null) return;
        mSelectedLayout = mLayoutAdmin;

        saveInitialHeights();
        // Both close animations started here null mSelectedLayout when they end. openAdmin starts
        // last with the same duration and sets it back when it ends.
        closeSlave(false);
        closeHelp(false);
        openAdmin();
    }

    private void showHelp() {
        if (mSelectedLayout != null) return;
        mSelectedLayout = mLayoutHelp;

        saveInitialHeights();
        closeSlave(false);
        closeAdmin(false);
        openHelp();
    }

    private void showSlave() {
        if (mSelectedLayout != null) return;
        mSelectedLayout = mLayoutSlave;

        saveInitialHeights();
        closeAdmin(false);
        closeHelp(false);
        openSlave();
    }

    /**
     * The lock is cleared at once, so panels can be tapped again while they animate back to their
     * initial heights.
     */
    private void showInitialLayout() {
        mSelectedLayout = null;
        closeSlave(true);
        closeHelp(true);
        closeAdmin(true);
    }

    private void closeAdmin(final boolean toInitialHeight) {
        // Example with the 2000 px screen: toInitialHeight true returns the admin panel to 600,
        // while false collapses it to 300.
        final int height = toInitialHeight ? mInitialAdminHeight : mClosedLayoutHeight;
        // The animation starts from the current height, so a panel that is still moving continues
        // from where it is.
        ValueAnimator va = ValueAnimator.ofInt(mLayoutAdmin.getHeight(), height);
        int mDuration = ANIMATION_DURATION;
        va.setDuration(mDuration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();
                mLayoutAdmin.getLayoutParams().height = animatedValue;
                mLayoutAdmin.requestLayout();
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The animation can end after the fragment is detached, and getResources would
                // then throw.
                if (!isAdded()) return;
                // Only a collapse triggered by another panel's tap releases the lock here; a
                // return to initial height already released it in showInitialLayout.
                if (!toInitialHeight) mSelectedLayout = null;
                mBtnCloseAdmin.setVisibility(View.INVISIBLE);
                mLayoutAdmin.setBackgroundColor(getResources().getColor(R.color.black_50));
                mListener.onUnloadFragment(mAdminFragment);
            }
        });
        va.start();
    }

    private void openAdmin() {
        // Open height is the parent height minus the two collapsed panels and their margins.
        // Example: a parent of 1800 with a collapsed height of 300 gives 1800 - (600 + 4) = 1196.
        int height = mLayoutParent.getHeight() - (mClosedLayoutHeight * 2 + (2 * MARGIN_HEIGHT));
        ValueAnimator va = ValueAnimator.ofInt(mLayoutAdmin.getHeight(), height);
        int mDuration = ANIMATION_DURATION;
        va.setDuration(mDuration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();
                mLayoutAdmin.getLayoutParams().height = animatedValue;
                mLayoutAdmin.requestLayout();
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isAdded()) return;
                mSelectedLayout = mLayoutAdmin;
                mBtnCloseAdmin.setVisibility(View.VISIBLE);
                mLayoutAdmin.setBackgroundColor(getResources().getColor(R.color.black_75));
                // A new child fragment is created on every open and kept so closeAdmin can unload
                // it.
                mAdminFragment = new StartupAdminFragment();
                mListener.onLoadFragment(R.id.layout_admin_container, mAdminFragment, false);
            }
        });
        va.start();
    }

    private void closeHelp(final boolean toInitialHeight) {
        final int height = toInitialHeight ? mInitialHelpHeight : mClosedLayoutHeight;
        ValueAnimator va = ValueAnimator.ofInt(mLayoutHelp.getHeight(), height);
        int mDuration = ANIMATION_DURATION;
        va.setDuration(mDuration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();
                mLayoutHelp.getLayoutParams().height = animatedValue;
                mLayoutHelp.requestLayout();
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isAdded()) return;
                if (!toInitialHeight) mSelectedLayout = null;
                mBtnCloseHelp.setVisibility(View.INVISIBLE);
                mLayoutHelp.setBackgroundColor(getResources().getColor(R.color.black_50));
                mListener.onUnloadFragment(mHelpFragment);
            }
        });
        va.start();
    }

    private void openHelp() {
        // Same target height as openAdmin, so whichever panel is open fills the same space.
        int height = mLayoutParent.getHeight() - (mClosedLayoutHeight * 2 + (2 * MARGIN_HEIGHT));
        ValueAnimator va = ValueAnimator.ofInt(mLayoutHelp.getHeight(), height);
        int mDuration = ANIMATION_DURATION;
        va.setDuration(mDuration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();
                mLayoutHelp.getLayoutParams().height = animatedValue;
                mLayoutHelp.requestLayout();
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isAdded()) return;
                mSelectedLayout = mLayoutHelp;
                mBtnCloseHelp.setVisibility(View.VISIBLE);
                mLayoutHelp.setBackgroundColor(getResources().getColor(R.color.black_75));
                // Unlike the admin and slave panels, the help fragment is loaded with true as the
                // last argument.
                mHelpFragment = new StartupHelpFragment();
                mListener.onLoadFragment(R.id.layout_help_container, mHelpFragment, true);
            }
        });
        va.start();
    }

    private void closeSlave(final boolean toInitialHeight) {
        final int height = toInitialHeight ? mInitialSlaveHeight : mClosedLayoutHeight;
        ValueAnimator va = ValueAnimator.ofInt(mLayoutSlave.getHeight(), height);
        int mDuration = ANIMATION_DURATION;
        va.setDuration(mDuration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();
                mLayoutSlave.getLayoutParams().height = animatedValue;
                mLayoutSlave.requestLayout();
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isAdded()) return;
                if (!toInitialHeight) mSelectedLayout = null;
                mBtnCloseSlave.setVisibility(View.INVISIBLE);
                mLayoutSlave.setBackgroundColor(getResources().getColor(R.color.black_50));
                mListener.onUnloadFragment(mSlaveFragment);
            }
        });
        va.start();
    }

    private void openSlave() {
        // Same target height as the other two open methods.
        int height = mLayoutParent.getHeight() - (mClosedLayoutHeight * 2 + (2 * MARGIN_HEIGHT));
        ValueAnimator va = ValueAnimator.ofInt(mLayoutSlave.getHeight(), height);
        int mDuration = ANIMATION_DURATION;
        va.setDuration(mDuration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();
                mLayoutSlave.getLayoutParams().height = animatedValue;
                mLayoutSlave.requestLayout();
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isAdded()) return;
                mSelectedLayout = mLayoutSlave;
                mBtnCloseSlave.setVisibility(View.VISIBLE);
                mLayoutSlave.setBackgroundColor(getResources().getColor(R.color.black_75));
                mSlaveFragment = new StartupSlaveFragment();
                mListener.onLoadFragment(R.id.layout_slave_container, mSlaveFragment, false);
            }
        });
        va.start();
    }

    /**
     * Shared by all six open and close animations, so panels started together end together.
     */
    private static final int ANIMATION_DURATION = 400; // ms
}
