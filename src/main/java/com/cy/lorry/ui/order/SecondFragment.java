/*
 * AndroidX fragment whose onViewCreated only calls the superclass, so it adds no behavior of its
 * own.
 */
package com.cy.lorry.ui.order;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public class SecondFragment extends Fragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
