package com.cy.lorry.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cy.lorry.BaseInteractFragment;

import java.util.List;

/**
 * Pager adapter over a caller-supplied fragment list. Replacing the list through setViews
 * refreshes the pager.
 */
public class MessageFragmentPagerAdapter extends FragmentPagerAdapter {
	private List<BaseInteractFragment> fragments;

	public MessageFragmentPagerAdapter(FragmentManager fm,
									   List<BaseInteractFragment> fragments) {
		this(fm);
		this.fragments = fragments;
	}

	public void setViews(List<BaseInteractFragment> fragments) {
		this.fragments = fragments;
		notifyDataSetChanged();
	}

	public MessageFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages, so the pager never asks getItem for a page.
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);

	}
}
