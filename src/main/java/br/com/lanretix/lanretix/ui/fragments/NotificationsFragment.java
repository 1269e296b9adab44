/*
 * Shows the user's notifications as a paged list: the first request runs with no page while the
 * progress bar shows, and the scroll listener asks for later pages, each marked by a null
 * placeholder row at the end. The fragment is the callback for every request, and both callbacks
 * choose which indicator to clear by whether the adapter already holds items.
 */
package br.com.lanretix.lanretix.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.api.ApiUser;
import br.com.lanretix.lanretix.api.responses.PaginatedResponse;
import br.com.lanretix.lanretix.models.Notification;
import br.com.lanretix.lanretix.viewadapters.EndlessRecyclerViewScrollListener;
import br.com.lanretix.lanretix.viewadapters.NotificationsAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsFragment extends BaseFragment
        implements Callback<PaginatedResponse<Notification>> {

    public static final String MTAG = "notifications";

    public NotificationsFragment() {

    }

    @Bind(R.id.progress_preloading) ProgressBar preloading;
    @Bind(R.id.notification_list) RecyclerView recyclerView;

    NotificationsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        ButterKnife.bind(this, view);

        adapter = new NotificationsAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                loadNotifications(page);
            }
        });

        // With a null page no placeholder row is added; the progress bar marks this first load
        // instead.
        loadNotifications(null);

        return view;
    }

    public void loadNotifications(Integer page) {
        if (page != null) {
            // add null item to activate the placeholder
            adapter.items.add(null);
            adapter.notifyItemInserted(adapter.items.size() - 1);
        }
        Call<PaginatedResponse<Notification>> call = ApiUser.getNotifications(page);
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<PaginatedResponse<Notification>> call,
                           Response<PaginatedResponse<Notification>> response) {
        // An empty list means the first page is still loading, so the progress bar is hidden;
        // otherwise the last row is taken to be the placeholder from loadNotifications. Example:
        // 20 notifications plus null, size 21; remove index 20, size becomes 20,
        // notifyItemRemoved(20).
        if (!adapter.items.isEmpty()) {
            adapter.items.remove(adapter.items.size() - 1);
            adapter.notifyItemRemoved(adapter.items.size());
        } else {
            preloading.setVisibility(View.GONE);
        }
        // Only a 2xx body is appended; any other status shows a short error toast, and only while
        // the fragment is attached.
        if (response.isSuccess()) {
            adapter.addList(response.body().getResponse());
        } else {
            if (getActivity() != null)
                Toast.makeText(getActivity(), "Erro", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<PaginatedResponse<Notification>> call, Throwable t) {
        // As on a response: the placeholder row or the progress bar goes.
        if (!adapter.items.isEmpty()) {
            adapter.items.remove(adapter.items.size() - 1);
            adapter.notifyItemRemoved(adapter.items.size());
        } else {
            preloading.setVisibility(View.GONE);
        }
        // getActivity is null once the fragment is detached, so no toast is shown after leaving
        // the screen.
        if (getActivity() != null)
            Toast.makeText(getActivity(), "Falha ao conectar", Toast.LENGTH_SHORT).show();
    }
}
