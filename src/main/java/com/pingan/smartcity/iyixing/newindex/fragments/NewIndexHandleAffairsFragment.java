package com.pingan.smartcity.iyixing.newindex.fragments;

import androidx.fragment.app.Fragment;

public class NewIndexHandleAffairsFragment extends Fragment {
}
