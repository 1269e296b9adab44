/*
 * Lets the user write a post, optionally attach a gallery image and pick one club, then uploads
 * it. The club comes back from ClubsDialogFragment through onFinishChooseDialog into entity. The
 * image comes back from the picker through onActivityResult into image, and a preview is shown.
 * sendPost requires a club and non-empty text, builds the Post, shows a blocking progress dialog
 * and enqueues ApiPost.create; the callback dismisses the dialog and leaves the screen only on
 * HTTP 200. removeImageFromPost clears image, so the next send goes out as text only.
 */
package br.com.lanretix.lanretix.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.api.ApiPost;
import br.com.lanretix.lanretix.api.responses.ResponseBody;
import br.com.lanretix.lanretix.models.Entity;
import br.com.lanretix.lanretix.models.Post;
import br.com.lanretix.lanretix.ui.fragments.ClubsDialogFragment;
import br.com.lanretix.lanretix.utils.Util;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewPostActivity extends BaseActivity implements ClubsDialogFragment.ChooseClubDialogListener{

    @Bind(R.id.post_send)
    Button btnSendPost;

    @Bind(R.id.post_club)
    Button btnChooseClub;

    @Bind(R.id.post_image)
    Button btnChooseImage;

    @Bind(R.id.post_image_preview)
    ImageView postImagePreview;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.editText)
    EditText txtPost;

    @Bind(R.id.post_club_name)
    TextView txtClubName;

    @Bind(R.id.post_preview)
    View postContainer;

    @OnClick(R.id.remove_post_image)
    public void removeImageFromPost() {
        // Hiding the preview alone would still send the file; setting image to null is what makes
        // sendPost choose content type 2.
        image = null;
        postContainer.setVisibility(View.GONE);
    }

    ProgressDialog mProgressDialog;

    /**
     * Serves both as the picker's request code and as the code passed to
     * Util.isStoragePermissionGranted, and onActivityResult matches on it.
     */
    private static final int PICK_IMAGE_REQUEST = 705;

    @OnClick(R.id.post_send)
    public void sendPost() {
        // The club check runs before the text check, so when neither is set only the club toast
        // appears.
        if (entity == null) {
            Toast.makeText(this, "Você precisa escolher um Clube", Toast.LENGTH_SHORT).show();
        } else {
            if (txtPost.getText().toString().isEmpty()) {
                txtPost.setError("Não pode estar vazio");
                return;
            }

            Post newPost = new Post();
            newPost.setText(txtPost.getText().toString());
            if (image != null) {
                newPost.setContentType(3);
            } else {
                newPost.setContentType(2);
            }

            // The post targets exactly one entity, wrapped in a list for ApiPost.create.
            ArrayList<Long> entities = new ArrayList<>();
            entities.add(entity.getId());

            mProgressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage("Publicando...");
            // The dialog is not cancelable, so the user cannot dismiss it; only the two callbacks
            // below close it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

            Call<ResponseBody<Post>> responseCall = ApiPost.create(newPost, entities, image);
            responseCall.enqueue(new Callback<ResponseBody<Post>>() {
                @Override
                public void onResponse(Call<ResponseBody<Post>> call, Response<ResponseBody<Post>> response) {
                    mProgressDialog.dismiss();
                    // Only status 200 counts as success; any other code, including other 2xx
                    // codes, shows the generic error and keeps the screen open so the user can
                    // send again.
                    if (response.code() == 200) {
                        Toast.makeText(NewPostActivity.this, "Publicado!", Toast.LENGTH_SHORT).show();
                        NewPostActivity.this.onBackPressed();
                    } else {
                        Toast.makeText(NewPostActivity.this, "Erro", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody<Post>> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(NewPostActivity.this, "Falha ao conectar", Toast.LENGTH_SHORT).show();
                    Log.e("POST", t.getMessage(), t);
                }
            });
        }
    }


    @OnClick(R.id.post_image)
    public void selectImage() {
        // When permission is not yet granted, this call opens nothing, and the picker only opens
        // on a later tap.
        if (Util.isStoragePermissionGranted(this, PICK_IMAGE_REQUEST)) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Select cover"), PICK_IMAGE_REQUEST);
        }
    }

    @OnClick(R.id.post_club)
    public void chooseClub(Button button) {
        showClubsDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_post);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        configureBackButton(toolbar);

        Util.scaleButtonDrawables(this, btnChooseImage, R.drawable.ic_camera, 0.5f);
        Util.scaleButtonDrawables(this, btnChooseClub, R.drawable.ic_favorite, 0.5f);
    }

    File image = null;

    private void showClubsDialog() {
        FragmentManager fm = getSupportFragmentManager();
        // The dialog reports the chosen club back through onFinishChooseDialog, which this
        // activity implements.
        ClubsDialogFragment dialog = ClubsDialogFragment.newInstance("");
        dialog.show(fm, "fragment_alert");
    }

    Entity entity = null;
    @Override
    public void onFinishChooseDialog(Entity entity) {
        // Picking again replaces the previous club, so only one club is ever sent.
        this.entity = entity;
        txtClubName.setText(entity.getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Check which request we're responding to
        if (requestCode == PICK_IMAGE_REQUEST) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                // A cancelled pick, or one returning no data URI, leaves image and the preview
                // unchanged.
                if (data != null && data.getData() != null) {
                    Uri selectedImage = data.getData();
                    // The preview loads straight from the URI, while the upload uses a File built
                    // from the resolved path.
                    String path = Util.getRealPathFromURI(this, selectedImage);
                    Glide.with(this).load(selectedImage).into(postImagePreview);
                    postContainer.setVisibility(View.VISIBLE);
                    image = new File(path);
                }
            }
        }
    }

}
