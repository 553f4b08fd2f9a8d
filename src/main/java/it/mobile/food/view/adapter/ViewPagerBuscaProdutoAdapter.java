/*
 * Supplies three fixed search pages, Grupos, Subgrupos and Produtos, at positions 0 to 2, each
 * with a matching title. FragmentPagerAdapter asks getItem only for pages its FragmentManager does
 * not already hold, so instantiateItem may return either a new or a restored fragment. Either way
 * the fragment is stored in registeredFragments at its position, and destroyItem clears it again.
 * getRegisteredFragment uses that list so other code can reach the live fragment of a given type,
 * for example to pass data between tabs.
 */
package it.mobile.food.view.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import it.mobile.food.BEAN.Grupo_BEAN;
import it.mobile.food.view.fragment.GruposFragment;
import it.mobile.food.view.fragment.ProdutosFragment;
import it.mobile.food.view.fragment.SubgruposFragment;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerBuscaProdutoAdapter extends FragmentPagerAdapter {

    private Grupo_BEAN grupoBeanSelected = null;

    private List<Fragment> registeredFragments = new ArrayList<>();

    public ViewPagerBuscaProdutoAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setGrupoBeanSelected(Grupo_BEAN grupoBeanSelected){
        this.grupoBeanSelected = grupoBeanSelected;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Clears the slot by index, so the list index keeps matching the page position after the
        // page is destroyed.
        registeredFragments.set(position, null);
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Lower positions not yet instantiated are padded with empty slots, so the list index
        // matches the page position.
        while (registeredFragments.size() <= position) {
            registeredFragments.add(null);
        }
        registeredFragments.set(position, fragment);

        return fragment;
    }

    /**
     * Looks a fragment up by type, not index, and returns the first registered instance of the
     * class named by the tag. It returns null for an unknown tag or a page that is not currently
     * attached, so callers must check for null.
     */
    public Fragment getRegisteredFragment(String fragmentTag) {
        // Returns before searching when no page has been created yet.
        if (registeredFragments.size() == 0) {
            return null;
        }

        // Tags are compared to exact class-name strings, so a tag with different spelling or case
        // matches nothing.
        if ("GruposFragment".equals(fragmentTag)) {
            for (Fragment registeredFragment : registeredFragments) {
                if (registeredFragment instanceof GruposFragment) {
                    return registeredFragment;
                }
            }

        } else if ("SubgruposFragment".equals(fragmentTag)) {
            for (Fragment registeredFragment : registeredFragments) {
                if (registeredFragment instanceof SubgruposFragment) {
                    return registeredFragment;
                }
            }

        }else if ("ProdutosFragment".equals(fragmentTag)) {
            for (Fragment registeredFragment : registeredFragments) {
                if (registeredFragment instanceof ProdutosFragment) {
                    return registeredFragment;
                }
            }
        }
        return null;
    }

    @Override
    public Fragment getItem(int position) {

        // Stays null for any position outside 0 to 2, and getCount keeps those positions from
        // being requested.
        Fragment fragment = null;

        if (position == 0) {
            fragment = new GruposFragment();
        } else if (position == 1) {
            fragment = new SubgruposFragment();
        } else if (position == 2) {
            fragment = new ProdutosFragment();
        }


        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title order matches getItem, so each tab label belongs to the page at the same
        // position.
        if (position == 0) {
            return "Grupos";
        } else if (position == 1) {
            return "Subgrupos";
        } else if (position == 2) {
            return "Produtos";
        }
        return null;
    }

    @Override
    public int getCount() {
        // Fixed at three and tied to the branches in getItem and getPageTitle; changing it means
        // changing those too.
        return 3;
    }

}
