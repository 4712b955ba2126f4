/*
 * Shows one shop built from the ShopBean passed in the fragment's arguments. The bean is shown
 * either as given or, for the "mt50_shop" style, as a copy whose text is filled in with a price
 * that grows with each purchase. onCreate reads the game state and the argument bean and picks
 * displayBean, and onCreateView hands displayBean to a ShopView whose button clicks go to a
 * ShopActionHandler. The price state lives in gameMain.gameArgs under "shop_last_price" and
 * "shop_buy_times": buyItem advances it and createShopBean reads it, so a bean rebuilt after a
 * purchase shows the next price.
 */
package com.melvomex.game.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tower.game.manager.GameManager;
import com.tower.game.listener.ShopActionHandler;
import com.tower.game.view.ShopView;

import com.melvomex.game.bean.GameMain;
import com.melvomex.game.bean.ShopBean;
import com.melvomex.game.bean.ShopBean.ShopOption;

/**
 * 商店界面
 */
public class ShopFragment extends BaseFragment {

    public interface ShopListener extends FragmentListener {

    }

    public GameMain gameMain;
    public ShopListener listener;

    public ShopBean shopBean;
    public ShopBean displayBean;//决定渲染的内容

    public static ShopListener getListener(ShopFragment fragment) {
        return fragment.listener;
    }

    public static ShopBean getShopBean(ShopFragment fragment) {
        return fragment.shopBean;
    }

    /**
     * Lets code outside the fragment rebuild the formatted bean from the current price state; this
     * is valid only after onCreate has set gameMain and shopBean.
     */
    public static ShopBean buildShopBean(ShopFragment fragment) {
        return fragment.createShopBean();
    }

    @Override
    public void setListener(FragmentListener listener) {
        // A listener that does not implement ShopListener makes this cast throw
        // ClassCastException.
        this.listener = (ShopListener) listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        gameMain = GameManager.getInstance().getGameMain();

        Bundle arg = getArguments();
        // The arguments must carry a ShopBean under "shop_bean". It is kept as the template that
        // createShopBean formats.
        shopBean = (ShopBean) arg.getSerializable("shop_bean");

        // Only the "mt50_shop" style is formatted with prices; any other style, including a null
        // style, is displayed as passed.
        if ("mt50_shop".equals(shopBean.style)) {
            displayBean = createShopBean();
        } else {
            displayBean = shopBean;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ShopView shopView = new ShopView(getContext());
        shopView.setOnCloseListener(closeListener);
        shopView.setShopBean(displayBean);
        shopView.setOnButtonClickListener(new ShopActionHandler(this, shopView));
        return shopView;
    }

    public static void buyItem(ShopFragment fragment) {
        // Advances the price state by one purchase: the stored price grows by 20 times the
        // purchases so far, then the count goes up by one. Starting from a stored price of 20 and
        // zero purchases, successive calls store 20/1, 40/2 and 80/3, which are the prices
        // createShopBean shows before each of those purchases.
        int lastPrice = fragment.gameMain.gameArgs.get("shop_last_price");
        int shopBuyTimes = fragment.gameMain.gameArgs.get("shop_buy_times");
        lastPrice += shopBuyTimes * 20;
        fragment.gameMain.gameArgs.put("shop_last_price", lastPrice);
        fragment.gameMain.gameArgs.put("shop_buy_times", shopBuyTimes + 1);
    }

    public final ShopBean createShopBean() {
        int lastPrice = gameMain.gameArgs.get("shop_last_price");
        int shopBuyTimes = gameMain.gameArgs.get("shop_buy_times");
        // Uses the same formula that buyItem stores, so price is what the next purchase costs, and
        // computing it leaves the state unchanged.
        int price = lastPrice + shopBuyTimes * 20;

        ShopBean shopBean = new ShopBean();
        // The template strings are format patterns. The title takes the price; the first option's
        // text takes the defense bonus, its condition the price, and its action the price then the
        // bonus. Later options take only the price, in condition and action.
        shopBean.title = String.format(this.shopBean.title, price);

        int length = this.shopBean.options.length;
        shopBean.options = new ShopOption[length];

        //第一项
        int addDefense = (shopBuyTimes + 1) * 100;
        // The first option's bonus grows with purchases: 100 before any purchase, 200 after one,
        // and so on. The template must have at least one option, or this index fails.
        shopBean.options[0] = new ShopOption();
        shopBean.options[0].text = String.format(this.shopBean.options[0].text, addDefense);
        shopBean.options[0].condition = String.format(this.shopBean.options[0].condition, price);
        shopBean.options[0].action = String.format(this.shopBean.options[0].action, price, addDefense);

        //其他项
        for (int i = 1; i < length; i++) {
            shopBean.options[i] = new ShopOption();
            shopBean.options[i].text = this.shopBean.options[i].text;
            shopBean.options[i].condition = String.format(this.shopBean.options[i].condition, price);
            shopBean.options[i].action = String.format(this.shopBean.options[i].action, price);
        }

        return shopBean;
    }

}
