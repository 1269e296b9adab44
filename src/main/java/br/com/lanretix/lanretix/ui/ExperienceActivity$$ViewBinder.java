/*
 * Binds the views of an ExperienceActivity layout into the target's fields and connects click
 * handlers to them. The position button, the position text and the position container all call
 * showPosition; the bid and buy-coins images call openBid and openBuyCoins, each receiving the
 * clicked view. Lookups use findRequiredView, which throws if an id is missing from the layout.
 * unbind nulls the fields afterwards.
 */
package br.com.lanretix.lanretix.ui;

import android.view.View;

import br.com.lanretix.lanretix.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Generic over the activity so the generated code can assign its package-visible fields and call
 * its protected handlers.
 */
public class ExperienceActivity$$ViewBinder<T extends br.com.lanretix.lanretix.ui.ExperienceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.sliding_tabs, "field 'tabLayout'");
    // This lookup supplies both the imgPosition field and a showPosition click, as its description
    // text says.
    view = finder.findRequiredView(source, R.id.btn_position, "field 'imgPosition' and method 'showPosition'");
    target.imgPosition = finder.castView(view, R.id.btn_position, "field 'imgPosition'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // showPosition takes no parameter, so the clicked view p0 is not passed on.
        target.showPosition(
          );
      }
    });
    view = finder.findRequiredView(source, R.id.btn_bid, "field 'imgBid' and method 'openBid'");
    target.imgBid = finder.castView(view, R.id.btn_bid, "field 'imgBid'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // For handlers that take the view, castParam converts p0 to ImageView, matching the
        // method's first parameter.
        target.openBid(
          finder.<android.widget.ImageView>castParam(p0, "doClick", 0, "openBid", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.btn_buy_coins, "field 'imgBuyCoins' and method 'openBuyCoins'");
    target.imgBuyCoins = finder.castView(view, R.id.btn_buy_coins, "field 'imgBuyCoins'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.openBuyCoins(
          finder.<android.widget.ImageView>castParam(p0, "doClick", 0, "openBuyCoins", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.exp_image, "field 'imgExpBanner'");
    target.imgExpBanner = finder.castView(view, R.id.exp_image, "field 'imgExpBanner'");
    view = finder.findRequiredView(source, R.id.exp_title, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.exp_title, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.exp_price, "field 'txtPrice'");
    target.txtPrice = finder.castView(view, R.id.exp_price, "field 'txtPrice'");
    // The position text is bound as a field and also opens the ranking, like the button.
    view = finder.findRequiredView(source, R.id.exp_position, "field 'txtPosition' and method 'showPosition'");
    target.txtPosition = finder.castView(view, R.id.exp_position, "field 'txtPosition'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showPosition(
          );
      }
    });
    view = finder.findRequiredView(source, R.id.exp_position_text, "field 'txtPositionText'");
    target.txtPositionText = finder.castView(view, R.id.exp_position_text, "field 'txtPositionText'");
    // The container is only made clickable and is not stored in a field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.exp_position_container, "method 'showPosition'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showPosition(
          );
      }
    });
  }

  /**
   * Clears exactly the eleven fields assigned in bind.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.imgPosition = null;
    target.imgBid = null;
    target.imgBuyCoins = null;
    target.imgExpBanner = null;
    target.txtTitle = null;
    target.txtPrice = null;
    target.txtPosition = null;
    target.txtPositionText = null;
  }
}
