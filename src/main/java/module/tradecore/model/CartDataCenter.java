package module.tradecore.model;

import java.util.ArrayList;

/**
 * The cart lines the user has ticked for checkout, kept while the app runs.
 */
public class CartDataCenter {
    private static CartDataCenter instance;

    private ArrayList<String> selectedGoods = new ArrayList<>();

    public static CartDataCenter getInstance() {
        if (instance == null) {
            instance = new CartDataCenter();
        }
        return instance;
    }

    public boolean isSelect(String cartGoodsId) {
        return selectedGoods.contains(cartGoodsId);
    }

    /** Ticks or unticks one cart line. */
    public void setSelect(String cartGoodsId, boolean select) {
        selectedGoods.remove(cartGoodsId);
        if (select) {
            selectedGoods.add(cartGoodsId);
        }
    }

    /** Forgets the ticked lines, e.g. after checkout or when the session ends. */
    public void clearSelect() {
        selectedGoods.clear();
    }
}
