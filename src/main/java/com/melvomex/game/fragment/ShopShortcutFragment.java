/*
 * Lets the player page through every shop returned by MapUtils.getShopBeans in a ViewPager, one
 * ShopView per page, with a page indicator. The shop list is loaded in onCreate, and the pager and
 * indicator are built in onViewCreated. Both start at the page saved under "last_shop_index" in
 * the global preferences, or 0 if none is saved. All pages share one close listener and one
 * ShopButtonClickHandler, and the static getters let ShopPageChangeListener and that handler read
 * the fragment's indicator, beans and listener.
 */
package com.melvomex.game.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tower.game.data.GlobalData;
import com.tower.game.listener.ShopButtonClickHandler;
import com.tower.game.listener.ShopPageChangeListener;
import com.tower.game.map.MapUtils;
import com.tower.game.view.ShopView;

import com.melvomex.game.bean.ShopBean;
import com.melvomex.game.widget.PageIndicatorView;

import mt.shadow.R;

/**
 * 商店快捷键的商店
 */
public class ShopShortcutFragment extends BaseFragment {

    public ShopBean[] shopBeans;
    public ShopFragment.ShopListener listener;
    public ViewPager viewPager;
    public PageIndicatorView pageIndicator;

    /**
     * Created together with this fragment, but attached to the pager only between onResume and
     * onPause.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ShopPageChangeListener(this);

    public ShopView.OnButtonClickListener buttonClickListener = new ShopButtonClickHandler(this);

    public static PageIndicatorView getPageIndicator(ShopShortcutFragment fragment) {
        return fragment.pageIndicator;
    }

    public static ShopBean[] getShopBeans(ShopShortcutFragment fragment) {
        return fragment.shopBeans;
    }

    public static ShopView.OnButtonClickListener getButtonClickListener(ShopShortcutFragment fragment) {
        return fragment.buttonClickListener;
    }

    public static ShopFragment.ShopListener getListener(ShopShortcutFragment fragment) {
        return fragment.listener;
    }

    @Override
    public void setListener(FragmentListener listener) {
        // A listener that does not implement ShopFragment.ShopListener makes this cast throw
        // ClassCastException.
        this.listener = (ShopFragment.ShopListener) listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loaded before the view exists because the adapter's page count and the indicator's dot
        // count both come from this array.
        shopBeans = MapUtils.getShopBeans();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_viewpager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        viewPager.setAdapter(new ShopPagerAdapter());
        // The same preference key sets both the pager page and the indicator, with offset 0, so
        // the two start in step.
        viewPager.setCurrentItem(GlobalData.preferences.getInt("last_shop_index", 0));

        pageIndicator = (PageIndicatorView) view.findViewById(R.id.page_indicator);
        pageIndicator.setIndicatorCount(shopBeans.length);
        pageIndicator.setPositionAndOffset(GlobalData.preferences.getInt("last_shop_index", 0), 0);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Attached on resume and detached on pause, so page changes are handled only while the
        // fragment is resumed and the listener is never added twice.
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onPause() {
        super.onPause();

        viewPager.removeOnPageChangeListener(pageChangeListener);
    }

    private class ShopPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page per shop bean, taken from the array loaded in onCreate.
            return shopBeans.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new ShopView added to the pager at full size. The view itself is
            // returned as the page key, which is why isViewFromObject compares by identity.
            ShopView shopView = new ShopView(getContext());
            shopView.setShopBean(shopBeans[position]);
            shopView.setOnCloseListener(closeListener);
            shopView.setOnButtonClickListener(buttonClickListener);
            container.addView(shopView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return shopView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the object only when it is a View, which holds for every key that
            // instantiateItem returns.
            if (object != null && object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
