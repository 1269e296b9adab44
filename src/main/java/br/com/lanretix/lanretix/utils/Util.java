package br.com.lanretix.lanretix.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.widget.Button;

import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.api.Api;
import br.com.lanretix.lanretix.api.responses.ResponseBody;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Util {

    public static final int MEDIA_TYPE_IMAGE = 1;

    /**
     * True when the app may read the pictures. Otherwise asks for it, and the answer comes to the
     * activity's onRequestPermissionsResult with requestCode.
     */
    public static boolean isStoragePermissionGranted(Activity activity, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        return false;
    }

    /**
     * The file behind a picked image: a file URI's own path, or the media store's path of a content
     * URI.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            return cursor.moveToFirst() ? cursor.getString(column) : uri.getPath();
        } finally {
            cursor.close();
        }
    }

    /**
     * A new file in the shared pictures folder for a camera capture.
     */
    public static File getOutputMediaFile(int type) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Lanretix");
        dir.mkdirs();
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return new File(dir, (type == MEDIA_TYPE_IMAGE ? "IMG_" : "FILE_") + stamp + ".jpg");
    }

    /**
     * Reads a server answer, such as an error body, into its envelope.
     */
    public static <T> ResponseBody<T> jsonToModel(String json) {
        return Api.GSON.fromJson(json, ResponseBody.class);
    }

    public static String getSystemDateFormat(Date date, Context context) {
        return DateFormat.getDateFormat(context).format(date);
    }

    /**
     * Puts the drawable, scaled by scale, at the start of the button.
     */
    public static void scaleButtonDrawables(Activity activity, Button button, int drawable, float scale) {
        Drawable icon = ContextCompat.getDrawable(activity, drawable);
        icon.setBounds(0, 0, (int) (icon.getIntrinsicWidth() * scale), (int) (icon.getIntrinsicHeight() * scale));
        button.setCompoundDrawables(icon, null, null, null);
    }

    public static String getNow() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date());
    }

    /**
     * How long ago the time was, as "5 minutes ago".
     */
    public static String getTimeText(long time) {
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * Reads the server's "yyyy-MM-dd HH:mm:ss" times; null when there is none.
     */
    public static Date parseDateTime(String text) {
        try {
            return text == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * A dialog that asks for the password in R.id.input_password. Its positive button's listener is
     * set by the caller after show().
     */
    public static AlertDialog getPasswordPrompt(Context context) {
        return new AlertDialog.Builder(context)
                .setTitle("Digite sua senha")
                .setView(R.layout.dialog_password)
                .setPositiveButton("Confirmar", null)
                .setNegativeButton("Cancelar", null)
                .create();
    }
}
