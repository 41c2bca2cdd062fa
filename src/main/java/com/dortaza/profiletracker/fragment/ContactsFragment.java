/*
 * The contacts tab shows the list exactly as read, in its order, with no filtering by visitor
 * positions.
 */
package com.dortaza.profiletracker.fragment;

import com.dortaza.profiletracker.TrackerHelper;

import java.util.List;

/**
 * Lists every WhatsApp contact.
 */
public class ContactsFragment extends ContactListFragment {

    @Override
    List<String> pickNames(TrackerHelper helper, List<String> contacts) {
        return contacts;
    }
}
