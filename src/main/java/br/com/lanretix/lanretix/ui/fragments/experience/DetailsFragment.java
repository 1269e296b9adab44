/*
 * Receives an Experience through the fragment arguments and reads it back in onCreate. In
 * onCreateView it writes the experience's description into the inflated layout, and
 * getFragmentName supplies the name shown for the fragment.
 */
package br.com.lanretix.lanretix.ui.fragments.experience;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.models.Experience;

import butterknife.Bind;
import butterknife.ButterKnife;

/**
 * Shows the full description of the experience.
 */
public class DetailsFragment extends ExperienceBaseFragment {
    private static final String ARG_EXPERIENCE = "experience";

    @Bind(R.id.exp_details_description) TextView txtDescription;

    private Experience experience;

    /**
     * The experience travels in the arguments, so it survives the fragment being recreated.
     */
    public static DetailsFragment newInstance(Experience experience) {
        DetailsFragment fragment = new DetailsFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARG_EXPERIENCE, experience);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so data comes in
     * through newInstance and the arguments, not through constructor parameters.
     */
    public DetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // onCreate runs before onCreateView, so experience is set before the text is written.
            // Without arguments it stays null.
            experience = (Experience) getArguments().getSerializable(ARG_EXPERIENCE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_experience_details, container, false);
        ButterKnife.bind(this, view);

        // Requires the fragment to have been created through newInstance, because experience is
        // set only from the arguments.
        txtDescription.setText(experience.getDescription());

        return view;
    }

    @Override
    public String getFragmentName() {
        // Returned as this fragment's display name, such as a tab title.
        return "Detalhes";
    }

}
