package com.torreno.cleaner;

import com.factory.framework.base.BaseTabOptionFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import cleaner.events.ScanResultEvent;

/**
 * A page that shows the media library: it listens to the bus from creation to destruction, and each
 * finished scan hands it the scanned images and videos.
 */
public abstract class CommonScanFragment extends BaseTabOptionFragment {

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanResult(ScanResultEvent event) {
        showResults((List<Object>) event.getImageItems(), (List<Object>) event.getVideoItems());
    }

    public abstract void showResults(List<Object> imageItems, List<Object> videoItems);
}
