/*
 * Robolectric tests of the profile screen, for the signed-in user and for another user. They cover
 * header fields and counts, the clubs grid, avatar and cover uploads with their progress dialog,
 * the answers to the storage-permission prompt, following and unfollowing, and the followers and
 * following lists. ownProfile opens the profile from the drawer, and loaded waits until the clubs
 * grid has rows. openList taps a count and starts FollowsActivity from the intent it sent, and
 * tapFirst opens the first listed user's profile. pick grants storage access, writes PNG and
 * answers the chooser. Server state is read back through ApiUser and ApiEntity, and some tests
 * break the token or the server to reach the failure paths.
 */
package br.com.lanretix.lanretix.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lanretix.lanretix.AppTestCase;
import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.api.Api;
import br.com.lanretix.lanretix.api.ApiEntity;
import br.com.lanretix.lanretix.api.ApiUser;
import br.com.lanretix.lanretix.models.Entity;
import br.com.lanretix.lanretix.models.User;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.Period;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileActivityTest extends AppTestCase {

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Builds the activity from an intent that an earlier screen started, taken through setup()
        // to a resumed state.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The signed-in user's profile from the drawer, once the server's copy has arrived. */
    static ProfileActivity ownProfile(MainActivity main) throws Exception {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_profile, 0);
        // The drawer item only records a started intent; the profile activity is built from that
        // intent here.
        return loaded(start(ProfileActivity.class, shadowOf(main).getNextStartedActivity()));
    }

    private static ProfileActivity loaded(ProfileActivity profile) throws Exception {
        // groups has no children until the clubs are laid out, so a non-empty grid marks the
        // profile as loaded.
        waitFor(() -> profile.groups.getChildCount() > 0);
        return profile;
    }

    /** Taps a count, checks the extras it sends and the names the list shows. */
    private static FollowsActivity openList(ProfileActivity profile, int count, int type, String names) throws Exception {
        profile.findViewById(count).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        // userId and type are compared as one string so that a mismatch shows both values. -1 is
        // returned when an extra is missing.
        assertEquals(profile.user.getId() + " " + type, intent.getLongExtra("userId", -1) + " " + intent.getIntExtra("type", -1));
        FollowsActivity list = start(FollowsActivity.class, intent);
        // Settled: no loading row of a next page left, and every user laid out.
        waitFor(() -> !list.adapter.items.isEmpty() && !list.adapter.items.contains(null)
                && list.recyclerView.getChildCount() == list.adapter.items.size());
        // Collects the names of the laid-out rows in order, each followed by ", ", so every
        // expected string ends with a comma and a space.
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.recyclerView.getChildCount(); i++) {
            shown.append(((TextView) list.recyclerView.getChildAt(i).findViewById(R.id.user_name)).getText()).append(", ");
        }
        assertEquals(names, shown.toString());
        return list;
    }

    private static ProfileActivity tapFirst(FollowsActivity list) throws Exception {
        // The first row's tap starts that user's profile, which is built here and waited on until
        // it has loaded.
        list.recyclerView.getChildAt(0).performClick();
        return loaded(start(ProfileActivity.class, shadowOf(list).getNextStartedActivity()));
    }

    private static Object glideModel(ImageView view) throws Exception {
        // Reads the field named "model" of the object kept as the view's tag, through reflection
        // because it is not public. The test compares it with the URL of the uploaded image.
        Field model = view.getTag().getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(view.getTag());
    }

    @Test
    public void ownProfileShowsTheUserAndUpToSixClubs() throws Exception {
        MainActivity main = signIn(EMAIL, PASSWORD);
        // The clubs are joined on the server before the profile opens, so the copy it loads
        // already includes them.
        for (long club : new long[]{2, 3, 5}) {
            ApiEntity.joinClub(club).execute();
        }
        ProfileActivity p = ownProfile(main);
        // The age is computed with Period from the fixed birth date up to today, so the
        // expectation holds in any year. The three trailing numbers are the posts, followers and
        // following counts.
        assertEquals("Ana Souza " + Period.between(LocalDate.of(1995, 3, 14), LocalDate.now()).getYears()
                + " São Paulo 2 2 2", p.txtToolbarFullname.getText() + " " + p.txtAge.getText() + " " + p.txtCity.getText()
                + " " + p.txtPostsCount.getText() + " " + p.txtFollowersCount.getText() + " " + p.txtFollowingCount.getText());
        // Own profile: the image buttons show (VISIBLE 0), the follow button does not (GONE 8).
        assertEquals("0 0 8", p.btnUpdateAvatar.getVisibility() + " " + p.btnUpdateCover.getVisibility() + " " + p.btnFollow.getVisibility());

        // Seven clubs (1, 4, 7, 9, 2, 3, 5): two rows of three; a tap opens the club.
        assertEquals(2, p.groups.getChildCount());
        // Only the second row's size is checked. Its first cell holds club 9, which a tap must
        // open in EntityActivity with that entity as its extra.
        assertEquals(3, ((ViewGroup) p.groups.getChildAt(1)).getChildCount());
        ((ViewGroup) p.groups.getChildAt(1)).getChildAt(0).performClick();
        Intent club = shadowOf(p).getNextStartedActivity();
        assertEquals(EntityActivity.class.getName() + " 9", club.getComponent().getClassName() + " "
                + ((Entity) club.getSerializableExtra("entity")).getId());
    }

    /**
     * Bytes of a small PNG image. They are written as the picked file and later compared with what
     * the upload URLs serve.
     */
    private static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0);

    /** Taps the image button and picks a PNG file in the chooser: the upload's progress shows. */
    private static ProgressDialog pick(ProfileActivity profile, int button) throws Exception {
        // Both storage permissions are granted first, so the button's tap goes straight to the
        // chooser and no prompt is shown.
        shadowOf(profile.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = new File(profile.getCacheDir(), "picked.png");
        Files.write(file.toPath(), PNG);
        profile.findViewById(button).performClick();
        // After the grant, the next started-for-result intent is the chooser; it is answered with
        // the file's URI.
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The upload's ProgressDialog is the latest dialog and must be showing right after the
        // result arrives.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        return progress;
    }

    @Test
    public void ownProfileChangesAvatarAndCover() throws Exception {
        ProfileActivity profile = ownProfile(signIn(EMAIL, PASSWORD));
        for (int button : new int[]{R.id.btn_update_avatar, R.id.btn_update_cover}) {
            Dialog progress = pick(profile, button);
            // Each upload must end, shown by its progress dialog closing, before the next button
            // is tried.
            waitFor(() -> !progress.isShowing());
        }

        User me = ApiUser.info().execute().body().getResponse();
        // The medium avatar URL and the big cover URL are fetched, and each must serve exactly the
        // PNG bytes. The image views must have been pointed at those same URLs.
        String avatar = me.getMedias().getAvatar().getMedium(), cover = me.getMedias().getCover().getBig();
        for (String url : new String[]{avatar, cover}) {
            try (InputStream in = new URL(url).openStream()) {
                assertArrayEquals(PNG, in.readAllBytes());
            }
        }
        assertEquals(avatar, glideModel(profile.profilePic));
        assertEquals(cover, glideModel(profile.profileCover));
    }

    @Test
    public void anUploadOffersCancelAndOneThatFailsClosesItsProgress() throws Exception {
        ProfileActivity profile = ownProfile(signIn(EMAIL, PASSWORD));
        // The upload's progress dialog offers a visible negative button labelled "Cancelar".
        Button cancel = pick(profile, R.id.btn_update_avatar).getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Cancelar " + View.VISIBLE, cancel.getText() + " " + cancel.getVisibility());
        // Lets the first upload's reply be handled before the server is taken down.
        answered();

        // With the server gone, the cover upload fails. An error toast must show and the
        // activity's own progress dialog must be closed.
        loseServer();
        pick(profile, R.id.btn_update_cover);
        answered();
        assertEquals("Erro ao Atualizar Imagem", ShadowToast.getTextOfLatestToast());
        assertFalse(profile.mProgressDialog.isShowing());
    }

    @Test
    public void anotherUsersProfileSurvivesARefusedLoadAndAFollowThatFails() throws Exception {
        MainActivity main = signIn(EMAIL, PASSWORD);
        User bruno = ApiUser.info(2).execute().body().getResponse();
        // User 2 is fetched while the token is still valid. The token is then replaced, so the
        // profile's own load is refused and only a generic error toast shows.
        Api.token = "expirado";
        main.openProfile(bruno);
        ProfileActivity profile = start(ProfileActivity.class, shadowOf(main).getNextStartedActivity());
        answered();
        assertEquals("Ocorreu algum erro...", ShadowToast.getTextOfLatestToast());

        loseServer();
        // A follow tap with the server gone fails. The button must be enabled again and still read
        // "Seguindo", its text before the tap.
        profile.btnFollow.performClick();
        answered();
        assertTrue(profile.btnFollow.isEnabled());
        assertEquals("Seguindo", profile.btnFollow.getText().toString());
    }

    @Test
    public void storagePermissionAnswersGoToTheButtonThatAsked() throws Exception {
        ProfileActivity profile = ownProfile(signIn(EMAIL, PASSWORD));
        for (int button : new int[]{R.id.btn_update_avatar, R.id.btn_update_cover}) {
            profile.findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.PermissionsRequest asked = shadowOf(profile).getLastRequestedPermission();
            // -1 is PackageManager.PERMISSION_DENIED. A denial must toast "Acesso negado" and
            // start no chooser.
            profile.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
            assertEquals("Acesso negado", ShadowToast.getTextOfLatestToast());
            // The latest start is still the permission prompt: no chooser.
            assertNotEquals(Intent.ACTION_CHOOSER, shadowOf(profile).getNextStartedActivityForResult().intent.getAction());

            shadowOf(profile.getApplication()).grantPermissions(asked.requestedPermissions);
            // 0 is PERMISSION_GRANTED for both permissions. The chooser's title must name the
            // button that asked, so the request code has to lead back to avatar or cover.
            profile.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
            assertEquals(button == R.id.btn_update_cover ? "Select cover" : "Select avatar",
                    shadowOf(profile).getNextStartedActivityForResult().intent.getStringExtra(Intent.EXTRA_TITLE));
            // The permissions are denied again so the next button's tap asks afresh.
            shadowOf(profile.getApplication()).denyPermissions(asked.requestedPermissions);
        }
    }

    @Test
    public void anotherUsersProfileFromTheFollowingListFollowUnfollowAndTheirLists() throws Exception {
        // Opens the signed-in user's following list, which must show two names, and then the
        // profile of the first one.
        ProfileActivity bruno = tapFirst(openList(ownProfile(signIn(EMAIL, PASSWORD)), R.id.profile_following_count,
                FollowsActivity.FOLLOWING, "Bruno Lima, Carla Mendes, "));
        assertEquals("Bruno Lima Seguindo", bruno.txtToolbarFullname.getText() + " " + bruno.btnFollow.getText());
        // On another user's profile the avatar and cover buttons are GONE (8) and the follow
        // button is VISIBLE (0).
        assertEquals("8 8 0", bruno.btnUpdateAvatar.getVisibility() + " " + bruno.btnUpdateCover.getVisibility() + " " + bruno.btnFollow.getVisibility());

        // Unfollow, then follow again: the button, Bruno's followers and Ana's following.
        for (String state : new String[]{"Seguir 0 1", "Seguindo 1 2"}) {
            // Each click toggles the follow state, and the button becoming enabled again marks the
            // request's end. Each state string holds the button text, user 2's followers count and
            // the signed-in user's following count, both read from the server.
            bruno.btnFollow.performClick();
            waitFor(() -> bruno.btnFollow.isEnabled());
            assertEquals(state, bruno.btnFollow.getText() + " "
                    + ApiUser.info(2).execute().body().getResponse().getDetails().getFollowersCount() + " "
                    + ApiUser.info().execute().body().getResponse().getDetails().getFollowingCount());
            // The state's last character is the expected following count, which the cached
            // Api.loggedUser must also reflect.
            assertEquals(state.substring(state.length() - 1), Api.loggedUser.getDetails().getFollowingCount().toString());
        }
        // The type values 25 and 472 must match the extras that tapping each count puts in its
        // intent.
        openList(bruno, R.id.profile_following_count, 25, "Ana Souza, Carla Mendes, Diego Pereira, ");
        openList(bruno, R.id.profile_followers_count, 472, "Ana Souza, ");
    }
}
