/*
 * Hosts three pages, Music, Playlist and Radio, in a ViewPager with tabs, and serves as the
 * TabSwitcher the Music page uses to jump between tabs. The Music page's content loads once, the
 * first time this fragment becomes visible after its pager is built. Selecting the Radio page
 * posts a PlayerEvent with true and broadcasts the big-player action; any other page posts false
 * and the small-player action.
 */
package com.dorrilio.music.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrilio.music.R;
import com.dorrilio.music.fragment.BaseFragment;
import com.dorrilio.radio.PlayerEvent;
import com.dorrilio.radio.StationListFragment;
import free.rm.dorrilio.app.AppLog;
import free.rm.dorrilio.gui.businessobjects.PlayerBarHost;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TabsFragment extends BaseFragment implements TabSwitcher, PlayerBarHost {

    private ViewPager pager;
    /**
     * Stays 0 in this class; onViewCreated applies it once the pager exists.
     */
    private int pendingPage = 0;
    /**
     * Lets the Music page refresh only once per instance of this fragment.
     */
    private boolean needsLoad = true;
    RecommendFragment recommendFragment;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pager.setCurrentItem(pendingPage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_net_tab, container, false);

        pager = (ViewPager) view.findViewById(R.id.viewpager);
        if (null != pager) {
            setupPager(pager);
            // A limit of 2 keeps all three pages alive around whichever is current, so switching
            // tabs keeps the Music page's views.
            pager.setOffscreenPageLimit(2);
        }

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);

        tabLayout.setupWithViewPager(pager);

        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreateView, when recommendFragment is still null; needsLoad then
        // stays true and a later visible call does the load.
        if (null != recommendFragment && isVisibleToUser && needsLoad) {
            recommendFragment.refresh();
            needsLoad = false;
        }
    }

    /**
     * Unlike selectTab, this has no null check, so it needs onCreateView to have run.
     */
    public void goToTab(int page) {
        pager.setCurrentItem(page);
    }

    /**
     * Page fragments and their titles are kept in two lists paired by index, so addFragment must
     * add to both.
     */
    static class TabsAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment page, String title) {
            fragments.add(page);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }


    private void setupPager(ViewPager pager) {
        TabsAdapter adapter = new TabsAdapter(getChildFragmentManager());
        // A new Music page is a default, replaced below by any kept instance.
        recommendFragment = new RecommendFragment();
        // A recreated view shows the pages that the child fragment manager kept, so refresh and
        // the tab switcher go to the kept Music page.
        for (Fragment page : getChildFragmentManager().getFragments()) {
            if (page instanceof RecommendFragment) recommendFragment = (RecommendFragment) page;
        }
        recommendFragment.setTabSwitcher(this);
        adapter.addFragment(recommendFragment, "Music");
        adapter.addFragment(new PlaylistFragment(), "Playlist");
        adapter.addFragment(new StationListFragment(), "Radio");
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                AppLog.info("onPageSelected :" + position);
                // Position 2 is the Radio page added in setupPager.
                if (position == 2) {
                    EventBus.getDefault().post(new PlayerEvent(true, -1));
                    // The broadcast is skipped while detached, but the EventBus post above still
                    // happens.
                    if (context != null) {
                        Intent intent = new Intent("ACTION_SET_WEB_PLAYER_BIG_PLAYER");
                        context.sendBroadcast(intent);
                    }
                } else {
                    EventBus.getDefault().post(new PlayerEvent(false, -1));
                    if (context != null) {
                        Intent intent = new Intent("ACTION_SET_WEB_PLAYER_SMALL_PLAYER");
                        context.sendBroadcast(intent);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void selectTab(int index) {
        // Before onCreateView the pager is null and the request is ignored.
        if (pager != null)
            pager.setCurrentItem(index);
    }
}
