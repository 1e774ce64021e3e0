/*
 * Serves a fixed list of fragments to a ViewPager by position and builds a custom tab view for
 * each page. getTabView inflates the tab layout, chooses an icon by comparing the position with
 * the MainActivity.TabPos ordinals, and shows the title stored at the same index. The fragment
 * list and the titles list must line up by index: getCount uses only the fragment list, so a
 * shorter titles list makes getTabView throw.
 */
package com.evtetro.xgjy.ui.main.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetro.xgjy.R;
import com.evtetro.xgjy.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> mTitles;
    private Context mContext;

    public MainFragmentAdapter(Context context, FragmentManager fm, List<Fragment> fragmentList,
                               List<String> titles) {
        super(fm);
        this.mFragmentList = fragmentList;
        this.mTitles = titles;
        this.mContext=context;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }


    public View getTabView(int position) {
        // The layout is inflated with no parent, so the TabLayout that receives the view decides
        // its layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.main_tablayout_tabview, null);
        ImageView imageView = view.findViewById(R.id.iv_tabimg);
        // A position that matches none of the three TabPos ordinals gets no icon background, but
        // its title is still set.
        if(position==MainActivity.TabPos.HOME.ordinal()){
            imageView.setBackgroundResource(R.drawable.main_tab_home);
        }else if(position==MainActivity.TabPos.WRONG.ordinal()){
            imageView.setBackgroundResource(R.drawable.main_tab_order);
        }else if(position==MainActivity.TabPos.PERSONAL.ordinal()){
            imageView.setBackgroundResource(R.drawable.main_tab_my);
        }
        TextView textView = view.findViewById(R.id.tv_tabtext);
        textView.setText(mTitles.get(position));
        return view;
    }



}
