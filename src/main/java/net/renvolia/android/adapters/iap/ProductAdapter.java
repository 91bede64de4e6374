/*
 * Shows in-app purchase products as rows of name and price. create() fills a new adapter with the
 * inflater, resources and a price list, then loads the product names from the iap_products_names
 * string array. The names decide the row count, and prices are matched to them by position.
 */
package net.renvolia.android.adapters.iap;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.renvolia.android.R;

public class ProductAdapter extends BaseAdapter {
    private List<String> names;
    private List<String> prices;
    private Resources r;
    private LayoutInflater inflater;

    private TextView nameView;
    private TextView priceView;

    public static ProductAdapter create(LayoutInflater inf,Resources res, Context context, List<String> prices) {
        ProductAdapter adapter = new ProductAdapter();
        adapter.prices = prices;
        adapter.r = res;
        adapter.inflater = inf;

        adapter.names = adapter.loadProductNames();

        return adapter;
    }

    /**
     * Copies the string array into a new list, or returns null if the resource lookup throws.
     */
    private List<String> loadProductNames() {
        String [] products = null;
        ArrayList<String> lst = null;

        try {
            products = r.getStringArray(R.array.iap_products_names);
        } catch (Exception e) {
            e.printStackTrace();
            products = null;
        }

        if (products != null) {
            lst = new ArrayList<String>();
            Collections.addAll(lst, products);
        }

        return lst;
    }

    @Override
    public int getCount() {
        // Counts names only, so prices has no effect on how many rows show.
        return this.names.size();
    }

    @Override
    public Object getItem(int i) {
        return this.names.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which stay stable as long as the names list is not changed after
        // create.
        return true;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        String name = (String) this.getItem(position);
        // A new row is inflated on every call and the passed view is not reused; the nameView and
        // priceView fields end up holding the last bound row's views.
        View vg = this.inflater.inflate(R.layout.iap_product_list_group, null);

        nameView = (TextView) vg.findViewById(R.id.productName);
        priceView = (TextView) vg.findViewById(R.id.productPrice);

        if (this.names != null) {
            nameView.setText(this.names.get(position));
        } else {
            nameView.setText(name);
        }

        // Indexed by the same position as names, e.g. the third name shows prices.get(2), so
        // prices needs at least as many entries; a null list or a null entry shows an empty price.
        if (prices != null && prices.get(position) != null) {
            priceView.setText(prices.get(position));
        } else {
            priceView.setText("");
        }

        return vg;
    }
}
