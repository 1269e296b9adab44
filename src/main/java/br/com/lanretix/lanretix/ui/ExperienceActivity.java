/*
 * Shows one experience passed through the intent: a banner, a title, a price in coins, a user
 * position, and three tabs for the main, details and ranking fragments. onCreate fills the header,
 * builds the password dialog, and creates the tabs around the same experience object. The main
 * fragment reports join changes back through onJoinToggled, which updates the shared details and
 * refreshes the ranking and the position views. A bid is sent only after the dialog's password
 * passes its checks, and the ranking is refreshed when the bid succeeds.
 */
package br.com.lanretix.lanretix.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.api.ApiExperience;
import br.com.lanretix.lanretix.api.responses.ResponseBody;
import br.com.lanretix.lanretix.models.Experience;
import br.com.lanretix.lanretix.ui.fragments.BaseFragment;
import br.com.lanretix.lanretix.ui.fragments.experience.DetailsFragment;
import br.com.lanretix.lanretix.ui.fragments.experience.ExperienceMainFragment;
import br.com.lanretix.lanretix.ui.fragments.experience.RankingFragment;
import br.com.lanretix.lanretix.utils.Util;
import br.com.lanretix.lanretix.viewadapters.FragmentTabsAdapter;
import br.com.lanretix.lanretix.views.DynamicImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the main fragment's join listener so the header can follow membership changes.
 */
public class ExperienceActivity extends BaseActivity implements ExperienceMainFragment.ExperienceStatusListener {

    @Bind(R.id.toolbar) Toolbar toolbar;

    @Bind(R.id.viewpager) ViewPager viewPager;

    @Bind(R.id.sliding_tabs) TabLayout tabLayout;

    @Bind(R.id.btn_position) ImageView imgPosition;

    @Bind(R.id.btn_bid) ImageView imgBid;

    @Bind(R.id.btn_buy_coins) ImageView imgBuyCoins;

    @Bind(R.id.exp_image) DynamicImageView imgExpBanner;

    @Bind(R.id.exp_title) TextView txtTitle;

    @Bind(R.id.exp_price) TextView txtPrice;

    @Bind(R.id.exp_position) TextView txtPosition;

    @Bind(R.id.exp_position_text) TextView txtPositionText;

    Experience experience;
    /**
     * Created once in onCreate and reused for every bid.
     */
    AlertDialog dialog;

    ExperienceMainFragment mainFragment;
    DetailsFragment detailsFragment;
    /**
     * Kept as a field so join changes and successful bids can call updateRanking on it.
     */
    RankingFragment rankingFragment;

    List<BaseFragment> fragments = new ArrayList<>();


    /**
     * Selects the last tab. The ranking fragment is added last in initTabs, and the null check
     * covers a lookup that finds no tab.
     */
    @OnClick({R.id.btn_position, R.id.exp_position, R.id.exp_position_container})
    protected void showPosition()
    {
        TabLayout.Tab tab = tabLayout.getTabAt(tabLayout.getTabCount() - 1);
        if (tab != null)
            tab.select();
    }

    /**
     * The positive button exists only once the dialog is showing, so the listener is set after
     * show. Because the listener is set on the button itself, invalid input keeps the dialog open.
     */
    @OnClick(R.id.btn_bid)
    protected void openBid(final ImageView imgBid)
    {
        dialog.show();

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText input = (EditText) dialog.findViewById(R.id.input_password);

                // The emptiness check uses trimmed text, but the length check and the sent
                // password do not. For example, "  ab  " passes with a length of 6.
                if (input.getText().toString().trim().isEmpty()) {
                    input.setError(getString(R.string.error_field_required));
                }
                else
                if (input.getText().toString().length() < 6) {
                    input.setError(getString(R.string.error_invalid_password));
                }
                else {
                    String password = input.getText().toString();
                    dialog.dismiss();
                    // The field is cleared so the next time the dialog opens it starts empty.
                    input.setText("");

                    bid(0, password);
                }
            }
        });
    }

    @OnClick(R.id.btn_buy_coins)
    protected void openBuyCoins(final ImageView imgBuyCoins)
    {
        Toast.makeText(this, "Comprar", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        configureBackButton(toolbar);

        experience = (Experience) getIntent().getSerializableExtra("experience");

        // The integer value picks the plural form, while the full coin value is what is formatted
        // into the text.
        txtPrice.setText(getResources().getQuantityString(R.plurals.experience_coins, experience.getCoins().intValue(), experience.getCoins()));

        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(experience.getName());

        setupButtons();
        // Built before any click can reach openBid, which relies on the dialog being non-null.
        dialog = Util.getPasswordPrompt(this);

        txtTitle.setText(experience.getName());
        Glide.with(this)
             .load(experience.getMedias().getAvatar().getMedium())
             .centerCrop()
             .into(imgExpBanner);

        // Runs after experience is read, because every fragment is created from it.
        initTabs();
    }

    public void initTabs()
    {
        mainFragment = ExperienceMainFragment.newInstance(experience);
        mainFragment.setExperienceListener(this);
        detailsFragment = DetailsFragment.newInstance(experience);
        rankingFragment = RankingFragment.newInstance(experience);

        // The list order is the order handed to the tabs adapter, with ranking last.
        fragments.add(mainFragment);
        fragments.add(detailsFragment);
        fragments.add(rankingFragment);

        // A limit of 3 is more than the two neighbours needed, so all three fragments stay alive
        // while the user swipes.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new FragmentTabsAdapter(getSupportFragmentManager(), getBaseContext(), fragments));

        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Writes the new state into the shared experience details before setupButtons reads it back.
     */
    @Override
    public void onJoinToggled(boolean joined) {

        experience.getDetails().setJoined(joined);
        rankingFragment.updateRanking();
        setupButtons();
    }

    public void setupButtons()
    {
        // The position text is updated only when joined; when not joined, the position views are
        // just hidden and keep their old text.
        if (experience.getDetails().getJoined()) {
            txtPosition.setText(getResources().getQuantityString(R.plurals.experience_position,
                experience.getDetails().getPosition().intValue(), experience.getDetails().getPosition()));
            findViewById(R.id.exp_position_container).setVisibility(View.VISIBLE);
            txtPositionText.setVisibility(View.VISIBLE);
        }
        else {
            findViewById(R.id.exp_position_container).setVisibility(View.GONE);
            txtPositionText.setVisibility(View.GONE);
        }
    }

    private void bid(Integer coins, String password)
    {
        // On success the ranking is reloaded. On error the JSON error body is parsed into a
        // ResponseBody and its message is toasted; if the body cannot be read, a plain error is.
        ApiExperience.bid(experience.getId(), coins, password).enqueue(new Callback<ResponseBody<Experience>>() {
            @Override
            public void onResponse(Call<ResponseBody<Experience>> call, Response<ResponseBody<Experience>> response) {
                if (response.isSuccess()) {
                    rankingFragment.updateRanking();
                }
                else {
                    try {
                        // Reading the error body may throw IOException, which falls back to a
                        // generic toast.
                        ResponseBody body = Util.jsonToModel(response.errorBody().string());
                        Toast.makeText(ExperienceActivity.this, body.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(ExperienceActivity.this, "Erro", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody<Experience>> call, Throwable t) {
                // A network failure is only logged, with no message shown to the user.
                Log.e("BID", t.getMessage(), t);
            }
        });
    }
}
