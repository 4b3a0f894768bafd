package app.module.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import c.j.a.n_2;
import c.j.a.u;

import com.pingan.smartcity.iyixing.fragments.MoudleTempFragment;

import java.util.List;

public class ModuleFragmentAdapter extends c.u.a.a implements ViewPager.i_2 {
    public List<MoudleTempFragment> fragments;
    public n_2 fragmentManager;
    public ViewPager viewPager;
    public int currentPage = 0;

    /**
     * Installs itself as both adapter and page-change listener of vp, so one instance drives the
     * pager.
     */
    public ModuleFragmentAdapter(n_2 fm, ViewPager vp, List<MoudleTempFragment> fragments) {
        super();
        this.fragments = fragments;
        this.fragmentManager = fm;
        this.viewPager = vp;

        vp.setAdapter(this);
        vp.setOnPageChangeListener(this);
    }

    @Override
    public int a() {
        return fragments.size();
    }

    @Override
    public boolean a(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void a(ViewGroup container, int position, Object arg2) {
        // Only the view leaves the container. The fragment stays in the list for reuse.
        container.removeView(fragments.get(position).G);
    }

    @Override
    public Object a(ViewGroup container, int position) {

        MoudleTempFragment fg = fragments.get(position);
        // Each fragment is added once, tagged with its simple class name. Later visits reuse it.
        if (!fg.v()) {
            u trans = new c.j.a.a(fragmentManager);
            trans.a(0, fg, fg.getClass().getSimpleName(), 1);
            trans.a();
            fragmentManager.g();
        }
        // Adding a view that already has a parent throws, so a revisited page is not added twice.
        if (null == fg.G.getParent()) {
            container.addView(fg.G);
        }
        return fg.G;
    }

    @Override
    public void a(int arg0) {

    }

    @Override
    public void a(int positon, float arg1, int arg2) {
    }


    /**
     * Sets E on the page being left and, when v() holds, on the new page. Then records position.
     */
    @Override
    public void b(int position) {
        fragments.get(currentPage).E = true;
        if (fragments.get(position).v()) {
            fragments.get(position).E = true;
        }
        currentPage = position;
    }

}
