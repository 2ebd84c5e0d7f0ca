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

    /** Forgets the ticked lines, e.g. after checkout or when the session ends. */
    public void clearSelect() {
        selectedGoods.clear();
    }
}
