/*
 * Told when a dashboard card is clicked, along with that card's holder.
 */
package com.mivorio.dev230101.app319116;

import android.view.View;

public interface DashboardItemListener {

    void onItemClick(View view, BindingViewHolder holder);

}
