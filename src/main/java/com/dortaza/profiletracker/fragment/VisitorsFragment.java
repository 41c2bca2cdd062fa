package com.dortaza.profiletracker.fragment;

import com.dortaza.profiletracker.TrackerHelper;

import java.util.List;

/**
 * Lists up to ten contacts picked once at random as the profile's visitors.
 */
public class VisitorsFragment extends ContactListFragment {

    @Override
    List<String> pickNames(TrackerHelper helper, List<String> contacts) {
        // Uses the same positions as VisitedByYouFragment, so the two tabs together cover each
        // contact exactly once.
        return splitByVisitors(helper, contacts, true);
    }
}
