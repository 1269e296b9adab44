/*
 * Fills a RankingAdapter.ViewHolder's position label, round avatar and name label from one user
 * row view, and clears them on unbind; bind must run on the inflated row before those fields are
 * read.
 */
package br.com.lanretix.lanretix.viewadapters;

import android.view.View;
import android.widget.TextView;

import br.com.lanretix.lanretix.R;

import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds user row views by id. A missing id or a wrong view type makes binding fail.
 */
public class RankingAdapter$ViewHolder$$ViewBinder<T extends RankingAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView looks the id up in source, then castView checks
   * its type; the description names the field in the failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.user_position, "field 'txtPosition'");
    target.txtPosition = (TextView) finder.castView(view, R.id.user_position, "field 'txtPosition'");
    view = (View) finder.findRequiredView(source, R.id.user_image, "field 'userAvatar'");
    target.userAvatar = (CircleImageView) finder.castView(view, R.id.user_image, "field 'userAvatar'");
    view = (View) finder.findRequiredView(source, R.id.user_name, "field 'txtUserName'");
    target.txtUserName = (TextView) finder.castView(view, R.id.user_name, "field 'txtUserName'");
  }

  /**
   * Nulling all three keeps the holder from holding the row's views after unbinding.
   */
  @Override public void unbind(T target) {
    target.txtPosition = null;
    target.userAvatar = null;
    target.txtUserName = null;
  }
}
