/*
 * Presenter of OnlineSearchResultFragment. search sends one page request asynchronously; on the
 * reply it finds the fragment's RecyclerView adapter, appends the page and sets the footer state.
 * The page number and size arrive as strings and fall back to 1 and 15 when they are not numeric.
 * Every reply or failure is first reported to RestMTAReportUtils, and if the fragment's view is
 * gone by then, the result is dropped.
 */
package com.yuntongxun.plugin.rxcontacts.search;

import android.support.v7.widget.RecyclerView;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.greendao3.helper.RXEmployee;
import com.yuntongxun.plugin.okhttp.common.BaseRequestService;
import com.yuntongxun.plugin.okhttp.common.RestMTAReportUtils;
import com.yuntongxun.plugin.rxcontacts.R;
import com.yuntongxun.plugin.rxcontacts.net.EmployeeSearchRequest;
import com.yuntongxun.plugin.rxcontacts.net.EnterpriseRequestService;
import com.yuntongxun.plugin.rxcontacts.net.EnterpriseResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Searches the enterprise's employees on the server and appends each page to the result list;
 * the footer shows "more" (1) while a full page came back, else the end (2).
 */
public class SearchPresenter extends BasePresenter<OnlineSearchResultFragment> {

    public void search(String keyword, String pageIndex, String pageSize) {
        // Final so the callback can compare the number of hits it got with the page size it asked
        // for.
        final int size = parse(pageSize, 15);
        BaseRequestService.createDefaultRetrofit().create(EnterpriseRequestService.class)
                .searchEmployee(new EmployeeSearchRequest(keyword, parse(pageIndex, 1), size), AppMgr.getAccount())
                .enqueue(new Callback<EnterpriseResponse>() {
                    @Override
                    public void onResponse(Call<EnterpriseResponse> call, Response<EnterpriseResponse> response) {
                        RestMTAReportUtils.getInstance().reportResponse(response);
                        EnterpriseResponse body = response.body();
                        // A missing body, or a status code other than "000000", counts as no data.
                        List<RXEmployee> employees = body == null || !"000000".equals(body.getStatusCode()) ? null : body.getEmployees();
                        OnlineSearchResultAdapter adapter = adapter();
                        if (adapter == null) {
                            return;
                        }
                        if (employees != null) {
                            adapter.addData(employees);
                        }
                        // A full page means more may follow. With size 15, 15 hits set state 1
                        // (more), while 14 hits or no data set state 2 (end).
                        adapter.setLoadState(employees != null && employees.size() >= size ? 1 : 2);
                    }

                    @Override
                    public void onFailure(Call<EnterpriseResponse> call, Throwable t) {
                        RestMTAReportUtils.getInstance().reportError(t);
                        OnlineSearchResultAdapter adapter = adapter();
                        if (adapter != null) {
                            // On failure no data is added and the footer is set to state 1, the
                            // same state as after a full page.
                            adapter.setLoadState(1);
                        }
                    }
                });
    }

    private OnlineSearchResultAdapter adapter() {
        // The fragment or its view may be gone when the reply arrives; returning null makes both
        // callbacks drop the result.
        if (mView == null || mView.getView() == null) {
            return null;
        }
        RecyclerView list = (RecyclerView) mView.getView().findViewById(R.id.recyclerView);
        return list == null ? null : (OnlineSearchResultAdapter) list.getAdapter();
    }

    /**
     * E.g. "abc" gives the fallback, and so does null, since Integer.parseInt(null) throws
     * NumberFormatException.
     */
    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
