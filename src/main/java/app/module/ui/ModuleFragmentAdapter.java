/*
 * Pager adapter that shows each fragment's root view as a page and also listens for page changes.
 * The constructor registers the object with the ViewPager as both adapter and listener, so
 * creating it is enough to wire up the pager. instantiateItem adds a fragment to the
 * FragmentManager on first use, and destroyItem only detaches its view. onPageSelected relies on
 * currentPage to know which fragment to pause.
 */
package app.module.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.pingan.smartcity.iyixing.fragments.MoudleTempFragment;

import java.util.List;

public class ModuleFragmentAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    public List<MoudleTempFragment> fragments;
    public FragmentManager fragmentManager;
    public ViewPager viewPager;
    public int currentPage = 0;

    public ModuleFragmentAdapter(FragmentManager fm, ViewPager vp, List<MoudleTempFragment> fragments) {
        super();
        this.fragments = fragments;
        this.fragmentManager = fm;
        this.viewPager = vp;

        vp.setAdapter(this);
        vp.setOnPageChangeListener(this);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page is keyed by the fragment's view itself, which is the object instantiateItem
        // returns.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object arg2) {
        container.removeView(fragments.get(position).getView());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        MoudleTempFragment fg = fragments.get(position);
        if (!fg.isAdded()) {
            FragmentTransaction trans = fragmentManager.beginTransaction();
            trans.add(fg, fg.getClass().getSimpleName());
            trans.commit();
            // Runs the commit at once, so the fragment has created its view before getView() is
            // read below.
            fragmentManager.executePendingTransactions();
        }
        // A view from an earlier instantiateItem call may still be attached, and adding a view
        // that already has a parent throws. It is therefore added only when it has no parent.
        if (null == fg.getView().getParent()) {
            container.addView(fg.getView());
        }
        return fg.getView();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int positon, float arg1, int arg2) {
    }


    /**
     * Pauses the page being left and, when it is added, resumes the new page. Then records position.
     */
    @Override
    public void onPageSelected(int position) {
        // currentPage starts at 0, so the first selection pauses the first fragment.
        fragments.get(currentPage).onPause();
        if (fragments.get(position).isAdded()) {
            fragments.get(position).onResume();
        }
        currentPage = position;
    }

}
