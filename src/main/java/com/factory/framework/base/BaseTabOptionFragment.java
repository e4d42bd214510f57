package com.factory.framework.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;

/**
 * A page of a tab group. The view comes from getLayoutId(); the view hooks run once it is created,
 * then initData. A page counts as shown while it is resumed (the pager resumes only the current
 * page): the first time it loads its data, and each time onVisible and onPageShown/onPageResume run.
 */
public abstract class BaseTabOptionFragment extends Fragment {

    public final CompositeDisposable disposables = new CompositeDisposable();

    private boolean dataLoaded = false;

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pages name their view hook in one of these forms; each runs once per created view.
        initView(view);
        initViews(view);
        bindViews(view);
        onViewCreated(view);
        initData();
    }

    public void initView(View view) {}

    public void initViews(View view) {}

    public void bindViews(View view) {}

    public void onViewCreated(View view) {}

    public void initData() {}

    public void loadData() {}

    /** A page that waits to show something checks here whether it can show it now. */
    public void checkPendingShow() {}

    public void onVisible() {}

    public void onInvisible() {}

    public void onPageShown() {}

    public void onPageResume() {}

    /** Results of activities and permission screens started from this page. */
    public void onResult(int requestCode, int resultCode) {}

    @Override
    public void onResume() {
        super.onResume();
        if (!dataLoaded) {
            dataLoaded = true;
            loadData();
            checkPendingShow();
        }
        onVisible();
        onPageShown();
        onPageResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        onInvisible();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onResult(requestCode, resultCode);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view loads its data again.
        dataLoaded = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }
}
