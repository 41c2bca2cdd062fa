/*
 * Base class of the contact tabs. onCreateView builds a TrackerHelper, reads the contact list and
 * lets the subclass pick which names to show. The chosen names go into a new ListView with the
 * platform's one-line item layout. The list is read again each time the view is created.
 */
package com.dortaza.profiletracker.fragment;

import android.os.Bundle;
import android.support.v4.b.m;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dortaza.profiletracker.TrackerHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A tab that lists names picked from the phone's WhatsApp contacts.
 */
public abstract class ContactListFragment extends m {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TrackerHelper helper = new TrackerHelper(getActivity());
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                pickNames(helper, helper.getWhatsAppContacts())));
        return listView;
    }

    abstract List<String> pickNames(TrackerHelper helper, List<String> contacts);

    /**
     * The contacts that are visitors (at the stored random positions), or the ones that are not.
     */
    static List<String> splitByVisitors(TrackerHelper helper, List<String> contacts, boolean visitors) {
        // Visitor positions are held as decimal strings, so index i is looked up as
        // String.valueOf(i).
        Set<String> visitorPositions = helper.getRandomNumbers(contacts.size());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < contacts.size(); i++) {
            // Comparing membership with the flag selects either side in one loop. With positions
            // {0, 2} out of 4 contacts, true keeps indexes 0 and 2 and false keeps 1 and 3. The
            // two calls never share an index and together cover every one.
            if (visitorPositions.contains(String.valueOf(i)) == visitors) {
                names.add(contacts.get(i));
            }
        }
        return names;
    }
}
