package br.com.lanretix.lanretix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import br.com.lanretix.lanretix.api.Api;
import br.com.lanretix.lanretix.models.User;
import br.com.lanretix.lanretix.utils.SuperDatabase;

/**
 * What every screen shares: the API client, the local cache, the back arrow, opening a profile,
 * signing out, and the password field's eye.
 */
public class BaseActivity extends AppCompatActivity {

    protected SuperDatabase database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Api.init(this);
        database = SuperDatabase.getInstance(this);
    }

    /**
     * Shows the back arrow on the toolbar, which must already be the support action bar.
     */
    protected void configureBackButton(Toolbar toolbar) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void openProfile(User user) {
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("user", user);
        startActivity(intent);
    }

    /**
     * Forgets the signed-in user and goes back to the sign-in, closing every other screen.
     */
    public void logout() {
        Api.logout();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * A touch released on the field's end drawable shows the password, or hides it again. Returns
     * true when the touch was on the eye.
     */
    public boolean onEyeClick(EditText field, MotionEvent event) {
        android.graphics.drawable.Drawable eye = field.getCompoundDrawables()[2];
        if (eye == null || event.getAction() != MotionEvent.ACTION_UP
                || event.getX() < field.getWidth() - field.getPaddingRight() - eye.getBounds().width()) {
            return false;
        }
        int selection = field.getSelectionEnd();
        boolean hidden = (field.getInputType() & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PASSWORD;
        field.setInputType(InputType.TYPE_CLASS_TEXT | (hidden
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        field.setSelection(Math.max(selection, 0));
        return true;
    }
}
