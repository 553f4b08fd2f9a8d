/*
 * Supplies three fixed pages, Observações, Adicionais and Ficha, at positions 0 to 2.
 * FragmentPagerAdapter calls getItem only when its FragmentManager has no fragment for a page yet,
 * so instantiateItem may return a fragment restored from earlier state. Whichever fragment comes
 * back is recorded in registeredFragments at its position, and getRegisteredFragment lets callers
 * reach the live instance by a tag name. destroyItem clears that slot, so lookups return only
 * fragments that are currently attached.
 */
package it.mobile.food.view.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import it.mobile.food.view.fragment.AdicionaisFragment;
import it.mobile.food.view.fragment.FichaTecnicaFragment;
import it.mobile.food.view.fragment.ObservacoesFragment;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdicionaisAdapter extends FragmentPagerAdapter {

    private List<Fragment> registeredFragments = new ArrayList<>();

    public ViewPagerAdicionaisAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Clears the slot for this position, so the list index keeps matching the page position.
        registeredFragments.set(position, null);
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Empty slots are added for lower positions not yet instantiated.
        while (registeredFragments.size() <= position) {
            registeredFragments.add(null);
        }
        registeredFragments.set(position, fragment);
        return fragment;
    }

    /**
     * Finds a fragment by its type rather than its index and returns the first match. It returns
     * null if the tag is unknown or no page of that type is registered. The tag must match one of
     * the three class names exactly.
     */
    public Fragment getRegisteredFragment(String fragmentTag) {
        // Returns early when no page has been instantiated yet.
        if (registeredFragments.size() == 0) {
            return null;
        }
        if ("ObservacoesFragment".equals(fragmentTag)) {
            for (Fragment registeredFragment : registeredFragments) {
                if (registeredFragment instanceof ObservacoesFragment) {
                    return registeredFragment;
                }
            }
        } else if ("AdicionaisFragment".equals(fragmentTag)) {
            for (Fragment registeredFragment : registeredFragments) {
                if (registeredFragment instanceof AdicionaisFragment) {
                    return registeredFragment;
                }
            }
        } else if ("FichaTecnicaFragment".equals(fragmentTag)) {
            for (Fragment registeredFragment : registeredFragments) {
                if (registeredFragment instanceof FichaTecnicaFragment) {
                    return registeredFragment;
                }
            }
        }
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call creates a new instance. A position outside 0 to 2 returns null, which getCount
        // prevents from being asked for.
        if (position == 0) {
            return new ObservacoesFragment();
        } else if (position == 1) {
            return new AdicionaisFragment();
        } else if (position == 2) {
            return new FichaTecnicaFragment();
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles use the same position order as getItem, so tab labels and pages stay paired.
        if (position == 0) {
            return "Observações";
        } else if (position == 1) {
            return "Adicionais";
        } else if (position == 2) {
            return "Ficha";
        }
        return null;
    }

    @Override
    public int getCount() {
        // Must match the branches in getItem; a larger count would make getItem return null for
        // the extra page.
        return 3;
    }

}
