/*
 * Shows one user's profile, passed in as the "user" intent extra, and lets the viewer follow or
 * unfollow that user or, on their own profile, replace the avatar and cover. onCreate binds the
 * views and fills them from the extra through loadUser and loadUserView. It then asks the server
 * for fresh user info, whose entities populateClubs lays out as up to two rows of tappable
 * avatars. The app bar offset listener swaps the large avatar for the compact header view when the
 * bar is fully collapsed. Image changes go through a storage permission check, a picker started
 * with PICK_AVATAR_REQUEST or PICK_COVER_REQUEST, and onActivityResult, which uploads the file
 * behind the progress dialog built in onCreate.
 */
package br.com.lanretix.lanretix.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.api.Api;
import br.com.lanretix.lanretix.api.ApiUser;
import br.com.lanretix.lanretix.api.responses.ResponseBody;
import br.com.lanretix.lanretix.models.Entity;
import br.com.lanretix.lanretix.models.User;
import br.com.lanretix.lanretix.utils.Util;
import br.com.lanretix.lanretix.viewadapters.DialogAdapter;
import br.com.lanretix.lanretix.views.DynamicImageView;
import br.com.lanretix.lanretix.views.HeaderView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered with the app bar in onCreate so that onOffsetChanged runs on every scroll of the
 * collapsing header.
 */
