/*
 * Serves a pager of fragments with a parallel title list, giving each position its fragment, its
 * title and a custom tab view showing that title. Titles are indexed by the same position as
 * fragments, so the list needs at least as many entries.
 */
package com.evtetro.xgjy.ui.main.hall.task;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evtetro.xgjy.R;

import java.util.ArrayList;
import java.util.List;

public class TaskTabAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> mTitles;
    private Context mContext;

    public TaskTabAdapter(Context context, FragmentManager fm, List<Fragment> fragmentList, List<String> titles) {
        super(fm);
        // The caller's list replaces the initial empty one, so the pager shows whatever that list
        // holds.
        this.mFragmentList = fragmentList;
        this.mTitles = titles;
        this.mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }


    public View getTabView(int pos) {
        // Inflated with no parent, so root layout parameters in the tab layout file are not
        // applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.task_tablayout_tabview, null);
        TextView textView = view.findViewById(R.id.tv_tabtext);
        textView.setText(mTitles.get(pos));
        return view;
    }
}
