/*
 * Builds or refreshes an InvitedAccountsAdapter off the main thread and attaches it on the main
 * thread. When the constructor got no adapter, the background step creates one from the first
 * account list given to execute. Otherwise it only stores that list, and the main-thread step
 * pushes it into the existing adapter and calls notifyDataSetChanged. isInvalid is checked on both
 * threads so a subclass can stop either step. onAdapterLoaded runs after either path.
 */
package net.renvolia.android.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import net.renvolia.android.adapters.InvitedAccountsAdapter;
import net.renvolia.android.restservices.models.AppAccount;

public abstract class UserTagLoadTask extends AsyncTask<List<AppAccount>, Object, InvitedAccountsAdapter> {
    private Context context;
    private RecyclerView recyclerView;
    private InvitedAccountsAdapter adapter;
    private View.OnClickListener clickListener;
    private List<AppAccount> pendingAccounts;

    @Override
    protected InvitedAccountsAdapter doInBackground(List<AppAccount>... appAccounts) {
        return loadAdapter(appAccounts);
    }

    @Override
    protected void onPostExecute(InvitedAccountsAdapter result) {
        applyAdapter(result);
    }

    protected UserTagLoadTask(Context context, RecyclerView recyclerView,
                              InvitedAccountsAdapter adapter,
                              View.OnClickListener clickListener) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.clickListener = clickListener;
    }

    @SafeVarargs
    protected final InvitedAccountsAdapter loadAdapter(List<AppAccount>... appAccounts) {
        if (isInvalid()) return null;

        List<AppAccount> accounts = null;
        try {
            // An empty or null varargs array is caught and logged; accounts then stays null and is
            // still passed on.
            accounts = appAccounts[0];
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            Logger.e("UserTagLoadTask", "doInBackground: " + e.getMessage());
        }

        InvitedAccountsAdapter resultAdapter = null;

        if (adapter == null) {
            resultAdapter = new InvitedAccountsAdapter(
                    accounts,
                    context,
                    clickListener
            );
        } else {
            // Written on the background thread and read only later in applyAdapter.
            pendingAccounts = accounts;
        }

        return resultAdapter;
    }

    protected void applyAdapter(InvitedAccountsAdapter resultAdapter) {
        super.onPostExecute(resultAdapter);

        // Checked again because state can change while the background step ran.
        if (isInvalid()) return;

        if (resultAdapter != null) {
            recyclerView.setAdapter(resultAdapter);
            onAdapterLoaded(resultAdapter);
        }
        else if (adapter != null) {
            adapter.setAccounts(pendingAccounts);
            adapter.notifyDataSetChanged();
            onAdapterLoaded(adapter);
        }
    }

    protected abstract boolean isInvalid();

    protected abstract void onAdapterLoaded(InvitedAccountsAdapter adapter);
}
