package app.healthrecord.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pingan.smartcity.iyixing.activities.healthrecord.ExaminationInfoFragment;
import com.pingan.smartcity.iyixing.activities.healthrecord.HealthAppraiseFragment;
import com.pingan.smartcity.iyixing.activities.healthrecord.HealthExaminationActivity;

public class HealthExaminationPagerAdapter extends FragmentPagerAdapter {

    public final HealthExaminationActivity activity;

    public HealthExaminationPagerAdapter(HealthExaminationActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    // Fragment shown on the page at the given position
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Each call builds a new fragment. Positions other than 0 and 1 return null.
        switch (position) {
            case 0:
                fragment = new ExaminationInfoFragment();
                break;
            case 1:
                fragment = new HealthAppraiseFragment();
                break;
            default:
                fragment = null;
                break;
        }
        return fragment;
    }

    // Number of pages
    @Override
    public int getCount() {
        // Must equal the number of cases handled in getItem, or a page gets no fragment.
        return 2;
    }
}
