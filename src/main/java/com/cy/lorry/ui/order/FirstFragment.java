/*
 * Fragment that only passes its view-created callback on to the superclass, adding nothing of its
 * own.
 */
package com.cy.lorry.ui.order;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public class FirstFragment extends Fragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
