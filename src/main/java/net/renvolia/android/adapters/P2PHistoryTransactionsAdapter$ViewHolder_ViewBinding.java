/*
 * Looks up each view of a peer-to-peer transaction row by its resource id, stores it in the
 * matching field of the given view holder, and clears those fields again on unbind. Creation and
 * unbind share the held target: the constructor fills it and unbind empties it once.
 */
package net.renvolia.android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class P2PHistoryTransactionsAdapter$ViewHolder_ViewBinding<T extends P2PHistoryTransactionsAdapter.ViewHolder> implements Unbinder {
    protected T target;

    /**
     * Each lookup throws if the id is missing from source or the view has another type, so the
     * layout must contain all seven views.
     */
    public P2PHistoryTransactionsAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.dateTransaction = Utils.findRequiredViewAsType(source, R.id.dateTransaction, "field 'dateTransaction'", TextView.class);
        target.timeTransaction = Utils.findRequiredViewAsType(source, R.id.timeTransaction, "field 'timeTransaction'", TextView.class);
        target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", ImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
        target.penneyAmount = Utils.findRequiredViewAsType(source, R.id.penneyTransactionAmount, "field 'penneyAmount'", TextView.class);
        target.transactionStatus = Utils.findRequiredViewAsType(source, R.id.transactionStatus, "field 'transactionStatus'", TextView.class);
        target.userLayout = Utils.findRequiredViewAsType(source, R.id.userLayout, "field 'userLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local first, so a second call finds null and throws instead of
        // clearing twice.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.dateTransaction = null;
        target.timeTransaction = null;
        target.userAvatar = null;
        target.userName = null;
        target.penneyAmount = null;
        target.transactionStatus = null;
        target.userLayout = null;
        // Dropping the target last is what makes any later unbind call fail with the exception
        // above.
        this.target = null;
    }
}
