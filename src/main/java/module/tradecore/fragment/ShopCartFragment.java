/*
 * Shows the cart and drives checkout. Whenever the fragment resumes or becomes visible, load
 * either asks CartInfoModel for the cart when signed in or clears the model's cart when signed
 * out. show then gives the model's groups to ShopCartAdapter, switches the empty or sign-in
 * message and recomputes the total. Ticks live in CartDataCenter: selected collects the ticked
 * goods from the model's cart, showTotal sums them, and the adapter's runnable reruns showTotal on
 * every tick. Checkout needs at least one ticked item, all from one shop, and passes them to
 * OrderConfirmActivty.
 */
package module.tradecore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.tradecore.activity.OrderConfirmActivty;
import module.tradecore.adapter.ShopCartAdapter;
import module.tradecore.model.CartDataCenter;
import module.user.activity.UserLoginActivity;

import brarilia.SESSION;
import brarilia.model.CartInfoModel;
import brarilia.protocol.CART_GOODS;
import brarilia.protocol.CART_GOODS_GROUP;
import brarilia.protocol.EcCartGetApi;

import uikit.component.ToastUtil;

/**
 * The cart (link goto/cart): the signed-in user's goods grouped by shop, ticked for checkout;
 * checkout opens the order confirmation with the ticked goods of one shop. Signed out it offers
 * the sign-in.
 */
public class ShopCartFragment extends Fragment implements HttpApiResponse, View.OnClickListener {
    private View mView;
    private ListView mListView;
    private TextView mEmpty;
    private TextView mTotal;
    private TextView mCheckout;
    private ShopCartAdapter mAdapter;
    private CartInfoModel mCartInfoModel;
    /**
     * Read only in onCreateView, so hasBack must be called before the view is created to take
     * effect.
     */
    private boolean mHasBack = true;

    public void hasBack(boolean hasBack) {
        this.mHasBack = hasBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shop_cart, null);
        // A null listener still marks the root clickable, so touches on empty areas are consumed
        // here and do not reach views behind the fragment.
        mView.setOnClickListener(null);
        ImageView back = (ImageView) mView.findViewById(R.id.user_top_view_back);
        TextView title = (TextView) mView.findViewById(R.id.user_top_view_title);
        mListView = (ListView) mView.findViewById(R.id.shop_cart_list);
        mEmpty = (TextView) mView.findViewById(R.id.shop_cart_empty);
        mTotal = (TextView) mView.findViewById(R.id.shop_cart_total);
        mCheckout = (TextView) mView.findViewById(R.id.shop_cart_checkout);
        title.setText(R.string.shop_cart);
        back.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        back.setVisibility(mHasBack ? View.VISIBLE : View.GONE);
        mCheckout.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        back.setOnClickListener(this);
        mEmpty.setOnClickListener(this);
        mCheckout.setOnClickListener(this);
        // Must exist before load, which onResume calls after onCreateView has run.
        mCartInfoModel = new CartInfoModel(getActivity());
        // The runnable keeps the total in step with each tick.
        mAdapter = new ShopCartAdapter(getActivity(), new Runnable() {
            @Override
            public void run() {
                showTotal();
            }
        });
        mListView.setAdapter(mAdapter);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the cart is fetched again when the user comes back, for
        // example after signing in or confirming an order.
        load();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a fragment hidden through a transaction does not call onResume, so the reload is
        // repeated here.
        if (!hidden) {
            load();
        }
    }

    private void load() {
        if (SESSION.getInstance().getIsLogin()) {
            // Asynchronous: show runs later from OnHttpResponse and reads the model's cart list.
            mCartInfoModel.info(this);
        } else {
            // When signed out the cart is emptied and shown at once, so the empty view shows the
            // sign-in prompt.
            mCartInfoModel.cart.clear();
            show();
        }
    }

    private void show() {
        mAdapter.setGroups(mCartInfoModel.cart);
        // The count includes header rows, so a cart whose groups hold no goods still counts as not
        // empty.
        boolean empty = mAdapter.getCount() == 0;
        // One view serves as both the empty-cart text and the sign-in prompt; its click only acts
        // when signed out.
        mEmpty.setText(SESSION.getInstance().getIsLogin() ? R.string.shop_cart_empty : R.string.shop_cart_login);
        mEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        showTotal();
    }

    /** The ticked goods, in cart order. */
    private ArrayList<CART_GOODS> selected() {
        // Group order first, then goods order within each group.
        ArrayList<CART_GOODS> list = new ArrayList<>();
        for (CART_GOODS_GROUP group : mCartInfoModel.cart) {
            for (CART_GOODS goods : group.goods) {
                if (CartDataCenter.getInstance().isSelect(goods.id)) {
                    list.add(goods);
                }
            }
        }
        return list;
    }

    private void showTotal() {
        double total = 0;
        for (CART_GOODS goods : selected()) {
            // Each price string is parsed as a double and multiplied by its amount; 2 × "9.90"
            // plus 1 × "5" gives 24.8, and an unparsable price throws NumberFormatException.
            total += goods.amount * Double.parseDouble(goods.price);
        }
        // The sum is turned into text such as "24.8" before formatBalance formats it.
        mTotal.setText(getString(R.string.RMB_one) + Utils.formatBalance("" + total));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                getActivity().finish();
                break;
            case R.id.shop_cart_empty:
                if (!SESSION.getInstance().getIsLogin()) {
                    startActivity(new Intent(getActivity(), UserLoginActivity.class));
                }
                break;
            case R.id.shop_cart_checkout:
                ArrayList<CART_GOODS> goods = selected();
                // Checks run in order: at least one ticked item, then a single shop.
                if (goods.isEmpty()) {
                    ToastUtil.toastShow(getActivity(), R.string.shop_cart_select);
                    return;
                }
                // The first ticked item's shop is the reference; ticks from shops A, A and B stop
                // at B with a toast.
                String shop = goods.get(0).product.shop;
                for (CART_GOODS item : goods) {
                    if (!shop.equals(item.product.shop)) {
                        ToastUtil.toastShow(getActivity(), R.string.shop_cart_one_shop);
                        return;
                    }
                }
                Intent intent = new Intent(getActivity(), OrderConfirmActivty.class);
                intent.putExtra(OrderConfirmActivty.TYPE, OrderConfirmActivty.TYPE_FROM_CART);
                // Sent as an ArrayList extra, so CART_GOODS must be Serializable for the intent to
                // carry it.
                intent.putExtra(OrderConfirmActivty.CART, goods);
                intent.putExtra(OrderConfirmActivty.SHOP_ID, shop);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Only cart replies refresh the list; show reads whatever the model now holds in cart.
        if (api.getClass() == EcCartGetApi.class) {
            show();
        }
    }
}
