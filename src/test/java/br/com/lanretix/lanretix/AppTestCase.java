package br.com.lanretix.lanretix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.lanretix.lanretix.api.Api;
import br.com.lanretix.lanretix.ui.LoginActivity;
import br.com.lanretix.lanretix.ui.MainActivity;
import br.com.lanretix.lanretix.utils.SuperDatabase;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import retrofit2.Retrofit;
import stub.ApiStubServer;

/**
 * Runs each test against the stub server on the api_url setting's port, from a fresh seed, with
 * nobody signed in and an empty local cache.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    public static final String EMAIL = "ana@lanretix.com";
    public static final String PASSWORD = "senha123";

    protected static ApiStubServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = ApiStubServer.start(8087);
        }
        server.reset();
        Api.logout();
        Field instance = SuperDatabase.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, while the app's requests go to the server.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Runs the main looper until every request the app sent is answered and its callback has run.
     */
    public static void answered() throws Exception {
        Field retrofit = Api.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        OkHttpClient client = (OkHttpClient) ((Retrofit) retrofit.get(null)).callFactory();
        waitFor(() -> client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Stops the server, as a lost connection; the next test starts it again.
     */
    public static void loseServer() {
        server.stop();
        server = null;
    }

    /**
     * Signs in through the launcher and starts the MainActivity it opens.
     */
    public static MainActivity signIn(String email, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.email_sign_in_button).performClick();
        waitFor(() -> shadowOf(login).getNextStartedActivity() != null || login.isFinishing());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    /**
     * The list's row at that position (null if none), once laid out on a phone-sized screen.
     */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Scrolls the list to the row at position and returns the row's view once it is laid out and
     * is no loading row (view type 0).
     */
    public static View scrolledRow(final RecyclerView list, final int position) throws Exception {
        waitFor(() -> {
            list.scrollToPosition(position);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return holder != null && holder.getItemViewType() != 0;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Waits while a page is on its way: until no row of the list is a loading row (view type 0).
     */
    public static void settle(final RecyclerView list) throws Exception {
        waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                if (list.getAdapter().getItemViewType(i) == 0) {
                    return false;
                }
            }
            return true;
        });
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
