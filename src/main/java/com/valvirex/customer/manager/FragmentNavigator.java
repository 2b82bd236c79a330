/*
 * Switches the main content area between tab fragments for a single activity, which is held
 * weakly. Fragments are created lazily by index, cached in a map and added to R.id.container. Each
 * switch hides every cached fragment and then shows or adds the target, all in one transaction.
 * The share fragment (index 8) is detached and re-attached instead of hidden, so its view is
 * rebuilt each time it is shown.
 */
package com.valvirex.customer.manager;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;

import com.bnesc.customer.R;
import com.valvirex.customer.base.BaseActivity;
import com.valvirex.customer.base.BaseFragment;
import com.valvirex.customer.util.Logger;
import com.valvirex.customer.location.DeliveryMapFragment;
import com.valvirex.customer.order.OrderFragment;
import com.valvirex.customer.privatedelivery.PersonalDeliveryFragment;
import com.valvirex.customer.serverchat.ChatWindowFragment;
import com.valvirex.customer.share.ShareFragment;
import com.valvirex.customer.shop.ui.MainFragment;
import com.valvirex.customer.user.MineFragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class FragmentNavigator {
    private static FragmentNavigator instance;
    private final WeakReference<Context> activityRef;
    /**
     * -1 means nothing has been shown yet, so the first switch to any index goes through.
     */
    private int currentIndex = -1;

    private Map<Integer, BaseFragment> fragments = new HashMap<>();

    private FragmentNavigator(Context activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Given another activity than the one it holds, it starts afresh for that activity, since the
     * fragments it kept belong to the old activity's fragment manager.
     */
    public static FragmentNavigator getInstance(Context activity) {

        if (instance == null || instance.activityRef.get() != activity) {
            instance = new FragmentNavigator(activity);
        }
        return instance;
    }

    /**
     * Covers every cached fragment, including the one about to be shown; showFragment shows or
     * attaches that one again in the same transaction.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (transaction != null) {
            for (Map.Entry<Integer, BaseFragment> entry : fragments.entrySet()) {
                if (entry.getValue() instanceof ShareFragment) {
                    transaction.detach(entry.getValue());
                } else {
                    transaction.hide(entry.getValue());
                }
            }

        }
    }

    /**
     * Index 6, index 7 and anything outside 0–5 and 8 return null, which showFragment turns into
     * an IllegalArgumentException.
     */
    private BaseFragment createFragment(int index) {
        BaseFragment fragment = null;
        switch (index) {
            case 0:
                fragment = MineFragment.newInstance();
                break;
            case 1:

                fragment = MainFragment.newInstance();
                break;
            case 2:
                fragment = OrderFragment.newInstance();
                break;
            case 3:
                fragment = PersonalDeliveryFragment.newInstance();
                break;
            case 4:
                fragment = DeliveryMapFragment.newInstance();
                break;
            case 5:
                fragment = ChatWindowFragment.newInstance();
                break;
            case 8:
                fragment = ShareFragment.newInstance();
                break;
        }
        return fragment;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Does nothing when the index is already current.
     */
    public void switchTo(int index) {
        showFragment(index, false);
    }

    /**
     * force re-runs the hide-then-show transaction even for the current index. Nothing happens if
     * the activity has been collected, and the context must be a BaseActivity for the cast.
     */
    public void showFragment(int index, boolean force) {
        if (this.currentIndex == index && !force) {
            return;
        }
        Context context = activityRef.get();
        if (context != null) {
            FragmentTransaction ft = ((BaseActivity) context).getSupportFragmentManager().beginTransaction();
            hideFragments(ft);
            if (!fragments.containsKey(index)) {
                BaseFragment fragment = createFragment(index);
                if (fragment != null) {
                    fragments.put(index, fragment);
                    ft.add(R.id.container, fragments.get(index));
                } else {
                    // Thrown after hideFragments has queued its hides but before commit, so
                    // nothing visible changes and currentIndex keeps its old value.
                    throw new IllegalArgumentException("illegal argument index,can't find fragment");
                }
            } else {
                // Index 8 is the share fragment that hideFragments detached, so it has to be
                // attached rather than shown.
                if (index == 8) {
                    ft.attach(fragments.get(index));
                } else {
                    ft.show(fragments.get(index));
                }

            }

            // Set before commit, so a commit that throws is only logged and the index still moves
            // to the new page.
            currentIndex = index;
            try {
                ft.commit();
            } catch (Exception e) {
                Logger.getInstance().log("ft commit error :" + e.getMessage());
            }
        }
    }

    /**
     * 获取当前页面，有可能时null，故在切换页面时做好条件判断，避免NPE
     *
     * */
    public BaseFragment getCurrentFragment() {
        return fragments.get(currentIndex);
    }
}
