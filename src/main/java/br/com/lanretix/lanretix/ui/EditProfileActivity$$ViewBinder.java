/*
 * Connects the edit-profile activity to its layout. `bind` looks up each required view in `source`
 * by id, casts it and stores it in the matching field of `target`. For the three spinners, the
 * birth-date field, the new-password field and the update button, it also attaches listeners that
 * pass events to the target's handler methods. `bind` can only find the views once the layout has
 * been set. `unbind` clears the stored references.
 */
package br.com.lanretix.lanretix.ui;

import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import br.com.lanretix.lanretix.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Bounding `T` by `EditProfileActivity` lets the same binder fill the fields of any subclass of
 * the activity.
 */
public class EditProfileActivity$$ViewBinder<T extends EditProfileActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only in the error raised when no view with this id exists in
    // `source`.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // One lookup serves two purposes: the view is stored in the field and is also given a
    // selection listener.
    view = finder.findRequiredView(source, R.id.spn_country, "field 'spnCountry' and method 'onCountrySelected'");
    target.spnCountry = finder.castView(view, R.id.spn_country, "field 'spnCountry'");
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      public void onItemSelected(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        // All four arguments are passed on unchanged; the target uses `pos` to pick the item from
        // its adapter.
        target.onCountrySelected(p0, p1, p2, p3);
      }

      // Left empty, so when nothing is selected the value last written to the logged user stays as
      // it was.
      public void onNothingSelected(
        AdapterView<?> p0
      ) {
      }
    });
    view = finder.findRequiredView(source, R.id.spn_gender, "field 'spnGender' and method 'onGenderSelected'");
    target.spnGender = finder.castView(view, R.id.spn_gender, "field 'spnGender'");
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      public void onItemSelected(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        target.onGenderSelected(p0, p1, p2, p3);
      }

      public void onNothingSelected(
        AdapterView<?> p0
      ) {
      }
    });
    view = finder.findRequiredView(source, R.id.spn_civil_status, "field 'spnRelationship' and method 'onCivilStatusSelected'");
    target.spnRelationship = finder.castView(view, R.id.spn_civil_status, "field 'spnRelationship'");
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      public void onItemSelected(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        target.onCivilStatusSelected(p0, p1, p2, p3);
      }

      public void onNothingSelected(
        AdapterView<?> p0
      ) {
      }
    });
    view = finder.findRequiredView(source, R.id.txt_name, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.txt_name, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.txt_last_name, "field 'txtLastName'");
    target.txtLastName = finder.castView(view, R.id.txt_last_name, "field 'txtLastName'");
    view = finder.findRequiredView(source, R.id.txt_dt_nasc, "field 'txtDtNasc' and method 'openCalendar'");
    target.txtDtNasc = finder.castView(view, R.id.txt_dt_nasc, "field 'txtDtNasc'");
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a fast double tap opens one date dialog, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // `castParam` casts the clicked view to `EditText` for `openCalendar`; the names and
        // indexes only go into the error text if the cast fails.
        target.openCalendar(finder.<EditText>castParam(p0, "doClick", 0, "openCalendar", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.txt_city, "field 'txtCity'");
    target.txtCity = finder.castView(view, R.id.txt_city, "field 'txtCity'");
    view = finder.findRequiredView(source, R.id.txt_state, "field 'txtState'");
    target.txtState = finder.castView(view, R.id.txt_state, "field 'txtState'");
    view = finder.findRequiredView(source, R.id.txt_mail, "field 'txtMail'");
    target.txtMail = finder.castView(view, R.id.txt_mail, "field 'txtMail'");
    view = finder.findRequiredView(source, R.id.txt_phone, "field 'txtPhone'");
    target.txtPhone = finder.castView(view, R.id.txt_phone, "field 'txtPhone'");
    view = finder.findRequiredView(source, R.id.txt_old_password, "field 'txtOldPassword'");
    target.txtOldPassword = finder.castView(view, R.id.txt_old_password, "field 'txtOldPassword'");
    view = finder.findRequiredView(source, R.id.txt_new_password, "field 'txtNewPassword' and method 'showPassword'");
    target.txtNewPassword = finder.castView(view, R.id.txt_new_password, "field 'txtNewPassword'");
    // A plain touch listener with no debouncing; its return value decides whether the touch is
    // consumed, so the target controls whether normal editing still happens.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(
        View p0,
        MotionEvent p1
      ) {
        return target.showPassword(finder.<EditText>castParam(p0, "onTouch", 0, "showPassword", 0), p1);
      }
    });
    // The button is not kept in a field; only its click listener is set.
    view = finder.findRequiredView(source, R.id.btn_update, "method 'updateUser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.updateUser();
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners set in `bind` stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.spnCountry = null;
    target.spnGender = null;
    target.spnRelationship = null;
    target.txtName = null;
    target.txtLastName = null;
    target.txtDtNasc = null;
    target.txtCity = null;
    target.txtState = null;
    target.txtMail = null;
    target.txtPhone = null;
    target.txtOldPassword = null;
    target.txtNewPassword = null;
  }
}
