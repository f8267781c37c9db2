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
	/**
	 * Id of the first page. A list set by setViews starts after the old list's ids, so its pages
	 * are new fragments, while the first list keeps the ids a restored pager looks up.
	 */
	private long firstItemId;

	public MessageFragmentPagerAdapter(FragmentManager fm,
									   List<BaseInteractFragment> fragments) {
		this(fm);
		this.fragments = fragments;
	}

	public void setViews(List<BaseInteractFragment> fragments) {
		firstItemId += getCount();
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
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public long getItemId(int position) {
		return firstItemId + position;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);

	}
}
