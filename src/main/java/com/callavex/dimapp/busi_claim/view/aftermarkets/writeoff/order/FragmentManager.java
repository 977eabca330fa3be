/*
 * Keeps one list fragment per order-status tab in a static map keyed by tab index, builds each one
 * the first time it is asked for, and re-requests page 0 of the fragment at a given index with
 * that tab's status filter. OrderListManagerActivity creates the fragments by title index, so
 * these constants must follow the order of the tab titles. The activity calls refreshViewData on
 * pull-to-refresh and on update events, and calls release when it finishes.
 */
package com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff.order;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.callavex.dimapp.main.base.mvvm.view.BaseFragment;

import java.util.HashMap;
import java.util.Map;

public class FragmentManager {
    /**
     * Indices 0 to 6 serve both as map keys and as the ViewPager positions the activity passes in.
     */
    public static final int TAB_ALL = 0;
    public static final int TAB_NEW = 1;
    public static final int TAB_REVIEW = 2;
    public static final int TAB_SETTLED = 3;
    public static final int TAB_BACK = 4;
    public static final int TAB_FINISH = 5;
    public static final int TAB_REFUSE = 6;

    /**
     * Static, so fragments outlive the activity that created them until it lets them go when it
     * closes (release); a new activity then builds its own.
     */
    private static Map<Integer, BaseFragment> mFragments = new HashMap<>();

    /**
     * Returns the cached fragment for a type, or builds one and caches it. Repeated calls with the
     * same type give the same instance until release.
     */
    public static BaseFragment createFragment(int type) {
        BaseFragment fragment = mFragments.get(type);
        if (fragment == null) {
            switch (type) {
                case TAB_ALL:
                    fragment = new AllOrderFragment();
                    break;
                case TAB_NEW:
                    fragment = new OrderSubmitFragment();
                    break;
                case TAB_REVIEW:
                    fragment = new OrderReviewbmitFragment();
                    break;
                case TAB_SETTLED:
                    fragment = new OrderSettlementFragment();
                    break;
                case TAB_BACK:
                    fragment = new OrderBackFragment();

                    break;
                case TAB_FINISH:
                    fragment = new OrderFinishFragment();
                    break;
                case TAB_REFUSE:
                    fragment = new RejectedFragment();
                    break;
            }
            mFragments.put(type, fragment);
        }

        return fragment;
    }

    /**
     * Lets go of the fragments of a closing activity, so the next one builds its own.
     */
    public static void release() {
        mFragments.clear();
    }

    /**
     * Chooses the status string by fragment class, and these strings must match the ones each
     * fragment passes in its own onRefreshRequest. swipeRefresh is handed through so that the
     * response or failure can stop its spinner.
     */
    public static void refreshViewData(int currentPostion, SwipeRefreshLayout swipeRefresh) {

        if (mFragments == null || mFragments.size() == 0) {
            return;
        }
        // The activity creates tabs 0 to 6 in order, so the keys run from 0 to size minus one. For
        // example, with seven fragments cached, position 7 returns here.
        if (mFragments.size() <= currentPostion) {
            return;
        }
        OrderListFrament fragment = (OrderListFrament) mFragments.get(currentPostion);
        if (fragment == null) {
            return;
        }

        if (fragment instanceof AllOrderFragment) {
            fragment.onRequest(true,"",swipeRefresh);
        } else if (fragment instanceof OrderSubmitFragment) {
            fragment.onRequest(true,"UNSUBMITTED",swipeRefresh);
        } else if (fragment instanceof OrderBackFragment) {
            fragment.onRequest(true,"RETURNED",swipeRefresh);
        } else if (fragment instanceof OrderReviewbmitFragment) {
            fragment.onRequest(true,"PENDING_REVIEW",swipeRefresh);
        } else if (fragment instanceof OrderSettlementFragment) {
            fragment.onRequest(true,"TO_BE_SETTLED",swipeRefresh);
        } else if (fragment instanceof OrderFinishFragment) {
            fragment.onRequest(true,"SETTLED",swipeRefresh);
        } else if (fragment instanceof RejectedFragment) {
            fragment.onRequest(true,"REFUSE",swipeRefresh);
        }
    }
}