public class ProfileActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Each code serves both as a permission request code and as an activity result code, so
     * onRequestPermissionsResult and onActivityResult both tell avatar from cover by it.
     */
    private static final int PICK_AVATAR_REQUEST = 1;
    private static final int PICK_COVER_REQUEST = 2;
    
    @Bind(R.id.profile_avatar)
    CircleImageView profilePic;

    @Bind(R.id.profile_cover)
    DynamicImageView profileCover;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.toolbar_layout)
    CollapsingToolbarLayout collapsingToolbar;

    @Bind(R.id.toolbar_header_view)
    HeaderView toolbarHeaderView;

    @Bind(R.id.appbar)
    AppBarLayout appBarLayout;

    @Bind(R.id.groups_content)
    LinearLayout groups;

    @Bind(R.id.toolbar_age)
    TextView txtToolbarAge;

    @Bind(R.id.toolbar_city)
    TextView txtToolbarCity;

    @Bind(R.id.toolbar_fullname)
    TextView txtToolbarFullname;

    @Bind(R.id.profile_age)
    TextView txtAge;

    @Bind(R.id.profile_city)
    TextView txtCity;

    @Bind(R.id.profile_relationship)
    TextView txtRelationship;

    @Bind(R.id.profile_followers_count)
    TextView txtFollowersCount;

    @Bind(R.id.profile_following_count)
    TextView txtFollowingCount;

    @Bind(R.id.profile_posts_count)
    TextView txtPostsCount;

    @Bind(R.id.btn_update_avatar)
    CircleImageView btnUpdateAvatar;

    @Bind(R.id.btn_update_cover)
    CircleImageView btnUpdateCover;

    @Bind(R.id.btn_follow)
    Button btnFollow;


    AlertDialog uploadImageDialog;

    /**
     * Set from the intent extra in loadUser and later replaced by the server copy. loadUserView,
     * the follower click listeners and onOffsetChanged all read it, so it must be set before any
     * of them runs.
     */
    User user;
    /**
     * True once the expanded look (large avatar shown) has been applied, false once the collapsed
     * header has been applied. Each branch of onOffsetChanged runs only when the state actually
     * changes, and starting at false makes the first callback below full collapse set up the
     * expanded look.
     */
    private boolean isHideToolbarView = false;
    /**
     * Holds where the camera should write its picture, set just before the capture starts.
     */
    Uri fileUri;

    @OnClick(R.id.btn_follow)
    protected void onFollowClick(final Button btnFollow) {
        // Disabled until the server answers, so a second tap cannot send another request while one
        // is pending.
        btnFollow.setEnabled(false);
        // The tag is the Boolean set in loadUserView (true means already following) and is unboxed
        // here, so it must be set before any click. On one's own profile the button is hidden and
        // cannot be clicked.
        if ((boolean) btnFollow.getTag()){
            ApiUser.unfollow(user.getId()).enqueue(new Callback<ResponseBody<User>>() {
                @Override
                public void onResponse(Call<ResponseBody<User>> call, Response<ResponseBody<User>> response) {
                    btnFollow.setEnabled(true);
                    // Only a 200 flips the state; any other code just re-enables the button,
                    // leaving the tag and text as they were.
                    if (response.code() == 200) {
                        btnFollow.setTag(false);
                        btnFollow.setText("Seguir");
                        // Keeps the logged user's cached following count in step without a reload,
                        // for example 10 becomes 9.
                        Api.loggedUser.getDetails().setFollowingCount(Api.loggedUser.getDetails().getFollowingCount() - 1L);
                    }
                }
                @Override
                public void onFailure(Call<ResponseBody<User>> call, Throwable t) {
                    btnFollow.setEnabled(true);
                    // On a network failure the button keeps its old state and the error is only
                    // logged.
                    Log.e("FOLLOW", t.getMessage(), t);
                }
            });
        }
        else {
            ApiUser.follow(user.getId()).enqueue(new Callback<ResponseBody<User>>() {
                @Override
                public void onResponse(Call<ResponseBody<User>> call, Response<ResponseBody<User>> response) {
                    btnFollow.setEnabled(true);
                    if (response.code() == 200) {
                        btnFollow.setTag(true);
                        btnFollow.setText("Seguindo");
                        // Mirror of the unfollow branch: a count of 9 becomes 10.
                        Api.loggedUser.getDetails().setFollowingCount(Api.loggedUser.getDetails().getFollowingCount() + 1L);
                    }
                }
                @Override
                public void onFailure(Call<ResponseBody<User>> call, Throwable t) {
                    btnFollow.setEnabled(true);
                    Log.e("FOLLOW", t.getMessage(), t);
                }
            });
        }
    }

    @OnClick({R.id.btn_update_avatar, R.id.btn_update_cover})
    protected void showImageChooser(CircleImageView btnUpdate)
    {
        // The permission request code names the button, so onRequestPermissionsResult reopens
        // the chooser that asked.
        if (Util.isStoragePermissionGranted(this, btnUpdate.getId() == R.id.btn_update_cover ? PICK_COVER_REQUEST : PICK_AVATAR_REQUEST)) {
            // Asks for an image from external storage, and the chooser lets the user pick which
            // app supplies it.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");

            // The request code chosen here decides which upload branch onActivityResult takes.
            int request = PICK_AVATAR_REQUEST;
            String title = "Select avatar";
            if (btnUpdate.getId() == R.id.btn_update_cover) {
                request = PICK_COVER_REQUEST;
                title = "Select cover";
            }
            startActivityForResult(Intent.createChooser(intent, title), request);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Must run before any bound field is touched below, since it fills them all.
        ButterKnife.bind(this);

        collapsingToolbar.setTitle(" ");
        setSupportActionBar(toolbar);
        configureBackButton(toolbar);
        // Comes before the offset listener is added, because onOffsetChanged reads user and would
        // fail if it ran first.
        loadUser();
        appBarLayout.addOnOffsetChangedListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Selecionar Imagem...");

        String[] options = { "Galeria", "Câmera"};
        Integer[] icons = { R.drawable.ic_gallery, R.drawable.ic_camera};

        ListAdapter adapter = new DialogAdapter(this, options, icons);

        builder.setAdapter(adapter, ImageDialogListener);

        uploadImageDialog = builder.create();

        // Built once and reused by every upload. Because it cannot be cancelled by back or outside
        // touches, it closes only through the button added in onActivityResult or when the upload
        // answers.
        mProgressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Atualizando Imagem...");
        mProgressDialog.setCancelable(false);
    }

    /**
     * Index 0 starts a camera capture into a new file under fileUri, with PICK_AVATAR_REQUEST, so
     * the result goes to the avatar branch. Every other index does nothing.
     */
    DialogInterface.OnClickListener ImageDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The which value is the position of the tapped row in the options passed to
            // DialogAdapter.
            switch (which){
                case 0:
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    fileUri = Uri.fromFile(Util.getOutputMediaFile(Util.MEDIA_TYPE_IMAGE));
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    ProfileActivity.this.startActivityForResult(intent, PICK_AVATAR_REQUEST);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fills every view from user. On someone else's profile it hides both update buttons and their
     * labels and sets the follow button's text and tag from isMyFollowing. On one's own profile it
     * hides the follow button. A missing age shows as blank in the toolbar and as "-" in the body,
     * and a missing civil status as "-". The three counts are printed with toString, so they must
     * be present.
     */
    public void loadUserView() {

        toolbarHeaderView.bindTo(user.getFullName());
        if (Api.loggedUser.getId() != user.getId()) {
            btnUpdateAvatar.setVisibility(View.GONE);
            findViewById(R.id.btn_update_avatar_text).setVisibility(View.GONE);
            btnUpdateCover.setVisibility(View.GONE);
            findViewById(R.id.btn_update_cover_text).setVisibility(View.GONE);
            if (user.getDetails().isMyFollowing()) {
                btnFollow.setText("Seguindo");
                btnFollow.setTag(true);
            }
            else {
                btnFollow.setText("Seguir");
                btnFollow.setTag(false);
            }
        }
        else
            btnFollow.setVisibility(View.GONE);

        txtToolbarAge.setText(user.getAge() != null ? user.getAge().toString() : "");
        txtToolbarCity.setText(user.getCity());
        txtToolbarFullname.setText(user.getFullName());
        txtAge.setText(user.getAge() != null ? user.getAge().toString() : "-");
        txtCity.setText(user.getCity());
        txtRelationship.setText(user.getCivilStatus() != null ? user.getCivilStatus().toString() : "-");
        txtPostsCount.setText(user.getDetails().getPostsCount().toString());
        txtFollowersCount.setText(user.getDetails().getFollowersCount().toString());
        txtFollowingCount.setText(user.getDetails().getFollowingCount().toString());

        // The error drawables replace the image when the load fails.
        Glide.with(this).load(user.getMedias().getAvatar().getMedium()).fitCenter().error(R.drawable.nopic).into(profilePic);
        Glide.with(this).load(user.getMedias().getCover().getBig()).error(R.drawable.side_nav_bar).into(profileCover);
    }

    private View.OnClickListener onFollowingClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent followingIntent = new Intent(ProfileActivity.this, FollowsActivity.class);
            followingIntent.putExtra("userId", user.getId());
            // FollowsActivity tells the two lists apart by the "type" extra.
            followingIntent.putExtra("type", FollowsActivity.FOLLOWING);
            ProfileActivity.this.startActivity(followingIntent);
        }
    };

    private View.OnClickListener onFollowersClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent followersIntent = new Intent(ProfileActivity.this, FollowsActivity.class);
            followersIntent.putExtra("userId", user.getId());
            followersIntent.putExtra("type", FollowsActivity.FOLLOWERS);
            ProfileActivity.this.startActivity(followersIntent);
        }
    };

    /**
     * Shows the user from the extra at once, then asks the server for the full record. On success
     * user is replaced, but loadUserView is not called again, so only the clubs are drawn from the
     * fresh copy and the text views keep the extra's values.
     */
    public void loadUser() {
        user = (User) getIntent().getSerializableExtra("user");
        loadUserView();
        txtFollowersCount.setOnClickListener(onFollowersClick);
        txtFollowingCount.setOnClickListener(onFollowingClick);

        ApiUser.info(user.getId()).enqueue(new Callback<ResponseBody<User>>() {
            @Override
            public void onResponse(Call<ResponseBody<User>> call, Response<ResponseBody<User>> response) {
                // A non-success code is routed into onFailure as "Erro " plus the code, so both
                // paths show the same toast and log line.
                if (!response.isSuccess()) {
                    onFailure(call, new Throwable("Erro " + response.code()));
                    return;
                }
                user = response.body().getResponse();
                populateClubs(user.getEntities());
            }
            @Override
            public void onFailure(Call<ResponseBody<User>> call, Throwable t) {
                Toast.makeText(ProfileActivity.this, "Ocorreu algum erro...", Toast.LENGTH_SHORT).show();
                Log.e("PROFILE", "Erro ao carregar perfil: " + t.getMessage(), t);
            }
        });
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        // verticalOffset is 0 when the bar is fully expanded and minus the scroll range when fully
        // collapsed. With a range of 400, an offset of -400 gives 1.0 (collapsed) and -200 gives
        // 0.5.
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(verticalOffset) / maxScroll;

        // Exact equality works because a fully collapsed offset equals the range, so the division
        // yields exactly 1.
        if (percentage== 1F && isHideToolbarView) {
            profilePic.setVisibility(View.GONE);
            toolbarHeaderView.setVisibility(View.VISIBLE);
            btnUpdateAvatar.setVisibility(View.GONE);
            findViewById(R.id.btn_update_avatar_text).setVisibility(View.GONE);
            isHideToolbarView = !isHideToolbarView;
        } else if (percentage < 1F && !isHideToolbarView) {
            profilePic.setVisibility(View.VISIBLE);
            // Only the profile's owner gets the update button back, and the label copies the
            // button's visibility, so on another user's profile both stay hidden.
            if (Api.loggedUser.getId() == user.getId())
                btnUpdateAvatar.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_update_avatar_text).setVisibility(btnUpdateAvatar.getVisibility());
            toolbarHeaderView.setVisibility(View.GONE);
            isHideToolbarView = !isHideToolbarView;
        }
    }

    /**
     * Shows at most six entities, in rows of three avatars that each open EntityActivity for their
     * entity. For example, 5 entities give a first row of 3 and a second of 2, and 8 entities are
     * cut to the first 6.
     */
    private void populateClubs(List<Entity> entities) {

        // Clears earlier rows so a repeated call does not stack them.
        groups.removeAllViews();

        int picsInRow = 0, maxPics = 3;

        // Zero width with weight 1 lets the weight decide the width, and the same params object is
        // reused for every avatar.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;

        LinearLayout newLL = createLinearLayout();

        // Rows of up to maxPics avatars, at most two rows
        for(Entity entity : (entities.size() > (maxPics * 2) ? entities.subList(0, maxPics * 2) : entities) ) {
            DynamicImageView imageView = new DynamicImageView(this, null);
            imageView.setPadding(10, 0, 10, 0);

            Glide.with(this).load(entity.getMedias().getAvatar().getMedium()).error(R.drawable.nopic).into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ProfileActivity.this, EntityActivity.class);
                    intent.putExtra("entity", entity);
                    startActivity(intent);
                }
            });

            // picsInRow counts avatars in the current row. The fourth one flushes the full row,
            // starts a new row with itself and resets the count to 1.
            picsInRow++;
            if (picsInRow > maxPics) {
                groups.addView(newLL);
                newLL = createLinearLayout();
                newLL.addView(imageView, params);
                picsInRow = 1;
            } else {
                newLL.addView(imageView, params);
            }
        }

        // Adds the last, possibly partly filled, row. With an empty list this is a single empty
        // row.
        groups.addView(newLL);
    }
    /**
     * Builds one row for populateClubs. A weight sum of 3 matches maxPics, so each weight-1 avatar
     * takes a third of the width even in a short row, and START gravity keeps a short row aligned
     * to the left.
     */
    public LinearLayout createLinearLayout()
    {
        LinearLayout newLL = new LinearLayout(this);
        newLL.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        newLL.setGravity(Gravity.START);
        newLL.setOrientation(LinearLayout.HORIZONTAL);
        newLL.setWeightSum(3.0f);
        return newLL;
    }

    ProgressDialog mProgressDialog;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only picker results with RESULT_OK and a data URI lead to an upload; anything else is
        // ignored.
        if (requestCode == PICK_AVATAR_REQUEST || requestCode == PICK_COVER_REQUEST){
            if (resultCode == RESULT_OK) {
                if (data != null && data.getData() != null) {
                    Uri selectedImage = data.getData();

                    // Turns the content URI into a file path because the upload calls take a File.
                    String path = Util.getRealPathFromURI(this, selectedImage);
                    File image = new File(path);

                    DialogInterface.OnClickListener listener;
                    if (requestCode == PICK_COVER_REQUEST) {
                        // The call is created before the listener so the listener's cancel reaches
                        // this same call.
                        final Call<ResponseBody<User>> userCall = ApiUser.uploadCover(image);

                        listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // A cancelled Retrofit call reports to onFailure, which closes the
                                // progress dialog and shows the error toast.
                                userCall.cancel();
                            }
                        };

                        userCall.enqueue(new Callback<ResponseBody<User>>() {
                            @Override
                            public void onResponse(Call<ResponseBody<User>> call, Response<ResponseBody<User>> response) {
                                // Dismissed first so the dialog closes whatever the outcome.
                                mProgressDialog.dismiss();
                                // On a 200 only the cover image is reloaded from the response; the
                                // user field is left as it was.
                                if (response.code() == 200)
                                    Glide.with(ProfileActivity.this).load(response.body().getResponse().getMedias().getCover().getBig()).error(R.drawable.side_nav_bar).into(profileCover);
                                else
                                    Toast.makeText(ProfileActivity.this, "Erro ao Atualizar Imagem", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailure(Call<ResponseBody<User>> call, Throwable t) {
                                mProgressDialog.dismiss();
                                Toast.makeText(ProfileActivity.this, "Erro ao Atualizar Imagem", Toast.LENGTH_SHORT).show();
                                Log.e("UPLOAD", t.getMessage(), t);
                            }
                        });
                    } else { //Avatar

                        // Same flow as the cover branch, with the avatar upload and the medium
                        // avatar image.
                        final Call<ResponseBody<User>> userCall = ApiUser.uploadAvatar(image);

                        listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                userCall.cancel();
                            }
                        };

                        userCall.enqueue(new Callback<ResponseBody<User>>() {
                            @Override
                            public void onResponse(Call<ResponseBody<User>> call, Response<ResponseBody<User>> response) {
                                mProgressDialog.dismiss();
                                if (response.code() == 200)
                                    Glide.with(ProfileActivity.this).load(response.body().getResponse().getMedias().getAvatar().getMedium()).fitCenter().error(R.drawable.nopic).into(profilePic);
                                else
                                    Toast.makeText(ProfileActivity.this, "Erro ao Atualizar Imagem", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailure(Call<ResponseBody<User>> call, Throwable t) {
                                mProgressDialog.dismiss();
                                Toast.makeText(ProfileActivity.this, "Erro ao Atualizar Imagem", Toast.LENGTH_SHORT).show();
                                Log.e("UPLOAD", t.getMessage(), t);
                            }
                        });
                    }
                    // Set after both branches so the cancel button uses the listener of whichever
                    // call started, and before the dialog is shown, which builds its buttons. The
                    // answer comes on this thread after this method, so it finds the dialog shown.
                    mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", listener);
                    mProgressDialog.show();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The codes match the ones showImageChooser passed to the permission check. A grant
        // reopens the chooser for the matching button, and an empty result, as from an interrupted
        // request, counts as denied. Other codes go to the base class.
        switch (requestCode) {
            case PICK_AVATAR_REQUEST:
                if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED)
                    showImageChooser(btnUpdateAvatar);
                else
                    Toast.makeText(this, "Acesso negado", Toast.LENGTH_SHORT).show();
                break;
            case PICK_COVER_REQUEST:
                if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED)
                    showImageChooser(btnUpdateCover);
                else
                    Toast.makeText(this, "Acesso negado", Toast.LENGTH_SHORT).show();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
