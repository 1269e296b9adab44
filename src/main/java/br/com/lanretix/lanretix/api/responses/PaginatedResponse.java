package br.com.lanretix.lanretix.api.responses;

import java.util.List;

/**
 * One page of a list; the page is asked for with the "page" parameter, counted from 0.
 */
public class PaginatedResponse<T> {

    private List<T> response;

    public List<T> getResponse() {
        return response;
    }
}
