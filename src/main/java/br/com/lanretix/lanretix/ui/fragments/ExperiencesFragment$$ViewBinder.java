/*
 * Wires an ExperiencesFragment to its inflated layout: bind looks up four views by id and stores
 * them in the fragment's fields, then gives two separate views click listeners that both call
 * buyCoins, and unbind sets the four fields back to null. The fragment may only touch those fields
 * between bind and unbind.
 */
package br.com.lanretix.lanretix.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.lanretix.lanretix.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ExperiencesFragment$$ViewBinder<T extends br.com.lanretix.lanretix.ui.fragments.ExperiencesFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field name if the id is not found under source, and
    // castView does the same when the view is not of the field's type, so a layout missing any of
    // these ids cannot be bound.
    view = finder.findRequiredView(source, R.id.list_experiences, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.list_experiences, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.progress_preloading, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_preloading, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.exp_wallet, "field 'txtWallet'");
    target.txtWallet = finder.castView(view, R.id.exp_wallet, "field 'txtWallet'");
    view = finder.findRequiredView(source, R.id.exp_wallet_last_updated, "field 'txtWalletLastUpdated'");
    target.txtWalletLastUpdated = finder.castView(view, R.id.exp_wallet_last_updated, "field 'txtWalletLastUpdated'");
    view = finder.findRequiredView(source, R.id.btn_buy_coins, "method 'buyCoins'");
    // The debouncing listener drops rapid repeat clicks, so buyCoins is not fired several times by
    // one quick burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyCoins();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_buy_coins_text, "method 'buyCoins'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyCoins();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are cleared; the click listeners set in bind are not removed here.
    target.recyclerView = null;
    target.progressBar = null;
    target.txtWallet = null;
    target.txtWalletLastUpdated = null;
  }
}
