package br.com.lanretix.lanretix.ui.fragments.experience;

import br.com.lanretix.lanretix.ui.fragments.BaseFragment;

/**
 * Define a abstract class for experience's fragments.
 */
abstract class ExperienceBaseFragment extends BaseFragment {
}
