package com.pingan.smartcity.iyixing.newindex.fragments;

/**
 * The handle-affairs tab: the all-services screen shown as a tab (no back button).
 */
public class NewIndexHandleAffairsFragment extends AllTabOperateFragment {
}
