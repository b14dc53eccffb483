/*
 * Hosts a single ConversationFragment, placed into the R.id.fragment container by one fragment
 * transaction when the activity is created.
 */
package com.norvevia.vui.teacher.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.fragment.ConversationFragment;

public class ConversationListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.conversation_list_activity);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        ConversationFragment cf = new ConversationFragment();
        // replace removes any fragment already in the container, so a recreated activity ends up
        // holding only the new instance.
        transaction.replace(R.id.fragment, cf);
        transaction.commit();

    }
}
