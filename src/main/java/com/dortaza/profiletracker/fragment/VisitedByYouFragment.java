/*
 * Keeps the contacts whose index is not among the stored visitor positions, which is the
 * complement of the visitors tab for the same list.
 */
package com.dortaza.profiletracker.fragment;

import com.dortaza.profiletracker.TrackerHelper;

import java.util.List;

/**
 * Lists the contacts that are not visitors.
 */
public class VisitedByYouFragment extends ContactListFragment {

    @Override
    List<String> pickNames(TrackerHelper helper, List<String> contacts) {
        return splitByVisitors(helper, contacts, false);
    }
}
